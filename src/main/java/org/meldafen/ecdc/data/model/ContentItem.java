package org.meldafen.ecdc.data.model;

import java.util.Date;

import org.meldafen.ecdc.data.model.content.ContentPageTheme;

/**
 * An entry of the day lists: a content page or a message, placed by its day number and time.
 */
public interface ContentItem {

    int getId();

    String getTitle();

    String getContent();

    int getDayNumber();

    Date getTime();

    ContentPageTheme getTheme();
}
