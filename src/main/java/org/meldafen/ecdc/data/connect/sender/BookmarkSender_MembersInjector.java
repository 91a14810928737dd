/*
 * Dagger members injector for BookmarkSender. It keeps the provider given to create, and on each
 * injectMembers call it takes a value from that provider, casts it to ApiClientJson and stores it
 * in the sender's apiClientJson field.
 */
package org.meldafen.ecdc.data.connect.sender;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public final class BookmarkSender_MembersInjector implements MembersInjector {
    private final javax.inject.Provider apiClientJsonProvider;

    public BookmarkSender_MembersInjector(javax.inject.Provider provider) {
        apiClientJsonProvider = provider;
    }

    public static MembersInjector create(javax.inject.Provider provider) {
        return new BookmarkSender_MembersInjector(provider);
    }

    public static void injectApiClientJson(BookmarkSender bookmarkSender, ApiClientJson apiClientJson) {
        bookmarkSender.apiClientJson = apiClientJson;
    }

    /**
     * Interface overload. A non-BookmarkSender argument fails the cast with a ClassCastException.
     */
    public void injectMembers(Object obj) {
        injectMembers((BookmarkSender) obj);
    }

    public void injectMembers(BookmarkSender bookmarkSender) {
        injectApiClientJson(bookmarkSender, (ApiClientJson) apiClientJsonProvider.get());
    }
}
