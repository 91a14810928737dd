/*
 * A data holder for one theme card: the constructor sets only the server id, and every other field
 * stays at its default until a setter runs. Setters only assign and send no change notification
 * through BaseObservable, so a bound layout sees the values present when it binds.
 */
package app.home.themelist;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One theme card. The id is the theme page it opens; page types, primary and secondary colours
 * line up index by index, one per unit button.
 */
public class HomeThemeItemViewModel extends HomeThemeItem {

    /**
     * Read through getId but written through setPageId; it is 0 until setPageId is called.
     */
    private int id;
    /**
     * Separate from id: the constructor fills this one, and setServerId can replace it.
     */
    private int serverId;
    private String imageUrl;
    private String description;
    private String subtitle;
    private int textColor;
    private Drawable backgroundDrawable;
    private Drawable glowDrawable;
    /**
     * Lists are kept as passed, with no copy, so changes the caller makes later show through the
     * getters.
     */
    private List<ThemeEntry> entries;
    /**
     * Nothing here checks that the three lists match in length; whoever sets them keeps them
     * aligned.
     */
    private List<Integer> pageTypes;
    private List<Integer> primaryColors;
    private List<Integer> secondaryColors;

    /**
     * There is no no-argument constructor, so every card starts with a server id.
     */
    public HomeThemeItemViewModel(int serverId) {
        this.serverId = serverId;
    }

    public int getId() {
        return id;
    }

    public void setPageId(int pageId) {
        this.id = pageId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public Drawable getGlowDrawable() {
        return glowDrawable;
    }

    public void setGlowDrawable(Drawable glowDrawable) {
        this.glowDrawable = glowDrawable;
    }

    public List<ThemeEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<ThemeEntry> entries) {
        this.entries = entries;
    }

    public List<Integer> getPageTypes() {
        return pageTypes;
    }

    public void setPageTypes(List<Integer> pageTypes) {
        this.pageTypes = pageTypes;
    }

    public List<Integer> getPrimaryColors() {
        return primaryColors;
    }

    public void setPrimaryColors(List<Integer> primaryColors) {
        this.primaryColors = primaryColors;
    }

    public List<Integer> getSecondaryColors() {
        return secondaryColors;
    }

    public void setSecondaryColors(List<Integer> secondaryColors) {
        this.secondaryColors = secondaryColors;
    }
}
