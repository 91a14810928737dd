/*
 * Holds the views of fragment_message_main: a LinearLayout root with a TabLayout above a
 * ViewPager. inflate creates the tree and passes it to bind, which finds both children by id.
 * Linking the tabs to the pager is left to the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.R;

/**
 * View binding for fragment_message_main: the message tabs over their pager.
 */
public final class FragmentMessageMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TabLayout tabBar;

  @NonNull
  public final ViewPager viewPager;

  public FragmentMessageMainBinding(@NonNull LinearLayout root, @NonNull TabLayout tabBar, @NonNull ViewPager viewPager) {
    this.root = root;
    this.tabBar = tabBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMessageMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so a given parent only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_message_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageMainBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout for the cast; tab_bar and view_pager are searched among its
    // descendants.
    return new FragmentMessageMainBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.tab_bar),
        ViewBindings.findChildViewById(rootView, R.id.view_pager));
  }
}
