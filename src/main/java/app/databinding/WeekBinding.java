/*
 * Wraps the week layout, whose root view is itself the RecyclerView, so the binding holds just
 * that one view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.R;

/**
 * View binding for week: the list of a week's days.
 */
public final class WeekBinding implements ViewBinding {
  @NonNull
  public final RecyclerView recyclerView;

  public WeekBinding(@NonNull RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  /**
   * getRoot and recyclerView are the same view.
   */
  @Override
  @NonNull
  public RecyclerView getRoot() {
    return recyclerView;
  }

  @NonNull
  public static WeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching with attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekBinding bind(@NonNull View rootView) {
    // No child lookup: the inflated root is cast to RecyclerView directly, so the layout's root
    // must be one.
    return new WeekBinding((RecyclerView) rootView);
  }
}
