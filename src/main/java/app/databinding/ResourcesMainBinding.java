/*
 * Holds typed references to the views of the resources_main layout, each looked up once by id when
 * the layout is inflated or bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for resources_main: the resource group cards.
 */
public final class ResourcesMainBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  /**
   * A TextView, unlike the two CardView fields, though its id is card_nalibali.
   */
  @NonNull
  public final TextView cardNalibali;

  @NonNull
  public final CardView cardStories;

  @NonNull
  public final CardView cardWoodWorks;

  public ResourcesMainBinding(@NonNull ScrollView root, @NonNull TextView cardNalibali, @NonNull CardView cardStories, @NonNull CardView cardWoodWorks) {
    this.root = root;
    this.cardNalibali = cardNalibali;
    this.cardStories = cardStories;
    this.cardWoodWorks = cardWoodWorks;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ResourcesMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent still supplies layout params; attaching happens
    // separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.resources_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourcesMainBinding bind(@NonNull View rootView) {
    // rootView must be the ScrollView root; each child is found by id under it and passed in
    // constructor order.
    return new ResourcesMainBinding((ScrollView) rootView,
        ViewBindings.findChildViewById(rootView, R.id.card_nalibali),
        ViewBindings.findChildViewById(rootView, R.id.card_stories),
        ViewBindings.findChildViewById(rootView, R.id.card_word_works));
  }
}
