/*
 * Dagger factory that returns AppModule.provideContext on each get(), with no dependencies of its
 * own.
 */
package app.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the Context of AppModule to the graph.
 */
public final class ContextFactory implements Factory<Context> {
    public final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provide(module);
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context provide(AppModule module) {
        // A null Context from the module throws NullPointerException instead of entering the
        // graph.
        return Preconditions.checkNotNullFromProvides(module.provideContext());
    }
}
