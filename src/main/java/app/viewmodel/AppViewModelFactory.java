/*
 * Maps a requested view model class to a constructor call with only the shared dependencies that
 * model needs. MainViewModel gets the timer prefs, LoginViewModel the JSON client, and all three
 * get the application and the schema flags.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.device.SchemaFlags;
import app.login.LoginViewModel;
import app.main.MainViewModel;
import app.prefs2.ActionTimerPrefs;
import app.splash.SplashViewModel;

import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Builds view models from the dependencies given at construction; every call to create() creates a new
 * instance.
 */
public final class AppViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final ActionTimerPrefs timerPrefs;
    public final SchemaFlags appModuleUtils;
    public final ApiClientJson apiClientJson;

    public AppViewModelFactory(
            Application application,
            ActionTimerPrefs timerPrefs,
            SchemaFlags appModuleUtils,
            ApiClientJson apiClientJson) {
        this.application = application;
        this.timerPrefs = timerPrefs;
        this.appModuleUtils = appModuleUtils;
        this.apiClientJson = apiClientJson;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // The checks run in this order and test whether the requested class is a supertype, so
        // asking for ViewModel.class matches the first branch and returns a MainViewModel.
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return new MainViewModel(application, timerPrefs, appModuleUtils);
        } else if (modelClass.isAssignableFrom(SplashViewModel.class)) {
            return new SplashViewModel(application, appModuleUtils);
        } else if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return new LoginViewModel(application, apiClientJson, appModuleUtils);
        } else {
            // Any other class ends here, including a subclass of one of the three.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
