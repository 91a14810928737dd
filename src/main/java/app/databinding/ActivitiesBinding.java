/*
 * Wraps the activities layout's views, found once by id when the layout is bound; inflate creates
 * the layout and can attach it, while bind takes a view already inflated. The header is an
 * included layout, wrapped in its own BirdseedNavigationBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.R;

/**
 * View binding for activities: the activity pager under the bird-seed header, with paging buttons and a bottom image.
 */
public final class ActivitiesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout container;

  /**
   * The birdseedHeader include, bound through its own binding class.
   */
  @NonNull
  public final BirdseedNavigationBinding header;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final Button prev;

  @NonNull
  public final Button next;

  public ActivitiesBinding(@NonNull RelativeLayout container, @NonNull BirdseedNavigationBinding header, @NonNull ViewPager2 pager, @NonNull ImageView bottomImage, @NonNull Button prev, @NonNull Button next) {
    this.container = container;
    this.header = header;
    this.pager = pager;
    this.bottomImage = bottomImage;
    this.prev = prev;
    this.next = next;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return container;
  }

  @NonNull
  public static ActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still lets parent build the root's layout params;
    // the view is added next only if asked.
    View root = inflater.inflate(R.layout.activities, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitiesBinding bind(@NonNull View rootView) {
    // rootView must be the layout's RelativeLayout, or the cast fails.
    return new ActivitiesBinding((RelativeLayout) rootView,
        BirdseedNavigationBinding.bind(ViewBindings.findChildViewById(rootView, R.id.birdseedHeader)),
        ViewBindings.findChildViewById(rootView, R.id.pager),
        ViewBindings.findChildViewById(rootView, R.id.bottom_image),
        ViewBindings.findChildViewById(rootView, R.id.btn_prev),
        ViewBindings.findChildViewById(rootView, R.id.btn_next));
  }
}
