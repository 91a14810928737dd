/*
 * Holds the views of fragment_bookmark: a RelativeLayout root with a RecyclerView, a heart image
 * and an empty-list text. inflate builds the view tree and passes its root to bind, which finds
 * each child by id and stores the views in final fields. getRoot returns the top view, so a caller
 * can hand it to a fragment or activity as its content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for fragment_bookmark: the bookmark list and its empty state.
 */
public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView imageHeart;

  @NonNull
  public final TextView emptyListTv;

  public FragmentBookmarkBinding(@NonNull RelativeLayout root, @NonNull RecyclerView recyclerView, @NonNull ImageView imageHeart, @NonNull TextView emptyListTv) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.imageHeart = imageHeart;
    this.emptyListTv = emptyListTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    if (attachToParent) {
      // Runs only when asked, and in that case the parent must be non-null.
      parent.addView(root);
    }
    // Inflation and lookup are split, so bind can also wrap a view tree that was inflated
    // elsewhere.
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    // The root must be a RelativeLayout or the cast throws ClassCastException; each child id is
    // searched among the root's descendants.
    return new FragmentBookmarkBinding((RelativeLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.recyclerView),
        ViewBindings.findChildViewById(rootView, R.id.image_heart),
        ViewBindings.findChildViewById(rootView, R.id.empty_list_tv));
  }
}
