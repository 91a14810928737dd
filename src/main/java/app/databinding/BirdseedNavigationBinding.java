package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.R;
import e2.a_2;
import e2.b_2;

/**
 * Binding for the navigation header. It has no inflate method and is built with bind() on an
 * included view, as BirdseedMainHomeThemeListBinding does.
 */
public final class BirdseedNavigationBinding implements a_2 {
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

  @NonNull
  public final RelativeLayout rootLayoutCopy;

  @NonNull
  public final Button moduleMenuButton;

  public BirdseedNavigationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerTitle, @NonNull LinearLayout navContainer,
      @NonNull Button homeButton, @NonNull Button likeButton, @NonNull Button menuButton,
      @NonNull Button rateButton, @NonNull Button syncButton,
      @NonNull RelativeLayout rootLayoutCopy,
      @NonNull Button moduleMenuButton) {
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
  }

  @Override
  @NonNull
  public RelativeLayout b() {
    return rootLayout;
  }

  @NonNull
  public static BirdseedNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in field order. If several views are missing, the exception names only the
      // first one in this sequence.
      id = R.id.birdseedHeaderTitle;
      TextView headerTitle = (TextView) b_2.a(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }
      id = R.id.birdseed_nav_container;
      LinearLayout navContainer = (LinearLayout) b_2.a(rootView, id);
      if (navContainer == null) {
        break missingId;
      }
      id = R.id.btn_home;
      Button homeButton = (Button) b_2.a(rootView, id);
      if (homeButton == null) {
        break missingId;
      }
      id = R.id.btn_like;
      Button likeButton = (Button) b_2.a(rootView, id);
      if (likeButton == null) {
        break missingId;
      }
      id = R.id.btn_menu;
      Button menuButton = (Button) b_2.a(rootView, id);
      if (menuButton == null) {
        break missingId;
      }
      id = R.id.btn_rate;
      Button rateButton = (Button) b_2.a(rootView, id);
      if (rateButton == null) {
        break missingId;
      }
      id = R.id.btn_sync;
      Button syncButton = (Button) b_2.a(rootView, id);
      if (syncButton == null) {
        break missingId;
      }
      // rootLayout and rootLayoutCopy both receive this cast root. A root of another type fails
      // with ClassCastException before module_menu_button is checked.
      RelativeLayout rootLayoutCopy = (RelativeLayout) rootView;
      id = R.id.module_menu_button;
      Button moduleMenuButton = (Button) b_2.a(rootView, id);
      if (moduleMenuButton == null) {
        break missingId;
      }
      return new BirdseedNavigationBinding(rootLayoutCopy, headerTitle, navContainer,
          homeButton, likeButton, menuButton, rateButton, syncButton, rootLayoutCopy,
          moduleMenuButton);
    }
    // id holds the last id assigned, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
