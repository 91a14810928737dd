/*
 * Binds one page of the dialog pager: a ScrollView root holding a button, content and image
 * containers, an image, and title and message texts. bind checks the six children in order and
 * stops at the first missing one, throwing an exception with its resource name. Otherwise it
 * returns a binding holding all of them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

public final class DialogPagerItemBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final Button button;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  public DialogPagerItemBinding(@NonNull ScrollView root, @NonNull Button button,
      @NonNull RelativeLayout contentContainer, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView imageView, @NonNull TextView messageText, @NonNull TextView titleText) {
    this.root = root;
    this.button = button;
    this.contentContainer = contentContainer;
    this.imageContainer = imageContainer;
    this.imageView = imageView;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static DialogPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by inflate, so it is added here when attachToParent is true; that
    // case requires a non-null parent.
    View root = inflater.inflate(LayoutRes.dialog_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPagerItemBinding bind(@NonNull View rootView) {
    // id records the lookup in progress, so the error path after the block can report which view
    // was missing.
    int id;
    missingId: {
      // Field names differ from ids here: button is found by button_continue, and messageText and
      // titleText below by textMessage and textTitle.
      id = IdRes.button_continue;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = IdRes.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = IdRes.image_container;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = IdRes.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = IdRes.textMessage;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = IdRes.textTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast requires a ScrollView and runs only after all six children were found.
      return new DialogPagerItemBinding((ScrollView) rootView, button, contentContainer,
          imageContainer, imageView, messageText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
