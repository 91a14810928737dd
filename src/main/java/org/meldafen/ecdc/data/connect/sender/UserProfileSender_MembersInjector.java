package org.meldafen.ecdc.data.connect.sender;

import lb.a_2;

import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Assigns apiClientJson on a UserProfileSender; the field must not be private, since it is set
 * from this package.
 */
public final class UserProfileSender_MembersInjector implements a_2 {
    private final nc.a_2 apiClientJsonProvider;

    public UserProfileSender_MembersInjector(nc.a_2 provider) {
        apiClientJsonProvider = provider;
    }

    public static a_2 create(nc.a_2 provider) {
        return new UserProfileSender_MembersInjector(provider);
    }

    public static void injectApiClientJson(UserProfileSender userProfileSender, ApiClientJson apiClientJson) {
        userProfileSender.apiClientJson = apiClientJson;
    }

    public void injectMembers(Object obj) {
        injectMembers((UserProfileSender) obj);
    }

    public void injectMembers(UserProfileSender userProfileSender) {
        injectApiClientJson(userProfileSender, (ApiClientJson) apiClientJsonProvider.get());
    }
}
