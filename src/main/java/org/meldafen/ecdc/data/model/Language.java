package org.meldafen.ecdc.data.model;

/**
 * The content language codes (ISO 639-2) the app knows.
 */
public final class Language {

    public static final String[] ALL = {"eng", "afr", "zul", "xho", "sot", "tsn", "nso", "ssw", "ven", "tso", "nbl"};

    private Language() {
    }
}
