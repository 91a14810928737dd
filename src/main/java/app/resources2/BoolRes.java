/*
 * Maps boolean resource names to their R.bool ids so other code can look each flag up by a short
 * name. Each field holds an id, never the flag's value: code passes it to Resources.getBoolean to
 * learn true or false. Because the value comes from resources, it can differ by build variant or
 * device configuration while the id stays the same.
 */
package app.resources2;

import app.R;

/**
 * Boolean resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class BoolRes {
    /**
     * The config_ flags come first, sorted by name. A changed value in a resource file changes
     * behaviour with no change here, but a renamed or removed resource makes this line fail to
     * compile.
     */
    public static final int config_content_page_multi_title_date = R.bool.config_content_page_multi_title_date;
    public static final int config_enable_message_section = R.bool.config_enable_message_section;
    public static final int config_get_child_birth_date = R.bool.config_get_child_birth_date;
    public static final int config_get_child_name = R.bool.config_get_child_name;
    public static final int config_go_to_activity_on_app_start = R.bool.config_go_to_activity_on_app_start;
    public static final int config_hide_message_single_title = R.bool.config_hide_message_single_title;
    /**
     * Being an int, a field like this cannot stand in an if test by itself. Code that compared it
     * with zero would always see a nonzero resource id, whatever the flag's value.
     */
    public static final int config_home_screen_list_show_custom_today_item = R.bool.config_home_screen_list_show_custom_today_item;
    public static final int config_home_screen_list_show_today_header = R.bool.config_home_screen_list_show_today_header;
    public static final int config_home_screen_list_sort_ascending = R.bool.config_home_screen_list_sort_ascending;
    public static final int config_home_screen_show_header_image_and_subtitle = R.bool.config_home_screen_show_header_image_and_subtitle;
    public static final int config_home_screen_show_messages = R.bool.config_home_screen_show_messages;
    public static final int config_home_screen_transparent_toolbar = R.bool.config_home_screen_transparent_toolbar;
    public static final int config_many_screens_transparent_toolbar = R.bool.config_many_screens_transparent_toolbar;
    /**
     * Fields are static final ints, so reading one involves no lookup; only the later getBoolean
     * call touches resources.
     */
    public static final int config_register_ask_phone_number_on_new_users = R.bool.config_register_ask_phone_number_on_new_users;
    public static final int config_register_children_enabled = R.bool.config_register_children_enabled;
    public static final int config_resource_toc_show_no_item_background = R.bool.config_resource_toc_show_no_item_background;
    public static final int config_resources_list_center_crop_images = R.bool.config_resources_list_center_crop_images;
    public static final int config_search_timed_pages_only = R.bool.config_search_timed_pages_only;
    public static final int config_show_app_title_on_home_screen_toolbar = R.bool.config_show_app_title_on_home_screen_toolbar;
    public static final int config_show_change_creche_warning = R.bool.config_show_change_creche_warning;
    public static final int config_show_creche_details = R.bool.config_show_creche_details;
    public static final int config_show_future_content_pages = R.bool.config_show_future_content_pages;
    public static final int config_show_last_rating_as_feedback_dialog = R.bool.config_show_last_rating_as_feedback_dialog;
    public static final int config_show_location_country = R.bool.config_show_location_country;
    public static final int config_show_location_on_profile = R.bool.config_show_location_on_profile;
    public static final int config_show_other_user_types = R.bool.config_show_other_user_types;
    public static final int config_show_page_title_as_page_button_title = R.bool.config_show_page_title_as_page_button_title;
    public static final int config_show_providers = R.bool.config_show_providers;
    public static final int config_show_toolbar_elevation = R.bool.config_show_toolbar_elevation;
    /**
     * The R.bool field exists only if some resource file declares this bool, so each field here
     * needs a matching declaration for the build to succeed.
     */
    public static final int config_sync_check_future_messages_running_out = R.bool.config_sync_check_future_messages_running_out;
    public static final int config_sync_dialog_show_fancy_progress_bar = R.bool.config_sync_dialog_show_fancy_progress_bar;
    public static final int config_today_content_button_bounce_icon_only = R.bool.config_today_content_button_bounce_icon_only;
    public static final int config_today_content_page_button_content_dialog_fixed_colour = R.bool.config_today_content_page_button_content_dialog_fixed_colour;
    public static final int config_today_screen_show_text_button = R.bool.config_today_screen_show_text_button;
    public static final int config_today_screen_support_bottom_sheet = R.bool.config_today_screen_support_bottom_sheet;
    public static final int config_today_show_content_buttons_on_two_lines = R.bool.config_today_show_content_buttons_on_two_lines;
    public static final int config_today_show_letsgo_button = R.bool.config_today_show_letsgo_button;
    public static final int config_use_custom_splash = R.bool.config_use_custom_splash;
    /**
     * From here on the names lack the config_ prefix; they are still plain boolean resource ids
     * and are read the same way.
     */
    public static final int is_current_module_bird_seed = R.bool.is_current_module_bird_seed;
    public static final int stream_untimed_pages_audio = R.bool.stream_untimed_pages_audio;
    public static final int support_landscape = R.bool.support_landscape;
    /**
     * warning_register_user_type and warning_register_user_type_singakwenza are two separate
     * resources with separate ids; reading one never gives the other's value.
     */
    public static final int warning_register_user_type = R.bool.warning_register_user_type;
    public static final int warning_register_user_type_singakwenza = R.bool.warning_register_user_type_singakwenza;
}
