/*
 * Dagger factory whose get() calls AppModule.provideAppModuleUtils with no other dependency and
 * returns the SchemaFlags it gives.
 */
package app.di;

import app.device.SchemaFlags;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the SchemaFlags of AppModule to the graph.
 */
public final class AppModuleUtilsFactory implements Factory<SchemaFlags> {
    public final AppModule module;

    public AppModuleUtilsFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SchemaFlags get() {
        // Delegates to the static provide so both paths share the null check.
        return provide(module);
    }

    public static AppModuleUtilsFactory create(AppModule module) {
        return new AppModuleUtilsFactory(module);
    }

    public static SchemaFlags provide(AppModule module) {
        // A null from the module is turned into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideAppModuleUtils());
    }
}
