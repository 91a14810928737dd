/*
 * Holds a fixed table of named int constants with drawable-style names, with no methods and no
 * mutable state. Callers only read the static fields. Most fields are compile-time constants,
 * which javac copies into each class that reads them. Eight are blank finals filled by the static
 * initializer at the bottom, so reading one of those loads and initializes this class first.
 * Values rise strictly in declaration order, from 2131230743 to 2131231384, in runs of consecutive
 * numbers broken by gaps.
 */
package app.resources3;

/**
 * Declared abstract with no constructor shown, so it cannot be created with new and serves only as
 * a holder of static fields; a subclass could still be declared and would reach the same fields by
 * name.
 */
public abstract class Drawable2 {
    /**
     * From here through abc_vector_test is one unbroken run of 86 fields, 2131230743 up to
     * 2131230828, each one above the line before. A field's value is therefore the run start plus
     * its offset: abc_btn_check_material, three lines down, holds 2131230746.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230743;
    public static final int abc_action_bar_item_background_material = 2131230744;
    public static final int abc_btn_borderless_material = 2131230745;
    public static final int abc_btn_check_material = 2131230746;
    public static final int abc_btn_check_material_anim = 2131230747;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230748;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230749;
    public static final int abc_btn_colored_material = 2131230750;
    public static final int abc_btn_default_mtrl_shape = 2131230751;
    public static final int abc_btn_radio_material = 2131230752;
    public static final int abc_btn_radio_material_anim = 2131230753;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230754;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230755;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230756;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230757;
    public static final int abc_cab_background_internal_bg = 2131230758;
    public static final int abc_cab_background_top_material = 2131230759;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230760;
    public static final int abc_control_background_material = 2131230761;
    public static final int abc_dialog_material_background = 2131230762;
    public static final int abc_edit_text_material = 2131230763;
    public static final int abc_ic_ab_back_material = 2131230764;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230765;
    public static final int abc_ic_clear_material = 2131230766;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230767;
    public static final int abc_ic_go_search_api_material = 2131230768;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230769;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230770;
    public static final int abc_ic_menu_overflow_material = 2131230771;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230772;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230773;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230774;
    public static final int abc_ic_search_api_material = 2131230775;
    public static final int abc_ic_star_black_16dp = 2131230776;
    public static final int abc_ic_star_black_36dp = 2131230777;
    public static final int abc_ic_star_black_48dp = 2131230778;
    public static final int abc_ic_star_half_black_16dp = 2131230779;
    public static final int abc_ic_star_half_black_36dp = 2131230780;
    public static final int abc_ic_star_half_black_48dp = 2131230781;
    public static final int abc_ic_voice_search_api_material = 2131230782;
    public static final int abc_item_background_holo_dark = 2131230783;
    public static final int abc_item_background_holo_light = 2131230784;
    public static final int abc_list_divider_material = 2131230785;
    public static final int abc_list_divider_mtrl_alpha = 2131230786;
    public static final int abc_list_focused_holo = 2131230787;
    public static final int abc_list_longpressed_holo = 2131230788;
    public static final int abc_list_pressed_holo_dark = 2131230789;
    public static final int abc_list_pressed_holo_light = 2131230790;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230791;
    public static final int abc_list_selector_background_transition_holo_light = 2131230792;
    public static final int abc_list_selector_disabled_holo_dark = 2131230793;
    public static final int abc_list_selector_disabled_holo_light = 2131230794;
    public static final int abc_list_selector_holo_dark = 2131230795;
    public static final int abc_list_selector_holo_light = 2131230796;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230797;
    public static final int abc_popup_background_mtrl_mult = 2131230798;
    public static final int abc_ratingbar_indicator_material = 2131230799;
    public static final int abc_ratingbar_material = 2131230800;
    public static final int abc_ratingbar_small_material = 2131230801;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230802;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230803;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230804;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230805;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230806;
    public static final int abc_seekbar_thumb_material = 2131230807;
    public static final int abc_seekbar_tick_mark_material = 2131230808;
    public static final int abc_seekbar_track_material = 2131230809;
    public static final int abc_spinner_mtrl_am_alpha = 2131230810;
    public static final int abc_spinner_textfield_background_material = 2131230811;
    public static final int abc_switch_thumb_material = 2131230812;
    public static final int abc_switch_track_mtrl_alpha = 2131230813;
    public static final int abc_tab_indicator_material = 2131230814;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230815;
    public static final int abc_text_cursor_material = 2131230816;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230817;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230818;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230819;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230820;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230821;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230822;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230823;
    public static final int abc_textfield_default_mtrl_alpha = 2131230824;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230825;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230826;
    public static final int abc_textfield_search_material = 2131230827;
    public static final int abc_vector_test = 2131230828;
    /**
     * Jumps from 2131230828 to 2131230831, so 2131230829 and 2131230830 have no field here;
     * entries placed in such gaps would keep the ascending order, but nothing in the class checks
     * for duplicate values.
     */
    public static final int avd_hide_password = 2131230831;
    public static final int avd_show_password = 2131230832;
    /**
     * After a jump from 2131230832 to 2131230892, a run of eight consecutive values follows,
     * ending at 2131230899; each checked/unchecked or off/on state sits next to its matching
     * transition entry.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230892;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230893;
    public static final int btn_checkbox_unchecked_mtrl = 2131230894;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230895;
    public static final int btn_radio_off_mtrl = 2131230896;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230897;
    public static final int btn_radio_on_mtrl = 2131230898;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230899;
    /**
     * Five consecutive values, 2131230950 to 2131230954, one of which is set in the static block
     * rather than here.
     */
    public static final int design_fab_background = 2131230950;
    public static final int design_ic_visibility = 2131230951;
    public static final int design_ic_visibility_off = 2131230952;
    /**
     * Blank final with no initializer, so it is not a constant expression: it cannot serve as a
     * switch case label, and other classes read it at run time instead of inlining it. The static
     * block gives it 2131230953, between its neighbours 2131230952 and 2131230954.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131230954;
    /**
     * Isolated values: 2131231068 and 2131231172 each sit far from both neighbours, with no
     * consecutive partner in this class.
     */
    public static final int ic_clock_black_24dp = 2131231068;
    public static final int ic_keyboard_black_24dp = 2131231172;
    /**
     * Four consecutive values, 2131231207 to 2131231210.
     */
    public static final int ic_mtrl_checked_circle = 2131231207;
    public static final int ic_mtrl_chip_checked_black = 2131231208;
    public static final int ic_mtrl_chip_checked_circle = 2131231209;
    public static final int ic_mtrl_chip_close_circle = 2131231210;
    /**
     * Starts a run of twenty fields, 2131231308 through 2131231327, with no gap, even though six
     * of them get their values only in the static block.
     */
    public static final int material_cursor_drawable = 2131231308;
    /**
     * Blank final like design_password_eye; it is assigned 2131231309 below, the number between
     * 2131231308 and 2131231310.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131231310;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231312;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231313;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231314;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231315;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231316;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231317;
    public static final int mtrl_dialog_background = 2131231318;
    /**
     * This line and the next are blank finals taking 2131231319 and 2131231320 in the static
     * block, filling the space before mtrl_ic_arrow_drop_up at 2131231321.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131231321;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131231323;
    /**
     * Blank final, set to 2131231324 below, between mtrl_ic_error and mtrl_popupmenu_background.
     */
    public static final int mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = 2131231325;
    public static final int mtrl_popupmenu_background_dark = 2131231326;
    public static final int mtrl_tabs_default_indicator = 2131231327;
    /**
     * Blank final, set to 2131231330 below; 2131231328 and 2131231329 have no field.
     */
    public static final int navigation_empty_icon;
    /**
     * Run of eight values, 2131231331 to 2131231338; notification_template_icon_bg then skips
     * 2131231339.
     */
    public static final int notification_action_background = 2131231331;
    public static final int notification_bg = 2131231332;
    public static final int notification_bg_low = 2131231333;
    public static final int notification_bg_low_normal = 2131231334;
    public static final int notification_bg_low_pressed = 2131231335;
    public static final int notification_bg_normal = 2131231336;
    public static final int notification_bg_normal_pressed = 2131231337;
    public static final int notification_icon_background = 2131231338;
    public static final int notification_template_icon_bg = 2131231340;
    public static final int notification_template_icon_low_bg = 2131231341;
    public static final int notification_tile_bg = 2131231342;
    /**
     * Skips 2131231343 after notification_tile_bg.
     */
    public static final int notify_panel_notification_icon_bg = 2131231344;
    /**
     * The last three values are spread out: 2131231366, then 2131231383 and 2131231384, the
     * largest in the class.
     */
    public static final int test_custom_background = 2131231366;
    public static final int tooltip_frame_dark = 2131231383;
    public static final int tooltip_frame_light = 2131231384;

    static {
        // Runs once when the class is initialized, before any of the eight blank finals can be
        // read from elsewhere. Each must be assigned exactly once here or compilation fails, and
        // the assignments follow the order of the field declarations.
        design_password_eye = 2131230953;
        material_ic_calendar_black_24dp = 2131231309;
        material_ic_edit_black_24dp = 2131231311;
        mtrl_dropdown_arrow = 2131231319;
        mtrl_ic_arrow_drop_down = 2131231320;
        mtrl_ic_cancel = 2131231322;
        mtrl_navigation_bar_item_background = 2131231324;
        navigation_empty_icon = 2131231330;
    }
}
