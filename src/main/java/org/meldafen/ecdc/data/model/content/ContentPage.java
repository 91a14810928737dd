/*
 * Holds one content page fetched from the server and stored in Realm. Gson fills the fields from
 * JSON by their @SerializedName keys. The server sends theme and category only as numeric ids
 * (serverThemeId, serverCategoryId); the linked ContentPageTheme and ContentPageCategory objects
 * are attached afterwards through setTheme and setCategory. Those link fields, like
 * isImagesDownloaded, carry @ExcludeServer instead of a JSON key. Several server values arrive as
 * single comma-separated strings and are split into lists on every call. As an ImageDownloadItem
 * it reports which images to fetch, the folder to keep them in and whether that has been done.
 */
package org.meldafen.ecdc.data.model.content;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.download.ImageDownloadItem;

import org.meldafen.ecdc.data.connect.annotation.ExcludeServer;
import org.meldafen.ecdc.data.model.ActivityLocation;
import org.meldafen.ecdc.data.model.ContentItem;

import app.device.ListConverters;
import app.files.ContentPageUtils;

public class ContentPage extends RealmObject implements ContentItem, ImageDownloadItem {

    /**
     * Field-name strings for this RealmObject; each one matches the Java field name, not the JSON
     * key, e.g. FIELD_LAST_MODIFIED_AT_SERVER is "lastModifiedServerSeconds" while the server key
     * is "ts".
     */
    public static final String FIELD_IS_IMAGES_DOWNLOADED = "isImagesDownloaded";
    public static final String FIELD_ID = "id";
    public static final String FIELD_GROUP_ID = "groupId";
    public static final String FIELD_LAST_MODIFIED_AT_SERVER = "lastModifiedServerSeconds";
    public static final String FIELD_DURATION = "durationSeconds";
    public static final String FIELD_GROUP_SIZE = "groupSize";
    public static final String FIELD_SORT_ORDER = "sortOrder";
    public static final String FIELD_LANGUAGE = "language";
    public static final String FIELD_THEME = "theme";
    public static final String FIELD_CATEGORY = "category";
    /**
     * A path through the theme link to ContentPageTheme's local string id, not to the numeric
     * serverThemeId stored on this page.
     */
    public static final String FIELD_THEME_ID = FIELD_THEME + ".id";
    public static final String FIELD_DISPLAY_TYPE = "displayType";
    public static final String FIELD_DAY_NUMBER = "dayNumber";
    public static final String FIELD_HEADER_IMAGE = "headerImageUrl";
    public static final String FIELD_LOCATION = "activityLocationId";
    public static final String FIELD_CHILD_PAGE_IDS = "childPageIds";
    public static final String FIELD_PROVIDER_ID = "providerId";
    public static final String FIELD_IMAGES = "images";
    public static final String FIELD_MODULE = "moduleId";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_TEXT = "text";
    public static final String FIELD_REFERENCE = "reference";
    public static final String FIELD_TOOLS = "tools";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_URLS = "urls";
    public static final String FIELD_MEDIA_FILES = "mediaFiles";
    public static final String TABLE_NAME = "ContentPage";

    /**
     * Local-only flag with no JSON key, changed through setIsImagesDownloaded and read back by
     * isImagesDownloaded.
     */
    @ExcludeServer
    private boolean isImagesDownloaded;

    @SerializedName("sort")
    private int sortOrder;

    @SerializedName("id")
    public int id;

    @SerializedName("group")
    public int groupId;

    @SerializedName("language")
    public String language;

    @SerializedName("deleted")
    private boolean isDeleted;

    @SerializedName("ts")
    private long lastModifiedServerSeconds;

    @SerializedName("duration")
    private int durationSeconds;

    @SerializedName("groupsize")
    private int groupSize;

    @ExcludeServer
    private ContentPageTheme theme;

    /**
     * Raw theme id as sent by the server; the theme field holds the resolved object and stays null
     * until setTheme is called.
     */
    @SerializedName("theme")
    public int serverThemeId;

    @ExcludeServer
    private ContentPageCategory category;

    @SerializedName("category")
    private int serverCategoryId;

    @SerializedName("displaytype")
    private int displayType;

    @SerializedName("day")
    public int dayNumber;

    @SerializedName("image")
    private String headerImageUrl;

    @SerializedName("module")
    public int moduleId;

    @SerializedName("location")
    private int activityLocationId;

    /**
     * Comma-separated page ids such as "3,5", parsed by getChildPageIdsAsList.
     */
    @SerializedName("child")
    private String childPageIds;

    @SerializedName("provider")
    private int providerId;

    @SerializedName("images")
    private String images;

    @SerializedName("title")
    public String title;

    @SerializedName("text")
    public String text;

    @SerializedName("reference")
    private String reference;

    @SerializedName("tools")
    private String tools;

    @SerializedName("type")
    public int type;

    @SerializedName("urls")
    private String urls;

    @SerializedName("media")
    private String mediaFiles;

    public ContentPage() {
    }

    public ActivityLocation getActivityLocation() {
        return ActivityLocation.getForId(activityLocationId);
    }

    public ContentPageCategory getCategory() {
        return category;
    }

    /**
     * A null string gives an empty list; "3,5" is split into ["3", "5"] and converted by
     * ListConverters to [3, 5]. The result is read-only either way.
     */
    public List<Integer> getChildPageIdsAsList() {
        return Collections.unmodifiableList(childPageIds == null
                ? new ArrayList<Integer>()
                : ListConverters.stringArrayToIntegerList(childPageIds.split(",")));
    }

    @Override
    public String getContent() {
        return text;
    }

    @Override
    public int getDayNumber() {
        return dayNumber;
    }

    /**
     * Pages carry no timestamp, so this ContentItem method always returns null for them.
     */
    @Override
    public Date getTime() {
        return null;
    }

    public ContentPageDisplayType getDisplayType() {
        return ContentPageDisplayType.getForId(displayType);
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    /**
     * Returns null, not 0, when there are no children, so callers must check before unboxing; for
     * "3,5" it returns 3.
     */
    public Integer getFirstChildId() {
        List<Integer> childIds = getChildPageIdsAsList();
        return childIds.size() > 0 ? childIds.get(0) : null;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * A null string gives an empty list, "a.jpg,b.jpg" gives two entries, and "" gives one empty
     * entry because String.split returns the whole string when no comma is found.
     */
    public List<String> getImagesAsList() {
        return Collections.unmodifiableList(images == null ? new ArrayList<String>() : Arrays.asList(images.split(",")));
    }

    @Override
    public List<String> getImagesToDownloadAsList() {
        // Copied into a new ArrayList because getImagesAsList is unmodifiable and add on it would
        // throw. Example: images "a,b" and header "h" give [a, b, h]; a null or empty header adds
        // nothing.
        List<String> list = new ArrayList<>(getImagesAsList());
        if (!TextUtils.isEmpty(getHeaderImageUrl())) {
            list.add(getHeaderImageUrl());
        }
        return list;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public String getLocalImageFolder(String libraryDirectory) {
        return ContentPageUtils.getImageDirectory(libraryDirectory, getId());
    }

    /**
     * Split the same way as getImagesAsList: null gives an empty list and "" gives one empty
     * entry.
     */
    public List<String> getMediaFilesAsList() {
        return Collections.unmodifiableList(mediaFiles == null ? new ArrayList<String>() : Arrays.asList(mediaFiles.split(",")));
    }

    public int getProviderId() {
        return providerId;
    }

    public String getReference() {
        return reference;
    }

    public int getServerCategoryId() {
        return serverCategoryId;
    }

    public int getServerThemeId() {
        return serverThemeId;
    }

    public String getText() {
        return text;
    }

    @Override
    public ContentPageTheme getTheme() {
        return theme;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getTools() {
        return tools;
    }

    public int getType() {
        return type;
    }

    /**
     * Same splitting rule as getImagesAsList.
     */
    public List<String> getUrlsAsList() {
        return Collections.unmodifiableList(urls == null ? new ArrayList<String>() : Arrays.asList(urls.split(",")));
    }

    /**
     * Uses isEmpty, so both null and "" mean no child; getChildPageIdsAsList only treats null as
     * empty.
     */
    public boolean hasChildPage() {
        return !TextUtils.isEmpty(childPageIds);
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public boolean isImagesDownloaded() {
        return this.isImagesDownloaded;
    }

    /**
     * Day 0, which is also what an unset int field holds, marks an untimed page; any other value,
     * negative ones included, counts as timed.
     */
    public boolean isTimedPage() {
        return dayNumber != 0;
    }

    public void setCategory(ContentPageCategory category) {
        this.category = category;
    }

    @Override
    public void setIsImagesDownloaded(boolean value) {
        this.isImagesDownloaded = value;
    }

    /**
     * The Integer is unboxed into an int field, so passing null throws NullPointerException.
     */
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTheme(ContentPageTheme theme) {
        this.theme = theme;
    }

    public void setType(int type) {
        this.type = type;
    }
}
