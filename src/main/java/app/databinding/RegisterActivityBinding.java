/*
 * Binds the registration screen layout: a root LinearLayout and a paging view found inside it. The
 * no-argument inflate variant calls the full one with no parent. inflate passes the inflated root
 * to bind, which casts the root and looks up the pager, throwing a NullPointerException naming the
 * pager's ID if it is absent.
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

import app.R;

import org.meldafen.ecdc.ui.common.view.BlockingViewPager;

public final class RegisterActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final BlockingViewPager pager;

  public RegisterActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull BlockingViewPager pager) {
    this.rootLayout = rootView;
    this.contentLayout = contentLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Because it passes a null parent and false, the result is not attached anywhere. The caller
   * must add getRoot() to a window or container.
   */
  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.register_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterActivityBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before the pager is searched for.
    LinearLayout contentLayout = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.viewpager;
      BlockingViewPager pager = (BlockingViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      // The root fills both rootLayout and contentLayout, so the two fields point at the same
      // view.
      return new RegisterActivityBinding((LinearLayout) rootView, contentLayout, pager);
    }
    // This is reachable only when the viewpager lookup returns null, so the message always names
    // that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
