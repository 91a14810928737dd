/*
 * Holds the views of home_default: a LinearLayout root with two decorative images and four
 * RelativeLayout tiles. inflate creates the tree and passes it to bind, which finds each child by
 * id and hands them positionally to the constructor. The holder only keeps references, and any
 * click handling on the tiles is left to the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for home_default: the tiles to activities, instructions, messages and resources.
 */
public final class HomeDefaultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Two ImageViews that sit next to the tiles and are exposed like the other views.
   */
  @NonNull
  public final ImageView testViewCaterpillar;

  @NonNull
  public final ImageView testViewFlower;

  /**
   * The tiles are plain RelativeLayouts, so listeners are set on the layouts themselves.
   */
  @NonNull
  public final RelativeLayout buttonActivities;

  @NonNull
  public final RelativeLayout buttonInstructions;

  @NonNull
  public final RelativeLayout buttonMessages;

  @NonNull
  public final RelativeLayout buttonResources;

  public HomeDefaultBinding(@NonNull LinearLayout root, @NonNull ImageView testViewCaterpillar, @NonNull ImageView testViewFlower, @NonNull RelativeLayout buttonActivities, @NonNull RelativeLayout buttonInstructions, @NonNull RelativeLayout buttonMessages, @NonNull RelativeLayout buttonResources) {
    this.root = root;
    this.testViewCaterpillar = testViewCaterpillar;
    this.testViewFlower = testViewFlower;
    this.buttonActivities = buttonActivities;
    this.buttonInstructions = buttonInstructions;
    this.buttonMessages = buttonMessages;
    this.buttonResources = buttonResources;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomeDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies only the layout params here; attaching is done explicitly below when
    // requested.
    View root = inflater.inflate(R.layout.home_default, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDefaultBinding bind(@NonNull View rootView) {
    // All six children are looked up among the root's descendants. The four tiles share a type, so
    // their lookups must stay in the constructor's order or the tiles would be bound to the wrong
    // fields without any error.
    return new HomeDefaultBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.test_view_caterpillar),
        ViewBindings.findChildViewById(rootView, R.id.test_view_flower),
        ViewBindings.findChildViewById(rootView, R.id.button_activities),
        ViewBindings.findChildViewById(rootView, R.id.button_instructions),
        ViewBindings.findChildViewById(rootView, R.id.button_messages),
        ViewBindings.findChildViewById(rootView, R.id.button_resources));
  }
}
