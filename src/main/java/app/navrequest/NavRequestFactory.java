/*
 * Reads only the path of a deep-link URI, never its host or query, and returns a NavigationRequest
 * or null. Content pages are looked up in the Realm given to create. They are matched on group id
 * and on the language fixed at construction.
 */
package app.navrequest;

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.Locale;

import db.ContentPageQueries;

import io.realm.Realm;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.meldafen.ecdc.data.model.content.ContentPage;

/**
 * Turns a deep-link URI into a navigation request: ".../page/{groupId}" opens that page in the
 * user's language, ".../{section}" (e.g. messages, bookmarks) opens that section. Anything else
 * gives null.
 */
public final class NavRequestFactory {
    private final String language;

    public NavRequestFactory(Context context, String language) {
        this.language = language;
    }

    public NavigationRequest create(Realm realm, String uri) {
        List<String> segments = Uri.parse(uri).getPathSegments();
        // Needs exactly two segments with an all-digit second one: "/page/42" looks up group 42,
        // while "/page/abc" or "/page/42/x" fall through.
        if (segments.size() == 2 && segments.get(0).equals("page") && segments.get(1).matches("\\d+")) {
            ContentPage page = ContentPageQueries.findByGroupId(realm, Integer.parseInt(segments.get(1)), language);
            if (page == null) {
                return null;
            }
            NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true);
            request.setGroupId(page.getGroupId());
            request.setPageType(page.getType());
            request.setDisplayType(page.getDisplayType());
            return request;
        }
        if (segments.size() == 1) {
            for (NavigationItem item : NavigationItem.values()) {
                // Locale.ROOT keeps the upper-casing the same on every device locale, so a segment
                // "foo" is compared with the constant name "FOO".
                if (item.name().equals(segments.get(0).toUpperCase(Locale.ROOT))) {
                    return new NavigationRequest(item);
                }
            }
        }
        return null;
    }
}
