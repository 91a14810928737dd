/*
 * Holds the views of image_zoom: a FrameLayout with an ImageView and a ProgressBar. inflate has no
 * parent parameter, so the tree is always created detached, and bind finds both children by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for image_zoom: the zoomed image over its loading spinner.
 */
public final class ImageZoomBinding implements ViewBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  public ImageZoomBinding(@NonNull FrameLayout container, @NonNull ImageView imageView, @NonNull ProgressBar progressBar) {
    this.container = container;
    this.imageView = imageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // getRoot returns the container field, which holds the FrameLayout root.
    return container;
  }

  @NonNull
  public static ImageZoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to build layout params from, so the root's
    // layout attributes in the XML are not applied until whoever adds the view gives it params.
    return bind(inflater.inflate(R.layout.image_zoom, null, false));
  }

  @NonNull
  public static ImageZoomBinding bind(@NonNull View rootView) {
    return new ImageZoomBinding((FrameLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.imageView),
        ViewBindings.findChildViewById(rootView, R.id.progress_bar));
  }
}
