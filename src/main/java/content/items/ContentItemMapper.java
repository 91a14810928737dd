/*
 * Turns content pages into observable list items, one per page in input order, copying title and
 * id and building the background from the page theme's hex colour.
 */
package content.items;

import android.content.Context;

import app.device.ColorResolver;

import java.util.ArrayList;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;

/**
 * Maps content pages to list items.
 */
public abstract class ContentItemMapper {

    public static List<ContentItem2> fromPages(Context context, List<ContentPage> list) {
        // Raw list returned as List<ContentItem2>; an empty input gives an empty list.
        ArrayList items = new ArrayList();
        for (ContentPage contentPage : list) {
            ContentItem2 item = new ContentItem2();
            item.setTitle(contentPage.getTitle());
            // The setters notify observers, though nothing is bound yet at this point.
            item.setBackground(ColorResolver.drawableFromHex(context, contentPage.getTheme().getColorHex()));
            item.setId(contentPage.getId());
            items.add(item);
        }
        return items;
    }
}
