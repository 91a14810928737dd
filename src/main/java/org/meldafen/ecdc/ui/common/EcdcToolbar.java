/*
 * Toolbar that switches between a plain title and a title-with-subtitle layout, and colors itself
 * and the status bar from the fragment tagged "CU_NAV_FRAGMENT". initViews must be called first to
 * find the child views; until then the title methods return early. updateForNavFragment chooses
 * the title layout by whether the fragment implements ToolbarTitles and the colors by whether it
 * implements ToolbarColors. It then passes resource ids to applyToolbarColors, which keeps the
 * last resolved color to decide whether to animate.
 */
package org.meldafen.ecdc.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import app.device.ColorResolver;
import app.main.ToolbarColors;
import app.main.ToolbarTitles;
import app.resources2.BoolRes;
import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.StringResources;

import androidx.core.content.ContextCompat;

import host.HostActivity;

import navigation.NavigationItem;

import org.meldafen.ecdc.ui.base.BaseFragment;

import androidx.core.view.ViewCompat;

public class EcdcToolbar extends Toolbar {

    public TextView titleTextView;
    public ViewGroup fancyTitleContainer;
    public TextView fancyTitleTextView;
    public TextView subtitleTextView;
    /**
     * Last resolved toolbar color, an ARGB value rather than a resource id; -1 until the first
     * applyToolbarColors call.
     */
    public int currentColor = -1;
    /**
     * True until the first applyToolbarColors call, which therefore always sets the background
     * directly.
     */
    public boolean colorUnset = true;

    public EcdcToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews() {
        titleTextView = findViewById(IdRes.toolbar_title);
        fancyTitleContainer = findViewById(IdRes.toolbar_title_fancy);
        fancyTitleTextView = findViewById(IdRes.text_toolbar_title_fancy);
        subtitleTextView = findViewById(IdRes.text_toolbar_subtitle_fancy);

        // Adds a 4 dp elevation only when this boolean resource is true.
        if (getResources().getBoolean(BoolRes.config_show_toolbar_elevation)) {
            ViewCompat.setElevation(this, ColorResolver.dpToPx(4));
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed by the toolbar.
        return false;
    }

    /**
     * Updates the title and the colors of the toolbar for the fragment
     * tagged "CU_NAV_FRAGMENT".
     */
    public void updateForNavFragment(HostActivity activity, NavigationItem navigationItem, int fallbackColor) {
        // Find the nav fragment
        Fragment navFragment = activity.getSupportFragmentManager().findFragmentByTag("CU_NAV_FRAGMENT");
        // With no such fragment, neither the title nor the colors change.
        if (navFragment == null) return;

        // Update title
        if (navFragment instanceof ToolbarTitles) {
            showFancyTitle((ToolbarTitles) navFragment);
        } else {
            showNavigationTitle(navFragment, navigationItem);
        }

        // Update colors
        if (navFragment instanceof ToolbarColors) {
            ToolbarColors colors = (ToolbarColors) navFragment;

            // Use the default toolbar color if the fragment does not specify one
            int toolbarColor = (colors.getToolbarColor() != -1) ? colors.getToolbarColor() : fallbackColor;

            // A fragment returning -1 still supplies its own status bar color; only the toolbar
            // takes fallbackColor.
            applyToolbarColors(activity, toolbarColor, colors.getStatusbarColor());
        } else {
            // Fragments without ToolbarColors get the theme primary colors, and fallbackColor is
            // not used.
            applyToolbarColors(activity, ColorRes.colorPrimary, ColorRes.colorPrimaryDark);
        }
    }

    public final void showFancyTitle(ToolbarTitles titles) {
        // Returns without changes when initViews has not found the container.
        if (fancyTitleContainer == null) return;

        titleTextView.setVisibility(View.GONE);
        fancyTitleContainer.setVisibility(View.VISIBLE);
        fancyTitleTextView.setText(titles.getTitleString());
        subtitleTextView.setText(titles.getSubTitleString());
    }

    public final void showNavigationTitle(Fragment fragment, NavigationItem navigationItem) {
        // Returns early when titleTextView is null, as it is before initViews.
        if (titleTextView == null) return;

        fancyTitleContainer.setVisibility(View.GONE);
        titleTextView.setVisibility(View.VISIBLE);

        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            // The title is shown only when the fragment's navigation item equals the requested one
            // and its title is non-null; a BOOKMARKS fragment checked against another item gets an
            // empty title.
            if (baseFragment.getNavigationItem() == navigationItem && baseFragment.getTitleString() != null) {
                titleTextView.setText(baseFragment.getTitleString());
            } else {
                titleTextView.setText(null);
            }
        } else if (fragment instanceof PreferenceFragmentCompat) {
            // setText with a string resource id, for the settings screen.
            titleTextView.setText(StringResources.main_title_settings);
        } else {
            titleTextView.setText(null);
        }
    }

    /**
     * Set a background color to the toolbar, and a color to the status bar.
     */
    public final void applyToolbarColors(Activity activity, int toolbarColor, int statusbarColor) {
        // Color the toolbar itself
        int color = ContextCompat.getColor(activity, toolbarColor);
        // The transparent test compares resource ids, while the change test compares resolved
        // colors. For example, after a blue toolbar, switching to ColorRes.transparent animates
        // from the blue value; a non-transparent target is set directly.
        if (currentColor != color && toolbarColor == ColorRes.transparent && !colorUnset) {
            // Animate from the previous color when switching to transparent,
            // but only if a color was set before (colorUnset)
            ColorResolver.animateBackgroundColor(this, currentColor);
        } else {
            this.setBackgroundColor(color);
        }
        currentColor = color;
        colorUnset = false;

        // Status bar coloring needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
        // setStatusBarColor to take effect. On older versions only the toolbar is recolored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color the status bar
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, statusbarColor));
        }
    }
}
