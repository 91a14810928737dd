package app.home.themelist

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.files.PageThemeUtils
import formatting.PageFormatter
import db.ContentPageQueries
import app.resources2.BoolRes
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.StringResources
import io.realm.Realm
import io.realm.RealmResults
import org.meldafen.ecdc.data.model.content.ContentPage

/**
 * Builds the home list items from content pages. Both builders start a new item whenever the theme
 * id changes, so pages must arrive sorted by theme id. Otherwise one theme yields several items.
 */
class HomeThemeListFactory {

    /**
     * Holds the page list from the most recent build call. getEntriesForServerId reads it, so
     * entries always come from the last list passed in.
     */
    private var contentPages: RealmResults<ContentPage>? = null


    // Filtered page types, keyed by the set of page types of a theme
    private val groupCache = LinkedHashMap<Set<Int>, List<Int>>()
    // Page types that are shown, in display order
    private val pageTypes = listOf(14, 12, 13)




    /**
     * The header is item 0, so the first theme gets themeCount 1 and the odd colours. An empty
     * page list yields only the header.
     */
    fun buildAllThemeItems(context: Context?, contentPages: RealmResults<ContentPage>): List<HomeThemeItem> {
        val themeItems = ArrayList<HomeThemeItem>()
        var groups: MutableList<Int> = ArrayList<Int>()
        themeItems.add(createAppNameHeader(context))

        this.contentPages = contentPages

        var lastTheme: ContentPage? = null
        contentPages.iterator().forEach { page ->

            // Create a theme item when a theme id changes (there are multiple pages for each id)

            //check for end of list group (types)
            if (lastTheme != null && !TextUtils.equals(lastTheme!!.theme.id, page.theme.id)) {
                themeItems.add(buildThemeItem(context, themeItems.size, lastTheme!!, groups) as HomeThemeItemViewModel)
                groups = ArrayList<Int>()
            }

            // Note that there can be multiple pages that have the same type
            if (!groups.contains(page.type)) {
                groups.add(page.type)
            }
            lastTheme = page
        }

        //make sure we add the last one
        if (lastTheme != null) {
            themeItems.add(buildThemeItem(context, themeItems.size, lastTheme!!, groups))
        }

        return themeItems
    }


    /**
     * Builds the theme items for the pages whose category has the given server id.
     */

    fun buildCategoryThemeItems(
            realm: Realm, context: Context?, contentPages: RealmResults<ContentPage>, categoryServerId: Int
    ): List<HomeThemeItem> {
        // There is no header here, so the first theme gets themeCount 0 and the even glow.
        val themeItems = ArrayList<HomeThemeItem>()
        val groups = HashMap<Int, Boolean>()

        //add a reference to the page list for the entries later
        this.contentPages = contentPages

        var lastTheme: ContentPage? = null
        //iterate through all pages
        for (page in contentPages) {
            // Create a theme item when a theme id changes (there are multiple pages for each id)
            //note that this means our list has to be sorted by theme id.

            //check in which category the page is
            val isPageInCategory = page.category.serverId == categoryServerId

            // Pages from other categories are skipped without closing the current group. A theme's
            // pages still form one item when they are adjacent once these pages are left out.
            if (! isPageInCategory) continue

            //check for end of list group (types)
            if (lastTheme != null && !TextUtils.equals(lastTheme!!.theme.id, page.theme.id)) {
                var item: HomeThemeItem? = null
                if (lastTheme != null) {
                    item = buildRealmThemeItem(realm, context, themeItems.size, lastTheme, groups.keys)
                }
                themeItems.add(item as HomeThemeItemViewModel)
                groups.clear() // Reset group list for next group
            }

            // Add to group list if not already in list
            if (!groups.containsKey(page.type)) {
                groups[page.type] = true
            }
            lastTheme = page
        }

        //make sure we add the last one
        if (lastTheme != null && lastTheme!!.category.serverId == categoryServerId) {
            themeItems.add(buildRealmThemeItem(realm, context, themeItems.size, lastTheme, groups.keys))
        }

        return themeItems
    }


    private fun buildRealmThemeItem(
            realm: Realm, context: Context?, themeCount: Int, page: ContentPage?, groups: Set<Int>
    ): HomeThemeItem {
        val filteredGroups = groupCache[groups] ?: filterKnownPageTypes(groups.toList())
        groupCache[groups] = filteredGroups
        val themeItem = HomeThemeItemViewModel(page!!.theme.serverId)
        if (context != null) {
                if (!TextUtils.isEmpty(page.theme.imageUrl)) {
                themeItem.setImageUrl(PageThemeUtils.getThemeImageUrl(context.filesDir.toString(), page.theme.id, page.theme.imageUrl))
                }

            // Each drawable is loaded once per resource id
            val drawableMap = LinkedHashMap<Int, Drawable>()
            themeItem.setBackgroundDrawable(drawableMap.getOrPut(DrawableRes.bg_accent_rotated_positive) {
                ContextCompat.getDrawable(context, DrawableRes.bg_accent_rotated_positive)!!
            })

            // Even and odd positions alternate glows, with the same rule as getBackgroundResId.
            val resId = getBackgroundResId(themeCount)
            themeItem.setGlowDrawable(drawableMap.getOrPut(resId) {
                ContextCompat.getDrawable(context, resId)!!
            })

            // The description and the title come from the theme's description page
            val themeDescriptionPage = ContentPageQueries.findPage(realm, 29,
                page.theme.id, page.moduleId
            )
            themeItem.setDescription(themeDescriptionPage?.text)

            //get the title of the description page
            themeItem.setTitle(themeDescriptionPage?.title)

        }
        themeItem.setPageId(page.id)
        themeItem.setServerId(page.theme.serverId)
        if (context != null) {
                        // Parenthetical text is dropped from the name. For example, "Seeds (part
                        // 1) and soil" becomes "Seeds  and soil", with the inner double space
                        // kept.
                        themeItem.setName(stripParentheticals(page.theme.title))
                themeItem.setEntries(getEntriesForServerId(page.theme.serverId))

        }
        return themeItem
    }

    private fun createAppNameHeader(context: Context?): HomeThemeItem {
        val themeItem = AppNameHeaderViewModel()
        if (context != null) {
                        themeItem.setName(context.getString(StringResources.app_name_custom))
        }
        return themeItem
    }

    private fun buildThemeItem(
            context: Context?, themeCount: Int, page: ContentPage, groups: List<Int>
    ): HomeThemeItem {

        val validGroups = filterKnownPageTypes(groups)

        val themeItem = HomeThemeItemViewModel(page.theme.serverId)
        if (context != null) {
                        if (!TextUtils.isEmpty(page.theme.imageUrl)) {
                themeItem.setImageUrl(PageThemeUtils.getThemeImageUrl(context.filesDir.toString(), page.theme.id, page.theme.imageUrl))
            }
                        // Even positions get the accent background and odd ones the primary
                        // background. Because the header counts as position 0, themes start on the
                        // primary background.
                        themeItem.setBackgroundDrawable(ContextCompat.getDrawable(context,
                if (themeCount % 2 == 0) DrawableRes.bg_accent_rotated_positive else DrawableRes.bg_primary_rotated_negative))
                        themeItem.setGlowDrawable(ContextCompat.getDrawable(context, getBackgroundResId(themeCount)))
                        themeItem.setDescription(page.theme.description)
        }
        themeItem.setPageId(page.id)
        themeItem.setServerId(page.theme.serverId)
        if (context != null) {
                        // With this flag set, an item lists its pages as entries. Otherwise it
                        // gets a numbered subtitle and per-type colours.
                        if (context.resources.getBoolean(BoolRes.is_current_module_bird_seed)) {
                themeItem.setName(stripParentheticals(page.theme.title))
                themeItem.setEntries(getEntriesForServerId(page.theme.serverId))
            }
            else {
                // The number shown counts the header, so the first theme reads 1.
                themeItem.setSubtitle(context.getString(StringResources.theme_subtitle, themeCount))
                themeItem.setName(page.theme.title)

                // Set owl subtitle text color
                val textColor = if (themeCount % 2 == 0) ColorRes.colorPrimary else ColorRes.colorAccent
                themeItem.setTextColor(textColor)
                val primaryColors = ArrayList<Int>()
                val secondaryColors = ArrayList<Int>()
                // There is one primary and one secondary colour per known page type, in pageTypes
                // order, so both lists line up index by index with setPageTypes.
                for (group in validGroups) {
                    primaryColors.add(PageFormatter.primaryColor(group))
                    secondaryColors.add(PageFormatter.secondaryColor(group))
                }
                themeItem.setPrimaryColors(primaryColors)
                themeItem.setSecondaryColors(secondaryColors)

                themeItem.setPageTypes(validGroups)
            }
        }
        return themeItem
    }

    /**
     * Scans the whole stored page list on every call, so building all items costs pages times
     * themes. Entries keep list order. The result is empty when no list has been stored.
     */
    private fun getEntriesForServerId(serverId: Int): List<ThemeEntry> {
        val entries = ArrayList<ThemeEntry>()
        if (contentPages != null) {
            for (page in contentPages!!) {
                if (page.theme.serverId == serverId) {
                    val iconId = PageFormatter.iconRes(page.type)
                    entries.add(ThemeEntry(page.groupId, iconId, page.type, page.title, page.text))
                }
            }
        }
        return entries
    }

    // Keeps the known page types that occur in groups, in the order of pageTypes
    private fun filterKnownPageTypes(groups: List<Int>): List<Int> {
        val validGroups = ArrayList<Int>()
        // Unknown types are dropped and the order follows pageTypes, not groups. For example,
        // groups [13, 5, 14] gives [14, 13].
        pageTypes.filterTo(validGroups) { groups.contains(it) }
        return validGroups
    }

    /**
     * Selects the glow drawable for an item; even and odd items alternate between two glows,
     * and from Lollipop on the transparent white glows are used.
     *
     * @param themeCount -- which item in the list
     * @return -- drawable resource id of the glow
     */
    private fun getBackgroundResId(themeCount: Int): Int {
        // For example, themeCount 3 on Lollipop or later gives the 80 percent glow.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (themeCount % 2 == 0) DrawableRes.bg_white_40perc_transparent_glow else DrawableRes.bg_white_80perc_transparent_glow
        } else {
            if (themeCount % 2 == 0) DrawableRes.bg_red_white_glow else DrawableRes.bg_yellow_white_glow
        }
    }

    private fun stripParentheticals(title: String): String {
        val parentheticals = title.replace("\\([^\\)]*\\)".toRegex(), "")
        // Only the ends are trimmed, removing spaces and control characters up to ' '.
        return parentheticals.trim { it <= ' ' }
    }
}
