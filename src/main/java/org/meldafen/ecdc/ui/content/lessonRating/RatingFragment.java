/*
 * Shows a message over a tinted background with five star buttons, and reports the chosen rating.
 * The factory puts a color resource id and the message in the arguments, and onCreateView reads
 * them, tints the background and wires each button. A click stores that button's RatingLevel value
 * in currentRating. It then redraws the stars so that many from the left are filled, and posts an
 * IndexHolder with the rating on the default EventBus. Every helper reads binding, which exists
 * only after onCreateView has inflated it.
 */
package org.meldafen.ecdc.ui.content.lessonRating;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import kotlin.collections.CollectionsKt;

import androidx.core.content.ContextCompat;

import app.databinding.RatingFragmentBinding;

import app.device.RatingLevel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import model.IndexHolder;

import app.resources2.DrawableRes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RatingFragment extends Fragment {

	/**
	 * Factory reached as RatingFragment.Companion; it is built with a null marker, which its
	 * second constructor ignores.
	 */
	public static final RatingFragmentFactory Companion = new RatingFragmentFactory(null);
	/**
	 * Set in onCreateView; a read before that throws UninitializedPropertyAccessException.
	 */
	private RatingFragmentBinding binding;
	/**
	 * Number of filled stars. It starts at 0 and changes only through the button listeners, so the
	 * stars are first redrawn only after a click.
	 */
	private int currentRating;

	/**
	 * Each listener sets the rating from its fixed RatingLevel and redraws, with no other check.
	 * Clicking the same button again therefore redraws the stars and posts the same value again.
	 */
	private final void initButtonListeners() {
		RatingFragmentBinding current = this.binding;
		RatingFragmentBinding ratingBinding = current;

		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		ratingBinding.oneStarButton.setOnClickListener(view -> {
			this.currentRating = RatingLevel.ONE_STAR.getValue();
			this.updateButtonColors();
		});

		current = this.binding;
		ratingBinding = current;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		ratingBinding.twoStarsButton.setOnClickListener(view -> {
			this.currentRating = RatingLevel.TWO_STARS.getValue();
			this.updateButtonColors();
		});

		current = this.binding;
		ratingBinding = current;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		ratingBinding.threeStarsButton.setOnClickListener(view -> {
			this.currentRating = RatingLevel.THREE_STARS.getValue();
			this.updateButtonColors();
		});

		current = this.binding;
		ratingBinding = current;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		ratingBinding.fourStarsButton.setOnClickListener(view -> {
			this.currentRating = RatingLevel.FOUR_STARS.getValue();
			this.updateButtonColors();
		});

		current = this.binding;
		ratingBinding = current;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		ratingBinding.fiveStarsButton.setOnClickListener(view -> {
			this.currentRating = RatingLevel.FIVE_STARS.getValue();
			this.updateButtonColors();
		});
    }

	/**
	 * The argument is a color resource id, resolved to a color through the context. SRC_IN keeps
	 * the drawable's shape and alpha but replaces its colors with that one, so the background view
	 * takes the page's color.
	 */
	private final void setBackgroundColor() {
		RatingFragment fragment = this;
		PorterDuffColorFilter  filter = new PorterDuffColorFilter(ContextCompat.getColor(
				        fragment.requireContext(),
				        fragment.requireArguments().getInt("background_color_res_id")), PorterDuff.Mode.SRC_IN);

        RatingFragmentBinding current  = this.binding;
        RatingFragmentBinding ratingBinding  = current;

		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		ratingBinding.backgroundView.getBackground().setColorFilter(filter);
	}

	/**
	 * Redraws in two passes: every star is first set to unrated, then the first currentRating
	 * stars are set to rated. For example, currentRating 3 fills buttons one to three and leaves
	 * four and five empty. The list holds five buttons, so a currentRating above 5 throws
	 * IndexOutOfBoundsException.
	 */
	private final void updateButtonColors() {
		int ic_rated_star = DrawableRes.ic_rated_star;
		int ic_unrated_star = DrawableRes.ic_unrated_star;
		Button[] buttons = new Button[5];
		RatingFragmentBinding current = this.binding;
		RatingFragmentBinding ratingBinding = current;

		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		buttons[0] = ratingBinding.oneStarButton;
		current = this.binding;
		ratingBinding = current;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		buttons[1] = ratingBinding.twoStarsButton;
		current = this.binding;
		ratingBinding = current;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		buttons[2] = ratingBinding.threeStarsButton;
		current = this.binding;
		ratingBinding = current;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		buttons[3] = ratingBinding.fourStarsButton;
		current = this.binding;
		ratingBinding = current;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		buttons[4] = ratingBinding.fiveStarsButton;
		// Ordered from one star to five, so a list index below the rating marks a star that should
		// be filled.
		List  list  = CollectionsKt.listOf( buttons )   ;

		for(int index = 0; index < 5; ++index) {
			((Button)list.get(index)).setBackgroundResource(ic_unrated_star);
		}

		int rating = this.currentRating;
		for(int index = 0; index < rating; ++index) {
			((Button)list.get(index)).setBackgroundResource(ic_rated_star);
		}

		// Posted after redrawing, on every click, carrying the raw rating value.
		EventBus.getDefault().post(new IndexHolder(this.currentRating));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");

		// Must come first, because setBackgroundColor and initButtonListeners both read binding.
		this.binding = RatingFragmentBinding.inflate(inflater, container, false);
		RatingFragmentBinding current = this.binding ;
		RatingFragmentBinding ratingBinding = current;

		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			ratingBinding = null;
		}

		ratingBinding.messageText.setText(this.requireArguments().getString("message"));
		this.setBackgroundColor();
		this.initButtonListeners();
		current = this.binding;
		RatingFragmentBinding rootBinding = current;

		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			rootBinding = null;
		}

		LinearLayout root = rootBinding.getRoot();

		Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
		return (View) root;
	}

	public static final class RatingFragmentFactory {
		public RatingFragmentFactory() {
		}
		/**
		 * backgroundColor must be a color resource id, not a color value, because
		 * setBackgroundColor passes it to ContextCompat.getColor. A null message throws before
		 * anything is built.
		 */
		public RatingFragment newInstance(int backgroundColor, String message) {
			Intrinsics.checkNotNullParameter(message, "message");
			RatingFragment fragment = new RatingFragment();
			Bundle fragmentArguments = new Bundle();
			fragmentArguments.putInt("background_color_res_id", backgroundColor);
			fragmentArguments.putString("message", message);
			fragment.setArguments(fragmentArguments);
			return fragment;
		}
		/**
		 * Takes a marker it ignores; Companion is created through this constructor with null.
		 */
		public RatingFragmentFactory( DefaultConstructorMarker defCtorMrkr ) {
		    this();
        }
	}
}
