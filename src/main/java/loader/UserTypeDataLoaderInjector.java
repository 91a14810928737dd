/*
 * Writes the API client into a UserTypeDataLoader's package-private field for the dependency
 * injector.
 */
package loader;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public abstract class UserTypeDataLoaderInjector implements MembersInjector {
    public static void injectApiClientJson(UserTypeDataLoader loader, ApiClientJson apiClientJson) {
        loader.apiClientJson = apiClientJson;
    }
}
