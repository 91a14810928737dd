/*
 * Dagger factory for ActionTimerPrefs: get() pulls SharedPreferences from its provider each time
 * and passes them to AppModule.provideTimerPrefs through the static provide.
 */
package app.di;

import android.content.SharedPreferences;
import app.prefs2.ActionTimerPrefs;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides the ActionTimerPrefs of AppModule to the graph.
 */
public final class TimerPrefsFactory implements Factory<ActionTimerPrefs> {
    public final AppModule module;
    public final Provider<SharedPreferences> sharedPreferencesProvider;

    public TimerPrefsFactory(AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public ActionTimerPrefs get() {
        // The SharedPreferences are resolved per call, so the provider decides whether each
        // ActionTimerPrefs sees the same store.
        return provide(module, sharedPreferencesProvider.get());
    }

    public static TimerPrefsFactory create(AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new TimerPrefsFactory(module, sharedPreferencesProvider);
    }

    public static ActionTimerPrefs provide(AppModule module, SharedPreferences sharedPreferences) {
        // A null from provideTimerPrefs throws NullPointerException rather than entering the
        // graph.
        return Preconditions.checkNotNullFromProvides(module.provideTimerPrefs(sharedPreferences));
    }
}
