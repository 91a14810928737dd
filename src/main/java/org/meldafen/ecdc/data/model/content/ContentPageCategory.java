/*
 * Stores a content category in Realm, read from server JSON as a numeric id, language, title and
 * logo. Its local string key, id, combines serverId and language, so one server id in two
 * languages gives two distinct keys. The field-taking constructors fill the key themselves, while
 * the no-arg one leaves it null until setId is called.
 */
package org.meldafen.ecdc.data.model.content;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import org.meldafen.ecdc.data.connect.annotation.ExcludeServer;

public class ContentPageCategory extends RealmObject {

    public static final String TABLE_NAME = "ContentPageCategory";
    public static final String FIELD_ID = "id";
    public static final String FIELD_LANGUAGE = "language";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_LOGO = "logo";
    public static final String FIELD_SERVER_ID = "serverId";

    @ExcludeServer
    private String id;

    @SerializedName("id")
    private int serverId;

    @SerializedName("language")
    private String language;

    @SerializedName("title")
    private String title;

    @SerializedName("logo")
    private String logo;

    public ContentPageCategory() {
    }

    /**
     * generateId(12, "en") gives "12_en_"; a null language gives "12_null_" through string
     * concatenation.
     */
    @SuppressWarnings("WeakerAccess")
    public static String generateId(int serverId, String language) {
        return serverId + "_" + language + "_";
    }

    @SuppressWarnings("WeakerAccess")
    public String getGeneratedId() {
        return generateId(serverId, language);
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getServerId() {
        return serverId;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ContentPageCategory(int serverId, String language, String title, String logo) {
        this.serverId = serverId;
        this.language = language;
        this.title = title;
        this.logo = logo;
        // Must come after serverId and language are assigned, since getGeneratedId reads both.
        this.id = getGeneratedId();
    }

    @SuppressWarnings("unused")
    public ContentPageCategory(int serverId, String language, String title) {
        this.serverId = serverId;
        this.language = language;
        this.title = title;
        this.id = getGeneratedId();
    }
}
