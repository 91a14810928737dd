/*
 * Holds array resource ids, each copied from the app.R array entry of the same name. A caller
 * reads them through Resources with getStringArray, getIntArray or obtainTypedArray, depending on
 * what the XML array holds. A TypedArray from obtainTypedArray must be recycled after use.
 */
package app.resources2;

import app.R;

/**
 * Array resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class ModuleIds {
    public static final int activity_rating_dialog_colors = R.array.activity_rating_dialog_colors;
    public static final int activity_rating_dialog_messages = R.array.activity_rating_dialog_messages;
    public static final int com_google_android_gms_fonts_certs = R.array.com_google_android_gms_fonts_certs;
    public static final int config_home_screen_list_page_types = R.array.config_home_screen_list_page_types;
    public static final int config_supported_languages = R.array.config_supported_languages;
    /**
     * module_colors, module_ids and module_names are separate arrays with no length check here.
     * Reading them at one shared index assumes the XML keeps them the same length.
     */
    public static final int module_colors = R.array.module_colors;
    public static final int module_ids = R.array.module_ids;
    public static final int module_names = R.array.module_names;
    public static final int settings_user_current_language_entries = R.array.settings_user_current_language_entries;
    public static final int settings_user_languages_entries = R.array.settings_user_languages_entries;
    public static final int today_screen_button_types_array = R.array.today_screen_button_types_array;
    public static final int tutorial_buttons = R.array.tutorial_buttons;
    public static final int tutorial_colors = R.array.tutorial_colors;
    public static final int tutorial_images = R.array.tutorial_images;
}
