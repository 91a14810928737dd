package app.splash;

import lb.a_2;

import org.meldafen.ecdc.ui.splash.SplashActivity;

public abstract class SplashActivityInjector implements a_2 {
    /**
     * Assigns the activity's view model field directly, with no check on either argument.
     */
    public static void injectViewModel(SplashActivity instance, SplashViewModel viewModel) {
        instance.splashViewModel = viewModel;
    }
}
