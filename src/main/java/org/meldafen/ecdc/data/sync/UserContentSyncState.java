/*
 * Holds the parameters of one content sync: which kind it is, whether the user started it, an
 * origin code, a target language, the user's languages and min/max day numbers for English and for
 * other languages. It is carried between components as Gson JSON through toJson and
 * Companion.fromJson. Companion factories return preset flag combinations through the
 * seven-argument constructor, which applies a default mask before delegating. toString gives a
 * multi-line dump for logs.
 */
package org.meldafen.ecdc.data.sync;

import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class UserContentSyncState {
    public static final Companion Companion = new Companion(null);
    public boolean fullSync;
    public boolean newContentSync;
    public boolean existingContentSync;
    public boolean userInitiated;
    public String languageCode;
    public int syncOrigin;
    public int minDayEnglish;
    public int maxDayEnglish;
    public int minDayOther;
    public int maxDayOther;
    /**
     * The initializer runs only when a constructor runs; Gson-created instances keep whatever the
     * JSON holds.
     */
    public List<String> userLanguages = new ArrayList();

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Flags full, new-content and user-initiated with origin 6.
         */
        public static UserContentSyncState createUserInitiated() {
            return new UserContentSyncState(true, true, false, true, 6);
        }

        public static UserContentSyncState createFullSync() {
            // Mask 4 forces existingContentSync false; otherwise it matches createNewContent
            // except that the origin is 5, not 4.
            return new UserContentSyncState(true, true, false, false, 5, 4, null);
        }

        public static UserContentSyncState createDefault() {
            // Every flag is false, origin 5.
            return new UserContentSyncState(false, false, false, false, 5, 4, null);
        }

        public static UserContentSyncState createNewContent() {
            return new UserContentSyncState(true, true, false, false, 4, 4, null);
        }

        public static UserContentSyncState createExistingContent() {
            // The only preset with existingContentSync true; it is also user-initiated, origin 4.
            return new UserContentSyncState(false, false, true, true, 4);
        }

        /**
         * Since the class has no no-argument constructor, Gson builds the object without running
         * one. Fields missing from the JSON stay at Java defaults (null list, false, 0), and a
         * null or unparsable result fails here.
         */
        public static UserContentSyncState fromJson(final String json) {
            Intrinsics.checkNotNullParameter(json, "json");
            Object fromJson = new Gson().fromJson(json, UserContentSyncState.class);
            Intrinsics.checkNotNullExpressionValue(fromJson, "fromJson(...)");
            return (UserContentSyncState) fromJson;
        }
    }

    // Default-argument constructor: with bit 4 of the mask set, existingContentSync is false
    public UserContentSyncState(boolean fullSync, boolean newContentSync, boolean existingContentSync, boolean userInitiated, int syncOrigin, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 4 gives 4 & 4 = 4, nonzero, so false is passed; mask 0 passes the
        // caller's value through.
        this(fullSync, newContentSync, (mask & 4) != 0 ? false : existingContentSync, userInitiated, syncOrigin);
    }

    public final String toJson() {
        // Static fields such as Companion are left out, as Gson skips statics by default; every
        // instance field is written, including a null languageCode.
        String serialize = new Gson().toJson(this);
        Intrinsics.checkNotNullExpressionValue(serialize, "toJson(...)");
        return serialize;
    }

    public boolean isFullSync() {
        return this.fullSync;
    }

    public boolean isNewContentSync() {
        return this.newContentSync;
    }

    public boolean isExistingContentSync() {
        return this.existingContentSync;
    }

    public boolean isUserInitiated() {
        return this.userInitiated;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public int getSyncOrigin() {
        return this.syncOrigin;
    }

    public int getMinDayEnglish() {
        return this.minDayEnglish;
    }

    public int getMaxDayEnglish() {
        return this.maxDayEnglish;
    }

    public int getMinDayOther() {
        return this.minDayOther;
    }

    public int getMaxDayOther() {
        return this.maxDayOther;
    }

    public List<String> getUserLanguages() {
        return this.userLanguages;
    }

    /**
     * No constructor sets languageCode, so it is filled only through this setter or from JSON.
     */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setMinDayEnglish(int minDayEnglish) {
        this.minDayEnglish = minDayEnglish;
    }

    public void setMaxDayEnglish(int maxDayEnglish) {
        this.maxDayEnglish = maxDayEnglish;
    }

    public void setMinDayOther(int minDayOther) {
        this.minDayOther = minDayOther;
    }

    public void setMaxDayOther(int maxDayOther) {
        this.maxDayOther = maxDayOther;
    }

    public void setUserLanguages(final List<String> list) {
        // Rejects null, so a state built through constructors and this setter always has a list.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.userLanguages = list;
    }

    @Override
    public String toString() {
        // Labels don't always match field names, e.g. languageCodeToSyncContentFor for
        // languageCode and minDayNumberInDbEnglishLang for minDayEnglish. The text also starts and
        // ends with a newline.
        StringBuilder builder = new StringBuilder();
        builder.append('\n');
        builder.append("\u250c\u2500\u2500\u2500\u2500\u2500\u2500 UserContentSyncState \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        builder.append('\n');
        builder.append("\u2502 isFullSync: " + isFullSync());
        builder.append('\n');
        builder.append("\u2502 isNewContentSync: " + isNewContentSync());
        builder.append('\n');
        builder.append("\u2502 isExistingContentSync: " + isExistingContentSync());
        builder.append('\n');
        builder.append("\u2502 userInitiated: " + isUserInitiated());
        builder.append('\n');
        builder.append("\u2502 languageCodeToSyncContentFor: " + getLanguageCode());
        builder.append('\n');
        builder.append("\u2502 syncOrigin: " + getSyncOrigin());
        builder.append('\n');
        builder.append("\u2502 userLanguages: " + getUserLanguages());
        builder.append('\n');
        builder.append("\u2502 minDayNumberInDbEnglishLang: " + getMinDayEnglish());
        builder.append('\n');
        builder.append("\u2502 maxDayNumberInDbEnglishLang: " + getMaxDayEnglish());
        builder.append('\n');
        builder.append("\u2502 minDayNumberInDbOtherLang: " + getMinDayOther());
        builder.append('\n');
        builder.append("\u2502 maxDayNumberInDbOtherLang: " + getMaxDayOther());
        builder.append('\n');
        builder.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        builder.append('\n');
        String string = builder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * Leaves languageCode null and day numbers 0; userLanguages comes from its field initializer
     * as an empty list.
     */
    public UserContentSyncState(boolean fullSync, boolean newContentSync, boolean existingContentSync, boolean userInitiated, int syncOrigin) {
        this.fullSync = fullSync;
        this.newContentSync = newContentSync;
        this.existingContentSync = existingContentSync;
        this.userInitiated = userInitiated;
        this.syncOrigin = syncOrigin;
    }
}
