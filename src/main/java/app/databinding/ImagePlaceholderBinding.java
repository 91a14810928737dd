/*
 * Shows an image from a URL in an image view inside a FrameLayout, with placeholder and error
 * drawables. setImageUrl stores the URL and marks it dirty. executeBindings clears the flags and
 * starts the load whenever a new URL or a full invalidation is pending.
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

public class ImagePlaceholderBinding extends AbstractImageBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  // dirty flag
  public long mDirtyFlags = -1;

  public ImagePlaceholderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills two slots: the FrameLayout root at 0 and the image view at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public ImagePlaceholderBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No observed fields: imageUrl is a plain String, so onFieldChange has nothing to react to and
    // returns false.
    super(bindingComponent, root, 0);

    // assign views
    frameLayout = (FrameLayout) bindings[0];
    frameLayout.setTag(null);
    imageView = (ImageView) bindings[1];
    imageView.setTag(null);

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
      // 0x1 marks a new URL and 0x2 a full invalidation. The update mask 0x3 covers both, so the
      // first bind loads the current URL even if none was set.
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
    // There is no equality check, so setting the same URL again marks it dirty and restarts the
    // load on the next bind.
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

    // A null URL is passed unchanged to loadImageWithFallback.
    String imageUrl = this.imageUrl;

    if ((dirtyFlags & 0x3L) != 0) {
      ImageBindings.loadImageWithFallback(imageView, -1, imageUrl
          , /* placeholder  */ ContextDrawables.getDrawable(imageView.getContext(), DrawableRes.ic_placeholder_grey_48dp)
          , /* error state */ ContextDrawables.getDrawable(imageView.getContext(), DrawableRes.ic_placeholder_error_grey_48dp)
      );
    }
  }
}
