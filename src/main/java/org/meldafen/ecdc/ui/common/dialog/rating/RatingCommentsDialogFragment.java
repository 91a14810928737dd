/*
 * Lets the user write, change or clear a free-text comment on a Ratable item, and stores it
 * through SavedStateHelpers in the default Realm. RatingCommentsCompanion.newInstance packs the
 * title, the previously stored comment and the object into the arguments. onCreateView requests a
 * title-less window, reads the arguments back, inflates the binding and wires the views and
 * buttons. Send goes through checkChanges, which rejects an empty comment when none was stored and
 * asks for confirmation when a stored comment is cleared. Otherwise it saves and closes with a
 * toast or a fireworks thank-you, chosen by a boolean resource. Cancel closes without saving.
 */
package org.meldafen.ecdc.ui.common.dialog.rating;

import dialog.FireworksDialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import app.ui.dialog.DialogBuilder;

import app.resources2.BoolRes;
import app.resources2.DrawableRes;
import app.resources2.RAnim;
import app.resources2.StringResources;

import io.realm.Realm;

import app.databinding.DialogUserRatingCommentsBinding;

import org.meldafen.ecdc.data.model.Ratable;

import app.files.SavedStateHelpers;

public final class RatingCommentsDialogFragment extends DialogFragment {
   /**
    * Callers build instances through Companion.newInstance so that the arguments bundle carries
    * every key onCreateView reads.
    */
   public static final RatingCommentsCompanion Companion = new RatingCommentsCompanion();
   private Button btnCancel;
   private Button btnSend;
   private DialogUserRatingCommentsBinding binding;
   /**
    * Comment already stored for the object, or null. It decides whether an empty input is rejected
    * or treated as a removal.
    */
   private String defaultComments;
   private EditText messageET;
   private Ratable objectToRate;
   private TextView titleTV;

   /**
    * Chooses among four outcomes from three things: whether a stored comment exists, whether the
    * input is empty, and the feedback-dialog flag. Example: a stored "ok" with an empty input
    * passes the first check, skips both non-empty branches and reaches the removal confirmation.
    */
   private final void checkChanges() {
      if (TextUtils.isEmpty(defaultComments)) {
         EditText input = messageET;
         if (TextUtils.isEmpty(input.getText().toString())) {
            // With nothing stored and nothing typed there is nothing to save, so the dialog stays
            // open.
            Toast.makeText(this.requireActivity().getApplicationContext(), StringResources.message_rating_feedback_empty, 0).show();
            return;
         }
      }

      EditText commentInput = messageET;
      // With the flag set, the fireworks thank-you takes the place of the toast used in the next
      // branch.
      if (!TextUtils.isEmpty(commentInput.getText().toString()) && this.getResources().getBoolean(BoolRes.config_show_last_rating_as_feedback_dialog)) {
         this.showFancyThankyou();
         this.saveChanges();
         this.dismiss();
      } else {
         EditText feedbackInput = messageET;
         if (!TextUtils.isEmpty(feedbackInput.getText().toString()) && !this.getResources().getBoolean(BoolRes.config_show_last_rating_as_feedback_dialog)) {
            Toast.makeText(this.requireActivity().getApplicationContext(), StringResources.message_rating_feedback_thank_you, 0).show();
            this.saveChanges();
            this.dismiss();
         } else {
            // An empty comment replaces an existing one only after the user confirms the removal.
            DialogBuilder builder = new DialogBuilder(this.requireContext(), StringResources.message_rating_feedback_remove_ask);
            // saveChanges and dismiss run only from the Yes listener, so declining leaves the
            // stored comment as it was.
            builder.setOkayTextRes(StringResources.yes).setCancelTextRes(StringResources.no).setOkayListener(() -> {
               Toast.makeText(RatingCommentsDialogFragment.this.requireActivity(), StringResources.message_rating_feedback_removed, 0).show();
               RatingCommentsDialogFragment.this.saveChanges();
               RatingCommentsDialogFragment.this.dismiss();
            }).show();
         }
      }

   }

   private final void initClickListeners() {
      Button button = btnSend;
      if (button != null) {
         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               RatingCommentsDialogFragment.this.onSendClicked();
            }
         });
      }

      button = btnCancel;
      if (button != null) {
         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               RatingCommentsDialogFragment.this.onCancelClicked();
            }
         });
      }

   }

   /**
    * Copies views out of the binding, each null if the binding is null. It fills the title from
    * the arguments and the input from defaultComments, so defaultComments must already be read.
    */
   private final void initViews() {
      DialogUserRatingCommentsBinding currentBinding = binding;
      TextView titleView;
      if (currentBinding != null) {
         titleView = currentBinding.titleView;
      } else {
         titleView = null;
      }

      titleTV = titleView;
      EditText messageInput;
      if (currentBinding != null) {
         messageInput = currentBinding.messageInput;
      } else {
         messageInput = null;
      }

      messageET = messageInput;
      Button sendButton;
      if (currentBinding != null) {
         sendButton = currentBinding.sendButton;
      } else {
         sendButton = null;
      }

      btnSend = sendButton;
      Button cancelButton;
      if (currentBinding != null) {
         cancelButton = currentBinding.cancelButton;
      } else {
         cancelButton = null;
      }

      btnCancel = cancelButton;
      titleView = titleTV;
      if (titleView != null) {
         titleView.setText(this.requireArguments().getString("PARAM_TITLE"));
      }

      TextView messageView = messageET;
      if (messageView != null) {
         messageView.setText(defaultComments);
      }

   }

   /**
    * Closes without saving. The thank-you is still shown when the feedback-dialog flag is set.
    */
   private final void onCancelClicked() {
      this.dismiss();
      if (this.getResources().getBoolean(BoolRes.config_show_last_rating_as_feedback_dialog)) {
         this.showFancyThankyou();
      }

   }

   private final void onSendClicked() {
      this.checkChanges();
   }

   /**
    * Writes the current input as the object's comment, and an empty input is stored as null rather
    * than as an empty string. The Realm instance is closed by try-with-resources, and
    * requireNonNull throws if no object was passed in the arguments.
    */
   private final void saveChanges() {
      try (Realm realm = Realm.getDefaultInstance()) {
         Ratable ratable = Objects.requireNonNull(objectToRate);
         EditText input = messageET;
         boolean isEmpty = TextUtils.isEmpty(input.getText().toString());
         String comment;
         if (isEmpty) {
            comment = null;
         } else {
            EditText currentInput = messageET;
            comment = currentInput.getText().toString();
         }

         SavedStateHelpers.saveUserComment(realm, ratable, comment);
      }
   }

   private final void showFancyThankyou() {
      (new FireworksDialog(this.requireContext())).setIconRes(DrawableRes.ic_insert_emoticon_white_24dp).setTitle(StringResources.activity_message_rating_thank_you).create();
   }

   /**
    * Sets the fade animation on the window and a transparent background, so only the layout's own
    * background shows.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Dialog dialog = this.getDialog();
      Window window = dialog.getWindow();
      if (window != null) {
         WindowManager.LayoutParams attributes = window.getAttributes();
         attributes.windowAnimations = RAnim.fadeDialogAnimation;
         window.setBackgroundDrawable(new ColorDrawable(0));
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Dialog dialog = this.getDialog();
      Window window = dialog.getWindow();
      if (window != null) {
         // 1 is FEATURE_NO_TITLE, which has to be requested before the dialog's content is set;
         // that is why it comes first in onCreateView.
         window.requestFeature(1);
      }

      // Keys match those written by RatingCommentsCompanion.newInstance.
      defaultComments = this.requireArguments().getString("PARAM_DEFAULT_COMMENTS");
      objectToRate = (Ratable)this.requireArguments().getParcelable("PARAM_OBJECT_TO_RATE");
      binding = DialogUserRatingCommentsBinding.inflate(inflater, container, false);
      this.initViews();
      // Listeners are attached after initViews because they go onto the button fields it assigns.
      this.initClickListeners();
      return binding.getRoot();
   }

   public static final class RatingCommentsCompanion {
      public RatingCommentsCompanion() {
      }

      /**
       * defaultComments may be null when no comment is stored; checkChanges then treats it as
       * empty.
       */
      public final RatingCommentsDialogFragment newInstance(String title, String defaultComments, Ratable objectToRate) {
         RatingCommentsDialogFragment fragment = new RatingCommentsDialogFragment();
         Bundle args = new Bundle();
         args.putString("PARAM_TITLE", title);
         args.putString("PARAM_DEFAULT_COMMENTS", defaultComments);
         args.putParcelable("PARAM_OBJECT_TO_RATE", objectToRate);
         fragment.setArguments(args);
         return fragment;
      }
   }
}
