/*
 * Dagger factory that returns AppModule.provideSharedPreferences from both get() and the static
 * provide, taking no other dependency.
 */
package app.di;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the SharedPreferences of AppModule to the graph.
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    public final AppModule module;

    public SharedPreferencesFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        return provide(module);
    }

    public static SharedPreferencesFactory create(AppModule module) {
        return new SharedPreferencesFactory(module);
    }

    public static SharedPreferences provide(AppModule module) {
        // A null from the module throws NullPointerException, so this binding does not yield null.
        return Preconditions.checkNotNullFromProvides(module.provideSharedPreferences());
    }
}
