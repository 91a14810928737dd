/*
 * Data binding for one home-list row with its image on the left. The seven mapped views go to
 * BaseHomeListItemBinding, which owns the view fields and the item field. setItem stores a
 * HomeListItem and marks the binding dirty. executeBindings later copies the item's title, header
 * and text into the three text views, shows the header only when the item asks for it, and hands
 * the item's image and two placeholder drawables to ImageBindings.loadImageWithFallback for
 * leftImage.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.R;
import app.binding.ImageBindings;
import app.resources2.BR;
import app.resources2.DrawableRes;
import compat.ContextDrawables;
import home.HomeListItem;

/**
 * Data binding for main_home_list_item_icon_left: the item's image on the left, its header over
 * the title and its text below.
 */
public class MainHomeListItemIconLeftBinding extends BaseHomeListItemBinding {
  /**
   * Assigns the six child ids to slots 1 to 6 of the mapped-view array; slot 0 is the root card.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.image_theme_icon, 1);
    sViewsWithIds.put(R.id.image_right, 2);
    sViewsWithIds.put(R.id.item_container, 3);
    sViewsWithIds.put(R.id.text_title, 4);
    sViewsWithIds.put(R.id.text_subtitle, 5);
    sViewsWithIds.put(R.id.text_message, 6);
  }

  /**
   * Nonzero means a rebind is pending; this layout tracks only one dirty bit.
   */
  public long mDirtyFlags = -1L;

  public MainHomeListItemIconLeftBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root card plus the six views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private MainHomeListItemIconLeftBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
    // Zero observed fields; the casts must match the layout's view types, and the slot order must
    // match the base constructor's parameters.
    super(bindingComponent, root, 0, (CardView) b[0], (ImageView) b[1], (ImageView) b[2],
        (RelativeLayout) b[3], (TextView) b[4], (TextView) b[5], (TextView) b[6]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.item != variableId) {
      return false;
    }
    setItem((HomeListItem) variable);
    return true;
  }

  @Override
  public void setItem(@Nullable HomeListItem item) {
    // The item is not registered for observation, so a later change inside the same item is not
    // shown until setItem or invalidateAll is called again.
    this.item = item;
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared under the lock before the item is read, so a setItem call that overlaps this bind
      // schedules a new one.
      mDirtyFlags = 0;
    }
    HomeListItem item = this.item;
    titleText.setText(item == null ? null : item.getTitle());
    // The subtitle view shows the item's header, not a subtitle.
    subtitleText.setText(item == null ? null : item.getHeader());
    // A null item, or one whose isHeaderVisible is false, hides the header with GONE, so it takes
    // no space in the row.
    subtitleText.setVisibility(item != null && item.isHeaderVisible() ? View.VISIBLE : View.GONE);
    messageText.setText(item == null ? null : item.getText());
    // The image source is null when there is no item; both drawables are resolved from the left
    // image view's own context, and the -1 argument is passed through unchanged.
    ImageBindings.loadImageWithFallback(leftImage, -1, item == null ? null : item.getImage(),
        ContextDrawables.getDrawable(leftImage.getContext(), DrawableRes.ic_placeholder_grey_48dp),
        ContextDrawables.getDrawable(leftImage.getContext(), DrawableRes.ic_placeholder_error_grey_48dp));
  }
}
