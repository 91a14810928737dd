/*
 * Holds the views of home_list: a RelativeLayout root with a RecyclerView, an empty-list text and
 * a nested progress-bar holder. inflate creates the tree and passes it to bind, which finds the
 * children by id and wraps the progress area with ProgressBarBinding2.bind.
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

import app.R;

/**
 * View binding for home_list: the day list with its empty text and progress bar.
 */
public final class HomeListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyListText;

  /**
   * A nested holder built from the view found under progress_bar; its inner views are reached
   * through its own fields.
   */
  @NonNull
  public final ProgressBarBinding2 progressBar;

  public HomeListBinding(@NonNull RelativeLayout root, @NonNull RecyclerView recyclerView, @NonNull TextView emptyListText, @NonNull ProgressBarBinding2 progressBar) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.emptyListText = emptyListText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a given parent only shapes the layout params.
    View root = inflater.inflate(R.layout.home_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListBinding bind(@NonNull View rootView) {
    // The empty_list_tv id supplies the emptyListText field, so the field name and the layout id
    // differ.
    return new HomeListBinding((RelativeLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.recyclerView),
        ViewBindings.findChildViewById(rootView, R.id.empty_list_tv),
        ProgressBarBinding2.bind(ViewBindings.findChildViewById(rootView, R.id.progress_bar)));
  }
}
