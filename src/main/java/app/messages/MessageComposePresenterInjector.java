/*
 * Sets the presenter's package-private apiClientJson, which its send call needs; a later call
 * replaces the earlier client.
 */
package app.messages;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public abstract class MessageComposePresenterInjector implements MembersInjector {

    public static void injectApiClientJson(MessageComposePresenter presenter, ApiClientJson apiClientJson) {
        presenter.apiClientJson = apiClientJson;
    }
}
