/*
 * Shows a rating prompt for one item position of a Ratable, with good and bad icons and a main
 * button, and saves the choice to the default Realm through SavedStateHelpers.
 * RatingDialogCompanion.newInstance packs the title, message, object, position, item count, button
 * type and colour into the arguments. onCreateView reads them back, then builds the views, labels,
 * tints and listeners in that order. Good and bad save the rating, broadcast a RatingResult on the
 * default EventBus and close the dialog. The main button either resets the rating to NONE or opens
 * RatingCommentsDialogFragment, preloaded with the comment already stored for the object. A dialog
 * colour of -1 falls back to colorAccent wherever dialogColour is used.
 */
package org.meldafen.ecdc.ui.common.dialog.rating;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import app.resources2.BoolRes;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.RAnim;
import app.resources2.StringResources;

import io.realm.Realm;

import app.databinding.RatingDialogBinding;

import model.RatingResult;

import app.files.SavedStateHelpers;

import app.device.ColorResolver;
import app.device.SchemaFlags;

import db.SavedStateDb;

import org.greenrobot.eventbus.EventBus;

import logging.Logger;

import org.meldafen.ecdc.data.model.Ratable;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.user.UserRating;

public final class RatingDialogFragment extends DialogFragment {
   public static final RatingDialogCompanion Companion = new RatingDialogCompanion();
   /**
    * Created from the context in onCreateView, and read only by the bad-button tint.
    */
   private SchemaFlags appModuleUtils;
   private RatingDialogBinding binding;
   private Button buttonMain;
   /**
    * Custom accent taken from the arguments. -1 means none, and each use then substitutes
    * colorAccent.
    */
   private int dialogColour;
   /**
    * Set from PARAM_RATING_BUTTON_TYPE. It decides both the main button's label in initButtons and
    * its action in onMainButtonClicked.
    */
   private int mainButtonType;
   private String message;
   private TextView messageTV;
   /**
    * When this is above 1, a position-of-total line is shown under the message.
    */
   private int numOfItemsToRate;
   private Ratable objectToRate;
   private ImageView ratingBadIV;
   private ImageView ratingGoodIV;
   /**
    * Zero-based index of the rated item within the Ratable. It is passed to getUserRating,
    * saveUserRating and every RatingResult.
    */
   private int ratingItemPosition;
   private TextView textRatingPosition;
   private String title;
   private TextView titleTV;

   // Tinted oval background for a rating button; the button matching the current rating is highlighted.
   private final Drawable getRatingButtonBackgroundDrawable(UserRating rating, boolean isGoodButton, Context context) {
      Logger.tag("UserRating").log("getRatingButtonBackgroundDrawable::rating::" + rating + "::buttonType::" + isGoodButton);
      Drawable drawable = ContextCompat.getDrawable(context, DrawableRes.button_activity_accent_oval);
      // A missing drawable resource yields a null background for the button.
      if (drawable == null) {
         return null;
      } else {
         // Wrapped so that DrawableCompat.setTint applies on every API level.
         drawable = DrawableCompat.wrap(drawable);
         if (isGoodButton) {
            // Only GOOD, TWO_STAR and NONE colour the good button. Every other rating falls out of the
            // switch to the grey disabled tint at the end.
            switch (rating) {
               case GOOD:
               case TWO_STAR:
                  DrawableCompat.setTint(drawable, ContextCompat.getColor(context, ColorRes.colorActivitiesAccentDark));
                  return drawable;
               case NONE:
                  int noneColour = dialogColour;
                  // NONE uses the dialog colour, or colorAccent when that is -1, so with no vote
                  // both buttons appear coloured.
                  DrawableCompat.setTint(drawable, noneColour == -1 ? ContextCompat.getColor(context, ColorRes.colorAccent) : noneColour);
                  return drawable;
            }
         } else {
            // The bad button stays coloured only for BAD, ONE_STAR or NONE. There, the activities
            // accent takes priority over the dialog colour.
            if (rating != UserRating.BAD && rating != UserRating.ONE_STAR && rating != UserRating.NONE) {
               DrawableCompat.setTint(drawable, ContextCompat.getColor(context, ColorRes.colorButtonDisabled));
               return drawable;
            }

            SchemaFlags flags = appModuleUtils;
            if (flags.isBirdSeed()) {
               DrawableCompat.setTint(drawable, ContextCompat.getColor(context, ColorRes.colorActivitiesAccentDark));
               return drawable;
            }

            int colour = dialogColour;
            DrawableCompat.setTint(drawable, colour == -1 ? ContextCompat.getColor(context, ColorRes.colorAccent) : colour);
            return drawable;
         }

         DrawableCompat.setTint(drawable, ContextCompat.getColor(context, ColorRes.colorButtonDisabled));
         return drawable;
      }
   }

   /**
    * Reads each key written by RatingDialogCompanion.newInstance. An absent int key reads as 0, so
    * a missing PARAM_DIALOG_COLOUR does not produce the -1 fallback.
    */
   private final void initArguments() {
      String value = this.requireArguments().getString("PARAM_TITLE");
      title = value;
      value = this.requireArguments().getString("PARAM_MESSAGE");
      message = value;
      ratingItemPosition = this.requireArguments().getInt("PARAM_RATING_ITEM_POSITION");
      mainButtonType = this.requireArguments().getInt("PARAM_RATING_BUTTON_TYPE");
      objectToRate = (Ratable)this.requireArguments().getParcelable("PARAM_OBJECT_TO_RATE");
      dialogColour = this.requireArguments().getInt("PARAM_DIALOG_COLOUR");
      numOfItemsToRate = this.requireArguments().getInt("PARAM_NUM_OF_RATING_ITEMS");
   }

   /**
    * Runs after initViews, which assigns buttonMain and both rating icons. Type 1 labels the main
    * button by whether this position already has a vote; other types label it as the feedback
    * opener.
    */
   private final void initButtons() {
      if (mainButtonType == 1) {
         Ratable ratable = objectToRate;
         if (ratable.getUserRating(ratingItemPosition) == UserRating.NONE) {
            TextView mainButton = buttonMain;
            mainButton.setText(StringResources.rating_dont_vote);
         } else {
            TextView mainButton = buttonMain;
            mainButton.setText(StringResources.rating_dont_vote_already_voted);
         }
      } else {
         TextView mainButton = buttonMain;
         mainButton.setText(StringResources.rating_button_open_feedback_message_dialog);
      }

      // Colouring calls requireContext, which throws when the fragment is not attached, so it is
      // guarded by isAdded.
      if (this.isAdded()) {
         Button mainButton = buttonMain;
         int colour = dialogColour;
         if (colour == -1) {
            colour = ContextCompat.getColor(this.requireContext(), ColorRes.colorAccent);
         } else {
            colour = dialogColour;
         }

         mainButton.setBackgroundColor(colour);
         ImageView ratingButton = ratingBadIV;
         Ratable ratable = objectToRate;
         // Both icons are tinted from the same stored rating, and the good/bad flag decides which
         // one is highlighted.
         UserRating userRating = ratable.getUserRating(ratingItemPosition);
         Context badContext = this.requireContext();
         ColorResolver.setBackground(ratingButton, this.getRatingButtonBackgroundDrawable(userRating, false, badContext));
         ratingButton = ratingGoodIV;
         ratable = objectToRate;
         userRating = ratable.getUserRating(ratingItemPosition);
         Context goodContext = this.requireContext();
         ColorResolver.setBackground(ratingButton, this.getRatingButtonBackgroundDrawable(userRating, true, goodContext));
      }

   }

   /**
    * Each listener is attached only if its view came out of the binding.
    */
   private final void initClickListeners() {
      View view = ratingGoodIV;
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               RatingDialogFragment.this.onRatingGoodClicked();
            }
         });
      }

      view = ratingBadIV;
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               RatingDialogFragment.this.onRatingBadClicked();
            }
         });
      }

      view = buttonMain;
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               RatingDialogFragment.this.onMainButtonClicked();
            }
         });
      }

   }

   /**
    * Copies the binding's views into fields, then fills the title, the message and the optional
    * position line. Coloured text uses the dialog colour, or colorAccent when that is -1.
    */
   private final void initViews() {
      RatingDialogBinding currentBinding = binding;
      ImageView badButton = null;
      ImageView goodButton;
      if (currentBinding != null) {
         goodButton = currentBinding.ratingGoodIV;
      } else {
         goodButton = null;
      }

      ratingGoodIV = goodButton;
      if (currentBinding != null) {
         badButton = currentBinding.ratingBadIV;
      }

      ratingBadIV = badButton;
      TextView titleView;
      if (currentBinding != null) {
         titleView = currentBinding.titleView;
      } else {
         titleView = null;
      }

      titleTV = titleView;
      TextView textView;
      if (currentBinding != null) {
         textView = currentBinding.messageView;
      } else {
         textView = null;
      }

      messageTV = textView;
      if (currentBinding != null) {
         textView = currentBinding.textRatingPosition;
      } else {
         textView = null;
      }

      textRatingPosition = textView;
      Button mainButton;
      if (currentBinding != null) {
         mainButton = currentBinding.buttonMain;
      } else {
         mainButton = null;
      }

      buttonMain = mainButton;
      TextView label = titleTV;
      label.setText(title);
      label = titleTV;
      int colour = dialogColour;
      if (colour == -1) {
         colour = ContextCompat.getColor(this.requireContext(), ColorRes.colorAccent);
      } else {
         colour = dialogColour;
      }

      label.setTextColor(colour);
      label = messageTV;
      label.setText(message);
      if (numOfItemsToRate > 1) {
         textView = textRatingPosition;
         textView.setVisibility(0);
         textView = textRatingPosition;
         Context context = this.requireContext();
         int positionRes = StringResources.activity_rating_dialog_position;
         int position = ratingItemPosition;
         // Example: ratingItemPosition 0 with numOfItemsToRate 3 formats the string with 1 and 3,
         // because the stored index is zero-based.
         textView.setText(context.getString(positionRes, new Object[]{position + 1, numOfItemsToRate}));
         textView = textRatingPosition;
         colour = dialogColour;
         if (colour == -1) {
            colour = ContextCompat.getColor(this.requireContext(), ColorRes.colorAccent);
         } else {
            colour = dialogColour;
         }

         textView.setTextColor(colour);
      } else {
         textView = textRatingPosition;
         // 8 is View.GONE, so a single item shows no position line and takes no space.
         textView.setVisibility(8);
      }

      // With the feedback-dialog flag set, the main button is hidden and only the good and bad
      // icons remain.
      if (this.getResources().getBoolean(BoolRes.config_show_last_rating_as_feedback_dialog)) {
         mainButton = buttonMain;
         mainButton.setVisibility(8);
      }

   }

   private final void onMainButtonClicked() {
      // Button type 1 withdraws the vote; any other type opens the feedback dialog.
      if (mainButtonType == 1) {
         // The stored rating is set back to NONE. A RatingResult is posted only if getUserRating
         // still returns something other than NONE for this position after the save.
         UserRating rating = UserRating.NONE;
         this.saveChanges(rating);
         Ratable ratable = objectToRate;
         if (ratable.getUserRating(ratingItemPosition) != rating) {
            EventBus.getDefault().post(new RatingResult(objectToRate, rating, ratingItemPosition));
         }

         this.dismiss();
      } else {
         this.openFeedbackDialog();
      }

   }

   /**
    * Saves BAD for this position first, then broadcasts the RatingResult on the default EventBus,
    * then closes the dialog.
    */
   private final void onRatingBadClicked() {
      UserRating rating = UserRating.BAD;
      this.saveChanges(rating);
      EventBus.getDefault().post(new RatingResult(objectToRate, rating, ratingItemPosition));
      this.dismiss();
   }

   /**
    * Same sequence as onRatingBadClicked, but with GOOD.
    */
   private final void onRatingGoodClicked() {
      UserRating rating = UserRating.GOOD;
      this.saveChanges(rating);
      EventBus dispatcher = EventBus.getDefault();
      Ratable ratable = Objects.requireNonNull(objectToRate);
      dispatcher.post(new RatingResult(ratable, rating, ratingItemPosition));
      this.dismiss();
   }

   private final void openFeedbackDialog() {
      FragmentTransaction transaction = this.requireFragmentManager().beginTransaction();
      transaction.addToBackStack(null);
      String userComment;
      // The stored comment is looked up by the object's id in a separate Realm instance that is
      // closed before the comments dialog is created. The comment stays null when no SavedState
      // exists for that id.
      try (Realm realm = Realm.getDefaultInstance()) {
         Ratable ratable = objectToRate;
         org.meldafen.ecdc.data.model.content.SavedState savedState = SavedStateDb.findByPageId(realm, ratable.getId());
         if (savedState != null) {
            userComment = savedState.getUserComment();
         } else {
            userComment = null;
         }
      }

      // The comments dialog receives the stored comment as its default text. That text decides
      // there whether an empty send is rejected or triggers a removal prompt.
      RatingCommentsDialogFragment.Companion.newInstance(this.getString(StringResources.rating_feedback_dialog_title), userComment, objectToRate).show(transaction, "RatingDialogFragment");
   }

   /**
    * Persists the rating for the current position through SavedStateHelpers, passing the context.
    * requireNonNull throws if no object was supplied.
    */
   private final void saveChanges(UserRating rating) {
      try (Realm realm = Realm.getDefaultInstance()) {
         Ratable ratable = Objects.requireNonNull(objectToRate);
         SavedStateHelpers.saveUserRating(realm, ratable, rating, ratingItemPosition, this.getContext());
      }
   }

   /**
    * Same window setup as RatingCommentsDialogFragment, but with the slide-in-right,
    * slide-out-left animation.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Dialog dialog = this.getDialog();
      Window window = dialog.getWindow();
      if (window != null) {
         WindowManager.LayoutParams attributes = window.getAttributes();
         attributes.windowAnimations = RAnim.slideInRightSlideOutLeftDialogAnimation;
         window.setBackgroundDrawable(new ColorDrawable(0));
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Dialog dialog = this.getDialog();
      Window window = dialog.getWindow();
      if (window != null) {
         // 1 is FEATURE_NO_TITLE, which the window accepts only before any content is set.
         window.requestFeature(1);
      }

      this.binding = RatingDialogBinding.inflate(inflater, container, false);
      // Without arguments, or when detached, the bare layout is returned with no text, colours or
      // listeners.
      if (this.getArguments() == null || !this.isAdded()) {
         return this.binding.getRoot();
      } else {
         Context context = this.requireContext();
         this.appModuleUtils = new SchemaFlags(context);
         // Order matters: initViews needs the arguments, and initButtons and initClickListeners
         // need the views it assigns.
         this.initArguments();
         this.initViews();
         this.initButtons();
         this.initClickListeners();
         return this.binding.getRoot();
      }
   }

   public static final class RatingDialogCompanion {
      public RatingDialogCompanion() {
      }

      /**
       * ratingItemPosition is zero-based. Pass -1 as dialogColour to use colorAccent.
       * ratingButtonType 1 makes the main button withdraw the vote.
       */
      public final RatingDialogFragment newInstance(String title, String message, Ratable objectToRate, int ratingItemPosition, int numOfItemsToRate, int ratingButtonType, int dialogColour) {
         RatingDialogFragment fragment = new RatingDialogFragment();
         Bundle args = new Bundle();
         args.putString("PARAM_TITLE", title);
         args.putString("PARAM_MESSAGE", message);
         args.putInt("PARAM_RATING_ITEM_POSITION", ratingItemPosition);
         args.putInt("PARAM_RATING_BUTTON_TYPE", ratingButtonType);
         args.putParcelable("PARAM_OBJECT_TO_RATE", objectToRate);
         args.putInt("PARAM_DIALOG_COLOUR", dialogColour);
         args.putInt("PARAM_NUM_OF_RATING_ITEMS", numOfItemsToRate);
         fragment.setArguments(args);
         return fragment;
      }
   }
}
