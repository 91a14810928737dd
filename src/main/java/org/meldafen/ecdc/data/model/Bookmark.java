/*
 * Realm entity for a bookmark. Gson maps title, creation time and group to the JSON names "title",
 * "ts" and "group". The id and syncState fields carry the ExcludeServer annotation. syncState
 * drives the deleted and dirty checks.
 */
package org.meldafen.ecdc.data.model;

import io.realm.RealmObject;

import java.util.UUID;

import org.meldafen.ecdc.data.connect.annotation.ExcludeServer;

import com.google.gson.annotations.SerializedName;

public class Bookmark extends RealmObject {

    public static final String TABLE_NAME = "Bookmark";


    public static final String FIELD_ID = "id";
    /**
     * Holds the Java field name "titleInEnglish", not the serialized name "title".
     */
    public static final String FIELD_TITLE = "titleInEnglish";
    public static final String FIELD_CREATION_DATE = "creationTimeStampSeconds";
    public static final String FIELD_SYNC_STATE = "syncState";
    public static final String FIELD_GROUP_ID = "groupId";

    @ExcludeServer
    private int id;

    @SerializedName("title")
    private String titleInEnglish;

    @SerializedName("ts")
    private long creationTimeStampSeconds;

    @SerializedName("group")
    private int groupId;

    @ExcludeServer
    private int syncState;

    /**
     * The id is the hash of a random UUID, so it is an arbitrary int and may be negative.
     */
    public Bookmark() {
        // Random id derived from a UUID
        this.id = UUID.randomUUID().hashCode();
    }

    public Bookmark(String title, int groupId, long creationTimeStampSeconds, int syncState) {
        // Random id derived from a UUID
        this.id = UUID.randomUUID().hashCode();
        this.titleInEnglish = title;
        this.creationTimeStampSeconds = creationTimeStampSeconds;
        this.syncState = syncState;
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getTitleInEnglish() {
        return titleInEnglish;
    }

    // sync state 3 marks a deleted bookmark
    public boolean isDeleted() {
        return syncState == 3;
    }

    // any sync state other than 1 still needs syncing
    public boolean isDirty() {
        // A deleted bookmark (state 3) is also dirty, since 3 is not 1.
        return syncState != 1;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }
}
