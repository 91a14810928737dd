/*
 * Base binding for a layout that shows one image; it holds the image URL, which may be null, and
 * leaves setImageUrl to a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of content_overview_fragment_theme_img: one image loaded from imageUrl.
 */
public abstract class AbstractImageBinding extends ViewDataBinding {
  @Nullable
  public String imageUrl;

  public AbstractImageBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setImageUrl(@Nullable String imageUrl);
}
