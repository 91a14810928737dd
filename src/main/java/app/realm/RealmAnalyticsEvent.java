/*
 * Stores one analytics event as a Realm object: its category, subcategory and action codes, day
 * number, item id, labels, language, duration, session id and timestamp. Each public getter and
 * setter goes through a plain accessor over the field. The Context constructor fills the codes and
 * ids, sets sessionId to 0, and builds a SchemaFlags that toString passes to EventLabels to turn
 * codes into names. The timestamp, labels and duration are set only through their setters or store
 * methods after construction.
 */
package app.realm;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.device.SchemaFlags;
import app.event.EventLabels;

import io.realm.RealmObject;

public class RealmAnalyticsEvent extends RealmObject {

    /**
     * Read back by getEventId; no constructor sets it, so it stays 0 until storeTimestamp is
     * called.
     */
    public long timestamp;

    public long sessionId;
    public int category;
    public int subcategory;
    public int action;

    public long dayNumber;
    public long itemId;
    /**
     * Built only by the Context constructor; the no-argument constructor leaves it null, which
     * makes toString fail at its checkNotNull.
     */
    public SchemaFlags localeHelper;

    public String primaryLabel;          // s1 tag
    public String secondaryLabel;        // s2 tag
    public String language;

    public long durationSeconds;      // Time in seconds

    /**
     * The dispatch timestamp, unique per event.
     */
    public final long getEventId() {
        return timestampValue();
    }

    public final long getSessionId() {
        return sessionIdValue();
    }

    /**
     * Replaces the 0 that the Context constructor stores.
     */
    public final void setSessionId(long sessionId) {
        storeSessionId(sessionId);
    }
    /**
     * Also the category setter that the Context constructor uses.
     */
    public void setCategory(int category) {
        storeCategory(category);
    }
    public final int getCategory() {
        return categoryValue();
    }
    public final int getSubcategory() {
        return subcategoryValue();
    }
    public final int getAction() {
        return realmGet$action();
    }

    public final long getDayNumber() {
        return dayNumberValue();
    }

    public final long getItemId() {
        return itemIdValue();
    }

    public final String getPrimaryLabel() {
        return primaryLabelValue();
    }

    public final String getSecondaryLabel() {
        return secondaryLabelValue();
    }
    public final String getLanguage() {
        return realmGet$language();
    }

    public final long getDurationSeconds() {
        return realmGet$durationSeconds();
    }
    public final void setDurationSeconds(long durationSeconds) {
        storeDurationSeconds(durationSeconds);
    }
    /**
     * s1 and s2 are printed on the s1 and s2 lines of toString; no constructor sets them, so they
     * stay null until these setters run.
     */
    public final void setPrimaryLabel(String s1) {
        storePrimaryLabel(s1);
    }

    public final void setSecondaryLabel(String s2) {
        storeSecondaryLabel(s2);
    }

    /**
     * Leaves every field at its default and localeHelper null.
     */
    public RealmAnalyticsEvent() {
        super();
    }

    /**
     * context must not be null, or checkNotNull fails before localeHelper is built. sessionId
     * starts at 0, while the label, duration and timestamp fields keep their defaults.
     */
    public RealmAnalyticsEvent(int category, int subcategory, int action, String language, long dayNumber, long itemId, Context context) {
        super();
        this.storeSessionId(0);
        this.setCategory(category);
        this.storeSubcategory(subcategory);
        this.realmSet$action(action);
        this.realmSet$language(language);
        this.storeDayNumber(dayNumber);
        this.storeItemId(itemId);
        Intrinsics.checkNotNull(context);
        this.localeHelper = new SchemaFlags(context);
    }

    /**
     * Builds a framed multi-line dump for logging. The category and subcategory names come from
     * EventLabels using localeHelper, and the action name comes from EventLabels alone. Each name
     * line also shows the raw code in brackets, and the other lines print the stored values
     * directly. It requires an object built with the Context constructor.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder()
                .append("\n")
                .append("\u250c\u2500\u2500\u2500\u2500\u2500\u2500 RealmAnalyticsEvent \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
                .append("\n");

        Intrinsics.checkNotNull(this.localeHelper);
        final String category = EventLabels.categoryName(this.categoryValue(), this.localeHelper);;
        final String subcategory = EventLabels.subCategoryName(this.subcategoryValue(), this.localeHelper);
        final String action = EventLabels.actionName(this.realmGet$action());
        sb.append("\u2502 \ud83d\uddc4\ufe0fCategory        :" + category + " (" + getCategory() + ")")
                .append("\n");

        sb.append("\u2502 \ud83d\uddc4\ufe0fSubcategory     :" + subcategory + " (" + getSubcategory() + ")")
                .append("\n");

        sb.append("\u2502 \u26a1\ufe0fAction          :" + action + " (" + this.realmGet$action() + ")")
                .append("\n");

        sb.append("\u2502 \u2139\ufe0fItem Day Number :" + this.dayNumberValue())
                .append("\n");

        sb.append("\u2502 \u2139\ufe0fItem ID         :" + this.itemIdValue())
                .append("\n");


        sb.append("\u2502 \u2139\ufe0fs1              :" + this.primaryLabelValue())
                .append("\n");
        sb.append("\u2502 \u2139\ufe0fs2              :" + this.secondaryLabelValue())
                .append("\n");

        sb.append("\u2502 \u2139\ufe0fLanguage        :" + this.realmGet$language())
                .append("\n");

        sb.append("\u2502 \ud83d\udd5cDuration        :" + this.realmGet$durationSeconds() + " seconds")
                .append("\n");

        sb.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
                .append("\n");


        return sb.toString();
    }

    /**
     * These accessors read and write the plain fields. The public getters and setters
     * above reach the fields only through these.
     */
    public long sessionIdValue() {
        return sessionId;
    }

    public int categoryValue() {
        return category;
    }

    public int subcategoryValue() {
        return subcategory;
    }

    public int realmGet$action() {
        return action;
    }

    public long dayNumberValue() {
        return dayNumber;
    }

    public long itemIdValue() {
        return itemId;
    }

    public String primaryLabelValue() {
        return primaryLabel;
    }

    public String secondaryLabelValue() {
        return secondaryLabel;
    }

    public String realmGet$language() {
        return language;
    }

    public long timestampValue() {
        return timestamp;
    }

    public void storeSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void storeCategory(int category) {
        this.category = category;
    }

    public void storeSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public void storeDayNumber(long dayNumber) {
        this.dayNumber = dayNumber;
    }

    public void storeItemId(long itemId) {
        this.itemId = itemId;
    }

    public void storePrimaryLabel(String primaryLabel) {
        this.primaryLabel = primaryLabel;
    }

    public void storeSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = secondaryLabel;
    }

    public void realmSet$action(int action) {
        this.action = action;
    }

    public void realmSet$language(String language) {
        this.language = language;
    }

    public void storeTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void storeDurationSeconds(long durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public long realmGet$durationSeconds() {
        return durationSeconds;
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Empty holder with no members beyond its constructors.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

    }
}
