/*
 * Case-insensitive substring filter over item titles; an empty or null query returns the input
 * list itself, not a copy, so callers receive every item.
 */
package search;

import android.text.TextUtils;

import content.items.ContentItem2;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchFilter {

    public static List<ContentItem2> filterItems(List<ContentItem2> items, String query) {

        if (TextUtils.isEmpty(query)) {
            return items;
        }

        List<ContentItem2> filtered = new ArrayList<>();

        for (ContentItem2 item : items) {
            if (item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(item);
            }
        }
        return filtered;
    }
}
