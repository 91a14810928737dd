/*
 * Dagger member-injection helper whose static method assigns the view model factory to a
 * LoginActivity's field.
 */
package app.login;

import dagger.MembersInjector;

import app.viewmodel.AppViewModelFactory;

import org.meldafen.ecdc.ui.login.LoginActivity;

public abstract class LoginActivityInjector implements MembersInjector {
    public static void injectFactory(LoginActivity loginActivity, AppViewModelFactory appViewModelFactory) {
        loginActivity.viewModelFactory = appViewModelFactory;
    }
}
