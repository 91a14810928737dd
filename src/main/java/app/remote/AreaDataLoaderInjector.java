/*
 * Sets the loader's package-private apiClientJson, which its request and findClosestArea calls
 * use; a later call replaces it.
 */
package app.remote;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public abstract class AreaDataLoaderInjector implements MembersInjector {
    public static void injectApiClientJson(AreaDataLoader loader, ApiClientJson apiClientJson) {
        loader.apiClientJson = apiClientJson;
    }
}
