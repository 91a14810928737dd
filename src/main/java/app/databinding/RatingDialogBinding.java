/*
 * Holds the views of a rating dialog, found by id under a RelativeLayout root: title and message
 * texts, a good and a bad rating image, a position text and a main button. inflate creates the
 * layout and passes it to bind, which looks each child up once; nothing here sets text or
 * listeners.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for rating_dialog: title, message, the good and bad rating images, the position text
 * and the main button.
 */
public final class RatingDialogBinding implements ViewBinding {
  /**
   * Top view of the layout, also returned by getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final ImageView ratingBadIV;

  @NonNull
  public final ImageView ratingGoodIV;

  @NonNull
  public final TextView textRatingPosition;

  @NonNull
  public final Button buttonMain;

  public RatingDialogBinding(@NonNull RelativeLayout root, @NonNull TextView titleView, @NonNull TextView messageView, @NonNull ImageView ratingBadIV, @NonNull ImageView ratingGoodIV, @NonNull TextView textRatingPosition, @NonNull Button buttonMain) {
    this.root = root;
    this.titleView = titleView;
    this.messageView = messageView;
    this.ratingBadIV = ratingBadIV;
    this.ratingGoodIV = ratingGoodIV;
    this.textRatingPosition = textRatingPosition;
    this.buttonMain = buttonMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only gives layout params; it is added only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    // The root view is cast, so the layout's top view must be a RelativeLayout; each child is
    // searched for by its id under it.
    return new RatingDialogBinding((RelativeLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.text_title),
        ViewBindings.findChildViewById(rootView, R.id.text_message),
        ViewBindings.findChildViewById(rootView, R.id.rating_bad),
        ViewBindings.findChildViewById(rootView, R.id.rating_good),
        ViewBindings.findChildViewById(rootView, R.id.text_rating_position),
        ViewBindings.findChildViewById(rootView, R.id.button_main));
  }
}
