/*
 * Gathers the drawable resource ids the app reads into one class, each constant copying the app.R
 * drawable entry of the same name. The values are build-assigned ints, not images. A caller loads
 * the drawable through Resources or ContextCompat.getDrawable, or hands the id to a view such as
 * ImageView.setImageResource. A drawable removed from the resources breaks the build at this class
 * rather than failing at lookup.
 */
package app.resources2;

import app.R;

/**
 * Drawable resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class DrawableRes {
    /**
     * Resource id values can differ from one build to the next, so none of these ints should be
     * written to storage or sent off the device. Store the field name or another stable key and
     * map it back at run time.
     */
    public static final int activity_placeholder_img = R.drawable.activity_placeholder_img;
    public static final int bg_accent_rotated_positive = R.drawable.bg_accent_rotated_positive;
    /**
     * The five bg_*_home ids differ only by their colour word, and nothing in this class ties them
     * together. A caller that picks one by colour must keep its own mapping in step with these
     * names.
     */
    public static final int bg_blue_home = R.drawable.bg_blue_home;
    public static final int bg_green_home = R.drawable.bg_green_home;
    public static final int bg_main_content_button = R.drawable.bg_main_content_button;
    public static final int bg_orange_home = R.drawable.bg_orange_home;
    public static final int bg_oval_white = R.drawable.bg_oval_white;
    public static final int bg_primary_rotated_negative = R.drawable.bg_primary_rotated_negative;
    public static final int bg_red_home = R.drawable.bg_red_home;
    public static final int bg_red_white_glow = R.drawable.bg_red_white_glow;
    public static final int bg_register = R.drawable.bg_register;
    public static final int bg_white_40perc_transparent_glow = R.drawable.bg_white_40perc_transparent_glow;
    public static final int bg_white_80perc_transparent_glow = R.drawable.bg_white_80perc_transparent_glow;
    public static final int bg_yellow_home = R.drawable.bg_yellow_home;
    public static final int bg_yellow_white_glow = R.drawable.bg_yellow_white_glow;
    public static final int button_accent_dark_ripple_accent_nocorner_bg = R.drawable.button_accent_dark_ripple_accent_nocorner_bg;
    public static final int button_activity_accent_oval = R.drawable.button_activity_accent_oval;
    public static final int button_activity_secondary_oval = R.drawable.button_activity_secondary_oval;
    /**
     * button_content_done and button_content_undone are two separate ids. Showing one state or the
     * other means choosing between them at the call site.
     */
    public static final int button_content_done = R.drawable.button_content_done;
    public static final int button_content_undone = R.drawable.button_content_undone;
    /**
     * error_image and the two grey 48dp placeholders are three distinct drawables, each with its
     * own constant. Changing one leaves the others as they were.
     */
    public static final int error_image = R.drawable.error_image;
    public static final int ic_account_balance_accent_24dp = R.drawable.ic_account_balance_accent_24dp;
    public static final int ic_add_circle_outline_white_24dp = R.drawable.ic_add_circle_outline_white_24dp;
    public static final int ic_arrow_drop_down_black_24dp = R.drawable.ic_arrow_drop_down_black_24dp;
    public static final int ic_arrow_drop_up_black_24dp = R.drawable.ic_arrow_drop_up_black_24dp;
    public static final int ic_back_sign_red = R.drawable.ic_back_sign_red;
    public static final int ic_check_white_24dp = R.drawable.ic_check_white_24dp;
    public static final int ic_creative = R.drawable.ic_creative;
    public static final int ic_dot_6dp = R.drawable.ic_dot_6dp;
    public static final int ic_expression = R.drawable.ic_expression;
    public static final int ic_favorite_placeholder = R.drawable.ic_favorite_placeholder;
    public static final int ic_global_notification = R.drawable.ic_global_notification;
    public static final int ic_insert_emoticon_white_24dp = R.drawable.ic_insert_emoticon_white_24dp;
    public static final int ic_language_literacy_creative_expression = R.drawable.ic_language_literacy_creative_expression;
    public static final int ic_maths_scientific_reasoning = R.drawable.ic_maths_scientific_reasoning;
    public static final int ic_message_fancy_single_content_background = R.drawable.ic_message_fancy_single_content_background;
    public static final int ic_movement = R.drawable.ic_movement;
    public static final int ic_notification = R.drawable.ic_notification;
    public static final int ic_people_accent_24dp = R.drawable.ic_people_accent_24dp;
    public static final int ic_physical_social_emotional_wellbeing = R.drawable.ic_physical_social_emotional_wellbeing;
    public static final int ic_placeholder_error_grey_48dp = R.drawable.ic_placeholder_error_grey_48dp;
    public static final int ic_placeholder_grey_48dp = R.drawable.ic_placeholder_grey_48dp;
    /**
     * ic_rated_star and ic_unrated_star form a pair by name only, as do the volume icons and the
     * drop-down and drop-up arrows. Both members of each pair must stay in R for this class to
     * compile.
     */
    public static final int ic_rated_star = R.drawable.ic_rated_star;
    public static final int ic_remove_red_eye_white_24dp = R.drawable.ic_remove_red_eye_white_24dp;
    public static final int ic_sensory = R.drawable.ic_sensory;
    public static final int ic_snooze_white_24dp = R.drawable.ic_snooze_white_24dp;
    public static final int ic_steam = R.drawable.ic_steam;
    public static final int ic_story_fun = R.drawable.ic_story_fun;
    public static final int ic_theory_link = R.drawable.ic_theory_link;
    public static final int ic_unrated_star = R.drawable.ic_unrated_star;
    public static final int ic_volume_off_white_24dp = R.drawable.ic_volume_off_white_24dp;
    public static final int ic_volume_white_24dp = R.drawable.ic_volume_white_24dp;
    public static final int image_center_custom_splash = R.drawable.image_center_custom_splash;
    public static final int img_resources_toc_header_placeholder = R.drawable.img_resources_toc_header_placeholder;
    public static final int notification_mathsup_image = R.drawable.notification_mathsup_image;
    public static final int notification_wordworks_image = R.drawable.notification_wordworks_image;
}
