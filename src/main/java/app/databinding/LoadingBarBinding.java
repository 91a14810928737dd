/*
 * Wraps a layout whose root is itself a ProgressBar, so root and progressBar refer to the same
 * view. bind throws NullPointerException for a null view and ClassCastException for any view that
 * is not a ProgressBar.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingBarBinding implements ViewBinding {
  @NonNull
  public final ProgressBar root;

  @NonNull
  public final ProgressBar progressBar;

  public LoadingBarBinding(@NonNull ProgressBar root, @NonNull ProgressBar progressBar) {
    this.root = root;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return root;
  }

  @NonNull
  public static LoadingBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ProgressBar progressBar = (ProgressBar) rootView;
    return new LoadingBarBinding((ProgressBar) rootView, progressBar);
  }
}
