package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.c0_2;

import app.device.SchemaFlags;
import app.login.LoginViewModel;
import app.main.MainViewModel;
import app.prefs2.ActionTimerPrefs;
import app.splash.SplashViewModel;

import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Builds view models from the dependencies given at construction; every call to a() creates a new
 * instance.
 */
public final class AppViewModelFactory implements c0_2.a_2 {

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
    public a0_2 a(Class modelClass) {
        // isAssignableFrom is true when modelClass is the class itself or any supertype of it, so
        // a request for a shared supertype gets the first branch, MainViewModel. The order of
        // these checks therefore matters.
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return new MainViewModel(application, timerPrefs, appModuleUtils);
        } else if (modelClass.isAssignableFrom(SplashViewModel.class)) {
            return new SplashViewModel(application, appModuleUtils);
        } else if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return new LoginViewModel(application, apiClientJson, appModuleUtils);
        } else {
            // Only the three classes above are supported; any other class fails here.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    @Override
    public a0_2 b(Class modelClass, k1.a_2 extras) {
        return b0_2.a(this, modelClass, extras);
    }
}
