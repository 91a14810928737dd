/*
 * Dagger members injector for UserProfileSender. It stores the provider passed to create, and each
 * injectMembers call takes a value from that provider, casts it to ApiClientJson and writes it
 * into the sender's apiClientJson field.
 */
package org.meldafen.ecdc.data.connect.sender;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public final class UserProfileSender_MembersInjector implements MembersInjector {
    private final javax.inject.Provider apiClientJsonProvider;

    public UserProfileSender_MembersInjector(javax.inject.Provider provider) {
        apiClientJsonProvider = provider;
    }

    public static MembersInjector create(javax.inject.Provider provider) {
        return new UserProfileSender_MembersInjector(provider);
    }

    public static void injectApiClientJson(UserProfileSender userProfileSender, ApiClientJson apiClientJson) {
        userProfileSender.apiClientJson = apiClientJson;
    }

    /**
     * Interface overload; it throws a ClassCastException when given anything but a
     * UserProfileSender.
     */
    public void injectMembers(Object obj) {
        injectMembers((UserProfileSender) obj);
    }

    public void injectMembers(UserProfileSender userProfileSender) {
        injectApiClientJson(userProfileSender, (ApiClientJson) apiClientJsonProvider.get());
    }
}
