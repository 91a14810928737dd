/*
 * Holds a day message as a Realm record whose annotated fields Gson maps to the server's JSON
 * keys, while shown, snooze and persist carry the ExcludeServer annotation and are set only
 * through their setters. Both constructors give a new message a random int id from a UUID hash,
 * and the typed one chains to the other so the id is set before the type. As a ContentItem it
 * offers its text as the content and returns no theme.
 */
package org.meldafen.ecdc.data.model.message;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

import org.meldafen.ecdc.data.connect.annotation.ExcludeServer;
import org.meldafen.ecdc.data.model.ContentItem;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;

/**
 * A message for a day of the user's programme, from the server or a push message. shown is set
 * once it has been delivered to the user.
 */
public class Message extends RealmObject implements ContentItem {

    /**
     * Names used in Realm queries; each must equal its field name, such as dayNumber and moduleId,
     * or a query on it no longer matches the field.
     */
    public static final String TABLE_NAME = "Message";
    public static final String FIELD_ID = "id";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_LANGUAGE = "language";
    public static final String FIELD_DAY_NUMBER = "dayNumber";
    public static final String FIELD_MODULE = "moduleId";
    public static final String FIELD_PROVIDER = "provider";
    public static final String FIELD_SHOWN = "shown";

    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private int type;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("from")
    private String fromName;

    @SerializedName("language")
    private String language;

    @SerializedName("day")
    private int dayNumber;

    @SerializedName("module")
    private int moduleId;

    @SerializedName("provider")
    private int provider;

    @SerializedName("page")
    private int contentPageId;

    @SerializedName("action")
    private int action;

    @SerializedName("time")
    private Date time;

    /**
     * Read through isDeleted; it arrives with the other server fields under the "deleted" key.
     */
    @SerializedName("deleted")
    private boolean deleted;

    @ExcludeServer
    private boolean shown;

    @ExcludeServer
    private boolean snooze;

    @ExcludeServer
    private boolean persist;

    public Message() {
        // Runs for every new instance, so a message built in the app has an id before it is saved;
        // the hash of a random UUID can be any int, negative included.
        this.id = UUID.randomUUID().hashCode();
    }

    public Message(int type) {
        // Chains to the no-argument constructor so the random id is assigned as well.
        this();
        this.type = type;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getContent() {
        // Returns the same value as getText, so day lists that read the content of a ContentItem
        // show the message text.
        return text;
    }

    public String getFromName() {
        return fromName;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int getDayNumber() {
        return dayNumber;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getProvider() {
        return provider;
    }

    public int getContentPageId() {
        return contentPageId;
    }

    public int getAction() {
        return action;
    }

    @Override
    public Date getTime() {
        return time;
    }

    /** Messages belong to no theme. */
    @Override
    public ContentPageTheme getTheme() {
        return null;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isShown() {
        return shown;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setSnooze(boolean snooze) {
        this.snooze = snooze;
    }

    public void setPersist(boolean persist) {
        this.persist = persist;
    }
}
