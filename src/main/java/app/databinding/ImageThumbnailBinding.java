/*
 * Binds a thumbnail ImageView inside a FrameLayout to a URL string and loads it with grey
 * placeholder and error drawables. setImageUrl records the value and sets a dirty bit.
 * executeBindings, run later through requestRebind, takes and clears the bits and reloads the
 * thumbnail if any are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ImageBindings;
import compat.ContextDrawables;
import app.resources2.BR;
import app.resources2.DrawableRes;

public class ImageThumbnailBinding extends AbstractImageBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView thumbnail;

  // dirty flag
  public long mDirtyFlags = -1;

  public ImageThumbnailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: index 0 is the FrameLayout root and index 1 the thumbnail.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public ImageThumbnailBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No observable fields are registered, which is why onFieldChange below returns false for any
    // input.
    super(bindingComponent, root, 0);

    // assign views
    frameLayout = (FrameLayout) bindings[0];
    frameLayout.setTag(null);
    thumbnail = (ImageView) bindings[1];
    thumbnail.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the full-invalidation bit and 0x1, set in setImageUrl, is the URL bit; either one
      // passes the 0x3 test in executeBindings.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.imageUrl == variableId) {
      setImageUrl((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setImageUrl(String imageUrl) {
    // Nothing compares the new URL with the old one, so assigning an unchanged URL still triggers
    // another load.
    this.imageUrl = imageUrl;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.imageUrl);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // flag synchronized block
    synchronized (this) {
      // set flag
      dirtyFlags = mDirtyFlags;
      // reset flags
      mDirtyFlags = 0;
      // set flags complete
    }

    String imageUrl = this.imageUrl;

    if ((dirtyFlags & 0x3L) != 0) {
      // The placeholder and error drawables are fetched from the thumbnail's context on every
      // reload.
      ImageBindings.loadImageWithFallback(thumbnail, -1, imageUrl
          , /* placeholder  */  ContextDrawables.getDrawable(thumbnail.getContext(), DrawableRes.ic_placeholder_grey_48dp)
          , /* error state */ ContextDrawables.getDrawable(thumbnail.getContext(), DrawableRes.ic_placeholder_error_grey_48dp)
      );
    }
  }
}
