/*
 * Holds the views of a star rating screen, found by id under a LinearLayout root: a message text
 * and five buttons, one per star count from one to five. inflate builds the layout and hands it to
 * bind, which looks up each child once; no listeners or texts are set here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for rating_fragment: a question and its five star buttons.
 */
public final class RatingFragmentBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot.
   */
  @NonNull
  public final LinearLayout backgroundView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button oneStarButton;

  @NonNull
  public final Button twoStarsButton;

  @NonNull
  public final Button threeStarsButton;

  @NonNull
  public final Button fourStarsButton;

  @NonNull
  public final Button fiveStarsButton;

  public RatingFragmentBinding(@NonNull LinearLayout backgroundView, @NonNull TextView messageText, @NonNull Button oneStarButton, @NonNull Button twoStarsButton, @NonNull Button threeStarsButton, @NonNull Button fourStarsButton, @NonNull Button fiveStarsButton) {
    this.backgroundView = backgroundView;
    this.messageText = messageText;
    this.oneStarButton = oneStarButton;
    this.twoStarsButton = twoStarsButton;
    this.threeStarsButton = threeStarsButton;
    this.fourStarsButton = fourStarsButton;
    this.fiveStarsButton = fiveStarsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return backgroundView;
  }

  @NonNull
  public static RatingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout params; it is added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rating_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingFragmentBinding bind(@NonNull View rootView) {
    // Casts the root to LinearLayout and finds the six children by id in star order, matching the
    // constructor's parameter order.
    return new RatingFragmentBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.text_message),
        ViewBindings.findChildViewById(rootView, R.id.one_star_button),
        ViewBindings.findChildViewById(rootView, R.id.two_stars_button),
        ViewBindings.findChildViewById(rootView, R.id.three_stars_button),
        ViewBindings.findChildViewById(rootView, R.id.four_stars_button),
        ViewBindings.findChildViewById(rootView, R.id.five_stars_button));
  }
}
