/*
 * Dagger members injector that fills the apiClientJson field of a UserProfileReceiver. create
 * stores the provider, and each injectMembers call asks that provider for a value and assigns it
 * through the static injectApiClientJson helper.
 */
package org.meldafen.ecdc.data.connect.receiver;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public final class UserProfileReceiver_MembersInjector implements MembersInjector {
    /**
     * Raw Provider, so the value from get is cast to ApiClientJson only at injection time. A
     * provider of another type fails there with a ClassCastException.
     */
    private final javax.inject.Provider apiClientJsonProvider;

    public UserProfileReceiver_MembersInjector(javax.inject.Provider provider) {
        apiClientJsonProvider = provider;
    }

    public static MembersInjector create(javax.inject.Provider provider) {
        return new UserProfileReceiver_MembersInjector(provider);
    }

    public static void injectApiClientJson(UserProfileReceiver userProfileReceiver, ApiClientJson apiClientJson) {
        userProfileReceiver.apiClientJson = apiClientJson;
    }

    /**
     * Untyped entry point from the MembersInjector interface. Any object other than a
     * UserProfileReceiver throws a ClassCastException here.
     */
    public void injectMembers(Object obj) {
        injectMembers((UserProfileReceiver) obj);
    }

    public void injectMembers(UserProfileReceiver userProfileReceiver) {
        injectApiClientJson(userProfileReceiver, (ApiClientJson) apiClientJsonProvider.get());
    }
}
