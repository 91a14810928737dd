/*
 * Stores a page theme in Realm, filled from server JSON, where the image URL comes from the "logo"
 * key. As an ImageDownloadItem it tracks its single image download. The local string id is built
 * by generateId from serverId and language through PageThemeUtils.buildThemeKey. The four-argument
 * constructor calls generateId last, but an instance made with the no-arg constructor keeps a null
 * id until generateId is called. getLocalImageFolder reads that id, so generateId has to run
 * first.
 */
package org.meldafen.ecdc.data.model.content;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Collections;
import java.util.List;

import app.download.ImageDownloadItem;

import org.meldafen.ecdc.data.connect.annotation.ExcludeServer;

import app.files.PageThemeUtils;

public class ContentPageTheme extends RealmObject implements ImageDownloadItem {

    /**
     * DESCRIPTION and FIELD_DESCRIPTION are the same string, so either name refers to the
     * description field.
     */
    public static final String DESCRIPTION = "description";
    public static final String TABLE_NAME = "ContentPageTheme";
    public static final String FIELD_ID = "id";
    public static final String FIELD_LANGUAGE = "language";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_IMAGE = "imageUrl";
    public static final String FIELD_COLOR_HEX = "colorHex";
    public static final String FIELD_SERVER_ID = "serverId";
    public static final String FIELD_IS_IMAGES_DOWNLOADED = "isImagesDownloaded";
    public static final String FIELD_DESCRIPTION = DESCRIPTION;

    @ExcludeServer
    private String id;

    @SerializedName("id")
    private int serverId;

    @SerializedName("language")
    private String language;

    @SerializedName("title")
    private String title;

    @SerializedName("color")
    private String colorHex;

    @SerializedName("description")
    private String description;


    @SerializedName("logo")
    private String imageUrl;

    @ExcludeServer
    private boolean isImagesDownloaded;

    public ContentPageTheme() {
    }

    /**
     * Overwrites id every time it is called, so call it again after serverId or language change to
     * keep the key in step.
     */
    public void generateId() {
        this.id = PageThemeUtils.buildThemeKey(serverId, language);
    }

    public String getColorHex() {
        return colorHex;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public List<String> getImagesToDownloadAsList() {
        // Always a one-element immutable list; a null imageUrl gives [null], since singletonList
        // accepts null.
        return Collections.singletonList(imageUrl);
    }

    @Override
    public String getLocalImageFolder(String libraryDirectory) {
        return PageThemeUtils.getThemeImageDirectory(libraryDirectory, getId());
    }

    public int getServerId() {
        return serverId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isImagesDownloaded() {
        return this.isImagesDownloaded;
    }

    @Override
    public void setIsImagesDownloaded(boolean value) {
        this.isImagesDownloaded = value;
    }

    public ContentPageTheme(int serverId, String language, String title, String colorHex) {
        this.serverId = serverId;
        this.language = language;
        this.title = title;
        this.colorHex = colorHex;
        // Runs after the assignments above because the key is built from serverId and language.
        this.generateId();
    }
}
