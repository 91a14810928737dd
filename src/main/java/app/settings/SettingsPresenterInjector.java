/*
 * Dagger member-injection helper that sets the presenter's public apiClientJson field to the given
 * client.
 */
package app.settings;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public abstract class SettingsPresenterInjector implements MembersInjector {
    public static void injectApiClientJson(SettingsPresenter presenter, ApiClientJson apiClientJson) {
        presenter.apiClientJson = apiClientJson;
    }
}
