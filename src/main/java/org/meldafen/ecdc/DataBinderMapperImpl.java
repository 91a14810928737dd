/*
 * Connects the app's layout resources to their generated data binding classes. A static table
 * gives each known layout id a small index, and getDataBinder switches on that index. It checks
 * the root view's tag, which has the form "layout/<name>_0", before building the matching binding
 * class, and it throws when the tag is missing or wrong. getLayoutId goes from a tag back to a
 * layout id by reflection on app.R.layout, and it accepts only ids that the table holds.
 * convertBrIdToString resolves variable ids through BR's public fields, and collectDependencies
 * adds the base adapters mapper. The table is filled once in the static initializer, and the
 * methods here only read it.
 */
package org.meldafen.ecdc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.BR;
import app.resources2.LayoutRes;

import app.databinding.ActionItemBinding;
import app.databinding.AgendaListItemBinding;
import app.databinding.BirdseedMainHomeThemeListItemBinding;
import app.databinding.BookmarkCardBinding;
import app.databinding.BottomSheetBinding;
import app.databinding.BottomSheetBindingImpl;
import app.databinding.CardItemBinding;
import app.databinding.ContentOverviewBinding;
import app.databinding.ContentOverviewItemBinding;
import app.databinding.ContentPageFragmentBinding;
import app.databinding.ContentPageItemFragmentItemBasicBinding;
import app.databinding.ContentPageItemImgBinding;
import app.databinding.DialogFancyBinding;
import app.databinding.DialogLegalAgreementBinding;
import app.databinding.DialogSplashContainerContinueLegalAgreementBinding;
import app.databinding.EmptyHeaderBinding;
import app.databinding.ExpandableItemBinding;
import app.databinding.FormInputBinding;
import app.databinding.FragmentSearchDetailsBinding;
import app.databinding.HomeListItemBinding;
import app.databinding.ImagePlaceholderBinding;
import app.databinding.ImageThumbnailBinding;
import app.databinding.ItemSearchDetailsBinding;
import app.databinding.MainHomeListItemIconLeftBinding;
import app.databinding.MainHomeThemeListItemBinding;
import app.databinding.MessageListItemCardBinding;
import app.databinding.NoCardHomeListItemBinding;
import app.databinding.ProgressDetailsBinding;
import app.databinding.ProgressDetailsItemBinding;
import app.databinding.ProgressOverviewItemCardBinding;
import app.databinding.RegisterCrecheBinding;
import app.databinding.RegisterInputBinding;
import app.databinding.RegisterPageChildOneBinding;
import app.databinding.RegisterUserBinding;
import app.databinding.SelectableItemBinding;
import app.databinding.SettingsRowBinding;
import app.databinding.SpannedTextBinding;
import app.databinding.SplashCustomBinding;
import app.databinding.TodayHeaderBinding;
import app.databinding.TodayHomeListItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource id to an index from 1 to 47. Zero is never used as an index,
   * because SparseIntArray.get returns 0 for a missing key.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(47);

  static {
    // The indexes are not contiguous: 15, 18, 21, 23, 24, 38 and 42 are never put. Each index that
    // is put has a case with the same number in getDataBinder(component, view, layoutId), so
    // adding or renumbering an entry here means editing that switch as well.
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
    layoutIds.put(LayoutRes.dialog_fancy, 16);
    layoutIds.put(LayoutRes.dialog_legal_agreement, 17);
    layoutIds.put(LayoutRes.dialog_splash_container_continue_legal_agreement, 19);
    layoutIds.put(LayoutRes.form_input, 20);
    layoutIds.put(LayoutRes.form_input_with_icon, 22);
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
    layoutIds.put(LayoutRes.register_page_child_one, 39);
    layoutIds.put(LayoutRes.register_page_creche, 40);
    layoutIds.put(LayoutRes.register_page_user, 41);
    layoutIds.put(LayoutRes.resources_toc_item_exp_title, 43);
    layoutIds.put(LayoutRes.search_details_list, 44);
    layoutIds.put(LayoutRes.search_details_list_item, 45);
    layoutIds.put(LayoutRes.search_overview_list_item, 46);
    layoutIds.put(LayoutRes.splash_custom, 47);
  }

  /**
   * Lists the mapper of the androidx base adapters library as the one dependency of this mapper,
   * next to the app layouts handled here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view in two lookups. First the layout id becomes an
   * index through layoutIds, then the root view's tag picks the binding class within that index's
   * case. For example, form_input maps to 20, and case 20 accepts only the tag
   * "layout/form_input_0", returning a FormInputBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id that was never put, so a layout that does not belong
    // to this mapper skips the whole block and gets null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper owns; unmapped layouts return null even when
      // their view has no tag.
      final Object tag = view.getTag();
      // Every case decides by comparing this tag, so a view without one cannot be matched and
      // fails at once rather than with a per-layout message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a binding or throws IllegalArgumentException naming the layout
      // and the tag it got. Since every index in layoutIds has a case, the end of the method is
      // reached only for ids outside the table.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/agenda_list_item_0".equals(tag)) {
            return new AgendaListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for agenda_list_item is invalid. Received: " + tag);
        }
        // Cases 2 and 11 build the same class, ContentPageFragmentBinding, for two different
        // layouts.
        case  2: {
          if ("layout/birdseed_content_page_item_fragment_basic_0".equals(tag)) {
            return new ContentPageFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for birdseed_content_page_item_fragment_basic is invalid. Received: " + tag);
        }
        // Case 3 builds BottomSheetBindingImpl, while case 12 builds BottomSheetBinding for the
        // other bottom sheet layout.
        case  3: {
          if ("layout/birdseed_content_page_item_fragment_bottom_sheet_0".equals(tag)) {
            return new BottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for birdseed_content_page_item_fragment_bottom_sheet is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/birdseed_empty_theme_header_0".equals(tag)) {
            return new EmptyHeaderBinding(component, view);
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
            return new BookmarkCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bookmark_item_card is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/content_button_0".equals(tag)) {
            return new ActionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_button is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/content_overview_fragment_0".equals(tag)) {
            return new ContentOverviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_overview_fragment is invalid. Received: " + tag);
        }
        // This is the one layout with two accepted tags. The tag's prefix names the resource
        // folder the view was inflated from, so a view from the plain layout folder gets
        // ImagePlaceholderBinding, and one from layout-v21 (API 21 and up) gets
        // ImageThumbnailBinding.
        case  9: {
          if ("layout/content_overview_fragment_theme_img_0".equals(tag)) {
            return new ImagePlaceholderBinding(component, view);
          }
          // Any prefix other than these two falls through to the exception, so adding another
          // qualified variant of this layout needs another check here.
          if ("layout-v21/content_overview_fragment_theme_img_0".equals(tag)) {
            return new ImageThumbnailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_overview_fragment_theme_img is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/content_overview_list_item_0".equals(tag)) {
            return new ContentOverviewItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_overview_list_item is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/content_page_item_fragment_basic_0".equals(tag)) {
            return new ContentPageFragmentBinding(component, view);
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
        case  14: {
          if ("layout/content_page_item_fragment_item_img_0".equals(tag)) {
            return new ContentPageItemImgBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_page_item_fragment_item_img is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/dialog_fancy_0".equals(tag)) {
            return new DialogFancyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fancy is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/dialog_legal_agreement_0".equals(tag)) {
            return new DialogLegalAgreementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_legal_agreement is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/dialog_splash_container_continue_legal_agreement_0".equals(tag)) {
            return new DialogSplashContainerContinueLegalAgreementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_splash_container_continue_legal_agreement is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/form_input_0".equals(tag)) {
            return new FormInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for form_input is invalid. Received: " + tag);
        }
        // The binding class names often differ from the layout names, as with form_input_with_icon
        // and RegisterInputBinding, so go by this switch and not by the names.
        case  22: {
          if ("layout/form_input_with_icon_0".equals(tag)) {
            return new RegisterInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for form_input_with_icon is invalid. Received: " + tag);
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
            return new NoCardHomeListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_list_item_no_card is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/main_home_list_item_today_0".equals(tag)) {
            return new TodayHomeListItemBinding(component, view);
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
            return new TodayHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_list_today_header is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/main_home_theme_list_header_0".equals(tag)) {
            return new SelectableItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_theme_list_header is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/main_home_theme_list_item_0".equals(tag)) {
            return new MainHomeThemeListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_home_theme_list_item is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/main_home_theme_list_item_button_0".equals(tag)) {
            return new SettingsRowBinding(component, view);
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
        case  39: {
          if ("layout/register_page_child_one_0".equals(tag)) {
            return new RegisterPageChildOneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for register_page_child_one is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/register_page_creche_0".equals(tag)) {
            return new RegisterCrecheBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for register_page_creche is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/register_page_user_0".equals(tag)) {
            return new RegisterUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for register_page_user is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/resources_toc_item_exp_title_0".equals(tag)) {
            return new ExpandableItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for resources_toc_item_exp_title is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/search_details_list_0".equals(tag)) {
            return new FragmentSearchDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for search_details_list is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/search_details_list_item_0".equals(tag)) {
            return new ItemSearchDetailsBinding(component, view);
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
    // Only an id missing from layoutIds ends up here.
    return null;
  }

  /**
   * Returns the layout id for a root tag such as "layout/form_input_0", or 0 when the layout is
   * not one of this mapper's.
   */
  @Override
  public int getLayoutId(String tag) {
    // These checks also keep the substring below in bounds. The tag ends in "_0" and holds a '/',
    // so the first '/' sits at least three characters before the end, and the start of the
    // substring can never pass its end.
    if (tag == null || tag.indexOf('/') < 0 || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Strips everything up to the first '/' and the trailing "_0", then reads the static int
      // field of that name from app.R.layout. For example,
      // "layout-v21/content_overview_fragment_theme_img_0" becomes
      // "content_overview_fragment_theme_img", so folder variants resolve to the same id.
      int layoutId = app.R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.length() - 2)).getInt(null);
      // A field can exist in app.R.layout for a layout this mapper has no entry for. Checking the
      // index against layoutIds makes sure only ids that getDataBinder can handle are returned.
      return layoutIds.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  /**
   * Returns the name of a binding variable id, or null when BR has none.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Scans every public field of BR and returns the name of the first one whose int value equals
    // localId. Class.getFields guarantees no order, so if two fields share a value, either name
    // may come back.
    for (java.lang.reflect.Field field : BR.class.getFields()) {
      try {
        // Fields are read as statics, which is why getInt gets null in place of an instance.
        if (field.getInt(null) == localId) {
          return field.getName();
        }
      } catch (IllegalAccessException e) {
        // One unreadable field ends the whole scan with null, even if a later field would have
        // matched.
        return null;
      }
    }
    // No BR field holds localId.
    return null;
  }

  /**
   * Handles layouts whose inflation yields several root views. It only checks that the first view
   * of a layout in layoutIds carries a tag, and it throws the same RuntimeException as the
   * single-view method when the tag is missing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no first view to read a tag from, so the method returns before
    // indexing views[0].
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view method, 0 means the layout is not in the table, and the tag check is
    // skipped.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No binding is built here for any input; every path that does not throw returns null.
    return null;
  }
}
