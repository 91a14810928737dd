/*
 * Dagger members injector for SavedStateSender. create wraps the given provider, and each
 * injectMembers call pulls an ApiClientJson from it and assigns it to the sender through the
 * static injectApiClientJson helper.
 */
package org.meldafen.ecdc.data.connect.sender;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public final class SavedStateSender_MembersInjector implements MembersInjector {
    private final javax.inject.Provider apiClientJsonProvider;

    public SavedStateSender_MembersInjector(javax.inject.Provider provider) {
        apiClientJsonProvider = provider;
    }

    public static MembersInjector create(javax.inject.Provider provider) {
        return new SavedStateSender_MembersInjector(provider);
    }

    public static void injectApiClientJson(SavedStateSender savedStateSender, ApiClientJson apiClientJson) {
        savedStateSender.apiClientJson = apiClientJson;
    }

    /**
     * Interface overload. It throws a ClassCastException for any object that is not a
     * SavedStateSender.
     */
    public void injectMembers(Object obj) {
        injectMembers((SavedStateSender) obj);
    }

    public void injectMembers(SavedStateSender savedStateSender) {
        injectApiClientJson(savedStateSender, (ApiClientJson) apiClientJsonProvider.get());
    }
}
