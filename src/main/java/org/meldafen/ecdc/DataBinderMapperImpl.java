package org.meldafen.ecdc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.LayoutRes;

import app.databinding.AgendaListItemBinding;
import app.databinding.BirdseedEmptyThemeHeaderBinding;
import app.databinding.BirdseedMainHomeThemeListItemBinding;
import app.databinding.BookmarkItemCardBinding;
import app.databinding.BottomSheetBinding;
import app.databinding.BottomSheetBindingImpl;
import app.databinding.CardItemBinding;
import app.databinding.ContentButtonBinding;
import app.databinding.ContentOverviewFragmentBinding;
import app.databinding.ContentOverviewListItemBinding;
import app.databinding.ContentPageFragmentBinding;
import app.databinding.ContentPageItemFragmentBasicBinding;
import app.databinding.ContentPageItemFragmentItemBasicBinding;
import app.databinding.ContentPageItemFragmentItemImgBinding;
import app.databinding.ContentPageItemFragmentItemImgSw321dpBinding;
import app.databinding.CustomMessageBinding;
import app.databinding.DialogFancyBinding;
import app.databinding.DialogLegalAgreementBinding2;
import app.databinding.DialogSimpleBinding;
import app.databinding.DialogSplashContainerContinueLegalAgreementBinding2;
import app.databinding.ExpandableItemBinding;
import app.databinding.FormInputBinding;
import app.databinding.FormInputRegisterCrecheBinding;
import app.databinding.FormSwitchBinding;
import app.databinding.HomeListItemBinding;
import app.databinding.ImagePlaceholderBinding;
import app.databinding.ImageThumbnailBinding;
import app.databinding.LegalAgreementDocumentFragmentBinding;
import app.databinding.MainHomeListItemIconLeftBinding;
import app.databinding.MainHomeListItemNoCardBinding;
import app.databinding.MainHomeListItemTodayBinding;
import app.databinding.MainHomeListTodayHeaderBinding;
import app.databinding.MainHomeThemeListItemBinding;
import app.databinding.MainHomeThemeListItemButtonBinding;
import app.databinding.MainHomeThemeListItemSw450dpBinding;
import app.databinding.MainHomeThemeListItemW530dpBinding;
import app.databinding.MessageListItemCardBinding;
import app.databinding.ProgressDetailsBinding;
import app.databinding.ProgressDetailsItemBinding;
import app.databinding.ProgressOverviewItemCardBinding;
import app.databinding.ProgressOverviewItemContentBinding;
import app.databinding.RegisterInputBinding;
import app.databinding.RegisterPageChildOneBinding;
import app.databinding.RegisterPageCrecheBinding;
import app.databinding.RegisterPageUserBinding;
import app.databinding.ResourcesTocItemExpContentBinding;
import app.databinding.SearchDetailsListBinding;
import app.databinding.SearchDetailsListItemBinding;
import app.databinding.SelectableItemBinding;
import app.databinding.SpannedTextBinding;
import app.databinding.SplashCustomBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps layout resource ids to ViewDataBinding instances. It dispatches on the tag each bound
 * layout root carries, so one resource with several qualified variants can yield a different
 * binding class per variant.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource id to a dense index from 1 to 47. Zero is never used as an index,
   * because SparseIntArray.get returns 0 for a missing key. The initial capacity of 47 equals the
   * number of entries put below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(47);

  static {
    // Each value here must equal a case label in getDataBinder. If an index is renumbered or added
    // here without a matching case, that layout falls through and returns null.
    layoutIds.put(LayoutRes.agenda_list_item, 1);
    layoutIds.put(LayoutRes.birdseed_content_page_item_fragment_basic, 2);
    layoutIds.put(LayoutRes.birdseed_content_page_item_fragment_bottom_sheet, 3);
    layoutIds.put(LayoutRes.birdseed_empty_theme_header, 4);
    layoutIds.put(LayoutRes.birdseed_main_home_theme_list_item, 5);
    layoutIds.put(LayoutRes.bookmark_item_card, 6);
    layoutIds.put(LayoutRes.content_button, 7);
    layoutIds.put(LayoutRes.content_overview_fragment, 8);
    layoutIds.put(LayoutRes.content_overview_fragment_theme_img, 9);
    layoutIds.put(LayoutRes.content_overview_list_item, 10);
    layoutIds.put(LayoutRes.content_page_item_fragment_basic, 11);
    layoutIds.put(LayoutRes.content_page_item_fragment_bottom_sheet, 12);
    layoutIds.put(LayoutRes.content_page_item_fragment_item_basic, 13);
    layoutIds.put(LayoutRes.content_page_item_fragment_item_img, 14);
    layoutIds.put(LayoutRes.custom_message, 15);
    layoutIds.put(LayoutRes.dialog_fancy, 16);
    layoutIds.put(LayoutRes.dialog_legal_agreement, 17);
    layoutIds.put(LayoutRes.dialog_simple, 18);
    layoutIds.put(LayoutRes.dialog_splash_container_continue_legal_agreement, 19);
    layoutIds.put(LayoutRes.form_input, 20);
    layoutIds.put(LayoutRes.form_input_register_creche, 21);
    layoutIds.put(LayoutRes.form_input_with_icon, 22);
    layoutIds.put(LayoutRes.form_switch, 23);
    layoutIds.put(LayoutRes.legal_agreement_document_fragment, 24);
    layoutIds.put(LayoutRes.main_home_list_item, 25);
    layoutIds.put(LayoutRes.main_home_list_item_icon_left, 26);
    layoutIds.put(LayoutRes.main_home_list_item_no_card, 27);
    layoutIds.put(LayoutRes.main_home_list_item_today, 28);
    layoutIds.put(LayoutRes.main_home_list_section_title, 29);
    layoutIds.put(LayoutRes.main_home_list_today_header, 30);
    layoutIds.put(LayoutRes.main_home_theme_list_header, 31);
    layoutIds.put(LayoutRes.main_home_theme_list_item, 32);
    layoutIds.put(LayoutRes.main_home_theme_list_item_button, 33);
    layoutIds.put(LayoutRes.message_list_item_card, 34);
    layoutIds.put(LayoutRes.progress_details, 35);
    layoutIds.put(LayoutRes.progress_details_item, 36);
    layoutIds.put(LayoutRes.progress_overview_item_card, 37);
    layoutIds.put(LayoutRes.progress_overview_item_content, 38);
    layoutIds.put(LayoutRes.register_page_child_one, 39);
    layoutIds.put(LayoutRes.register_page_creche, 40);
    layoutIds.put(LayoutRes.register_page_user, 41);
    layoutIds.put(LayoutRes.resources_toc_item_exp_content, 42);
    layoutIds.put(LayoutRes.resources_toc_item_exp_title, 43);
    layoutIds.put(LayoutRes.search_details_list, 44);
    layoutIds.put(LayoutRes.search_details_list_item, 45);
    layoutIds.put(LayoutRes.search_overview_list_item, 46);
    layoutIds.put(LayoutRes.splash_custom, 47);
  }

  /**
   * Returns the base adapters mapper from the data binding library, so lookups this mapper does
   * not handle can be resolved by that one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Creates the binding for a single-root layout. It returns null when layoutId is not registered
   * in layoutIds. It throws when the root has no tag or has a tag that no variant of that layout
   * accepts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, LayoutRes.form_input gives 20, and case 20 then requires the tag
    // "layout/form_input_0". Any id that was never put gives 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only a positive index is one of ours. Zero means the layout belongs to another mapper, so
    // null is returned without touching the view.
    if(localizedLayoutId > 0) {
      // The tag records which resource folder the root was inflated from. It is compared by string
      // equality, so only an exact match is accepted.
      final Object tag = view.getTag();
      if(tag == null) {
        // Only a root that carries a tag can be bound, so a missing tag fails before any case is
        // tried.
        throw new RuntimeException("view must have a tag");
      }
      // There is one case per index in layoutIds. Every case either returns a binding or throws,
      // so control never leaves the switch for a registered layout.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/agenda_list_item_0".equals(tag)) {
            return new AgendaListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for agenda_list_item is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/birdseed_content_page_item_fragment_basic_0".equals(tag)) {
            return new ContentPageFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for birdseed_content_page_item_fragment_basic is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/birdseed_content_page_item_fragment_bottom_sheet_0".equals(tag)) {
            return new BottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for birdseed_content_page_item_fragment_bottom_sheet is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/birdseed_empty_theme_header_0".equals(tag)) {
            return new BirdseedEmptyThemeHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for birdseed_empty_theme_header is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/birdseed_main_home_theme_list_item_0".equals(tag)) {
            return new BirdseedMainHomeThemeListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for birdseed_main_home_theme_list_item is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/bookmark_item_card_0".equals(tag)) {
            return new BookmarkItemCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bookmark_item_card is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/content_button_0".equals(tag)) {
            return new ContentButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_button is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/content_overview_fragment_0".equals(tag)) {
            return new ContentOverviewFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_overview_fragment is invalid. Received: " + tag);
        }
        // This layout has two folder variants, and each one gets its own binding class. A root
        // from the layout-v21 folder becomes an ImageThumbnailBinding, and a root from the default
        // folder becomes an ImagePlaceholderBinding.
        case  9: {
          if ("layout/content_overview_fragment_theme_img_0".equals(tag)) {
            return new ImagePlaceholderBinding(component, view);
          }
          if ("layout-v21/content_overview_fragment_theme_img_0".equals(tag)) {
            return new ImageThumbnailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_overview_fragment_theme_img is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/content_overview_list_item_0".equals(tag)) {
            return new ContentOverviewListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_overview_list_item is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/content_page_item_fragment_basic_0".equals(tag)) {
            return new ContentPageItemFragmentBasicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_item_fragment_basic is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/content_page_item_fragment_bottom_sheet_0".equals(tag)) {
            return new BottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_item_fragment_bottom_sheet is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/content_page_item_fragment_item_basic_0".equals(tag)) {
            return new ContentPageItemFragmentItemBasicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_item_fragment_item_basic is invalid. Received: " + tag);
        }
        // The layout-sw321dp variant needs its own binding class, separate from the default
        // folder's class.
        case  14: {
          if ("layout/content_page_item_fragment_item_img_0".equals(tag)) {
            return new ContentPageItemFragmentItemImgBinding(component, view);
          }
          if ("layout-sw321dp/content_page_item_fragment_item_img_0".equals(tag)) {
            return new ContentPageItemFragmentItemImgSw321dpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_item_fragment_item_img is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/custom_message_0".equals(tag)) {
            return new CustomMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_message is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/dialog_fancy_0".equals(tag)) {
            return new DialogFancyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fancy is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/dialog_legal_agreement_0".equals(tag)) {
            return new DialogLegalAgreementBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_legal_agreement is invalid. Received: " + tag);
        }
        // Only the layout-v16 tag is accepted. A root tagged "layout/dialog_simple_0" reaches the
        // throw below.
        case  18: {
          if ("layout-v16/dialog_simple_0".equals(tag)) {
            return new DialogSimpleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_simple is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/dialog_splash_container_continue_legal_agreement_0".equals(tag)) {
            return new DialogSplashContainerContinueLegalAgreementBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_splash_container_continue_legal_agreement is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/form_input_0".equals(tag)) {
            return new FormInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for form_input is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/form_input_register_creche_0".equals(tag)) {
            return new FormInputRegisterCrecheBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for form_input_register_creche is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/form_input_with_icon_0".equals(tag)) {
            return new RegisterInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for form_input_with_icon is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/form_switch_0".equals(tag)) {
            return new FormSwitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for form_switch is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/legal_agreement_document_fragment_0".equals(tag)) {
            return new LegalAgreementDocumentFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for legal_agreement_document_fragment is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/main_home_list_item_0".equals(tag)) {
            return new HomeListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_list_item is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/main_home_list_item_icon_left_0".equals(tag)) {
            return new MainHomeListItemIconLeftBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_list_item_icon_left is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/main_home_list_item_no_card_0".equals(tag)) {
            return new MainHomeListItemNoCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_list_item_no_card is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/main_home_list_item_today_0".equals(tag)) {
            return new MainHomeListItemTodayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_list_item_today is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/main_home_list_section_title_0".equals(tag)) {
            return new SpannedTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_list_section_title is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/main_home_list_today_header_0".equals(tag)) {
            return new MainHomeListTodayHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_list_today_header is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/main_home_theme_list_header_0".equals(tag)) {
            return new SelectableItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_theme_list_header is invalid. Received: " + tag);
        }
        // Three folder variants each map to a distinct binding class. The checks are exact string
        // matches, so their order does not change the result.
        case  32: {
          if ("layout-w530dp/main_home_theme_list_item_0".equals(tag)) {
            return new MainHomeThemeListItemW530dpBinding(component, view);
          }
          if ("layout/main_home_theme_list_item_0".equals(tag)) {
            return new MainHomeThemeListItemBinding(component, view);
          }
          if ("layout-sw450dp/main_home_theme_list_item_0".equals(tag)) {
            return new MainHomeThemeListItemSw450dpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_theme_list_item is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/main_home_theme_list_item_button_0".equals(tag)) {
            return new MainHomeThemeListItemButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_theme_list_item_button is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/message_list_item_card_0".equals(tag)) {
            return new MessageListItemCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for message_list_item_card is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/progress_details_0".equals(tag)) {
            return new ProgressDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_details is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/progress_details_item_0".equals(tag)) {
            return new ProgressDetailsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_details_item is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/progress_overview_item_card_0".equals(tag)) {
            return new ProgressOverviewItemCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_overview_item_card is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/progress_overview_item_content_0".equals(tag)) {
            return new ProgressOverviewItemContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_overview_item_content is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/register_page_child_one_0".equals(tag)) {
            return new RegisterPageChildOneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for register_page_child_one is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/register_page_creche_0".equals(tag)) {
            return new RegisterPageCrecheBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for register_page_creche is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/register_page_user_0".equals(tag)) {
            return new RegisterPageUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for register_page_user is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/resources_toc_item_exp_content_0".equals(tag)) {
            return new ResourcesTocItemExpContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for resources_toc_item_exp_content is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/resources_toc_item_exp_title_0".equals(tag)) {
            return new ExpandableItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for resources_toc_item_exp_title is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/search_details_list_0".equals(tag)) {
            return new SearchDetailsListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_details_list is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/search_details_list_item_0".equals(tag)) {
            return new SearchDetailsListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_details_list_item is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/search_overview_list_item_0".equals(tag)) {
            return new CardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_overview_list_item is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/splash_custom_0".equals(tag)) {
            return new SplashCustomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_custom is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from layoutIds, because every registered case returns or throws.
    return null;
  }

  /**
   * Overload for layouts with several roots. It returns null for a null or empty array. For a
   * registered id, it requires the first root to carry a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns before views[0] is read, so an empty array cannot index out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view overload, where 0 means the id is not registered
    // here.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. The other roots in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case here builds a binding from several roots, so every call that gets past the tag check
    // returns null.
    return null;
  }
}
