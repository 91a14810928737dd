/*
 * Dagger members injector that gives a CrecheSender its ApiClientJson. The provider passed to
 * create is asked for a value on each injectMembers call, and the result is cast and written to
 * the sender's package-private field.
 */
package org.meldafen.ecdc.data.connect.sender;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public final class CrecheSender_MembersInjector implements MembersInjector {
    private final javax.inject.Provider apiClientJsonProvider;

    public CrecheSender_MembersInjector(javax.inject.Provider provider) {
        apiClientJsonProvider = provider;
    }

    public static MembersInjector create(javax.inject.Provider provider) {
        return new CrecheSender_MembersInjector(provider);
    }

    public static void injectApiClientJson(CrecheSender crecheSender, ApiClientJson apiClientJson) {
        crecheSender.apiClientJson = apiClientJson;
    }

    /**
     * Interface overload that casts its argument; passing anything but a CrecheSender throws a
     * ClassCastException.
     */
    public void injectMembers(Object obj) {
        injectMembers((CrecheSender) obj);
    }

    public void injectMembers(CrecheSender crecheSender) {
        injectApiClientJson(crecheSender, (ApiClientJson) apiClientJsonProvider.get());
    }
}
