/*
 * Gives typed access to the comment layout's root, text field and submit button, with no data
 * binding or observers. inflate creates the layout and hands it to bind, which looks the views up
 * once; the fields then hold them for the binding's life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for comment_fragment: the lesson comment and its submit button.
 */
public final class CommentFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText commentText;

  @NonNull
  public final Button submitButton;

  public CommentFragmentBinding(@NonNull LinearLayout root, @NonNull EditText commentText, @NonNull Button submitButton) {
    this.root = root;
    this.commentText = commentText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout parameters; the view
    // is added by hand below, which has the same effect as attaching during inflation.
    View root = inflater.inflate(R.layout.comment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentFragmentBinding bind(@NonNull View rootView) {
    // Casts the root to LinearLayout and finds both children by id beneath it; findChildViewById
    // returns null for an id it cannot find.
    return new CommentFragmentBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.comment_text),
        ViewBindings.findChildViewById(rootView, R.id.submit_button));
  }
}
