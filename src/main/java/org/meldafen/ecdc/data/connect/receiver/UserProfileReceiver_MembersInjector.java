package org.meldafen.ecdc.data.connect.receiver;

import lb.a_2;

import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Assigns apiClientJson on a UserProfileReceiver; the field must not be private, since it is set
 * from this package.
 */
public final class UserProfileReceiver_MembersInjector implements a_2 {
    private final nc.a_2 apiClientJsonProvider;

    public UserProfileReceiver_MembersInjector(nc.a_2 provider) {
        apiClientJsonProvider = provider;
    }

    public static a_2 create(nc.a_2 provider) {
        return new UserProfileReceiver_MembersInjector(provider);
    }

    public static void injectApiClientJson(UserProfileReceiver userProfileReceiver, ApiClientJson apiClientJson) {
        userProfileReceiver.apiClientJson = apiClientJson;
    }

    public void injectMembers(Object obj) {
        // Any object that is not a UserProfileReceiver fails here with ClassCastException.
        injectMembers((UserProfileReceiver) obj);
    }

    public void injectMembers(UserProfileReceiver userProfileReceiver) {
        // The provider is asked again on every injection.
        injectApiClientJson(userProfileReceiver, (ApiClientJson) apiClientJsonProvider.get());
    }
}
