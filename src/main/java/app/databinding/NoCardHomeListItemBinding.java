/*
 * Fills a home list row from a HomeListItem: title, text, and an image loaded together with two
 * fallback drawables. Unlike the observed bindings, the item is not registered, so only setItem or
 * invalidateAll brings a rebind, and changes inside the same item stay unseen until then.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.binding.ImageBindings;
import app.resources2.BR;
import app.resources2.DrawableRes;
import compat.ContextDrawables;
import home.HomeListItem;

/**
 * Data binding for main_home_list_item_no_card: a home list row without a card.
 */
public class NoCardHomeListItemBinding extends ViewDataBinding {
  /**
   * Slots 1 to 3 hold the three views after the root at slot 0, which matches the 4 passed to
   * mapBindings.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.image_theme_icon, 1);
    sViewsWithIds.put(R.id.text_title, 2);
    sViewsWithIds.put(R.id.text_message, 3);
  }

  @NonNull
  public final ImageView imageView;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView messageText;
  @Nullable
  public HomeListItem item;
  public long mDirtyFlags = -1L;

  public NoCardHomeListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private NoCardHomeListItemBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
    // Zero observed fields, which is why onFieldChange never has anything to handle.
    super(bindingComponent, root, 0);
    imageView = (ImageView) b[1];
    titleText = (TextView) b[2];
    messageText = (TextView) b[3];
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
    // Any id other than BR.item is rejected with false.
    if (BR.item != variableId) {
      return false;
    }
    setItem((HomeListItem) variable);
    return true;
  }

  public void setItem(@Nullable HomeListItem item) {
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
      mDirtyFlags = 0;
    }
    // A null item clears both texts and passes null as the image source.
    HomeListItem item = this.item;
    titleText.setText(item == null ? null : item.getTitle());
    messageText.setText(item == null ? null : item.getText());
    // The two drawables are looked up from the image view's context on every bind and passed
    // alongside the image.
    ImageBindings.loadImageWithFallback(imageView, -1, item == null ? null : item.getImage(),
        ContextDrawables.getDrawable(imageView.getContext(), DrawableRes.ic_placeholder_grey_48dp),
        ContextDrawables.getDrawable(imageView.getContext(), DrawableRes.ic_placeholder_error_grey_48dp));
  }
}
