/*
 * Shows a text box for a free-text comment on a rated item and saves it to Realm when the submit
 * button is pressed. The factory puts the starting comment and the item's id in the arguments.
 * onCreateView prefills the box from them and wires the button to checkChanges, which decides
 * whether to refuse, save, or ask before clearing. saveChanges opens the default Realm, finds or
 * creates the saved state for the stored id and writes the box's text, or null when the box is
 * empty. binding is set in onCreateView and every method reads it, so none may run before the view
 * exists.
 */
package org.meldafen.ecdc.ui.content.lessonRating;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import kotlin.io.CloseableKt;

import app.databinding.CommentFragmentBinding;

import app.ui.dialog.DialogBuilder;

import org.greenrobot.eventbus.EventBus;

import app.files.SavedStateHelpers;

import io.realm.Realm;

import kotlin.Unit;

import model.IndexHolder;

import org.meldafen.ecdc.data.model.Ratable;

import app.resources2.BoolRes;
import app.resources2.StringResources;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommentFragment extends Fragment {

	/**
	 * Factory reached as CommentFragment.Companion; it is built with a null marker, which its
	 * second constructor ignores.
	 */
	public static final CommentFragmentFactory Companion = new CommentFragmentFactory(null);
	/**
	 * Set in onCreateView; each read checks it and throws UninitializedPropertyAccessException if
	 * the view has not been created yet.
	 */
	private CommentFragmentBinding binding;

	/**
	 * Picks one of four outcomes from the starting comment and the current text. With both empty
	 * it shows the empty-feedback toast and saves nothing. With text and
	 * config_show_last_rating_as_feedback_dialog true it saves silently. With text and that flag
	 * false it thanks the user, then saves. With an empty box but a starting comment it asks
	 * whether to remove it. Both direct-save outcomes post IndexHolder(0) on the default EventBus.
	 */
	private final void checkChanges() {
		// A missing argument is read as an empty string, so it counts as no starting comment.
		String defaultComments = this.requireArguments().getString("default_comments");
		if (defaultComments == null) {
			defaultComments = "";
		}

		if (TextUtils.isEmpty(defaultComments)) {
			CommentFragmentBinding current = this.binding;
			CommentFragmentBinding commentBinding = current;
			if (current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				commentBinding = null;
			}

			// Reached only when there was no starting comment; an empty box then has nothing to
			// save or remove, so the method returns early.
			if (TextUtils.isEmpty((CharSequence)commentBinding.commentText.getText().toString())) {
				Toast.makeText(this.requireActivity().getApplicationContext(), StringResources.message_rating_feedback_empty, Toast.LENGTH_SHORT).show();
				return;
			}
		}

		CommentFragmentBinding current = this.binding;
		CommentFragmentBinding commentBinding = current;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			commentBinding = null;
		}

		TextView commentText = commentBinding.commentText;
		if (!TextUtils.isEmpty(commentText.getText().toString()) && this.getResources().getBoolean(BoolRes.config_show_last_rating_as_feedback_dialog)) {
			this.saveChanges();
			EventBus.getDefault().post(new IndexHolder(0));
		} else {
			current = this.binding;
			commentBinding = current;
			if (current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				commentBinding = null;
			}

			commentText = commentBinding.commentText;
			if (!TextUtils.isEmpty(commentText.getText().toString()) && !this.getResources().getBoolean(BoolRes.config_show_last_rating_as_feedback_dialog)) {
				Toast.makeText(this.requireActivity().getApplicationContext(), StringResources.message_rating_feedback_thank_you, Toast.LENGTH_SHORT).show();
				this.saveChanges();
				EventBus.getDefault().post(new IndexHolder(0));
			} else {
				// Reached only when the box is empty and a starting comment exists, because the
				// early return covers the case with neither. Only the okay listener is set here.
				new DialogBuilder(this.requireContext(), StringResources.message_rating_feedback_remove_ask)
				.setOkayTextRes(StringResources.yes)
				.setCancelTextRes(StringResources.no)
				.setOkayListener(() -> checkChanges$lambda$1(this)).show();
			}
		}

	}
	/**
	 * Runs when removal is confirmed; the box is empty at this point, so saveChanges stores null
	 * as the comment.
	 */
	private static final void checkChanges$lambda$1(CommentFragment this$0) {
		Intrinsics.checkNotNullParameter(this$0 , "this$0" );
		Toast.makeText(this$0.requireActivity().getApplicationContext(), StringResources.message_rating_feedback_removed, Toast.LENGTH_SHORT).show();
		this$0.saveChanges();
	}
	/**
	 * Needs the view, because it reads the box, and the ratable id from the arguments. For
	 * example, the text "Nice" is saved as "Nice", and an empty box is saved as null rather than
	 * as an empty string.
	 */
	private final void saveChanges() {
		final Realm realm = Realm.getDefaultInstance();

		// the realm is closed after saving, also when saving fails
		try {
			// Looks up the record in this Realm instance by the id stored in newInstance, creating
			// it if absent.
			Ratable ratable = SavedStateHelpers.findOrCreateSavedState(realm, this.requireArguments().getInt("ratable"));
			CommentFragmentBinding current = this.binding;
			CommentFragmentBinding commentBinding = current;
			if (current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				commentBinding = null;
			}

			String comment;
			TextView commentText = commentBinding.commentText;
			if (TextUtils.isEmpty(commentText.getText().toString())) {
				comment = null;
			} else {
				CommentFragmentBinding latest = this.binding;
				current = latest;
				if (latest == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					current = null;
				}

				comment = current.commentText.getText().toString();
			}

			SavedStateHelpers.saveUserComment(realm, ratable, comment);
			Unit result = Unit.INSTANCE;
		} catch (Throwable e) {
			try {
				throw e;
			} finally {
				CloseableKt.closeFinally(realm, e);
			}
		}
		CloseableKt.closeFinally(realm, null);
	}
	@Override
	public View onCreateView( LayoutInflater inflater,
			                  ViewGroup container,
			                  Bundle savedInstanceState ) {
		Intrinsics.checkNotNullParameter(inflater , "inflater" );

		// Inflated without attaching to container, because the fragment framework adds the
		// returned root view itself.
		this.binding = CommentFragmentBinding.inflate(inflater, container, false);
		final CommentFragmentBinding inflated = this.binding;
		CommentFragmentBinding commentBinding = inflated;

		if (inflated == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			commentBinding = null;
		}

		TextView text            = commentBinding.commentText;
		Bundle args              = this.requireArguments();
		// Uses the same null-to-empty rule as checkChanges, so a null argument shows an empty box.
		String   dftCmts         = args.getString("default_comments");

		if ( dftCmts == null ) {
			dftCmts = "" ;
		}

		text.setText( dftCmts );
		commentBinding = this.binding;
		if (commentBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			commentBinding = null;
		}

		CommentFragmentBinding rootBinding = commentBinding;
		commentBinding = this.binding;
		if (commentBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			commentBinding = null;
		}

		View submitButton = commentBinding.submitButton;

		CommentFragment  fragment   = this ;
		View.OnClickListener value = new View.OnClickListener() {
			public final void onClick( View view ) {

				Intrinsics.checkNotNullParameter(  fragment , "this$0" );
				// Each press re-reads the box, so the decision uses the text as it is at the
				// moment of pressing.
				fragment.checkChanges();
			}
		};

		submitButton.setOnClickListener(value);
        return rootBinding.getRoot();
    }

    public static final class CommentFragmentFactory{
        public CommentFragmentFactory() {
        }

        /**
         * defaultComments may be null. The ratable is stored by its id and is read back by
         * saveChanges.
         */
        public final CommentFragment newInstance(String defaultComments, Ratable ratable) {
            // A null ratable fails this check with an exception before any fragment is made.
            Intrinsics.checkNotNullParameter(ratable , "ratable" );
            CommentFragment fragment        = new CommentFragment();
            Bundle      fragmentArguments   = new Bundle();
            fragmentArguments.putString( "default_comments", defaultComments );
            fragmentArguments.putInt("ratable", ratable.getId());
            fragment.setArguments(fragmentArguments);
            return fragment;

		}
        /**
         * Takes a marker it ignores; Companion is created through this constructor with null.
         */
        public CommentFragmentFactory( DefaultConstructorMarker defCtorMrkr ) {
            this();
        }
    }
}
