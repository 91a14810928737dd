package org.meldafen.ecdc.data.connect.sender;

import lb.a_2;

import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Assigns apiClientJson on a BookmarkSender; the field must not be private, since it is set from
 * this package.
 */
public final class BookmarkSender_MembersInjector implements a_2 {
    private final nc.a_2 apiClientJsonProvider;

    public BookmarkSender_MembersInjector(nc.a_2 provider) {
        apiClientJsonProvider = provider;
    }

    public static a_2 create(nc.a_2 provider) {
        return new BookmarkSender_MembersInjector(provider);
    }

    public static void injectApiClientJson(BookmarkSender bookmarkSender, ApiClientJson apiClientJson) {
        bookmarkSender.apiClientJson = apiClientJson;
    }

    public void injectMembers(Object obj) {
        injectMembers((BookmarkSender) obj);
    }

    public void injectMembers(BookmarkSender bookmarkSender) {
        injectApiClientJson(bookmarkSender, (ApiClientJson) apiClientJsonProvider.get());
    }
}
