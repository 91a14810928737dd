/*
 * Wraps the login screen's views, found once by id; the progress bar is an included layout with
 * its own ProgressBarBinding2.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for activity_login: the sign-in button, the included progress bar and the message.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button loginButton;

  /**
   * The included progress_layout, bound through its own binding.
   */
  @NonNull
  public final ProgressBarBinding2 progressLayout;

  @NonNull
  public final TextView messageText;

  public ActivityLoginBinding(@NonNull LinearLayout root, @NonNull Button loginButton,
      @NonNull ProgressBarBinding2 progressLayout, @NonNull TextView messageText) {
    this.root = root;
    this.loginButton = loginButton;
    this.progressLayout = progressLayout;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from the layout file are dropped.
    return bind(inflater.inflate(R.layout.activity_login, null, false));
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // rootView must be the layout's LinearLayout, or the cast fails; the button and message are
    // looked up among its children.
    return new ActivityLoginBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.button_login),
        ProgressBarBinding2.bind(ViewBindings.findChildViewById(rootView, R.id.progress_layout)),
        ViewBindings.findChildViewById(rootView, R.id.text_message));
  }
}
