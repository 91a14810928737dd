/*
 * Wraps the main screen's views under the drawer, found once by id; inflate creates the layout
 * without a parent, while bind works on a view already inflated. The custom toolbar is an included
 * layout with its own binding; the other views are used as found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.meldafen.ecdc.ui.common.EcdcToolbar;

import app.R;

/**
 * View binding for activity_main: the drawer with its navigation view, the toolbars, the content
 * frame and the bottom navigation.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * The app's own toolbar view; the custom toolbar sits in a separate container.
   */
  @NonNull
  public final EcdcToolbar toolbar;

  /**
   * Frame holding the custom toolbar layout.
   */
  @NonNull
  public final FrameLayout customToolbarContainer;

  @NonNull
  public final CustomToolbarBinding customToolbar;

  /**
   * Found by the main_content id; the field name differs from the id.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final NavigationView navView;

  public ActivityMainBinding(@NonNull DrawerLayout drawerLayout, @NonNull EcdcToolbar toolbar,
      @NonNull FrameLayout customToolbarContainer, @NonNull CustomToolbarBinding customToolbar,
      @NonNull FrameLayout contentFrame, @NonNull BottomNavigationView bottomNavigation,
      @NonNull NavigationView navView) {
    this.drawerLayout = drawerLayout;
    this.toolbar = toolbar;
    this.customToolbarContainer = customToolbarContainer;
    this.customToolbar = customToolbar;
    this.contentFrame = contentFrame;
    this.bottomNavigation = bottomNavigation;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return drawerLayout;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from the layout file are dropped.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // rootView must be the DrawerLayout of activity_main, or the cast fails; custom_toolbar is
    // bound through CustomToolbarBinding.
    return new ActivityMainBinding((DrawerLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.toolbar),
        ViewBindings.findChildViewById(rootView, R.id.custom_toolbar_container),
        CustomToolbarBinding.bind(ViewBindings.findChildViewById(rootView, R.id.custom_toolbar)),
        ViewBindings.findChildViewById(rootView, R.id.main_content),
        ViewBindings.findChildViewById(rootView, R.id.bottom_navigation),
        ViewBindings.findChildViewById(rootView, R.id.nav_view));
  }
}
