/*
 * Assigns a provided SplashViewModel to a SplashActivity's splashViewModel field for Dagger member
 * injection.
 */
package app.splash;

import dagger.MembersInjector;

import org.meldafen.ecdc.ui.splash.SplashActivity;

public abstract class SplashActivityInjector implements MembersInjector {
    public static void injectViewModel(SplashActivity instance, SplashViewModel viewModel) {
        instance.splashViewModel = viewModel;
    }
}
