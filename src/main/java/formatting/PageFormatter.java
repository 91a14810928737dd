package formatting;

import app.R;

import org.meldafen.ecdc.data.model.ActivityLocation;
import org.meldafen.ecdc.data.model.content.ContentPageButtonType;

/**
 * The look of a page type (theme, colours, titles, icon) and of a content button, and the labels of
 * an activity's group size and location. Resource pages (stories, posters, music, ...) use the
 * resources theme; all other types use the activities theme.
 */
public final class PageFormatter {

    private PageFormatter() {
    }

    private static boolean isResource(int pageType) {
        switch (pageType) {
            case 3: case 4: case 8: case 9: case 15: case 16: case 18: case 24:
                return true;
            default:
                return false;
        }
    }

    public static int themeRes(int pageType) {
        return isResource(pageType) ? R.style.ThemeResources : R.style.ThemeActivities;
    }

    public static int toolbarColor(int pageType) {
        return isResource(pageType) ? R.color.colorAppThemeHelp : R.color.colorAppThemeHomeList;
    }

    public static int statusbarColor(int pageType) {
        return isResource(pageType) ? R.color.colorAppThemeHelp : R.color.colorAppThemeBlueDark;
    }

    /** The row background of a resource list. */
    public static int backgroundRes(int pageType) {
        return isResource(pageType) ? R.color.mainBackgroundBlue : R.color.mainBackground;
    }

    public static int helpTipsRes(int pageType) {
        return R.string.showcase_resource_toc_items;
    }

    /** The title of a screen or list of pages of the type, e.g. "Stories". */
    public static int titleRes(int pageType) {
        switch (pageType) {
            case 3: return R.string.header_stories;
            case 4: return R.string.header_wordworks;
            case 5: return R.string.vocab;
            case 8: return R.string.posters;
            case 9: return R.string.header_rhymes;
            case 12: return R.string.hands_on_stem;
            case 13: return R.string.expression_session;
            case 14: return R.string.story_fun;
            case 15: return R.string.header_theory;
            case 16: return R.string.header_music;
            case 18: return R.string.header_training;
            case 20: return R.string.sensory_title;
            case 21: return R.string.creative_title;
            case 22: return R.string.movement_title;
            case 23: return R.string.fundamentals;
            case 24: return R.string.song_and_story;
            case 26: return R.string.materials;
            case 27: return R.string.preparation;
            case 28: return R.string.understanding;
            case 29: return R.string.odl_title;
            default: return R.string.main_title_activities;
        }
    }

    /** The name of one page of the type, e.g. "Story". */
    public static int typeNameRes(int pageType) {
        switch (pageType) {
            case 3: return R.string.content_type_story;
            case 8: return R.string.poster;
            case 9: return R.string.rhyme;
            case 1: return R.string.activity;
            default: return titleRes(pageType);
        }
    }

    /** The category icon of a page type, or 0 when the type has none. */
    public static int iconRes(int pageType) {
        switch (pageType) {
            case 12: return R.drawable.ic_steam;
            case 13: return R.drawable.ic_expression;
            case 14: return R.drawable.ic_story_fun;
            case 20: return R.drawable.ic_sensory;
            case 21: return R.drawable.ic_creative;
            case 22: return R.drawable.ic_movement;
            default: return 0;
        }
    }

    /** The main colour of a page type group on the theme cards. */
    public static int primaryColor(int pageType) {
        switch (pageType) {
            case 12: return R.color.md_blue_500;
            case 13: return R.color.magenta;
            case 14: return R.color.md_green_600;
            default: return R.color.colorPrimary;
        }
    }

    public static int secondaryColor(int pageType) {
        switch (pageType) {
            case 12: return R.color.mainBackgroundBlue;
            case 13: return R.color.colorAppThemeBookmarksAccent;
            case 14: return R.color.colorAppThemeMessageAccent;
            default: return R.color.colorAccent;
        }
    }

    /**
     * The button that opens a child page of the type, or -1 when no button opens such pages. A page
     * button has the id of its page type, so this also tells whether a button id opens a page.
     */
    public static int buttonTypeId(int pageType) {
        ContentPageButtonType type = ContentPageButtonType.getForId(pageType);
        return type != null && type.getId() < 100 ? pageType : -1;
    }

    public static int buttonIcon(ContentPageButtonType type) {
        switch (type) {
            case VOCAB: return R.drawable.ic_language_literacy_creative_expression;
            case QUESTIONS_TO_ASK: return R.drawable.ic_insert_emoticon_white_24dp;
            case IDEAS_FOR_PARENTS: return R.drawable.ic_people_accent_24dp;
            case RHYME: case MUSIC: return R.drawable.ic_volume_white_24dp;
            case MORE_INFO: return R.drawable.ic_add_circle_outline_white_24dp;
            case BONUS_ACTIVITY: return R.drawable.ic_rated_star;
            case THEORY: case TRAINING: return R.drawable.ic_theory_link;
            case HEALTH: return R.drawable.ic_physical_social_emotional_wellbeing;
            case VIDEO: return R.drawable.ic_remove_red_eye_white_24dp;
            case RATE: return R.drawable.ic_ratings_unselected;
            case SHOW_PAGE_TEXT: return R.drawable.ic_maths_scientific_reasoning;
            default: return R.drawable.ic_check_white_24dp;
        }
    }

    public static int buttonColor(ContentPageButtonType type) {
        switch (type) {
            case VOCAB: case RHYME: case MUSIC: return R.color.colorAppThemeBlue;
            case QUESTIONS_TO_ASK: case SHOW_PAGE_TEXT: return R.color.colorAppThemeMessage;
            case IDEAS_FOR_PARENTS: case SHARE: return R.color.colorAppThemeBookmarks;
            case MORE_INFO: case THEORY: case TRAINING: return R.color.colorAppThemeHelp;
            case BONUS_ACTIVITY: case RATE: return R.color.colorAppThemeProgress;
            case HEALTH: case VIDEO: return R.color.md_red_800;
            default: return R.color.colorAccent;
        }
    }

    /** The label of a button, or -1 when it has none. */
    public static int buttonTitleRes(ContentPageButtonType type) {
        switch (type) {
            case VOCAB: return R.string.content_button_label_vocab;
            case QUESTIONS_TO_ASK: return R.string.content_button_label_questions_to_ask;
            case IDEAS_FOR_PARENTS: return R.string.content_button_label_ideas_for_parents;
            case RHYME: return R.string.content_button_label_rhyme;
            case MORE_INFO: return R.string.content_button_label_more_info;
            case BONUS_ACTIVITY: return R.string.content_button_label_bonus_activity;
            case THEORY: return R.string.content_button_label_theory;
            case MUSIC: return R.string.content_button_label_music;
            case HEALTH: return R.string.content_button_label_health;
            case TRAINING: return R.string.content_button_label_training;
            case VIDEO: return R.string.content_button_label_video;
            case SHARE: return R.string.content_button_label_share;
            case RATE: return R.string.rate_this_activity;
            case SHOW_PAGE_TEXT: return R.string.content_button_label_show_page_text;
            case LETS_GO: return R.string.content_page_button_lets_go_label;
            default: return -1;
        }
    }

    /** The short label of a group size: 1 one child, 2 pairs, 3 small group, 4 large group, 5 extra supervision. */
    public static int groupSizeRes(int groupSize) {
        switch (groupSize) {
            case 1: return R.string.group_size_single;
            case 2: return R.string.group_size_pair;
            case 3: return R.string.group_size_small;
            case 5: return R.string.group_size_extra_supervision;
            default: return R.string.group_size_large;
        }
    }

    /** The explanation of a group size, shown in a dialog. */
    public static int groupSizeMessageRes(int groupSize) {
        switch (groupSize) {
            case 1: return R.string.message_group_size_single;
            case 2: return R.string.message_group_size_pair;
            case 3: return R.string.message_group_size_small;
            case 5: return R.string.message_group_size_extra_supervision;
            default: return R.string.message_group_size_large;
        }
    }

    public static int locationLabelRes(ActivityLocation location) {
        switch (location) {
            case INSIDE_ON_TABLE: return R.string.location_inside_on_table;
            case INSIDE_ON_FLOOR: return R.string.location_inside_on_floor;
            case OUTSIDE: return R.string.location_outside;
            case BASIN: return R.string.location_basin;
            default: return R.string.location_inside;
        }
    }

    /** The icon of a location, or 0 for none. */
    public static int locationIconRes(ActivityLocation location) {
        switch (location) {
            case NONE: return 0;
            case OUTSIDE: return R.drawable.ic_physical_social_emotional_wellbeing;
            case BASIN: return R.drawable.ic_language_literacy_creative_expression;
            default: return R.drawable.ic_account_balance_accent_24dp;
        }
    }
}
