package org.meldafen.ecdc.data.connect.sender;

import lb.a_2;

import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Assigns apiClientJson on a SavedStateSender; the field must not be private, since it is set from
 * this package.
 */
public final class SavedStateSender_MembersInjector implements a_2 {
    private final nc.a_2 apiClientJsonProvider;

    public SavedStateSender_MembersInjector(nc.a_2 provider) {
        apiClientJsonProvider = provider;
    }

    public static a_2 create(nc.a_2 provider) {
        return new SavedStateSender_MembersInjector(provider);
    }

    public static void injectApiClientJson(SavedStateSender savedStateSender, ApiClientJson apiClientJson) {
        savedStateSender.apiClientJson = apiClientJson;
    }

    public void injectMembers(Object obj) {
        injectMembers((SavedStateSender) obj);
    }

    public void injectMembers(SavedStateSender savedStateSender) {
        injectApiClientJson(savedStateSender, (ApiClientJson) apiClientJsonProvider.get());
    }
}
