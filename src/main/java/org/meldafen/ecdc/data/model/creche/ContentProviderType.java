package org.meldafen.ecdc.data.model.creche;

/**
 * Who provides a creche's content. Pages and messages carry the provider id; 0 (unset) is the
 * default content.
 */
public enum ContentProviderType {
    DEFAULT(0),
    TLI(1);

    private final int id;

    ContentProviderType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
