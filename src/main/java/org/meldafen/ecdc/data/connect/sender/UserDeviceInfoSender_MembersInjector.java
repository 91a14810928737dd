/*
 * Dagger members injector that sets the apiClientJson field of a UserDeviceInfoSender. It holds
 * the provider given to create, and each injectMembers call asks that provider for a value, casts
 * it to ApiClientJson and assigns it through the static helper.
 */
package org.meldafen.ecdc.data.connect.sender;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public final class UserDeviceInfoSender_MembersInjector implements MembersInjector {
    private final javax.inject.Provider apiClientJsonProvider;

    public UserDeviceInfoSender_MembersInjector(javax.inject.Provider provider) {
        apiClientJsonProvider = provider;
    }

    public static MembersInjector create(javax.inject.Provider provider) {
        return new UserDeviceInfoSender_MembersInjector(provider);
    }

    public static void injectApiClientJson(UserDeviceInfoSender userDeviceInfoSender, ApiClientJson apiClientJson) {
        userDeviceInfoSender.apiClientJson = apiClientJson;
    }

    /**
     * Untyped overload from MembersInjector; an argument that is not a UserDeviceInfoSender fails
     * the cast with a ClassCastException.
     */
    public void injectMembers(Object obj) {
        injectMembers((UserDeviceInfoSender) obj);
    }

    public void injectMembers(UserDeviceInfoSender userDeviceInfoSender) {
        injectApiClientJson(userDeviceInfoSender, (ApiClientJson) apiClientJsonProvider.get());
    }
}
