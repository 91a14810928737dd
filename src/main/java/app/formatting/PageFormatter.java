package app.formatting;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.StringResources;

import org.meldafen.ecdc.data.model.content.ContentPageType;

/**
 * Per page type looks: the colours, icon and title of story fun (14), hands-on STEM (12),
 * expression session (13) and the bird-seed activity kinds.
 */
public final class PageFormatter {

    private PageFormatter() {
    }

    public static int primaryColorFor(int type) {
        switch (type) {
            case ContentPageType.STORY_AND_FUN:
                return ColorRes.colorAppThemeMessage;
            case ContentPageType.HANDS_ON_STEM:
                return ColorRes.colorAppThemeProgress;
            case ContentPageType.EXPRESSION_SESSION:
                return ColorRes.colorAppThemeBookmarks;
            default:
                return ColorRes.colorPrimary;
        }
    }

    public static int secondaryColorFor(int type) {
        switch (type) {
            case ContentPageType.STORY_AND_FUN:
                return ColorRes.colorAppThemeMessageAccent;
            case ContentPageType.HANDS_ON_STEM:
                return ColorRes.colorAppThemeProgressAccent;
            case ContentPageType.EXPRESSION_SESSION:
                return ColorRes.colorAppThemeBookmarksAccent;
            default:
                return ColorRes.colorAccent;
        }
    }

    public static int iconFor(int type) {
        switch (type) {
            case ContentPageType.STORY_AND_FUN:
                return DrawableRes.ic_story_fun;
            case ContentPageType.HANDS_ON_STEM:
                return DrawableRes.ic_steam;
            case ContentPageType.EXPRESSION_SESSION:
                return DrawableRes.ic_expression;
            case ContentPageType.SENSORY:
                return DrawableRes.ic_sensory;
            case ContentPageType.CREATIVE:
                return DrawableRes.ic_creative;
            case ContentPageType.MOVEMENT:
                return DrawableRes.ic_movement;
            default:
                return DrawableRes.ic_theory_link;
        }
    }

    public static int getTypeTitleRes(int type) {
        switch (type) {
            case ContentPageType.HANDS_ON_STEM:
                return StringResources.hands_on_stem;
            case ContentPageType.EXPRESSION_SESSION:
                return StringResources.expression_session;
            default:
                return StringResources.story_fun;
        }
    }
}
