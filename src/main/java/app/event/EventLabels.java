/*
 * Turns numeric analytics category, sub-category and action codes into readable labels. Each
 * method is a switch over fixed codes and returns an error label for any value it does not list.
 * Only the sub-category lookup reads SchemaFlags, through isBirdSeed, to change the labels of two
 * codes.
 */
package app.event;

import app.device.SchemaFlags;

public final class EventLabels {

    public static final EventLabels INSTANCE = new EventLabels();

    /**
     * Codes 0 to 7 are handled by the outer switch, and 9 to 14 and 16 to 18 by the nested one; 8
     * and 15 both end at the unknown-category label, since case 15 shares the default branch.
     */
    public static final String categoryName(int category, SchemaFlags appModuleUtils) {
        switch (category) {
            case 0:
                return "OTHER";
            case 1:
                return "ACTIVITY";
            case 2:
                return "RESOURCES";
            case 3:
                return "PROFILE";
            case 4:
                return "OPEN_APP";
            case 5:
                return "CLOSE_APP";
            case 6:
                return "SETTINGS";
            case 7:
                return "MESSAGE";
            default:
                switch (category) {
                    case 9:
                        return "PROGRESS";
                    case 10:
                        return "SYNCING";
                    case 11:
                        return "SYNCING_CHANGES";
                    case 12:
                        return "SYNCING_CRECHE";
                    case 13:
                        return "SYNCING_LANGUAGE";
                    case 14:
                        return "SEARCH";
                    case 15:
                    default:
                        return "ERROR, UNKNOWN CATEGORY";
                    case 16:
                        return "THEME";
                    case 17:
                        return "ACTIVITY_MENU";
                    case 18:
                        return "SYNC_NOW";
                }
        }
    }

    /**
     * appModuleUtils must be non-null for codes 5 and 23, which call isBirdSeed on it; no other
     * code touches it.
     */
    public static final String subCategoryName(int subCategory, SchemaFlags appModuleUtils) {
        String str = "FUNDAMENTALS";
        switch (subCategory) {
            case 0:
                return "OTHER";
            case 1:
                return "NOTIFICATION";
            case 2:
                return "COMPLETION";
            case 3:
                return "MEDIA_FILE";
            case 4:
                return "VOCAB";
            case 5:
                // When isBirdSeed is true, code 5 gets the same "VOCAB" label as code 4, so the
                // two cannot be told apart by label.
                return appModuleUtils.isBirdSeed() ? "VOCAB" : "QUESTIONS";
            case 6:
                return "PARENT_IDEAS";
            case 7:
                return "TELL_ME_MORE";
            case 8:
                return "YOUTUBE_VIDEO";
            case 9:
                return "BONUS_ACTIVITY";
            case 10:
                return "POSTERS";
            case 11:
                return "STORIES";
            case 12:
                return "RHYME";
            case 13:
                return "IMAGE";
            case 14:
                return "FEEDBACK";
            case 15:
                return "ACTIVITY_TIME";
            case 16:
                return "ACTIVITY_LOCATION";
            case 17:
                return "ACTIVITY_GROUP_SIZE";
            case 18:
                return "ODL";
            case 19:
                return "TEXT";
            case 20:
                return "HEALTH";
            case 21:
                return "TRAINING";
            case 22:
                return "MUSIC";
            case 23:
                // str starts as "FUNDAMENTALS" and is replaced only when isBirdSeed is false, so
                // code 23 yields "FUNDAMENTALS" in that case and "THEMES" otherwise.
                if (!appModuleUtils.isBirdSeed()) {
                    str = "THEMES";
                }
                return str;
            case 24:
                return "SONG & STORY";
            case 25:
                return "FOCUS & KEY QUESTIONS";
            case 26:
                return "MATERIALS";
            case 27:
                return "PREPARATION";
            case 28:
                return "UNDERSTANDING";
            default:
                return "ERROR, UNKNOWN SUB CATEGORY";
        }
    }

    /**
     * Action codes 0 to 24 each map to one fixed label, and nothing else is consulted; negative or
     * larger values give the unknown-action label.
     */
    public static final String actionName(int action) {
        switch (action) {
            case 0:
                return "OTHER";
            case 1:
                return "SHOWN";
            case 2:
                return "OPENED";
            case 3:
                return "CONSUMED";
            case 4:
                return "LOVED";
            case 5:
                return "SHARE_CLICKED";
            case 6:
                return "SNOOZED";
            case 7:
                return "CLICK";
            case 8:
                return "BOOKMARK";
            case 9:
                return "UNBOOKMARK";
            case 10:
                return "PLAY";
            case 11:
                return "PLAY_CONSUMED";
            case 12:
                return "PLAY_COMPLETED";
            case 13:
                return "PLAY_CONSUMED_ALL_FILES";
            case 14:
                return "DISABLED";
            case 15:
                return "REENABLED";
            case 16:
                return "ZOOM";
            case 17:
                return "CHANGE_CRECHE";
            case 18:
                return "PLAY_LOVED";
            case 19:
                return "PLAY_ADORED";
            case 20:
                return "THUMBS_UP";
            case 21:
                return "THUMBS_DOWN";
            case 22:
                return "DOWNLOAD";
            case 23:
                return "CANCEL_DOWNLOAD";
            case 24:
                return "SEARCH";
            default:
                return "ERROR, UNKNOWN ACTION";
        }
    }
}
