/*
 * Holds typed references to the views of one week-day item: a day-name text, a focus text, two
 * badge images and seven activity entries, each a LinearLayout paired with a ShapeableImageView
 * icon. The static inflate and bind methods find every view by id once. Nothing in this class sets
 * any content or visibility.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding for week_day_item: a day's name, focus and badges over one item per activity type.
 */
public final class WeekDayItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView dayNameText;

  @NonNull
  public final TextView focusText;

  /**
   * Two plain ImageView badges, unlike the ShapeableImageView icons below.
   */
  @NonNull
  public final ImageView homeModuleBadge;

  @NonNull
  public final ImageView defaultBadge;

  /**
   * Each entry below is an item LinearLayout followed by its icon, and the constructor and bind
   * keep that pairing order.
   */
  @NonNull
  public final LinearLayout creativeItem;

  /**
   * ShapeableImageView is the Material image view that can clip to a shape; the shape comes from
   * the layout, not from here.
   */
  @NonNull
  public final ShapeableImageView creativeIcon;

  @NonNull
  public final LinearLayout movementItem;

  @NonNull
  public final ShapeableImageView movementIcon;

  /**
   * Found by R.id.movement_alt_item, whose word order differs from the field name; movementIconAlt
   * likewise comes from R.id.movement_alt_icon.
   */
  @NonNull
  public final LinearLayout movementItemAlt;

  @NonNull
  public final ShapeableImageView movementIconAlt;

  @NonNull
  public final LinearLayout sensoryItem;

  @NonNull
  public final ShapeableImageView sensoryIcon;

  @NonNull
  public final LinearLayout steamItem;

  @NonNull
  public final ShapeableImageView steamIcon;

  @NonNull
  public final LinearLayout expressionItem;

  @NonNull
  public final ShapeableImageView expressionIcon;

  /**
   * The last of the seven pairs; adding an activity means a new field pair, two constructor
   * parameters and two lookups in bind.
   */
  @NonNull
  public final LinearLayout storyFunItem;

  @NonNull
  public final ShapeableImageView storyFunIcon;

  /**
   * Nineteen views in bind's order; each is stored unchanged.
   */
  public WeekDayItemBinding(@NonNull LinearLayout root, @NonNull TextView dayNameText, @NonNull TextView focusText, @NonNull ImageView homeModuleBadge, @NonNull ImageView defaultBadge, @NonNull LinearLayout creativeItem, @NonNull ShapeableImageView creativeIcon, @NonNull LinearLayout movementItem, @NonNull ShapeableImageView movementIcon, @NonNull LinearLayout movementItemAlt, @NonNull ShapeableImageView movementIconAlt, @NonNull LinearLayout sensoryItem, @NonNull ShapeableImageView sensoryIcon, @NonNull LinearLayout steamItem, @NonNull ShapeableImageView steamIcon, @NonNull LinearLayout expressionItem, @NonNull ShapeableImageView expressionIcon, @NonNull LinearLayout storyFunItem, @NonNull ShapeableImageView storyFunIcon) {
    this.root = root;
    this.dayNameText = dayNameText;
    this.focusText = focusText;
    this.homeModuleBadge = homeModuleBadge;
    this.defaultBadge = defaultBadge;
    this.creativeItem = creativeItem;
    this.creativeIcon = creativeIcon;
    this.movementItem = movementItem;
    this.movementIcon = movementIcon;
    this.movementItemAlt = movementItemAlt;
    this.movementIconAlt = movementIconAlt;
    this.sensoryItem = sensoryItem;
    this.sensoryIcon = sensoryIcon;
    this.steamItem = steamItem;
    this.steamIcon = steamIcon;
    this.expressionItem = expressionItem;
    this.expressionIcon = expressionIcon;
    this.storyFunItem = storyFunItem;
    this.storyFunIcon = storyFunIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WeekDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached; attachToParent adds it
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.week_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekDayItemBinding bind(@NonNull View rootView) {
    // rootView must be the LinearLayout root; the eighteen children are found by id in constructor
    // order: the two texts, the two badges, then item and icon for each activity.
    return new WeekDayItemBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.text_day_name),
        ViewBindings.findChildViewById(rootView, R.id.text_focus),
        ViewBindings.findChildViewById(rootView, R.id.home_module_badge),
        ViewBindings.findChildViewById(rootView, R.id.default_badge),
        ViewBindings.findChildViewById(rootView, R.id.creative_item),
        ViewBindings.findChildViewById(rootView, R.id.creative_icon),
        ViewBindings.findChildViewById(rootView, R.id.movement_item),
        ViewBindings.findChildViewById(rootView, R.id.movement_icon),
        ViewBindings.findChildViewById(rootView, R.id.movement_alt_item),
        ViewBindings.findChildViewById(rootView, R.id.movement_alt_icon),
        ViewBindings.findChildViewById(rootView, R.id.sensory_item),
        ViewBindings.findChildViewById(rootView, R.id.sensory_icon),
        ViewBindings.findChildViewById(rootView, R.id.steam_item),
        ViewBindings.findChildViewById(rootView, R.id.steam_icon),
        ViewBindings.findChildViewById(rootView, R.id.expression_item),
        ViewBindings.findChildViewById(rootView, R.id.expression_icon),
        ViewBindings.findChildViewById(rootView, R.id.story_fun_item),
        ViewBindings.findChildViewById(rootView, R.id.story_fun_icon));
  }
}
