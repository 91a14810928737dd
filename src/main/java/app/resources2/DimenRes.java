/*
 * Maps each dimension resource the app reads to a constant of the same name, each copied from the
 * dimen entries of app.R. Every field is only an int id, not a size. A caller turns it into pixels
 * through Resources, for example getDimensionPixelSize for a whole-pixel value or getDimension for
 * a float.
 */
package app.resources2;

import app.R;

/**
 * Dimension resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class DimenRes {
    /**
     * The field name must match a dimen entry in R. If that entry is removed or renamed, this line
     * fails at build time, and so does every reader, instead of failing at run time.
     */
    public static final int audio_container_padding = R.dimen.audio_container_padding;
    public static final int blocking_viewpager_min_swipe_report = R.dimen.blocking_viewpager_min_swipe_report;
    public static final int cardMarginHorizontal = R.dimen.cardMarginHorizontal;
    public static final int content_button_bottom_margin = R.dimen.content_button_bottom_margin;
    public static final int content_image_bottom_margin = R.dimen.content_image_bottom_margin;
    public static final int content_page_max_header_img_height = R.dimen.content_page_max_header_img_height;
    /**
     * The three text-top-margin ids differ only in their audio suffix, yet each is declared on its
     * own. All three entries must stay in R for this class to compile.
     */
    public static final int content_page_text_margin_top_with_audio = R.dimen.content_page_text_margin_top_with_audio;
    public static final int content_page_text_margin_top_with_audio_at_bottom = R.dimen.content_page_text_margin_top_with_audio_at_bottom;
    public static final int content_page_text_margin_top_without_audio = R.dimen.content_page_text_margin_top_without_audio;
    public static final int content_page_title_text_size = R.dimen.content_page_title_text_size;
    public static final int course_content_hr_vert_margin = R.dimen.course_content_hr_vert_margin;
    public static final int course_content_list_bottom_padding = R.dimen.course_content_list_bottom_padding;
    public static final int displayable_list_bullet_margin_right = R.dimen.displayable_list_bullet_margin_right;
    public static final int displayable_list_bullet_size = R.dimen.displayable_list_bullet_size;
    public static final int font_size_default = R.dimen.font_size_default;
    public static final int home_list_item_vert_padding_message = R.dimen.home_list_item_vert_padding_message;
    public static final int home_list_item_vert_padding_page = R.dimen.home_list_item_vert_padding_page;
    public static final int image_zoom_bitmap_padding = R.dimen.image_zoom_bitmap_padding;
    public static final int material_title_text_size = R.dimen.material_title_text_size;
    public static final int progress_details_activity_check_icon_size = R.dimen.progress_details_activity_check_icon_size;
    public static final int story_overview_image_height = R.dimen.story_overview_image_height;
    public static final int story_overview_image_width = R.dimen.story_overview_image_width;
    public static final int title_text_size = R.dimen.title_text_size;
}
