/*
 * Wraps an included toolbar. bind takes its root and finds the menu button, the action button and
 * the title by id, and the binding then holds those views. It creates no views and keeps no model.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for the included custom_toolbar: menu and action buttons around a centred title.
 */
public final class CustomToolbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final ImageButton btnAction;

  @NonNull
  public final TextView tvTitle;

  public CustomToolbarBinding(@NonNull RelativeLayout toolbarLayout, @NonNull ImageButton btnMenu,
      @NonNull ImageButton btnAction, @NonNull TextView tvTitle) {
    this.toolbarLayout = toolbarLayout;
    this.btnMenu = btnMenu;
    this.btnAction = btnAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The toolbar layout itself is the root this binding reports.
    return toolbarLayout;
  }

  @NonNull
  public static CustomToolbarBinding bind(@NonNull View rootView) {
    // The cast needs a RelativeLayout root; each child is looked up by id beneath it.
    return new CustomToolbarBinding((RelativeLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.btn_menu),
        ViewBindings.findChildViewById(rootView, R.id.btn_action),
        ViewBindings.findChildViewById(rootView, R.id.tv_title));
  }
}
