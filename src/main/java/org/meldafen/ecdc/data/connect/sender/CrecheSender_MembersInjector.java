package org.meldafen.ecdc.data.connect.sender;

import lb.a_2;

import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Assigns apiClientJson on a CrecheSender; the field must not be private, since it is set from
 * this package.
 */
public final class CrecheSender_MembersInjector implements a_2 {
    private final nc.a_2 apiClientJsonProvider;

    public CrecheSender_MembersInjector(nc.a_2 provider) {
        apiClientJsonProvider = provider;
    }

    public static a_2 create(nc.a_2 provider) {
        return new CrecheSender_MembersInjector(provider);
    }

    public static void injectApiClientJson(CrecheSender crecheSender, ApiClientJson apiClientJson) {
        crecheSender.apiClientJson = apiClientJson;
    }

    public void injectMembers(Object obj) {
        // Any object that is not a CrecheSender fails here with ClassCastException.
        injectMembers((CrecheSender) obj);
    }

    public void injectMembers(CrecheSender crecheSender) {
        injectApiClientJson(crecheSender, (ApiClientJson) apiClientJsonProvider.get());
    }
}
