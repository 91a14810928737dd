package org.meldafen.ecdc.data.model.content;

/**
 * How a page is shown: with the app's own page layout, or as a web page.
 */
public enum ContentPageDisplayType {
    DEFAULT(0),
    WEB(1);

    private final int id;

    ContentPageDisplayType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The display type with this id, or DEFAULT. */
    public static ContentPageDisplayType getForId(int id) {
        return id == WEB.id ? WEB : DEFAULT;
    }
}
