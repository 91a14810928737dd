/*
 * Dagger factory whose get() and static provide both return AppModule.provideApplication, with no
 * dependencies of its own.
 */
package app.di;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the Application of AppModule to the graph.
 */
public final class ApplicationFactory implements Factory<Application> {
    public final AppModule module;

    public ApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        return provide(module);
    }

    public static ApplicationFactory create(AppModule module) {
        return new ApplicationFactory(module);
    }

    public static Application provide(AppModule module) {
        // A null Application from the module throws NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.provideApplication());
    }
}
