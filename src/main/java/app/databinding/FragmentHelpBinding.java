/*
 * Holds the views of fragment_help: a ScrollView root with a header image and a text view. inflate
 * creates the tree and passes it to bind, which finds both children by id and stores them with the
 * root in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for fragment_help: a header image over the help text.
 */
public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final TextView contentText;

  public FragmentHelpBinding(@NonNull ScrollView root, @NonNull ImageView contentImage, @NonNull TextView contentText) {
    this.root = root;
    this.contentImage = contentImage;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false lets the parent only shape the layout params; the explicit addView
    // below does the attaching when requested.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true cannot work here, because addView is called on the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // The root must be a ScrollView for the cast to succeed.
    return new FragmentHelpBinding((ScrollView) rootView,
        ViewBindings.findChildViewById(rootView, R.id.content_image),
        ViewBindings.findChildViewById(rootView, R.id.content_text));
  }
}
