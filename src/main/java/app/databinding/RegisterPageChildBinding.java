package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for register_page_child, rooted at a ScrollView.
 */
public final class RegisterPageChildBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootScroll;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final LinearLayout childrenContainer;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final TextView addChildText;

  @NonNull
  public final TextView titleText;

  public RegisterPageChildBinding(@NonNull ScrollView rootView, @NonNull LinearLayout header,
      @NonNull Button continueButton, @NonNull LinearLayout childrenContainer,
      @NonNull LinearLayout formContainer, @NonNull TextView addChildText,
      @NonNull TextView titleText) {
    this.rootScroll = rootView;
    this.header = header;
    this.continueButton = continueButton;
    this.childrenContainer = childrenContainer;
    this.formContainer = formContainer;
    this.addChildText = addChildText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScroll;
  }

  @NonNull
  public static RegisterPageChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.register_page_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterPageChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The header field is filled from the view with id button_add_child. Each id is assigned
      // before its lookup. The first null breaks out, and the exception reports that id.
      id = R.id.button_add_child;
      LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.button_continue;
      Button continueButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.children_container;
      LinearLayout childrenContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (childrenContainer == null) {
        break missingId;
      }
      id = R.id.form_container;
      LinearLayout formContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }
      id = R.id.text_add_child;
      TextView addChildText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addChildText == null) {
        break missingId;
      }
      id = R.id.text_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      // The root is cast only after all six children are found. A root that is not a ScrollView
      // throws ClassCastException at this point.
      return new RegisterPageChildBinding((ScrollView) rootView, header, continueButton,
          childrenContainer, formContainer, addChildText, titleText);
    }
    // getResourceName gives the full package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
