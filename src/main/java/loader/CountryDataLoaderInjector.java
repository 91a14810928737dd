/*
 * Writes the API client into a CountryDataLoader's package-private field for the dependency
 * injector.
 */
package loader;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public abstract class CountryDataLoaderInjector implements MembersInjector {
    public static void injectApiClientJson(CountryDataLoader loader, ApiClientJson apiClientJson) {
        loader.apiClientJson = apiClientJson;
    }
}
