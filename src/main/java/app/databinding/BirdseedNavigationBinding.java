/*
 * Binds the shared navigation header to typed fields: a title, a container, five buttons, a module
 * menu button and a back-button area. bind checks each required view in a fixed order and stops at
 * the first one it cannot find, throwing a NullPointerException that names that resource. Other
 * bindings call bind on the header view they find, so this binding's checks run inside theirs.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class BirdseedNavigationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LinearLayout navContainer;

  @NonNull
  public final Button homeButton;

  @NonNull
  public final Button likeButton;

  @NonNull
  public final Button menuButton;

  @NonNull
  public final Button rateButton;

  @NonNull
  public final Button syncButton;

  /**
   * This holds the same RelativeLayout as rootLayout, because bind passes one cast root for both.
   */
  @NonNull
  public final RelativeLayout rootLayoutCopy;

  @NonNull
  public final Button moduleMenuButton;

  @NonNull
  public final LinearLayout backButtonLayout;

  @NonNull
  public final Button backButton;

  public BirdseedNavigationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerTitle, @NonNull LinearLayout navContainer,
      @NonNull Button homeButton, @NonNull Button likeButton, @NonNull Button menuButton,
      @NonNull Button rateButton, @NonNull Button syncButton,
      @NonNull RelativeLayout rootLayoutCopy,
      @NonNull Button moduleMenuButton, @NonNull LinearLayout backButtonLayout,
      @NonNull Button backButton) {
    this.rootLayout = rootView;
    this.headerTitle = headerTitle;
    this.navContainer = navContainer;
    this.homeButton = homeButton;
    this.likeButton = likeButton;
    this.menuButton = menuButton;
    this.rateButton = rateButton;
    this.syncButton = syncButton;
    this.rootLayoutCopy = rootLayoutCopy;
    this.moduleMenuButton = moduleMenuButton;
    this.backButtonLayout = backButtonLayout;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BirdseedNavigationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. When a lookup fails, the break leaves the
    // block with id naming that view. For example, if btn_like is missing, the exception reports
    // btn_like and the lookups after it never run.
    missingId: {
      id = R.id.birdseedHeaderTitle;
      TextView headerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }
      id = R.id.birdseed_nav_container;
      LinearLayout navContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }
      id = R.id.btn_home;
      Button homeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }
      id = R.id.btn_like;
      Button likeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }
      id = R.id.btn_menu;
      Button menuButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }
      id = R.id.btn_rate;
      Button rateButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }
      id = R.id.btn_sync;
      Button syncButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }
      // The root is cast only after all five buttons are found, so a root that is not a
      // RelativeLayout throws ClassCastException only when those earlier views exist.
      RelativeLayout rootLayoutCopy = (RelativeLayout) rootView;
      id = R.id.module_menu_button;
      Button moduleMenuButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (moduleMenuButton == null) {
        break missingId;
      }
      id = R.id.back_button_layout;
      LinearLayout backButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }
      id = R.id.back_button;
      Button backButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // rootLayoutCopy is passed twice, filling both the root field and the copy field.
      return new BirdseedNavigationBinding(rootLayoutCopy, headerTitle, navContainer,
          homeButton, likeButton, menuButton, rateButton, syncButton, rootLayoutCopy,
          moduleMenuButton, backButtonLayout, backButton);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
