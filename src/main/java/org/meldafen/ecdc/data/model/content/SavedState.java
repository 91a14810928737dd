/*
 * Keeps one content page's user state as comma-separated id strings, which the private split
 * helper turns into lists for each lookup and update. Getters read those strings; setters rewrite
 * them and call changed(), which sets dirty and stamps lastEditTimeStampMs, so a user edit leaves
 * the record marked until setDirty(false) is called. Gson maps the fields to the JSON keys in
 * their annotations, and writeToParcel and CREATOR carry the same ten fields in one fixed order.
 */
package org.meldafen.ecdc.data.model.content;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.meldafen.ecdc.data.connect.annotation.ExcludeServer;
import org.meldafen.ecdc.data.model.Ratable;
import org.meldafen.ecdc.data.model.user.UserRating;

/**
 * What the user did with one content page, keyed by the page id: ratings (one per rated item),
 * comment, viewed flag, and the buttons and audio files used. Each change by the user marks it
 * dirty until it is sent to the server.
 */
public class SavedState extends RealmObject implements Ratable {

    /**
     * Table and field names for Realm queries; FIELD_ID and FIELD_DIRTY must equal the id and
     * dirty field names, so renaming those fields means changing these too.
     */
    public static final String TABLE_NAME = "SavedState";
    public static final String FIELD_ID = "id";
    public static final String FIELD_DIRTY = "dirty";

    @SerializedName("id")
    private int id;

    /**
     * UserRating ids by item position, e.g. "2,0,5" means item 0 is GOOD, item 1 NONE and item 2
     * THREE_STAR.
     */
    @SerializedName("ratings")
    private String userRatings;

    @SerializedName("birdseed_rating")
    private Integer birdSeedUserRating;

    @SerializedName("comment")
    private String userComment;

    @SerializedName("viewed")
    private boolean viewed;

    @SerializedName("buttons")
    private String consumedButtons;

    @SerializedName("audio")
    private String consumedAudio;

    @SerializedName("module")
    private int currentModule;

    /**
     * Taken from the device clock in changed(), in milliseconds.
     */
    @SerializedName("ts")
    private long lastEditTimeStampMs;

    @ExcludeServer
    private boolean dirty;

    /** The page this state belongs to. */
    @Override
    public int getId() {
        return id;
    }

    public void setPageId(int pageId) {
        this.id = pageId;
    }

    @Override
    public UserRating getUserRating(int index) {
        List<String> ratings = split(userRatings);
        // An index past the stored list, or a null or empty string, yields NONE rather than an
        // error.
        return index < ratings.size() ? UserRating.getForId(Integer.parseInt(ratings.get(index))) : UserRating.NONE;
    }

    public void setUserRating(int index, UserRating rating) {
        // split can return a fixed-size list from Arrays.asList, so it is copied into an ArrayList
        // before entries are added or replaced.
        List<String> ratings = new ArrayList<>(split(userRatings));
        // Pads with NONE ids up to the index: setting index 4 to GOOD on "2,0,5" gives
        // "2,0,5,0,2".
        while (ratings.size() <= index) {
            ratings.add(String.valueOf(UserRating.NONE.getId()));
        }
        ratings.set(index, String.valueOf(rating.getId()));
        userRatings = TextUtils.join(",", ratings);
        changed();
    }

    public void setBirdSeedUserRating(Integer rating) {
        this.birdSeedUserRating = rating;
        changed();
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
        changed();
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
        changed();
    }

    public boolean isButtonConsumed(ContentPageButtonType type) {
        // Compares whole list entries, so with "5,100" stored, button id 10 is not found; a null
        // type counts as not consumed.
        return type != null && split(consumedButtons).contains(String.valueOf(type.getId()));
    }

    public void setButtonConsumed(ContentPageButtonType type) {
        // A null or already consumed type leaves the string, the dirty flag and the timestamp
        // untouched, so no duplicates are stored.
        if (type != null && !isButtonConsumed(type)) {
            consumedButtons = TextUtils.isEmpty(consumedButtons) ? String.valueOf(type.getId()) : consumedButtons + "," + type.getId();
            changed();
        }
    }

    /** index is 1-based, in the order of the page's media files. */
    public boolean isAudioConsumed(int index) {
        return split(consumedAudio).contains(String.valueOf(index));
    }

    /**
     * Sets the flag without touching the timestamp, unlike the user setters that go through
     * changed().
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    private void changed() {
        dirty = true;
        lastEditTimeStampMs = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match createFromParcel field by field; booleans go as 1 or 0, and
     * birdSeedUserRating goes through writeValue so a null rating survives the trip.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(userRatings);
        out.writeValue(birdSeedUserRating);
        out.writeString(userComment);
        out.writeInt(viewed ? 1 : 0);
        out.writeString(consumedButtons);
        out.writeString(consumedAudio);
        out.writeInt(currentModule);
        out.writeLong(lastEditTimeStampMs);
        out.writeInt(dirty ? 1 : 0);
    }

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            SavedState state = new SavedState();
            state.id = in.readInt();
            state.userRatings = in.readString();
            state.birdSeedUserRating = (Integer) in.readValue(Integer.class.getClassLoader());
            state.userComment = in.readString();
            state.viewed = in.readInt() == 1;
            state.consumedButtons = in.readString();
            state.consumedAudio = in.readString();
            state.currentModule = in.readInt();
            state.lastEditTimeStampMs = in.readLong();
            state.dirty = in.readInt() == 1;
            return state;
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };

    private static List<String> split(String list) {
        // Null or empty input gives a new empty list; otherwise "5,100" gives ["5", "100"].
        return TextUtils.isEmpty(list) ? new ArrayList<>() : Arrays.asList(list.split(","));
    }
}
