/*
 * Holds the views of fragment_message_compose: a LinearLayout root with a toolbar and its back and
 * send images, the sender text, the recipients container and text, the subject and message edit
 * fields, and a send action row. inflate creates the tree and passes it to bind, which finds every
 * child by id and hands them positionally to the constructor. The holder keeps no state beyond
 * these final view references. Callers read the edit fields and attach listeners to the buttons
 * themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for fragment_message_compose: sender, recipients, subject and text of a new message.
 */
public final class FragmentMessageComposeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final ImageView toolbarSend;

  @NonNull
  public final TextView textFromValue;

  /**
   * Wraps the recipients text; the whole row and the text itself are exposed as separate views.
   */
  @NonNull
  public final LinearLayout containerTo;

  @NonNull
  public final TextView textToValue;

  @NonNull
  public final EditText editSubject;

  @NonNull
  public final EditText editMessage;

  /**
   * A LinearLayout rather than a Button, so any click handling on it must be attached to the
   * layout itself.
   */
  @NonNull
  public final LinearLayout btnSendAction;

  public FragmentMessageComposeBinding(@NonNull LinearLayout root, @NonNull Toolbar toolbar, @NonNull ImageView toolbarBack, @NonNull ImageView toolbarSend, @NonNull TextView textFromValue, @NonNull LinearLayout containerTo, @NonNull TextView textToValue, @NonNull EditText editSubject, @NonNull EditText editMessage, @NonNull LinearLayout btnSendAction) {
    this.root = root;
    this.toolbar = toolbar;
    this.toolbarBack = toolbarBack;
    this.toolbarSend = toolbarSend;
    this.textFromValue = textFromValue;
    this.containerTo = containerTo;
    this.textToValue = textToValue;
    this.editSubject = editSubject;
    this.editMessage = editMessage;
    this.btnSendAction = btnSendAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMessageComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params at this point; attaching happens only
    // through the branch below.
    View root = inflater.inflate(R.layout.fragment_message_compose, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageComposeBinding bind(@NonNull View rootView) {
    // Arguments are matched purely by position: the lookup order must follow the constructor's
    // parameter order, and swapping two lookups of the same view type would still compile but bind
    // the wrong views.
    return new FragmentMessageComposeBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.toolbar),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_back),
        ViewBindings.findChildViewById(rootView, R.id.toolbar_send),
        ViewBindings.findChildViewById(rootView, R.id.text_from_value),
        ViewBindings.findChildViewById(rootView, R.id.container_to),
        ViewBindings.findChildViewById(rootView, R.id.text_to_value),
        ViewBindings.findChildViewById(rootView, R.id.edit_subject),
        ViewBindings.findChildViewById(rootView, R.id.edit_message),
        ViewBindings.findChildViewById(rootView, R.id.btn_send_action));
  }
}
