/*
 * Holds the views of lesson_rating: a LinearLayout root with a nested BirdseedNavigationBinding
 * header, a ratings text, a ViewPager2 and a row of navigation buttons. inflate creates the tree
 * and passes it to bind, which finds each child by id and wraps the header view in its own holder.
 * Setting the pager's adapter and button actions is left to the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.R;

/**
 * View binding for lesson_rating: the rating pages under the bird-seed header.
 */
public final class LessonRatingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout container;

  /**
   * A nested holder, not a View; the header's inner views are reached through it.
   */
  @NonNull
  public final BirdseedNavigationBinding header;

  @NonNull
  public final TextView lessonRatingsText;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout navButtons;

  public LessonRatingBinding(@NonNull LinearLayout container, @NonNull BirdseedNavigationBinding header, @NonNull TextView lessonRatingsText, @NonNull ViewPager2 viewPager, @NonNull LinearLayout navButtons) {
    this.container = container;
    this.header = header;
    this.lessonRatingsText = lessonRatingsText;
    this.viewPager = viewPager;
    this.navButtons = navButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return container;
  }

  @NonNull
  public static LessonRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params only; adding the view is the separate step below.
    View root = inflater.inflate(R.layout.lesson_rating, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonRatingBinding bind(@NonNull View rootView) {
    // The view found under birdseedHeader is passed to BirdseedNavigationBinding.bind, which
    // builds the nested header holder; the remaining lookups must stay in the constructor's
    // parameter order.
    return new LessonRatingBinding((LinearLayout) rootView,
        BirdseedNavigationBinding.bind(ViewBindings.findChildViewById(rootView, R.id.birdseedHeader)),
        ViewBindings.findChildViewById(rootView, R.id.text_lesson_ratings),
        ViewBindings.findChildViewById(rootView, R.id.viewPager),
        ViewBindings.findChildViewById(rootView, R.id.nav_buttons));
  }
}
