/*
 * Gives typed access to a list screen's views: a text shown for an empty list, a nested binding
 * for an included progress bar layout, and a RecyclerView. bind looks each one up by id and
 * throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

public final class ProgressOverviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView emptyListText;

  @NonNull
  public final ProgressBarBinding2 progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public ProgressOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyListTv, @NonNull ProgressBarBinding2 progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyListText = emptyListTv;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root that bind expects;
    // passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutRes.progress_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressOverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes.empty_list_tv;
      TextView emptyListTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyListTv == null) {
        break missingId;
      }

      id = IdRes.progress_bar;
      // Found as a plain View because this id belongs to the root of an included layout.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Binds the included layout's children through ProgressBarBinding2 before the remaining
      // lookups run.
      ProgressBarBinding2 binding_progressBar = ProgressBarBinding2.bind(progressBar);

      id = IdRes.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ProgressOverviewBinding((RelativeLayout) rootView, emptyListTv, binding_progressBar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
