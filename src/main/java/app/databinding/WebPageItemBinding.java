/*
 * Binds a layout whose root is itself a WebView. bind casts that root and stores it in both
 * fields, and inflate builds the layout and passes it to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.R;

public final class WebPageItemBinding implements ViewBinding {
  @NonNull
  public final WebView webView;

  /**
   * This field and webView always hold the same WebView, because bind passes it twice.
   */
  @NonNull
  public final WebView rootWebView;

  public WebPageItemBinding(@NonNull WebView webView, @NonNull WebView rootWebView) {
    this.webView = webView;
    this.rootWebView = rootWebView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return webView;
  }

  @NonNull
  public static WebPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_page_item_fragment_item_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageItemBinding bind(@NonNull View rootView) {
    // A null root is reported by name before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // There are no child lookups, so the only failure left is a ClassCastException when the root
    // is not a WebView.
    WebView webView = (WebView) rootView;
    return new WebPageItemBinding(webView, webView);
  }
}
