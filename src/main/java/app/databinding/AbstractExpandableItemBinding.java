/*
 * Holds the container and title views of an expandable item row and the item bound to them;
 * setItem is left to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import expandable.ExpandableItem;

/**
 * Base of resources_toc_item_exp_title: the clickable title row of an expandable list item.
 */
public abstract class AbstractExpandableItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView titleText;

  @Nullable
  public ExpandableItem item;

  /**
   * Takes the views already found in the inflated row and keeps both for the binding's life.
   */
  public AbstractExpandableItemBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout container, TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.titleText = titleText;
  }

  public abstract void setItem(@Nullable ExpandableItem item);
}
