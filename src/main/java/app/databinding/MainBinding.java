/*
 * Holds the views of main: a LinearLayout root with a header title, a RecyclerView and an
 * empty-list text. inflate creates the tree and passes it to bind, which finds each child by id
 * and stores it in a final field for the caller to fill.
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
 * View binding for main: a resource list under its header title.
 */
public final class MainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyListText;

  public MainBinding(@NonNull LinearLayout container, @NonNull TextView headerTitle, @NonNull RecyclerView recyclerView, @NonNull TextView emptyListText) {
    this.container = container;
    // Looked up under the text_header_title id.
    this.headerTitle = headerTitle;
    this.recyclerView = recyclerView;
    this.emptyListText = emptyListText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return container;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a given parent only contributes layout params.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, because the view is added to it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Both TextViews are passed by position, so the header and empty-text lookups must not swap,
    // or each field would point to the other view.
    return new MainBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.text_header_title),
        ViewBindings.findChildViewById(rootView, R.id.recyclerView),
        ViewBindings.findChildViewById(rootView, R.id.empty_list_tv));
  }
}
