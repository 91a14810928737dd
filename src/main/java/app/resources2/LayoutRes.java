/*
 * Lists the layout resource ids the app inflates, each a constant copied from the app.R layout
 * entry of the same name. The class is declared abstract and has no instance members, so it is
 * never instantiated and callers only read its static fields. A caller passes these ids to
 * LayoutInflater.inflate, Activity.setContentView or a dialog's setContentView. The int alone
 * carries no view structure.
 */
package app.resources2;

import app.R;

/**
 * The layout ids the code reads, as compile-time constants.
 */
public abstract class LayoutRes {
    /**
     * Each name must match a file under res/layout exactly. Deleting or renaming such a file makes
     * this class the first build error, which points every reader at the change.
     */
    public static final int activity = R.layout.activity;
    public static final int agenda_fragment = R.layout.agenda_fragment;
    public static final int agenda_list_item = R.layout.agenda_list_item;
    public static final int birdseed_activity_item = R.layout.birdseed_activity_item;
    public static final int birdseed_activity_selection_list = R.layout.birdseed_activity_selection_list;
    /**
     * The birdseed_ ids sit beside unprefixed ids that share the rest of the name, such as
     * content_page_item_fragment_basic below. They are separate layouts, so an edit to one layout
     * file is not seen by readers of the other id.
     */
    public static final int birdseed_content_page_item_fragment_basic = R.layout.birdseed_content_page_item_fragment_basic;
    public static final int birdseed_content_page_item_fragment_bottom_sheet = R.layout.birdseed_content_page_item_fragment_bottom_sheet;
    public static final int birdseed_empty_theme_header = R.layout.birdseed_empty_theme_header;
    public static final int birdseed_main_home_theme_list_item = R.layout.birdseed_main_home_theme_list_item;
    public static final int bird_seed_home_list_item = R.layout.bird_seed_home_list_item;
    public static final int bookmark_item_card = R.layout.bookmark_item_card;
    public static final int content_button = R.layout.content_button;
    public static final int content_overview_fragment = R.layout.content_overview_fragment;
    public static final int content_overview_fragment_theme_img = R.layout.content_overview_fragment_theme_img;
    public static final int content_overview_list_item = R.layout.content_overview_list_item;
    public static final int content_page_item_fragment_basic = R.layout.content_page_item_fragment_basic;
    public static final int content_page_item_fragment_bottom_sheet = R.layout.content_page_item_fragment_bottom_sheet;
    public static final int content_page_item_fragment_item_basic = R.layout.content_page_item_fragment_item_basic;
    public static final int content_page_item_fragment_item_img = R.layout.content_page_item_fragment_item_img;
    public static final int content_page_item_fragment_item_img_pager_item = R.layout.content_page_item_fragment_item_img_pager_item;
    public static final int dialog_fancy = R.layout.dialog_fancy;
    public static final int dialog_fireworks = R.layout.dialog_fireworks;
    public static final int dialog_legal_agreement = R.layout.dialog_legal_agreement;
    public static final int dialog_pager = R.layout.dialog_pager;
    public static final int dialog_pager_item = R.layout.dialog_pager_item;
    public static final int dialog_simple = R.layout.dialog_simple;
    public static final int dialog_splash_container_continue_legal_agreement = R.layout.dialog_splash_container_continue_legal_agreement;
    public static final int dialog_user_rating_comments = R.layout.dialog_user_rating_comments;
    public static final int displayable_text = R.layout.displayable_text;
    public static final int form_input = R.layout.form_input;
    public static final int form_input_with_icon = R.layout.form_input_with_icon;
    public static final int info_pop_dialog = R.layout.info_pop_dialog;
    public static final int main_home_list_item = R.layout.main_home_list_item;
    public static final int main_home_list_item_icon_left = R.layout.main_home_list_item_icon_left;
    public static final int main_home_list_item_no_card = R.layout.main_home_list_item_no_card;
    public static final int main_home_list_item_today = R.layout.main_home_list_item_today;
    public static final int main_home_list_section_title = R.layout.main_home_list_section_title;
    public static final int main_home_list_today_header = R.layout.main_home_list_today_header;
    public static final int main_home_theme_list_header = R.layout.main_home_theme_list_header;
    public static final int main_home_theme_list_item = R.layout.main_home_theme_list_item;
    public static final int main_home_theme_list_item_button = R.layout.main_home_theme_list_item_button;
    public static final int message_fancy_single_view = R.layout.message_fancy_single_view;
    /**
     * When a row layout is inflated with LayoutInflater.inflate(id, parent, false), the root's XML
     * layout params are kept and the list, not the inflater, attaches the view. With a null parent
     * those params are dropped.
     */
    public static final int message_list_item_card = R.layout.message_list_item_card;
    public static final int message_simple_single_view = R.layout.message_simple_single_view;
    public static final int page_content_youtube = R.layout.page_content_youtube;
    public static final int progress_details = R.layout.progress_details;
    public static final int progress_details_item = R.layout.progress_details_item;
    public static final int progress_details_item_activity = R.layout.progress_details_item_activity;
    public static final int progress_overview = R.layout.progress_overview;
    public static final int progress_overview_item_card = R.layout.progress_overview_item_card;
    public static final int register_activity_stateprogressbar = R.layout.register_activity_stateprogressbar;
    /**
     * register_page_child_one, register_page_creche and register_page_user are three separate ids
     * with no order stored here. Any page sequence belongs to the code that reads them.
     */
    public static final int register_page_child_one = R.layout.register_page_child_one;
    public static final int register_page_creche = R.layout.register_page_creche;
    public static final int register_page_user = R.layout.register_page_user;
    public static final int resources_toc_item_default = R.layout.resources_toc_item_default;
    public static final int resources_toc_item_default_card = R.layout.resources_toc_item_default_card;
    public static final int resources_toc_item_exp_title = R.layout.resources_toc_item_exp_title;
    public static final int search_details_list = R.layout.search_details_list;
    public static final int search_details_list_item = R.layout.search_details_list_item;
    public static final int search_overview_list_item = R.layout.search_overview_list_item;
    public static final int splash_custom = R.layout.splash_custom;
}
