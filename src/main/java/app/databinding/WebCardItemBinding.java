/*
 * Binds a card layout holding an image, a title, a subtitle and a WebView. bind first casts the
 * root to CardView, then looks up the four children in turn and throws a NullPointerException
 * naming the first missing one. Otherwise it returns a binding whose root and cardView are the
 * same CardView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.google.android.material.imageview.ShapeableImageView;

public final class WebCardItemBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final android.webkit.WebView webView;

  public WebCardItemBinding(@NonNull CardView root, @NonNull CardView cardView,
      @NonNull ShapeableImageView ivImage, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull android.webkit.WebView webView) {
    this.root = root;
    this.cardView = cardView;
    this.ivImage = ivImage;
    this.subtitle = subtitle;
    this.title = title;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static WebCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is the one named activity; a true attachToParent requires a
    // non-null parent for addView.
    View root = inflater.inflate(LayoutRes.activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebCardItemBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a CardView fails with
    // ClassCastException rather than a missing-view error.
    CardView cardView = (CardView) rootView;
    int id;
    missingId: {
      id = IdRes.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The subtitle field is found by tv_sub_title, and title below by tv_title.
      id = IdRes.tv_sub_title;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = IdRes.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = IdRes.web_view;
      android.webkit.WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebCardItemBinding((CardView) rootView, cardView, ivImage, subtitle, title, webView);
    }
    // For example, a layout without web_view reports a resource name ending in "id/web_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
