/*
 * Holds the views of fragment_search_overview: a LinearLayout root with a hint text, a
 * RecyclerView and an empty-list text. inflate creates the tree and passes it to bind, which finds
 * each child by id and keeps it in a final field for the caller to fill.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for fragment_search_overview: the search hint over the result groups.
 */
public final class FragmentSearchOverviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView textSearchOverviewHint;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyListTv;

  public FragmentSearchOverviewBinding(@NonNull LinearLayout root, @NonNull TextView textSearchOverviewHint, @NonNull RecyclerView recyclerView, @NonNull TextView emptyListTv) {
    this.root = root;
    this.textSearchOverviewHint = textSearchOverviewHint;
    this.recyclerView = recyclerView;
    this.emptyListTv = emptyListTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSearchOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so a given parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_search_overview, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, because the view is added to it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchOverviewBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout; the three children are passed in constructor order, and two
    // of them are TextViews, so swapping their lookups would bind the wrong views without a
    // compile error.
    return new FragmentSearchOverviewBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.text_search_overview_hint),
        ViewBindings.findChildViewById(rootView, R.id.recyclerView),
        ViewBindings.findChildViewById(rootView, R.id.empty_list_tv));
  }
}
