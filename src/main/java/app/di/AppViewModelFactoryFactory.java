/*
 * Only a static provide exists; callers pass the Application, ActionTimerPrefs, SchemaFlags and
 * ApiClientJson themselves.
 */
package app.di;

import android.app.Application;

import app.device.SchemaFlags;
import app.prefs2.ActionTimerPrefs;
import app.viewmodel.AppViewModelFactory;
import dagger.internal.Preconditions;

import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Builds a new AppViewModelFactory from AppModule on each call.
 */
public final class AppViewModelFactoryFactory {

    public static AppViewModelFactory provide(AppModule module, Application application, ActionTimerPrefs timerPrefs,
                                              SchemaFlags appModuleUtils, ApiClientJson apiClientJson) {
        // The four dependencies go to AppModule.provideViewModelFactory unchanged; a null result
        // throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.provideViewModelFactory(application, timerPrefs, appModuleUtils, apiClientJson));
    }
}
