/*
 * Sets the search's package-private apiClientJson, which its page requests use; a later call
 * replaces it.
 */
package app.remote;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public abstract class CrecheSearchInjector implements MembersInjector {
    public static void injectApiClientJson(CrecheSearch search, ApiClientJson apiClientJson) {
        search.apiClientJson = apiClientJson;
    }
}
