/*
 * Declares a flat table of named int constants and nothing else: there are no methods and no
 * mutable state. The 970 fields hold distinct values inside one block whose upper hex digits are
 * 0x7f12. The names run in character-code order, and the low bits rise down the list with them.
 * Callers read the fields statically, as StringResources.name. Because each field is a
 * compile-time constant, its value is copied into calling classes when they compile, so a changed
 * value reaches a caller only after that caller is recompiled.
 */
package app.resources2;

/**
 * Being abstract, the class cannot be instantiated with new. It declares no instance members, so
 * it acts only as a namespace for its static fields. Every field is a constant variable, so any of
 * them can serve as a case label in a switch, and the strictly rising values mean no two labels
 * would clash.
 */
public abstract class StringResources {
	/**
	 * Lowest value in the table, and the only name written in capitals. It sorts first because
	 * upper-case letters come before lower-case ones in character-code order, which is the order
	 * the whole list keeps. Any other value can be read as an offset from this one:
	 * abc_action_bar_home_description is OLD + 1 and the last field is OLD + 986. With 970 fields
	 * spread over 987 values, seventeen values in that range belong to no field.
	 */
	public static final int OLD = 0x7f120000;
	/**
	 * The abc_ names fill 0x7f120001 through 0x7f12001b with no skipped value, twenty-seven fields
	 * in all. Within this run only, the n-th name after OLD holds OLD + n; for example,
	 * abc_search_hint is the nineteenth and holds 0x7f120013.
	 */
	public static final int abc_action_bar_home_description = 0x7f120001;
	public static final int abc_action_bar_up_description = 0x7f120002;
	public static final int abc_action_menu_overflow_description = 0x7f120003;
	public static final int abc_action_mode_done = 0x7f120004;
	public static final int abc_activity_chooser_view_see_all = 0x7f120005;
	public static final int abc_activitychooserview_choose_application = 0x7f120006;
	public static final int abc_capital_off = 0x7f120007;
	public static final int abc_capital_on = 0x7f120008;
	/**
	 * Nine shortcut-label names follow, from 0x7f120009 to 0x7f120011, differing only in the
	 * middle word. Their consecutive values come from alphabetical order alone, with nothing tying
	 * them to a key or modifier. Any lookup keyed on that word must therefore name each field
	 * rather than add an index to the first.
	 */
	public static final int abc_menu_alt_shortcut_label = 0x7f120009;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f12000a;
	public static final int abc_menu_delete_shortcut_label = 0x7f12000b;
	public static final int abc_menu_enter_shortcut_label = 0x7f12000c;
	public static final int abc_menu_function_shortcut_label = 0x7f12000d;
	public static final int abc_menu_meta_shortcut_label = 0x7f12000e;
	public static final int abc_menu_shift_shortcut_label = 0x7f12000f;
	public static final int abc_menu_space_shortcut_label = 0x7f120010;
	public static final int abc_menu_sym_shortcut_label = 0x7f120011;
	public static final int abc_prepend_shortcut_label = 0x7f120012;
	public static final int abc_search_hint = 0x7f120013;
	public static final int abc_searchview_description_clear = 0x7f120014;
	public static final int abc_searchview_description_query = 0x7f120015;
	public static final int abc_searchview_description_search = 0x7f120016;
	public static final int abc_searchview_description_submit = 0x7f120017;
	public static final int abc_searchview_description_voice = 0x7f120018;
	public static final int abc_shareactionprovider_share_with = 0x7f120019;
	public static final int abc_shareactionprovider_share_with_application = 0x7f12001a;
	public static final int abc_toolbar_collapse_description = 0x7f12001b;
	/**
	 * Four variants that differ only by the suffixes _af, _en, _xh and _zu, holding 0x7f12001c to
	 * 0x7f12001f. The same four suffixes recur, in the same order and always as a complete set of
	 * four, for help_text_, info_text_ and every replacement_ word. Code that picks a variant by
	 * suffix can therefore expect all four in each of those families.
	 */
	public static final int about_dialog_text_af = 0x7f12001c;
	public static final int about_dialog_text_en = 0x7f12001d;
	public static final int about_dialog_text_xh = 0x7f12001e;
	public static final int about_dialog_text_zu = 0x7f12001f;
	/**
	 * The title sorts after all four text variants because "title" and "text" first differ at
	 * their second letter, where 'e' (0x65) is below 'i' (0x69). So 0x7f120020 lies one past
	 * about_dialog_text_zu.
	 */
	public static final int about_dialog_title = 0x7f120020;
	/**
	 * The add and remove descriptions are separate ids, 0x7f120021 and 0x7f120022. A toggle
	 * between them has to choose the field explicitly rather than derive one from the other.
	 */
	public static final int action_description_bookmarks_add = 0x7f120021;
	public static final int action_description_bookmarks_remove = 0x7f120022;
	public static final int action_undo = 0x7f120023;
	public static final int activities = 0x7f120024;
	public static final int activities_header = 0x7f120025;
	public static final int activity = 0x7f120026;
	public static final int activity_bottom_sheet_text = 0x7f120027;
	/**
	 * The activity_message_rating_ pair parallels instruction_message_rating_ (0x7f120132 and
	 * 0x7f120133) and the removed and thank_you members of message_rating_feedback_. Each copy has
	 * its own id, so changing which one a screen uses means swapping the field, not adjusting a
	 * value.
	 */
	public static final int activity_message_rating_removed = 0x7f120028;
	public static final int activity_message_rating_thank_you = 0x7f120029;
	public static final int activity_position = 0x7f12002a;
	/**
	 * The activity rating dialog has position and title members, while the instruction rating
	 * dialog has message and title. The two families are not member-for-member parallel, so shared
	 * code cannot assume the same suffixes exist in both.
	 */
	public static final int activity_rating_dialog_position = 0x7f12002b;
	public static final int activity_rating_dialog_title = 0x7f12002c;
	public static final int activity_selection = 0x7f12002d;
	public static final int ad_hoc_sync_dialog_message = 0x7f12002e;
	public static final int ad_hoc_sync_dialog_title = 0x7f12002f;
	public static final int add_a_comment = 0x7f120030;
	public static final int add_another_child = 0x7f120031;
	public static final int add_child = 0x7f120032;
	public static final int add_favourite = 0x7f120033;
	/**
	 * The bare timing words after, before, beginning, during and extension each have a subtitle_
	 * twin. For example, after is 0x7f120034 and subtitle_after is 0x7f12037a. The twins sit far
	 * apart because subtitle_ sorts under 's', so pairing them needs explicit mapping by name.
	 */
	public static final int after = 0x7f120034;
	public static final int almost = 0x7f120035;
	public static final int analytics_sync_account_name = 0x7f120036;
	public static final int and = 0x7f120037;
	public static final int android_settings_app_notification_settings = 0x7f120038;
	public static final int androidx_startup = 0x7f120039;
	public static final int app_host = 0x7f12003a;
	public static final int app_long_name = 0x7f12003b;
	public static final int app_name = 0x7f12003c;
	public static final int app_name_custom = 0x7f12003d;
	public static final int app_package = 0x7f12003e;
	public static final int app_schema = 0x7f12003f;
	public static final int app_uid = 0x7f120040;
	public static final int appbar_scrolling_view_behavior = 0x7f120041;
	public static final int audio_download_success = 0x7f120042;
	public static final int audio_error = 0x7f120043;
	public static final int audio_error_downloading = 0x7f120044;
	public static final int audio_file_downloading_message = 0x7f120045;
	public static final int audio_file_not_found_download_message = 0x7f120046;
	public static final int back = 0x7f120047;
	public static final int before = 0x7f120048;
	public static final int beginning = 0x7f120049;
	/**
	 * bird_seed_ sorts before birdseed_ because '_' (0x5F) is below 's' (0x73) at the point where
	 * the names split. Despite sharing letters, the two prefixes are distinct families.
	 */
	public static final int bird_seed_menu_title_color = 0x7f12004a;
	public static final int birdseed_activity_html_end = 0x7f12004b;
	public static final int birdseed_activity_html_header = 0x7f12004c;
	public static final int birdseed_pop_up_html_header = 0x7f12004d;
	public static final int block_time = 0x7f12004e;
	public static final int block_title = 0x7f12004f;
	public static final int blocks = 0x7f120050;
	public static final int blocks_units = 0x7f120051;
	/**
	 * One of five colour group names (blue, green, orange, red, yellow), each sorted under its own
	 * first letter. blue_group is 0x7f120052 while green_group is 0x7f12010e, so a colour-keyed
	 * lookup must list the five fields by name. The module_ colour titles form a separate set with
	 * their own values.
	 */
	public static final int blue_group = 0x7f120052;
	public static final int bookmark_not_found_message = 0x7f120053;
	public static final int bookmark_remove_message = 0x7f120054;
	public static final int bookmarks_list_empty = 0x7f120055;
	public static final int bottom_sheet_behavior = 0x7f120056;
	public static final int bottomsheet_action_expand_halfway = 0x7f120057;
	public static final int boy = 0x7f120058;
	public static final int btn_continue = 0x7f120059;
	public static final int btn_like = 0x7f12005a;
	public static final int btn_rate = 0x7f12005b;
	/**
	 * btn_week_1 and btn_week_2 are distinct from week_one and week_two further down, at
	 * 0x7f1203cc and 0x7f1203cd. Digits and spelled-out words give two separate pairs of ids.
	 */
	public static final int btn_week_1 = 0x7f12005c;
	public static final int btn_week_2 = 0x7f12005d;
	/**
	 * cancel is only one of several cancel ids; mtrl_picker_cancel, rating_cancel and
	 * province_picker_default_cancel_button each hold their own value. Switching a button between
	 * them changes which id is read.
	 */
	public static final int cancel = 0x7f12005e;
	public static final int character_counter_content_description = 0x7f12005f;
	public static final int character_counter_overflowed_content_description = 0x7f120060;
	public static final int character_counter_pattern = 0x7f120061;
	public static final int check_icon = 0x7f120062;
	public static final int checking_for_updates = 0x7f120063;
	public static final int child = 0x7f120064;
	public static final int chip_text = 0x7f120065;
	public static final int clear_text_end_icon_content_description = 0x7f120066;
	/**
	 * No field holds 0x7f120068, the value between close (0x7f120067) and comment_message
	 * (0x7f120069). Adding one to a field's value is therefore not a way to reach the next name.
	 */
	public static final int close = 0x7f120067;
	public static final int comment_message = 0x7f120069;
	/**
	 * The common_ names occupy fifteen consecutive values, 0x7f12006a to 0x7f120078, grouped by
	 * enable, install, update and notification members. Code selecting among them by state must
	 * name the field for each case.
	 */
	public static final int common_google_play_services_enable_button = 0x7f12006a;
	public static final int common_google_play_services_enable_text = 0x7f12006b;
	public static final int common_google_play_services_enable_title = 0x7f12006c;
	public static final int common_google_play_services_install_button = 0x7f12006d;
	public static final int common_google_play_services_install_text = 0x7f12006e;
	public static final int common_google_play_services_install_title = 0x7f12006f;
	public static final int common_google_play_services_notification_channel_name = 0x7f120070;
	public static final int common_google_play_services_notification_ticker = 0x7f120071;
	public static final int common_google_play_services_unknown_issue = 0x7f120072;
	public static final int common_google_play_services_unsupported_text = 0x7f120073;
	public static final int common_google_play_services_update_button = 0x7f120074;
	public static final int common_google_play_services_update_text = 0x7f120075;
	public static final int common_google_play_services_update_title = 0x7f120076;
	public static final int common_google_play_services_updating_text = 0x7f120077;
	public static final int common_google_play_services_wear_update_text = 0x7f120078;
	public static final int common_open_on_phone = 0x7f120079;
	public static final int common_signin_button_text = 0x7f12007a;
	public static final int common_signin_button_text_long = 0x7f12007b;
	public static final int compose = 0x7f12007c;
	public static final int compose_message = 0x7f12007d;
	public static final int compose_warning_back_message = 0x7f12007e;
	public static final int compose_warning_many_users = 0x7f12007f;
	public static final int compose_warning_no_body = 0x7f120080;
	public static final int compose_warning_okay_button = 0x7f120081;
	public static final int config_google_auth_key = 0x7f120082;
	public static final int config_sync_adapter_account_type = 0x7f120083;
	public static final int config_sync_adapter_authority = 0x7f120084;
	public static final int config_youtube_api_key = 0x7f120085;
	/**
	 * Thirteen content button labels run consecutively from 0x7f120086 to 0x7f120092, ordered
	 * alphabetically by the word after label_ and not by any button position. Layout order has to
	 * be kept wherever the buttons are built, not inferred from these values.
	 */
	public static final int content_button_label_bonus_activity = 0x7f120086;
	public static final int content_button_label_health = 0x7f120087;
	public static final int content_button_label_ideas_for_parents = 0x7f120088;
	public static final int content_button_label_more_info = 0x7f120089;
	public static final int content_button_label_music = 0x7f12008a;
	public static final int content_button_label_questions_to_ask = 0x7f12008b;
	public static final int content_button_label_rhyme = 0x7f12008c;
	public static final int content_button_label_share = 0x7f12008d;
	public static final int content_button_label_show_page_text = 0x7f12008e;
	public static final int content_button_label_theory = 0x7f12008f;
	public static final int content_button_label_training = 0x7f120090;
	public static final int content_button_label_video = 0x7f120091;
	public static final int content_button_label_vocab = 0x7f120092;
	public static final int content_cfu = 0x7f120093;
	public static final int content_page_button_lets_go_label = 0x7f120094;
	/**
	 * stories sorts before story because the names first differ where 'i' (0x69) is below 'y'
	 * (0x79). The plural therefore has the lower id, 0x7f120095 against 0x7f120096, so the order
	 * of these values says nothing about singular and plural.
	 */
	public static final int content_type_stories = 0x7f120095;
	public static final int content_type_story = 0x7f120096;
	public static final int content_up_to_date_title = 0x7f120097;
	public static final int content_updates = 0x7f120098;
	public static final int copy = 0x7f120099;
	public static final int crashlytics_user_identifier = 0x7f12009a;
	public static final int create_message = 0x7f12009b;
	public static final int creative = 0x7f12009c;
	public static final int creative_title = 0x7f12009d;
	/**
	 * Four forms of the same noun follow in alphabetical order: plain, _capital, _plural and
	 * _with_adjective. They hold consecutive values 0x7f12009e to 0x7f1200a1, and callers pick the
	 * form by naming the field.
	 */
	public static final int creche_institution = 0x7f12009e;
	public static final int creche_institution_capital = 0x7f12009f;
	public static final int creche_institution_plural = 0x7f1200a0;
	public static final int creche_institution_with_adjective = 0x7f1200a1;
	public static final int custom_home_list_toolbar_title = 0x7f1200a2;
	public static final int database_update_message = 0x7f1200a3;
	public static final int database_update_required = 0x7f1200a4;
	public static final int day_number = 0x7f1200a5;
	/**
	 * No field holds 0x7f1200a7, the value between default_lang (0x7f1200a6) and delete
	 * (0x7f1200a8), so the run breaks here.
	 */
	public static final int default_lang = 0x7f1200a6;
	public static final int delete = 0x7f1200a8;
	public static final int delete_favourite = 0x7f1200a9;
	public static final int description_linked_theory = 0x7f1200aa;
	public static final int dialog_legal_agreement_marketing_consent = 0x7f1200ab;
	public static final int dialog_legal_agreement_title = 0x7f1200ac;
	public static final int did_you_mean = 0x7f1200ad;
	public static final int discard = 0x7f1200ae;
	public static final int discard_changes = 0x7f1200af;
	public static final int do_continue = 0x7f1200b0;
	public static final int done = 0x7f1200b1;
	public static final int download = 0x7f1200b2;
	public static final int during = 0x7f1200b3;
	public static final int empty_string = 0x7f1200b4;
	public static final int error_fetching_items_default = 0x7f1200b5;
	public static final int error_fetching_profile = 0x7f1200b6;
	public static final int error_icon_content_description = 0x7f1200b7;
	public static final int error_loading_image = 0x7f1200b8;
	public static final int error_server_connection = 0x7f1200b9;
	public static final int events_to_send = 0x7f1200ba;
	/**
	 * The exo_ names fill fifty-three consecutive values, 0x7f1200bb to 0x7f1200ef. They fall into
	 * control descriptions, download states and track labels, each sub-group contiguous only
	 * because its names share a prefix.
	 */
	public static final int exo_controls_cc_disabled_description = 0x7f1200bb;
	public static final int exo_controls_cc_enabled_description = 0x7f1200bc;
	public static final int exo_controls_custom_playback_speed = 0x7f1200bd;
	public static final int exo_controls_fastforward_description = 0x7f1200be;
	public static final int exo_controls_fullscreen_enter_description = 0x7f1200bf;
	public static final int exo_controls_fullscreen_exit_description = 0x7f1200c0;
	public static final int exo_controls_hide = 0x7f1200c1;
	public static final int exo_controls_next_description = 0x7f1200c2;
	public static final int exo_controls_overflow_hide_description = 0x7f1200c3;
	public static final int exo_controls_overflow_show_description = 0x7f1200c4;
	public static final int exo_controls_pause_description = 0x7f1200c5;
	public static final int exo_controls_play_description = 0x7f1200c6;
	public static final int exo_controls_playback_speed = 0x7f1200c7;
	public static final int exo_controls_previous_description = 0x7f1200c8;
	/**
	 * The three repeat descriptions sort as all, off, one. Code that cycles through repeat modes
	 * must map each mode to its field explicitly, since this order is alphabetical and may not
	 * match the cycle.
	 */
	public static final int exo_controls_repeat_all_description = 0x7f1200c9;
	public static final int exo_controls_repeat_off_description = 0x7f1200ca;
	public static final int exo_controls_repeat_one_description = 0x7f1200cb;
	public static final int exo_controls_rewind_description = 0x7f1200cc;
	public static final int exo_controls_seek_bar_description = 0x7f1200cd;
	public static final int exo_controls_settings_description = 0x7f1200ce;
	public static final int exo_controls_show = 0x7f1200cf;
	public static final int exo_controls_shuffle_off_description = 0x7f1200d0;
	public static final int exo_controls_shuffle_on_description = 0x7f1200d1;
	public static final int exo_controls_stop_description = 0x7f1200d2;
	public static final int exo_controls_time_placeholder = 0x7f1200d3;
	public static final int exo_controls_vr_description = 0x7f1200d4;
	public static final int exo_download_completed = 0x7f1200d5;
	public static final int exo_download_description = 0x7f1200d6;
	public static final int exo_download_downloading = 0x7f1200d7;
	public static final int exo_download_failed = 0x7f1200d8;
	public static final int exo_download_notification_channel_name = 0x7f1200d9;
	public static final int exo_download_paused = 0x7f1200da;
	public static final int exo_download_paused_for_network = 0x7f1200db;
	public static final int exo_download_paused_for_wifi = 0x7f1200dc;
	public static final int exo_download_removing = 0x7f1200dd;
	public static final int exo_item_list = 0x7f1200de;
	public static final int exo_track_bitrate = 0x7f1200df;
	public static final int exo_track_mono = 0x7f1200e0;
	public static final int exo_track_resolution = 0x7f1200e1;
	/**
	 * The track role labels (alternate, closed_captions, commentary, supplementary) and the
	 * selection labels that follow are separate constants. Each role maps to exactly one field.
	 */
	public static final int exo_track_role_alternate = 0x7f1200e2;
	public static final int exo_track_role_closed_captions = 0x7f1200e3;
	public static final int exo_track_role_commentary = 0x7f1200e4;
	public static final int exo_track_role_supplementary = 0x7f1200e5;
	public static final int exo_track_selection_auto = 0x7f1200e6;
	public static final int exo_track_selection_none = 0x7f1200e7;
	public static final int exo_track_selection_title_audio = 0x7f1200e8;
	public static final int exo_track_selection_title_text = 0x7f1200e9;
	public static final int exo_track_selection_title_video = 0x7f1200ea;
	public static final int exo_track_stereo = 0x7f1200eb;
	public static final int exo_track_surround = 0x7f1200ec;
	public static final int exo_track_surround_5_point_1 = 0x7f1200ed;
	public static final int exo_track_surround_7_point_1 = 0x7f1200ee;
	public static final int exo_track_unknown = 0x7f1200ef;
	public static final int expand_button_title = 0x7f1200f0;
	public static final int exposed_dropdown_menu_content_description = 0x7f1200f1;
	public static final int expression_session = 0x7f1200f2;
	public static final int extension = 0x7f1200f3;
	public static final int fab_transformation_scrim_behavior = 0x7f1200f4;
	public static final int fab_transformation_sheet_behavior = 0x7f1200f5;
	public static final int failure = 0x7f1200f6;
	/**
	 * No field holds 0x7f1200f8, the value between fcm_fallback_notification_channel_label
	 * (0x7f1200f7) and focus_and_key_questions (0x7f1200f9).
	 */
	public static final int fcm_fallback_notification_channel_label = 0x7f1200f7;
	public static final int focus_and_key_questions = 0x7f1200f9;
	public static final int font_string = 0x7f1200fa;
	public static final int form_message_incorrect_count = 0x7f1200fb;
	public static final int form_message_incorrect_email = 0x7f1200fc;
	/**
	 * Weekday names are scattered by alphabet: friday 0x7f1200fd, monday 0x7f1201c9, thursday
	 * 0x7f120397, tuesday 0x7f1203a6, wednesday 0x7f1203ca. No arithmetic on these values gives
	 * the next day, so a day-indexed lookup must list the fields one by one.
	 */
	public static final int friday = 0x7f1200fd;
	public static final int from = 0x7f1200fe;
	public static final int fundamental = 0x7f1200ff;
	/**
	 * Four focus labels (colour, number, shape, sound) sit between fundamental and fundamentals,
	 * because the character '_' (0x5F) sorts below 's' (0x73). This keeps the singular, the focus
	 * variants and the plural next to one another.
	 */
	public static final int fundamental_colour_focus = 0x7f120100;
	public static final int fundamental_number_focus = 0x7f120101;
	public static final int fundamental_shape_focus = 0x7f120102;
	public static final int fundamental_sound_focus = 0x7f120103;
	/**
	 * No field holds 0x7f120105, so gcm_fallback_notification_channel_label on the next line is
	 * 0x7f120106 rather than fundamentals + 1.
	 */
	public static final int fundamentals = 0x7f120104;
	public static final int gcm_fallback_notification_channel_label = 0x7f120106;
	public static final int gender = 0x7f120107;
	/**
	 * Four values, 0x7f120109 to 0x7f12010c, are held by no field. girl is 0x7f120108 and
	 * grant_permission jumps to 0x7f12010d.
	 */
	public static final int girl = 0x7f120108;
	public static final int grant_permission = 0x7f12010d;
	public static final int green_group = 0x7f12010e;
	/**
	 * Five group sizes in alphabetical order: extra_supervision, large, pair, single, small. The
	 * message_group_size_ run holds the same five words at 0x7f120193 to 0x7f120197. Each pair
	 * happens to differ by 0x84; for example, large is 0x7f120110 and 0x7f120110 + 0x84 =
	 * 0x7f120194, which is message_group_size_large. Nothing in the class fixes that offset, so
	 * pair them by name.
	 */
	public static final int group_size_extra_supervision = 0x7f12010f;
	public static final int group_size_large = 0x7f120110;
	public static final int group_size_pair = 0x7f120111;
	public static final int group_size_single = 0x7f120112;
	public static final int group_size_small = 0x7f120113;
	public static final int hands_on_stem = 0x7f120114;
	/**
	 * Nine header_ names run consecutively from 0x7f120115 to 0x7f12011d. Their order is
	 * alphabetical and carries no menu or screen ordering.
	 */
	public static final int header_music = 0x7f120115;
	public static final int header_odl = 0x7f120116;
	public static final int header_posters = 0x7f120117;
	public static final int header_recipes = 0x7f120118;
	public static final int header_rhymes = 0x7f120119;
	public static final int header_stories = 0x7f12011a;
	public static final int header_theory = 0x7f12011b;
	public static final int header_training = 0x7f12011c;
	public static final int header_wordworks = 0x7f12011d;
	/**
	 * Same four-suffix family as about_dialog_text_, at 0x7f12011e to 0x7f120121. help_title
	 * follows directly, for the same reason the about title follows its text variants.
	 */
	public static final int help_text_af = 0x7f12011e;
	public static final int help_text_en = 0x7f12011f;
	public static final int help_text_xh = 0x7f120120;
	public static final int help_text_zu = 0x7f120121;
	public static final int help_title = 0x7f120122;
	public static final int hide_bottom_view_on_scroll_behavior = 0x7f120123;
	public static final int home_empty_message = 0x7f120124;
	public static final int home_empty_module_message = 0x7f120125;
	public static final int home_item_today_header_custom_title = 0x7f120126;
	public static final int home_item_today_header_subtitle = 0x7f120127;
	public static final int html_format_title_subtitle = 0x7f120128;
	public static final int icon_content_description = 0x7f120129;
	public static final int info = 0x7f12012a;
	/**
	 * The info_text_ family repeats the _af, _en, _xh, _zu pattern at 0x7f12012b to 0x7f12012e,
	 * with info_title next at 0x7f12012f.
	 */
	public static final int info_text_af = 0x7f12012b;
	public static final int info_text_en = 0x7f12012c;
	public static final int info_text_xh = 0x7f12012d;
	public static final int info_text_zu = 0x7f12012e;
	public static final int info_title = 0x7f12012f;
	public static final int input_field_characters_left_zero = 0x7f120130;
	public static final int instruction_header = 0x7f120131;
	public static final int instruction_message_rating_removed = 0x7f120132;
	public static final int instruction_message_rating_thank_you = 0x7f120133;
	public static final int instruction_rating_dialog_message = 0x7f120134;
	public static final int instruction_rating_dialog_title = 0x7f120135;
	public static final int instructions = 0x7f120136;
	public static final int interacting = 0x7f120137;
	public static final int item_view_role_description = 0x7f120138;
	public static final int items_deleted = 0x7f120139;
	public static final int items_selected = 0x7f12013a;
	/**
	 * Languages appear under several naming styles. Full words are used here and in setting_ and
	 * setting_current_. Three-letter suffixes (_afr, _eng, _xho, _zul) appear in
	 * message_switched_language_ and sync_dialog_text_. Two-letter suffixes (_af, _en, _xh, _zu)
	 * appear in the text and replacement families. Converting between styles needs an explicit
	 * table, because no name is built from another.
	 */
	public static final int language_afrikaans = 0x7f12013b;
	public static final int language_english = 0x7f12013c;
	/**
	 * Here the bare name sorts before its _title form because it is a prefix of it, just as with
	 * creative, movement and sensory. The maths and physical pairs reverse that order, as
	 * explained at their fields.
	 */
	public static final int language_literacy_and_creative_expression = 0x7f12013d;
	public static final int language_literacy_and_creative_expression_title = 0x7f12013e;
	public static final int language_xhosa = 0x7f12013f;
	public static final int language_zulu = 0x7f120140;
	public static final int last = 0x7f120141;
	/**
	 * Both privacy_policy and terms_and_conditions come as a trio: a base name, _offline and
	 * _online. Each of the six is a separate id, and the base name sorts first because it is a
	 * prefix of the other two.
	 */
	public static final int legal_agreement_agree = 0x7f120142;
	public static final int legal_agreement_decline = 0x7f120143;
	public static final int legal_agreement_message = 0x7f120144;
	public static final int legal_agreement_privacy_policy = 0x7f120145;
	public static final int legal_agreement_privacy_policy_offline = 0x7f120146;
	public static final int legal_agreement_privacy_policy_online = 0x7f120147;
	public static final int legal_agreement_terms_and_conditions = 0x7f120148;
	public static final int legal_agreement_terms_and_conditions_offline = 0x7f120149;
	public static final int legal_agreement_terms_and_conditions_online = 0x7f12014a;
	public static final int lesson_ratings = 0x7f12014b;
	public static final int link_clicked_error_no_browser = 0x7f12014c;
	public static final int loading = 0x7f12014d;
	/**
	 * Five location names, from basin to outside. The two inside_on_ variants fall between
	 * location_inside and location_outside because they extend the inside prefix.
	 */
	public static final int location_basin = 0x7f12014e;
	public static final int location_inside = 0x7f12014f;
	public static final int location_inside_on_floor = 0x7f120150;
	public static final int location_inside_on_table = 0x7f120151;
	public static final int location_outside = 0x7f120152;
	/**
	 * login_error and its four variants (google, internet, internet_title, message) hold
	 * consecutive values 0x7f120153 to 0x7f120157.
	 */
	public static final int login_error = 0x7f120153;
	public static final int login_error_google = 0x7f120154;
	public static final int login_error_internet = 0x7f120155;
	public static final int login_error_internet_title = 0x7f120156;
	public static final int login_error_message = 0x7f120157;
	/**
	 * The main_title_ names run from 0x7f120158 to 0x7f120167 without a break. After
	 * main_title_super_user the next two values, 0x7f120168 and 0x7f120169, belong to no field, so
	 * the last main_title_ name is not the previous one plus one.
	 */
	public static final int main_title_about = 0x7f120158;
	public static final int main_title_activities = 0x7f120159;
	public static final int main_title_bookmarks = 0x7f12015a;
	public static final int main_title_dicuss = 0x7f12015b;
	public static final int main_title_help = 0x7f12015c;
	public static final int main_title_help_tips = 0x7f12015d;
	public static final int main_title_home = 0x7f12015e;
	public static final int main_title_instructions = 0x7f12015f;
	public static final int main_title_jump_to_today = 0x7f120160;
	public static final int main_title_messages = 0x7f120161;
	public static final int main_title_progress = 0x7f120162;
	public static final int main_title_resources = 0x7f120163;
	public static final int main_title_search_activities = 0x7f120164;
	public static final int main_title_settings = 0x7f120165;
	public static final int main_title_stories = 0x7f120166;
	public static final int main_title_super_user = 0x7f120167;
	/**
	 * Holds 0x7f12016a, two above main_title_super_user.
	 */
	public static final int main_title_user_registration = 0x7f12016a;
	public static final int material_clock_display_divider = 0x7f12016b;
	public static final int material_clock_toggle_content_description = 0x7f12016c;
	public static final int material_hour_selection = 0x7f12016d;
	public static final int material_hour_suffix = 0x7f12016e;
	public static final int material_minute_selection = 0x7f12016f;
	public static final int material_minute_suffix = 0x7f120170;
	/**
	 * Five motion easing names sorted alphabetically: accelerated, decelerated, emphasized,
	 * linear, standard. They hold consecutive ids 0x7f120171 to 0x7f120175.
	 */
	public static final int material_motion_easing_accelerated = 0x7f120171;
	public static final int material_motion_easing_decelerated = 0x7f120172;
	public static final int material_motion_easing_emphasized = 0x7f120173;
	public static final int material_motion_easing_linear = 0x7f120174;
	public static final int material_motion_easing_standard = 0x7f120175;
	public static final int material_slider_range_end = 0x7f120176;
	public static final int material_slider_range_start = 0x7f120177;
	public static final int material_timepicker_am = 0x7f120178;
	public static final int material_timepicker_clock_mode_description = 0x7f120179;
	public static final int material_timepicker_hour = 0x7f12017a;
	public static final int material_timepicker_minute = 0x7f12017b;
	public static final int material_timepicker_pm = 0x7f12017c;
	public static final int material_timepicker_select_time = 0x7f12017d;
	public static final int material_timepicker_text_input_mode_description = 0x7f12017e;
	public static final int materials = 0x7f12017f;
	/**
	 * maths_and_scientific_reasoning_title sorts before mathsand_scientific_reasoning because,
	 * right after "maths", '_' (0x5F) is below 'a' (0x61). So here the _title form gets the lower
	 * id, 0x7f120180 against 0x7f120181, the reverse of the language_literacy pair.
	 */
	public static final int maths_and_scientific_reasoning_title = 0x7f120180;
	public static final int mathsand_scientific_reasoning = 0x7f120181;
	public static final int menu_bookmarks_delete = 0x7f120182;
	public static final int menu_sort_order = 0x7f120183;
	public static final int menu_title_audio_settings = 0x7f120184;
	public static final int menu_title_font_settings = 0x7f120185;
	public static final int menu_title_switch_language = 0x7f120186;
	public static final int menu_title_sync_now = 0x7f120187;
	public static final int message = 0x7f120188;
	public static final int message_activity_location = 0x7f120189;
	public static final int message_audio_no_internet = 0x7f12018a;
	public static final int message_compose_not_permitted = 0x7f12018b;
	public static final int message_compose_not_permitted_okay = 0x7f12018c;
	public static final int message_compose_not_permitted_title = 0x7f12018d;
	public static final int message_compose_permission_email_body = 0x7f12018e;
	public static final int message_compose_permission_email_title = 0x7f12018f;
	public static final int message_error_starting_language_change = 0x7f120190;
	public static final int message_font_size_decreased = 0x7f120191;
	public static final int message_font_size_increased = 0x7f120192;
	/**
	 * Message counterparts of the five group_size_ names, in the same alphabetical order. See the
	 * group_size_ fields for the 0x84 spacing between each pair.
	 */
	public static final int message_group_size_extra_supervision = 0x7f120193;
	public static final int message_group_size_large = 0x7f120194;
	public static final int message_group_size_pair = 0x7f120195;
	public static final int message_group_size_single = 0x7f120196;
	public static final int message_group_size_small = 0x7f120197;
	/**
	 * The max and min font messages are separate ids, 0x7f120198 and 0x7f120199. The increased and
	 * decreased messages are a separate pair a few values earlier, 0x7f120191 and 0x7f120192.
	 */
	public static final int message_max_font_reached = 0x7f120198;
	public static final int message_min_font_reached = 0x7f120199;
	public static final int message_module_switched = 0x7f12019a;
	public static final int message_no_activities_found = 0x7f12019b;
	public static final int message_no_content_left = 0x7f12019c;
	public static final int message_no_instructions_found = 0x7f12019d;
	/**
	 * Three variants: the plain name, _creche and _creche_disabled. Prefix order puts them at
	 * consecutive values 0x7f12019e to 0x7f1201a0, and a caller chooses one by naming the field.
	 */
	public static final int message_no_messages = 0x7f12019e;
	public static final int message_no_messages_creche = 0x7f12019f;
	public static final int message_no_messages_creche_disabled = 0x7f1201a0;
	public static final int message_preparation_time = 0x7f1201a1;
	public static final int message_rating_feedback_empty = 0x7f1201a2;
	public static final int message_rating_feedback_remove_ask = 0x7f1201a3;
	public static final int message_rating_feedback_removed = 0x7f1201a4;
	public static final int message_rating_feedback_thank_you = 0x7f1201a5;
	public static final int message_referenced_page_not_found = 0x7f1201a6;
	/**
	 * Five registration form messages: fields, first_name, last_name, phone_length, phone_zero.
	 * Each validation case has its own id.
	 */
	public static final int message_register_user_fill_in_fields = 0x7f1201a7;
	public static final int message_register_user_fill_in_first_name = 0x7f1201a8;
	public static final int message_register_user_fill_in_last_name = 0x7f1201a9;
	public static final int message_register_user_phone_length = 0x7f1201aa;
	public static final int message_register_user_phone_zero = 0x7f1201ab;
	/**
	 * Four send error ids (auth, bad_language, internet, other). With other sorting last, the
	 * catch-all has the highest value in the run, 0x7f1201af.
	 */
	public static final int message_send_error_auth = 0x7f1201ac;
	public static final int message_send_error_bad_language = 0x7f1201ad;
	public static final int message_send_error_internet = 0x7f1201ae;
	public static final int message_send_error_other = 0x7f1201af;
	public static final int message_sent_message = 0x7f1201b0;
	public static final int message_subject_default = 0x7f1201b1;
	public static final int message_subject_hint = 0x7f1201b2;
	/**
	 * Confirmation messages using the three-letter suffixes _afr, _eng, _xho, _zul, at 0x7f1201b3
	 * to 0x7f1201b6. sync_dialog_text_ uses the same four suffixes.
	 */
	public static final int message_switched_language_afr = 0x7f1201b3;
	public static final int message_switched_language_eng = 0x7f1201b4;
	public static final int message_switched_language_xho = 0x7f1201b5;
	public static final int message_switched_language_zul = 0x7f1201b6;
	/**
	 * Two target options, all_creche_teachers and all_members, followed by message_target_title.
	 * Because the options come before the title, the title holds the highest of the three values.
	 */
	public static final int message_target_all_creche_teachers = 0x7f1201b7;
	public static final int message_target_all_members = 0x7f1201b8;
	public static final int message_target_title = 0x7f1201b9;
	public static final int message_tools = 0x7f1201ba;
	public static final int message_unknown_in_app_url = 0x7f1201bb;
	public static final int messages_from = 0x7f1201bc;
	public static final int messages_header = 0x7f1201bd;
	public static final int messages_tab_all_title = 0x7f1201be;
	public static final int messages_tab_creche_title = 0x7f1201bf;
	public static final int module = 0x7f1201c0;
	/**
	 * Module colour titles for blue, green, orange, red and yellow, 0x7f1201c1 to 0x7f1201c4 and
	 * then 0x7f1201c8. Yellow comes after module_selector_menu_title and the two module_title_
	 * names, which sort between "red" and "yellow". So the five colours are not one contiguous
	 * run.
	 */
	public static final int module_blue_title = 0x7f1201c1;
	public static final int module_green_title = 0x7f1201c2;
	public static final int module_orange_title = 0x7f1201c3;
	public static final int module_red_title = 0x7f1201c4;
	public static final int module_selector_menu_title = 0x7f1201c5;
	/**
	 * module_title_first and module_title_second are adjacent, at 0x7f1201c6 and 0x7f1201c7. Their
	 * order is alphabetical and only happens to agree with the words.
	 */
	public static final int module_title_first = 0x7f1201c6;
	public static final int module_title_second = 0x7f1201c7;
	public static final int module_yellow_title = 0x7f1201c8;
	/**
	 * See friday for why weekday ids cannot be stepped through.
	 */
	public static final int monday = 0x7f1201c9;
	public static final int movement = 0x7f1201ca;
	public static final int movement_title = 0x7f1201cb;
	public static final int mtrl_badge_numberless_content_description = 0x7f1201cc;
	public static final int mtrl_chip_close_icon_content_description = 0x7f1201cd;
	public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1201ce;
	public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1201cf;
	public static final int mtrl_picker_a11y_next_month = 0x7f1201d0;
	public static final int mtrl_picker_a11y_prev_month = 0x7f1201d1;
	public static final int mtrl_picker_announce_current_selection = 0x7f1201d2;
	public static final int mtrl_picker_cancel = 0x7f1201d3;
	public static final int mtrl_picker_confirm = 0x7f1201d4;
	public static final int mtrl_picker_date_header_selected = 0x7f1201d5;
	public static final int mtrl_picker_date_header_title = 0x7f1201d6;
	public static final int mtrl_picker_date_header_unselected = 0x7f1201d7;
	public static final int mtrl_picker_day_of_week_column_header = 0x7f1201d8;
	public static final int mtrl_picker_invalid_format = 0x7f1201d9;
	public static final int mtrl_picker_invalid_format_example = 0x7f1201da;
	public static final int mtrl_picker_invalid_format_use = 0x7f1201db;
	public static final int mtrl_picker_invalid_range = 0x7f1201dc;
	public static final int mtrl_picker_navigate_to_year_description = 0x7f1201dd;
	public static final int mtrl_picker_out_of_range = 0x7f1201de;
	public static final int mtrl_picker_range_header_only_end_selected = 0x7f1201df;
	public static final int mtrl_picker_range_header_only_start_selected = 0x7f1201e0;
	public static final int mtrl_picker_range_header_selected = 0x7f1201e1;
	public static final int mtrl_picker_range_header_title = 0x7f1201e2;
	public static final int mtrl_picker_range_header_unselected = 0x7f1201e3;
	public static final int mtrl_picker_save = 0x7f1201e4;
	public static final int mtrl_picker_text_input_date_hint = 0x7f1201e5;
	public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1201e6;
	public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1201e7;
	public static final int mtrl_picker_text_input_day_abbr = 0x7f1201e8;
	public static final int mtrl_picker_text_input_month_abbr = 0x7f1201e9;
	public static final int mtrl_picker_text_input_year_abbr = 0x7f1201ea;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1201eb;
	public static final int mtrl_picker_toggle_to_day_selection = 0x7f1201ec;
	public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1201ed;
	public static final int mtrl_picker_toggle_to_year_selection = 0x7f1201ee;
	public static final int nav_header_app = 0x7f1201ef;
	public static final int nav_header_communicate = 0x7f1201f0;
	public static final int nav_header_title = 0x7f1201f1;
	/**
	 * close sorts before open, giving 0x7f1201f2 and 0x7f1201f3.
	 */
	public static final int navigation_drawer_close = 0x7f1201f2;
	public static final int navigation_drawer_open = 0x7f1201f3;
	public static final int next = 0x7f1201f4;
	public static final int no = 0x7f1201f5;
	public static final int no_content_message = 0x7f1201f6;
	public static final int no_content_title = 0x7f1201f7;
	public static final int no_internet_connection_message = 0x7f1201f8;
	public static final int no_internet_connection_title = 0x7f1201f9;
	public static final int no_items_found = 0x7f1201fa;
	public static final int not_set = 0x7f1201fb;
	public static final int notice = 0x7f1201fc;
	public static final int notification_channel_content_description = 0x7f1201fd;
	public static final int notification_channel_content_title = 0x7f1201fe;
	public static final int notification_channel_download_progress_description = 0x7f1201ff;
	public static final int notification_channel_download_progress_title = 0x7f120200;
	public static final int notification_channel_messages_description = 0x7f120201;
	public static final int notification_channel_messages_title = 0x7f120202;
	public static final int notification_pager_message = 0x7f120203;
	public static final int notification_pager_title = 0x7f120204;
	public static final int odl_title = 0x7f120205;
	/**
	 * ok and okay are two separate ids, 0x7f120206 and 0x7f120207. Using one in place of the other
	 * changes which entry is looked up.
	 */
	public static final int ok = 0x7f120206;
	public static final int okay = 0x7f120207;
	/**
	 * Number words are scattered: one is 0x7f120208, three is 0x7f120396 and two is 0x7f1203a7. So
	 * two holds a larger value than three, and none of them can be reached from another by adding
	 * a count.
	 */
	public static final int one = 0x7f120208;
	public static final int orange_group = 0x7f120209;
	public static final int other = 0x7f12020a;
	/**
	 * page_category_unkown and page_theme_unkown are used with exactly this spelling. Code that
	 * refers to them must match it.
	 */
	public static final int page_category_unkown = 0x7f12020b;
	public static final int page_not_found = 0x7f12020c;
	/**
	 * Twenty-two page_theme_ names hold consecutive values 0x7f12020d to 0x7f120222, sorted
	 * alphabetically, with page_theme_unkown last. An index into this run is only as stable as the
	 * alphabetical position of each theme.
	 */
	public static final int page_theme_algebra = 0x7f12020d;
	public static final int page_theme_at_the_sea = 0x7f12020e;
	public static final int page_theme_celebrations = 0x7f12020f;
	public static final int page_theme_clothes = 0x7f120210;
	public static final int page_theme_data_handling = 0x7f120211;
	public static final int page_theme_family = 0x7f120212;
	public static final int page_theme_food = 0x7f120213;
	public static final int page_theme_friends = 0x7f120214;
	public static final int page_theme_healthy_habits = 0x7f120215;
	public static final int page_theme_houses = 0x7f120216;
	public static final int page_theme_human_body = 0x7f120217;
	public static final int page_theme_in_the_bush = 0x7f120218;
	public static final int page_theme_language = 0x7f120219;
	public static final int page_theme_me = 0x7f12021a;
	public static final int page_theme_measurement = 0x7f12021b;
	public static final int page_theme_numbers = 0x7f12021c;
	public static final int page_theme_on_a_farm = 0x7f12021d;
	public static final int page_theme_safety = 0x7f12021e;
	public static final int page_theme_school = 0x7f12021f;
	public static final int page_theme_seasons = 0x7f120220;
	public static final int page_theme_space_and_shape = 0x7f120221;
	public static final int page_theme_unkown = 0x7f120222;
	public static final int password_toggle_content_description = 0x7f120223;
	public static final int path_password_eye = 0x7f120224;
	public static final int path_password_eye_mask_strike_through = 0x7f120225;
	public static final int path_password_eye_mask_visible = 0x7f120226;
	public static final int path_password_strike_through = 0x7f120227;
	/**
	 * The same '_' before 'l' ordering as the maths pair: the _title form
	 * physical_and_social_emotional_wellbeing_title (0x7f120228) sorts before
	 * physicaland_social_emotional_wellbeing (0x7f120229).
	 */
	public static final int physical_and_social_emotional_wellbeing_title = 0x7f120228;
	public static final int physicaland_social_emotional_wellbeing = 0x7f120229;
	public static final int play_services_error = 0x7f12022a;
	public static final int poster = 0x7f12022b;
	public static final int posters = 0x7f12022c;
	public static final int preference_copied = 0x7f12022d;
	public static final int preparation = 0x7f12022e;
	/**
	 * Three child profile options: boy, girl, none. The bare boy, girl and gender ids further up
	 * are separate values.
	 */
	public static final int profile_child_boy = 0x7f12022f;
	public static final int profile_child_girl = 0x7f120230;
	public static final int profile_child_none = 0x7f120231;
	public static final int profile_creche = 0x7f120232;
	public static final int profile_module_select = 0x7f120233;
	public static final int profile_no_creche = 0x7f120234;
	public static final int profile_no_creche_selected = 0x7f120235;
	public static final int profile_no_mobile_number = 0x7f120236;
	public static final int profile_phone_number = 0x7f120237;
	/**
	 * Five user types: caregiver, health_care_worker, parent, teacher, therapist.
	 * register_parent_partitioner_ holds those same five plus _other and a bare name, so a mapping
	 * from these five into that family leaves register_parent_partitioner_other unmatched.
	 */
	public static final int profile_user_type_caregiver = 0x7f120238;
	public static final int profile_user_type_health_care_worker = 0x7f120239;
	public static final int profile_user_type_parent = 0x7f12023a;
	public static final int profile_user_type_teacher = 0x7f12023b;
	public static final int profile_user_type_therapist = 0x7f12023c;
	public static final int profile_your_details = 0x7f12023d;
	public static final int progress_overview_item_subtitle = 0x7f12023e;
	public static final int progress_overview_item_title = 0x7f12023f;
	/**
	 * No field holds 0x7f120241, the value between progress_overview_title (0x7f120240) and the
	 * first province label (0x7f120242).
	 */
	public static final int progress_overview_title = 0x7f120240;
	/**
	 * Nine province labels at 0x7f120242 to 0x7f12024a, used with their spelling exactly as
	 * written. A picker built from them must list the fields, because the values start right after
	 * a skipped slot.
	 */
	public static final int province_label_easterncape = 0x7f120242;
	public static final int province_label_free_state = 0x7f120243;
	public static final int province_label_gautent = 0x7f120244;
	public static final int province_label_kwazulu = 0x7f120245;
	public static final int province_label_limpopo = 0x7f120246;
	public static final int province_label_mpumalanga = 0x7f120247;
	public static final int province_label_north_west = 0x7f120248;
	public static final int province_label_northern_cape = 0x7f120249;
	public static final int province_label_western_cape = 0x7f12024a;
	/**
	 * The province picker's cancel, save and title ids follow the nine labels directly, so the
	 * label run ends at 0x7f12024a.
	 */
	public static final int province_picker_default_cancel_button = 0x7f12024b;
	public static final int province_picker_default_save_button = 0x7f12024c;
	public static final int province_picker_default_title = 0x7f12024d;
	/**
	 * Default texts for push messages come as _text_default and _title_default pairs for activity,
	 * instruction and motivational messages. Alongside them are two button ids and three download
	 * ids.
	 */
	public static final int push_message_activity_text_default = 0x7f12024e;
	public static final int push_message_activity_title_default = 0x7f12024f;
	public static final int push_message_button_open_app = 0x7f120250;
	public static final int push_message_button_snooze = 0x7f120251;
	public static final int push_message_download_content_description = 0x7f120252;
	public static final int push_message_download_content_title_default = 0x7f120253;
	public static final int push_message_download_content_title_new_content = 0x7f120254;
	public static final int push_message_fcm_title_default = 0x7f120255;
	public static final int push_message_instruction_text_default = 0x7f120256;
	public static final int push_message_instruction_title_default = 0x7f120257;
	public static final int push_message_motivational_text_default = 0x7f120258;
	public static final int push_message_motivational_title_default = 0x7f120259;
	public static final int rate_feedback_here_msg = 0x7f12025a;
	public static final int rate_this_activity = 0x7f12025b;
	public static final int rating_button_open_feedback_message_dialog = 0x7f12025c;
	/**
	 * The rating_ names (cancel, dont_vote, dont_vote_already_voted, feedback_dialog_title,
	 * one_message, send, two_message) are alphabetical. That is why send sits between one_message
	 * and two_message.
	 */
	public static final int rating_cancel = 0x7f12025d;
	public static final int rating_dont_vote = 0x7f12025e;
	public static final int rating_dont_vote_already_voted = 0x7f12025f;
	public static final int rating_feedback_dialog_title = 0x7f120260;
	public static final int rating_one_message = 0x7f120261;
	public static final int rating_send = 0x7f120262;
	public static final int rating_two_message = 0x7f120263;
	public static final int read_this_lets_go = 0x7f120264;
	public static final int recommended_book = 0x7f120265;
	public static final int red_group = 0x7f120266;
	public static final int register_button_save = 0x7f120267;
	/**
	 * The register_child_ group runs from 0x7f120268 to 0x7f120276. It holds the delete message
	 * and its _named variant, and four incorrect_ message forms (bare, _all, _firstname,
	 * _lastname) that share a title.
	 */
	public static final int register_child = 0x7f120268;
	public static final int register_child_birthdate = 0x7f120269;
	public static final int register_child_delete_message = 0x7f12026a;
	public static final int register_child_delete_message_named = 0x7f12026b;
	public static final int register_child_empty_msg = 0x7f12026c;
	public static final int register_child_empty_title = 0x7f12026d;
	public static final int register_child_first_name = 0x7f12026e;
	public static final int register_child_incorrect_msg = 0x7f12026f;
	public static final int register_child_incorrect_msg_all = 0x7f120270;
	public static final int register_child_incorrect_msg_firstname = 0x7f120271;
	public static final int register_child_incorrect_msg_lastname = 0x7f120272;
	public static final int register_child_incorrect_title = 0x7f120273;
	public static final int register_child_last_name = 0x7f120274;
	public static final int register_child_question = 0x7f120275;
	public static final int register_child_remove = 0x7f120276;
	public static final int register_click_to_edit = 0x7f120277;
	/**
	 * Two click-to-edit ids: the plain one at 0x7f120277 and the _country one at 0x7f120278.
	 */
	public static final int register_click_to_edit_country = 0x7f120278;
	public static final int register_country = 0x7f120279;
	/**
	 * The creche area ids include a bare label, a dialog question, two prefill states (busy and
	 * success) and a plain question. The register_no_creche_ forms near 0x7f1202a5 are a separate
	 * set.
	 */
	public static final int register_creche_area = 0x7f12027a;
	public static final int register_creche_area_dialog_question = 0x7f12027b;
	public static final int register_creche_area_prefill_busy = 0x7f12027c;
	public static final int register_creche_area_prefill_success = 0x7f12027d;
	public static final int register_creche_area_question = 0x7f12027e;
	public static final int register_creche_change_warning = 0x7f12027f;
	public static final int register_creche_help_msg_done = 0x7f120280;
	public static final int register_creche_help_msg_done_name = 0x7f120281;
	public static final int register_creche_name = 0x7f120282;
	public static final int register_creche_name_question = 0x7f120283;
	public static final int register_creche_new = 0x7f120284;
	public static final int register_creche_personal_msg_done = 0x7f120285;
	public static final int register_creche_personal_msg_done_name = 0x7f120286;
	public static final int register_creche_province = 0x7f120287;
	public static final int register_creche_province_question = 0x7f120288;
	public static final int register_creche_question = 0x7f120289;
	public static final int register_creche_subtitle = 0x7f12028a;
	public static final int register_creche_usage_question = 0x7f12028b;
	public static final int register_current_language = 0x7f12028c;
	public static final int register_language = 0x7f12028d;
	public static final int register_language_help_msg = 0x7f12028e;
	public static final int register_language_help_msg_name = 0x7f12028f;
	public static final int register_language_input_description_none = 0x7f120290;
	public static final int register_language_input_description_selected = 0x7f120291;
	public static final int register_language_question = 0x7f120292;
	public static final int register_languages = 0x7f120293;
	/**
	 * The new creche ids cover cancel, failure, hint, questions, a save prompt, a pending state
	 * and success. Each outcome maps to its own value.
	 */
	public static final int register_new_creche_cancel = 0x7f120294;
	public static final int register_new_creche_cancel_title = 0x7f120295;
	public static final int register_new_creche_failure = 0x7f120296;
	public static final int register_new_creche_name_hint = 0x7f120297;
	public static final int register_new_creche_name_question = 0x7f120298;
	public static final int register_new_creche_question = 0x7f120299;
	public static final int register_new_creche_save_prompt = 0x7f12029a;
	public static final int register_new_creche_saving_at_server_pending = 0x7f12029b;
	public static final int register_new_creche_success = 0x7f12029c;
	/**
	 * The new user type ids split failure into two: register_new_user_type_failure and
	 * register_new_user_type_server_failure, at 0x7f12029e and 0x7f1202a2.
	 */
	public static final int register_new_user_type_cancel = 0x7f12029d;
	public static final int register_new_user_type_failure = 0x7f12029e;
	public static final int register_new_user_type_name = 0x7f12029f;
	public static final int register_new_user_type_name_question = 0x7f1202a0;
	public static final int register_new_user_type_save_prompt = 0x7f1202a1;
	public static final int register_new_user_type_server_failure = 0x7f1202a2;
	public static final int register_new_user_type_success = 0x7f1202a3;
	public static final int register_new_user_type_title = 0x7f1202a4;
	public static final int register_no_creche_area_dialog_question = 0x7f1202a5;
	public static final int register_no_creche_area_question = 0x7f1202a6;
	public static final int register_no_creche_province_question = 0x7f1202a7;
	public static final int register_no_creche_subtitle = 0x7f1202a8;
	public static final int register_no_creche_title = 0x7f1202a9;
	/**
	 * The bare partitioner name plus six suffixed forms, 0x7f1202aa to 0x7f1202b0. Compare the
	 * profile_user_type_ fields, which cover five of these six.
	 */
	public static final int register_parent_partitioner = 0x7f1202aa;
	public static final int register_parent_partitioner_caregiver = 0x7f1202ab;
	public static final int register_parent_partitioner_health_care_worker = 0x7f1202ac;
	public static final int register_parent_partitioner_other = 0x7f1202ad;
	public static final int register_parent_partitioner_parent = 0x7f1202ae;
	public static final int register_parent_partitioner_teacher = 0x7f1202af;
	public static final int register_parent_partitioner_therapist = 0x7f1202b0;
	public static final int register_phone_number = 0x7f1202b1;
	public static final int register_required_field = 0x7f1202b2;
	public static final int register_save_error_msg = 0x7f1202b3;
	public static final int register_save_thank_you = 0x7f1202b4;
	public static final int register_title = 0x7f1202b5;
	public static final int register_user_area_prefill_success = 0x7f1202b6;
	public static final int register_user_header_msg = 0x7f1202b7;
	public static final int register_user_header_title = 0x7f1202b8;
	public static final int register_user_question = 0x7f1202b9;
	public static final int register_user_type = 0x7f1202ba;
	public static final int register_user_type_name_hint = 0x7f1202bb;
	public static final int register_your_first_name = 0x7f1202bc;
	public static final int register_your_last_name = 0x7f1202bd;
	public static final int remove = 0x7f1202be;
	/**
	 * Fourteen replacement words times four suffixes gives fifty-six consecutive values,
	 * 0x7f1202bf to 0x7f1202f6. Within a word the suffixes always run af, en, xh, zu, so for
	 * example replacement_he_af is 0x7f1202c7 and replacement_he_zu is 0x7f1202ca, three higher.
	 * That spacing holds only while the run stays unbroken, so name the field rather than add to
	 * it.
	 */
	public static final int replacement_and_af = 0x7f1202bf;
	public static final int replacement_and_en = 0x7f1202c0;
	public static final int replacement_and_xh = 0x7f1202c1;
	public static final int replacement_and_zu = 0x7f1202c2;
	public static final int replacement_child_af = 0x7f1202c3;
	public static final int replacement_child_en = 0x7f1202c4;
	public static final int replacement_child_xh = 0x7f1202c5;
	public static final int replacement_child_zu = 0x7f1202c6;
	public static final int replacement_he_af = 0x7f1202c7;
	public static final int replacement_he_en = 0x7f1202c8;
	public static final int replacement_he_xh = 0x7f1202c9;
	public static final int replacement_he_zu = 0x7f1202ca;
	public static final int replacement_her_af = 0x7f1202cb;
	public static final int replacement_her_en = 0x7f1202cc;
	public static final int replacement_her_xh = 0x7f1202cd;
	public static final int replacement_her_zu = 0x7f1202ce;
	public static final int replacement_him_af = 0x7f1202cf;
	public static final int replacement_him_en = 0x7f1202d0;
	public static final int replacement_him_xh = 0x7f1202d1;
	public static final int replacement_him_zu = 0x7f1202d2;
	public static final int replacement_his_af = 0x7f1202d3;
	public static final int replacement_his_en = 0x7f1202d4;
	public static final int replacement_his_xh = 0x7f1202d5;
	public static final int replacement_his_zu = 0x7f1202d6;
	public static final int replacement_or_af = 0x7f1202d7;
	public static final int replacement_or_en = 0x7f1202d8;
	public static final int replacement_or_xh = 0x7f1202d9;
	public static final int replacement_or_zu = 0x7f1202da;
	public static final int replacement_she_af = 0x7f1202db;
	public static final int replacement_she_en = 0x7f1202dc;
	public static final int replacement_she_xh = 0x7f1202dd;
	public static final int replacement_she_zu = 0x7f1202de;
	public static final int replacement_their_af = 0x7f1202df;
	public static final int replacement_their_en = 0x7f1202e0;
	public static final int replacement_their_xh = 0x7f1202e1;
	public static final int replacement_their_zu = 0x7f1202e2;
	public static final int replacement_them_af = 0x7f1202e3;
	public static final int replacement_them_en = 0x7f1202e4;
	public static final int replacement_them_xh = 0x7f1202e5;
	public static final int replacement_them_zu = 0x7f1202e6;
	public static final int replacement_they_af = 0x7f1202e7;
	public static final int replacement_they_en = 0x7f1202e8;
	public static final int replacement_they_xh = 0x7f1202e9;
	public static final int replacement_they_zu = 0x7f1202ea;
	public static final int replacement_user_af = 0x7f1202eb;
	public static final int replacement_user_en = 0x7f1202ec;
	public static final int replacement_user_xh = 0x7f1202ed;
	public static final int replacement_user_zu = 0x7f1202ee;
	/**
	 * The your_child_ block comes before your_children_ because, right after "your_child", '_'
	 * (0x5F) is below 'r' (0x72). So replacement_your_child_zu (0x7f1202f2) is directly followed
	 * by replacement_your_children_af (0x7f1202f3).
	 */
	public static final int replacement_your_child_af = 0x7f1202ef;
	public static final int replacement_your_child_en = 0x7f1202f0;
	public static final int replacement_your_child_xh = 0x7f1202f1;
	public static final int replacement_your_child_zu = 0x7f1202f2;
	public static final int replacement_your_children_af = 0x7f1202f3;
	public static final int replacement_your_children_en = 0x7f1202f4;
	public static final int replacement_your_children_xh = 0x7f1202f5;
	public static final int replacement_your_children_zu = 0x7f1202f6;
	/**
	 * resource and resources are separate ids, with resource_toc_empty_message sorting between
	 * them. resources_header comes last in this small group.
	 */
	public static final int resource = 0x7f1202f7;
	public static final int resource_toc_empty_message = 0x7f1202f8;
	public static final int resources = 0x7f1202f9;
	public static final int resources_header = 0x7f1202fa;
	public static final int retry = 0x7f1202fb;
	public static final int rhyme = 0x7f1202fc;
	public static final int rhymes = 0x7f1202fd;
	/**
	 * The search ids are split between details and overview screens, with search_hint and
	 * search_menu_title sorted between them. Each screen's empty-result message has its own id.
	 */
	public static final int search_details_hint = 0x7f1202fe;
	public static final int search_details_result_empty = 0x7f1202ff;
	public static final int search_details_search_result_empty = 0x7f120300;
	public static final int search_hint = 0x7f120301;
	public static final int search_menu_title = 0x7f120302;
	public static final int search_overview_hint = 0x7f120303;
	public static final int search_overview_list_empty = 0x7f120304;
	public static final int select_country = 0x7f120305;
	public static final int select_module = 0x7f120306;
	public static final int send = 0x7f120307;
	public static final int send_email = 0x7f120308;
	public static final int send_message = 0x7f120309;
	public static final int sensory = 0x7f12030a;
	public static final int sensory_title = 0x7f12030b;
	/**
	 * setting_afrikaans appears before the four setting_current_ names, because "afrikaans" sorts
	 * before "current". The remaining plain language names (english, xhosa, zulu) follow after
	 * them, with the snooze ids in between, so the plain and current forms interleave.
	 */
	public static final int setting_afrikaans = 0x7f12030c;
	public static final int setting_current_afrikaans = 0x7f12030d;
	public static final int setting_current_english = 0x7f12030e;
	public static final int setting_current_xhosa = 0x7f12030f;
	public static final int setting_current_zulu = 0x7f120310;
	public static final int setting_english = 0x7f120311;
	/**
	 * The snooze options follow character-code order, not duration: 12_hours, 15_minutes, 1_day,
	 * 1_hour, 2_hours, 30_minutes, 4_hours, 6_hours. For example, 15_minutes sorts before 1_day
	 * because '5' (0x35) is below '_' (0x5F). So a larger id does not mean a longer snooze, and
	 * durations must be mapped field by field.
	 */
	public static final int setting_snooze_12_hours = 0x7f120312;
	public static final int setting_snooze_15_minutes = 0x7f120313;
	public static final int setting_snooze_1_day = 0x7f120314;
	public static final int setting_snooze_1_hour = 0x7f120315;
	public static final int setting_snooze_2_hours = 0x7f120316;
	public static final int setting_snooze_30_minutes = 0x7f120317;
	public static final int setting_snooze_4_hours = 0x7f120318;
	public static final int setting_snooze_6_hours = 0x7f120319;
	public static final int setting_xhosa = 0x7f12031a;
	public static final int setting_zulu = 0x7f12031b;
	/**
	 * The settings_ ids run from 0x7f12031c to 0x7f120352 without a break. Several toggles come
	 * with _summ_off and _summ_on (or _off and _on) siblings.
	 */
	public static final int settings_audio_title = 0x7f12031c;
	public static final int settings_developer_title = 0x7f12031d;
	public static final int settings_first_time_notification_set_message = 0x7f12031e;
	public static final int settings_font_size = 0x7f12031f;
	public static final int settings_languages_not_downloaded_message = 0x7f120320;
	public static final int settings_languages_not_downloaded_title = 0x7f120321;
	public static final int settings_languages_notify_language_download_later = 0x7f120322;
	public static final int settings_languages_warning_add_message = 0x7f120323;
	public static final int settings_languages_warning_add_title = 0x7f120324;
	public static final int settings_languages_warning_download_cost_message = 0x7f120325;
	public static final int settings_languages_warning_remove_message = 0x7f120326;
	public static final int settings_languages_warning_remove_title = 0x7f120327;
	public static final int settings_languages_warning_switch_message = 0x7f120328;
	public static final int settings_languages_warning_switch_title = 0x7f120329;
	public static final int settings_message_time_picked_at_night = 0x7f12032a;
	public static final int settings_message_time_picked_at_night_title = 0x7f12032b;
	/**
	 * Each summary pair sorts with off before on, for example settings_messages_creche_summ_off at
	 * 0x7f12032d and settings_messages_creche_summ_on at 0x7f12032e. Code that picks a summary
	 * from a boolean must name both fields.
	 */
	public static final int settings_messages_creche = 0x7f12032c;
	public static final int settings_messages_creche_summ_off = 0x7f12032d;
	public static final int settings_messages_creche_summ_on = 0x7f12032e;
	public static final int settings_notification_time_default = 0x7f12032f;
	public static final int settings_notification_time_default_use_default = 0x7f120330;
	public static final int settings_notification_time_set = 0x7f120331;
	public static final int settings_notifications = 0x7f120332;
	public static final int settings_notifications_creche = 0x7f120333;
	public static final int settings_notifications_creche_summ_off = 0x7f120334;
	public static final int settings_notifications_creche_summ_on = 0x7f120335;
	public static final int settings_notifications_group_title = 0x7f120336;
	public static final int settings_notifications_snooze_summary = 0x7f120337;
	public static final int settings_notifications_snooze_title = 0x7f120338;
	public static final int settings_notifications_summ_off = 0x7f120339;
	public static final int settings_notifications_summ_on = 0x7f12033a;
	public static final int settings_notifications_time = 0x7f12033b;
	public static final int settings_notifications_warning_message = 0x7f12033c;
	/**
	 * The remove-account ids are split between settings_profile_remove_account_ and
	 * settings_remove_account_. Confirm, error and summary ids sit in the first group, while
	 * progress, success and the failed title sit in the second.
	 */
	public static final int settings_profile_remove_account_confirm_message = 0x7f12033d;
	public static final int settings_profile_remove_account_error_network = 0x7f12033e;
	public static final int settings_profile_remove_account_message = 0x7f12033f;
	public static final int settings_profile_remove_account_server_error_message = 0x7f120340;
	public static final int settings_profile_remove_account_summary = 0x7f120341;
	public static final int settings_profile_remove_account_title = 0x7f120342;
	public static final int settings_profile_summary = 0x7f120343;
	public static final int settings_profile_title = 0x7f120344;
	public static final int settings_remove_account_failed_title = 0x7f120345;
	public static final int settings_remove_account_progress_message = 0x7f120346;
	public static final int settings_remove_account_progress_title = 0x7f120347;
	public static final int settings_remove_account_success_message = 0x7f120348;
	public static final int settings_remove_account_success_title = 0x7f120349;
	/**
	 * Another base, _summ_off, _summ_on trio, at 0x7f12034a to 0x7f12034c.
	 */
	public static final int settings_su_show_all_content = 0x7f12034a;
	public static final int settings_su_show_all_content_summ_off = 0x7f12034b;
	public static final int settings_su_show_all_content_summ_on = 0x7f12034c;
	public static final int settings_super_user = 0x7f12034d;
	public static final int settings_sync_notifications = 0x7f12034e;
	public static final int settings_sync_notifications_off = 0x7f12034f;
	public static final int settings_sync_notifications_on = 0x7f120350;
	public static final int settings_sync_notifications_warning_message = 0x7f120351;
	public static final int settings_time_picker_save = 0x7f120352;
	public static final int share = 0x7f120353;
	public static final int share_activity = 0x7f120354;
	public static final int share_default_body = 0x7f120355;
	public static final int share_default_subject = 0x7f120356;
	public static final int share_using = 0x7f120357;
	public static final int show_text = 0x7f120358;
	/**
	 * The showcase_ ids fill 0x7f120359 to 0x7f120369, split into home list, menu, nav bar,
	 * resource and today groups. The overflow and visible forms of the menu icon ids are separate
	 * values.
	 */
	public static final int showcase_home_list_activities = 0x7f120359;
	public static final int showcase_home_list_change_language_menu_icon_overflow = 0x7f12035a;
	public static final int showcase_home_list_change_language_menu_icon_visible = 0x7f12035b;
	public static final int showcase_home_list_question_mark = 0x7f12035c;
	public static final int showcase_menu = 0x7f12035d;
	public static final int showcase_nav_bar = 0x7f12035e;
	public static final int showcase_resource_toc_items = 0x7f12035f;
	public static final int showcase_today_activity = 0x7f120360;
	public static final int showcase_today_bonus_activity = 0x7f120361;
	public static final int showcase_today_lets_check_out = 0x7f120362;
	public static final int showcase_today_more_info = 0x7f120363;
	public static final int showcase_today_parent_ideas = 0x7f120364;
	public static final int showcase_today_question_mark = 0x7f120365;
	public static final int showcase_today_questions = 0x7f120366;
	public static final int showcase_today_translate_menu_icon_overflow = 0x7f120367;
	public static final int showcase_today_translate_menu_icon_visible = 0x7f120368;
	public static final int showcase_today_words_of_the_day = 0x7f120369;
	public static final int sign_in_question = 0x7f12036a;
	public static final int sign_in_question_wait = 0x7f12036b;
	public static final int sign_in_title = 0x7f12036c;
	public static final int song_and_story = 0x7f12036d;
	/**
	 * The sort options run a_z, bookmark date asc and desc, day number asc and desc, then z_a. So
	 * the two alphabetical options sit at the ends of the run, 0x7f12036e and 0x7f120373.
	 */
	public static final int sort_a_z = 0x7f12036e;
	public static final int sort_bookmark_date_asc = 0x7f12036f;
	public static final int sort_bookmark_date_desc = 0x7f120370;
	public static final int sort_day_number_asc = 0x7f120371;
	public static final int sort_day_number_desc = 0x7f120372;
	public static final int sort_z_a = 0x7f120373;
	public static final int splash_custom_footer_text = 0x7f120374;
	public static final int status_bar_notification_info_overflow = 0x7f120375;
	public static final int steam = 0x7f120376;
	public static final int story_fun = 0x7f120377;
	public static final int storybooks = 0x7f120378;
	public static final int subject = 0x7f120379;
	/**
	 * Six subtitle_ names, five of them twins of the bare timing words noted at after, plus
	 * subtitle_instructions, whose bare twin is instructions.
	 */
	public static final int subtitle_after = 0x7f12037a;
	public static final int subtitle_before = 0x7f12037b;
	public static final int subtitle_beginning = 0x7f12037c;
	public static final int subtitle_during = 0x7f12037d;
	public static final int subtitle_extension = 0x7f12037e;
	public static final int subtitle_instructions = 0x7f12037f;
	public static final int success = 0x7f120380;
	public static final int summary_collapsed_preference_list = 0x7f120381;
	public static final int support_email = 0x7f120382;
	/**
	 * The sync_dialog_ ids include an accept button, language change texts, per-language texts and
	 * several warning variants. sync_dialog_title sorts between the texts and the warnings.
	 */
	public static final int sync_dialog_accept = 0x7f120383;
	public static final int sync_dialog_language_change_text = 0x7f120384;
	public static final int sync_dialog_language_change_title = 0x7f120385;
	/**
	 * The per-language sync texts use the three-letter suffixes. sync_dialog_text_language_change
	 * sits between _eng and _xho because "language" sorts between "eng" and "xho".
	 */
	public static final int sync_dialog_text_afr = 0x7f120386;
	public static final int sync_dialog_text_eng = 0x7f120387;
	public static final int sync_dialog_text_language_change = 0x7f120388;
	public static final int sync_dialog_text_xho = 0x7f120389;
	public static final int sync_dialog_text_zul = 0x7f12038a;
	public static final int sync_dialog_title = 0x7f12038b;
	public static final int sync_dialog_warning_content_update = 0x7f12038c;
	public static final int sync_dialog_warning_content_update_without_lang = 0x7f12038d;
	public static final int sync_dialog_warning_default = 0x7f12038e;
	public static final int sync_dialog_warning_first_app_start_message = 0x7f12038f;
	public static final int sync_dialog_warning_new_content = 0x7f120390;
	public static final int sync_download_warning_message = 0x7f120391;
	public static final int terms_title = 0x7f120392;
	public static final int text_activities = 0x7f120393;
	public static final int theme_image_on_the_bottom_right_corner = 0x7f120394;
	public static final int theme_subtitle = 0x7f120395;
	public static final int three = 0x7f120396;
	/**
	 * See friday for the weekday spread. thursday is 0x7f120397, lower than tuesday at 0x7f1203a6.
	 */
	public static final int thursday = 0x7f120397;
	public static final int to = 0x7f120398;
	public static final int toast_exit_app = 0x7f120399;
	public static final int toast_youtube_app_not_found = 0x7f12039a;
	public static final int today = 0x7f12039b;
	public static final int today_custom_content_message = 0x7f12039c;
	public static final int tomorrow = 0x7f12039d;
	/**
	 * Three tool_ ids, ball, pencils and plates, at consecutive values 0x7f12039e to 0x7f1203a0.
	 */
	public static final int tool_ball = 0x7f12039e;
	public static final int tool_pencils = 0x7f12039f;
	public static final int tool_plates = 0x7f1203a0;
	/**
	 * One transaction_resources_ id followed by four transaction_tag_home_to_ ids, for activities,
	 * instructions, messages and resources.
	 */
	public static final int transaction_resources_toc_to_resource = 0x7f1203a1;
	public static final int transaction_tag_home_to_activities = 0x7f1203a2;
	public static final int transaction_tag_home_to_instructions = 0x7f1203a3;
	public static final int transaction_tag_home_to_messages = 0x7f1203a4;
	public static final int transaction_tag_home_to_resources = 0x7f1203a5;
	/**
	 * See friday. tuesday holds 0x7f1203a6.
	 */
	public static final int tuesday = 0x7f1203a6;
	public static final int two = 0x7f1203a7;
	public static final int understanding = 0x7f1203a8;
	public static final int unit_focus = 0x7f1203a9;
	public static final int unit_intro_focus = 0x7f1203aa;
	public static final int unit_recap_focus = 0x7f1203ab;
	public static final int unit_subtitle = 0x7f1203ac;
	public static final int unknown = 0x7f1203ad;
	public static final int utctimestamp = 0x7f1203ae;
	/**
	 * off sorts before on, giving 0x7f1203af and 0x7f1203b0.
	 */
	public static final int v7_preference_off = 0x7f1203af;
	public static final int v7_preference_on = 0x7f1203b0;
	public static final int vocab = 0x7f1203b1;
	/**
	 * The warning_ ids run from 0x7f1203b2 to 0x7f1203c9. They cover country, creche area, creche
	 * search, missing field combinations, language downloads and registration checks.
	 */
	public static final int warning_country = 0x7f1203b2;
	public static final int warning_country_empty = 0x7f1203b3;
	public static final int warning_creche_area_prefill_failed = 0x7f1203b4;
	public static final int warning_creche_area_results_empty = 0x7f1203b5;
	public static final int warning_creche_area_search_empty = 0x7f1203b6;
	public static final int warning_creche_results_empty = 0x7f1203b7;
	public static final int warning_creche_search_empty = 0x7f1203b8;
	/**
	 * Missing-field warnings exist for the combinations area, area_creche,
	 * continue_existing_creche, creche, province, province_area and province_area_creche. Code
	 * must pick the exact combination by name, because the ids do not compose from parts.
	 */
	public static final int warning_fields_missing_area = 0x7f1203b9;
	public static final int warning_fields_missing_area_creche = 0x7f1203ba;
	public static final int warning_fields_missing_continue_existing_creche = 0x7f1203bb;
	public static final int warning_fields_missing_creche = 0x7f1203bc;
	public static final int warning_fields_missing_province = 0x7f1203bd;
	public static final int warning_fields_missing_province_area = 0x7f1203be;
	public static final int warning_fields_missing_province_area_creche = 0x7f1203bf;
	public static final int warning_language_download_pending_message = 0x7f1203c0;
	public static final int warning_language_download_pending_title = 0x7f1203c1;
	public static final int warning_missing_value_title = 0x7f1203c2;
	public static final int warning_new_creche_name_not_accepted = 0x7f1203c3;
	public static final int warning_new_user_type_not_accepted = 0x7f1203c4;
	public static final int warning_register_user_country_unset_singakwenza = 0x7f1203c5;
	public static final int warning_register_user_type_unset = 0x7f1203c6;
	public static final int warning_register_user_type_unset_singakwenza = 0x7f1203c7;
	public static final int warning_search_result_empty_default = 0x7f1203c8;
	public static final int warning_user_area_prefill_failed = 0x7f1203c9;
	/**
	 * See friday. wednesday holds 0x7f1203ca.
	 */
	public static final int wednesday = 0x7f1203ca;
	public static final int week_at_glance = 0x7f1203cb;
	/**
	 * week_one and week_two hold 0x7f1203cc and 0x7f1203cd, separate from btn_week_1 and
	 * btn_week_2.
	 */
	public static final int week_one = 0x7f1203cc;
	public static final int week_two = 0x7f1203cd;
	/**
	 * The six values 0x7f1203cf to 0x7f1203d4 that follow welcome belong to no field.
	 */
	public static final int welcome = 0x7f1203ce;
	/**
	 * Holds 0x7f1203d5, seven above welcome.
	 */
	public static final int yellow_group = 0x7f1203d5;
	public static final int yes = 0x7f1203d6;
	public static final int yesterday = 0x7f1203d7;
	public static final int youtube_data_message = 0x7f1203d8;
	public static final int youtube_thumb_url = 0x7f1203d9;
	/**
	 * Last and highest value in the table, 0x7f1203da, which is OLD + 986.
	 */
	public static final int youtube_video_play = 0x7f1203da;
}
