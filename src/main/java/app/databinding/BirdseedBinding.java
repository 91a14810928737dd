/*
 * Wraps the birdseed layout's views, found once by id; the navigation header is an included layout
 * with its own BirdseedNavigationBinding. inflate creates the layout and can attach it, while bind
 * takes a view already inflated.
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
 * View binding for birdseed: a resource list under the bird-seed navigation header.
 */
public final class BirdseedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final BirdseedNavigationBinding navigation;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from empty_list_tv.
   */
  @NonNull
  public final TextView emptyListText;

  public BirdseedBinding(@NonNull LinearLayout container, @NonNull BirdseedNavigationBinding navigation, @NonNull RecyclerView recyclerView, @NonNull TextView emptyListText) {
    this.container = container;
    this.navigation = navigation;
    this.recyclerView = recyclerView;
    this.emptyListText = emptyListText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return container;
  }

  @NonNull
  public static BirdseedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent builds the root's layout params even though the view is attached only when asked.
    View root = inflater.inflate(R.layout.birdseed, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirdseedBinding bind(@NonNull View rootView) {
    // rootView must be the layout's LinearLayout, or the cast fails.
    return new BirdseedBinding((LinearLayout) rootView,
        BirdseedNavigationBinding.bind(ViewBindings.findChildViewById(rootView, R.id.birdseedHeader)),
        ViewBindings.findChildViewById(rootView, R.id.recyclerView),
        ViewBindings.findChildViewById(rootView, R.id.empty_list_tv));
  }
}
