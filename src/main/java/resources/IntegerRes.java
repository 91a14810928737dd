package resources;

import app.R;

/**
 * Integer resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class IntegerRes {
    public static final int config_home_screen_list_item_display_type = R.integer.config_home_screen_list_item_display_type;
    public static final int config_message_single_display_type = R.integer.config_message_single_display_type;
}
