/*
 * Only a static provide exists: it passes the Application and SchemaFlags to
 * AppModule.provideSplashViewModel and throws on a null result.
 */
package app.di;

import android.app.Application;

import app.device.SchemaFlags;
import app.splash.SplashViewModel;
import dagger.internal.Preconditions;

/**
 * Builds a new SplashViewModel from AppModule on each call.
 */
public final class SplashViewModelFactory {

    public static SplashViewModel provide(AppModule module, Application application, SchemaFlags appModuleUtils) {
        return Preconditions.checkNotNullFromProvides(module.provideSplashViewModel(application, appModuleUtils));
    }
}
