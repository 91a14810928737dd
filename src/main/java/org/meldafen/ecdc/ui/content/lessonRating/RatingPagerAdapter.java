/*
 * Supplies the three pages of the rating dialog: two star-rating pages and a comment page. The
 * constructor loads the saved state for the given page by id and keeps a Realm-detached copy as
 * ratable. createFragment picks a fragment by comparing the position with each DialogType
 * position. The comment page gets its starting text from the savedState passed in, and it gets
 * that copy.
 */
package org.meldafen.ecdc.ui.content.lessonRating;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.device.DialogType;

import app.files.SavedStateHelpers;

import io.realm.Realm;

import org.meldafen.ecdc.data.model.Ratable;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.SavedState;

import app.resources2.ColorRes;
import app.resources2.StringResources;

import kotlin.jvm.internal.Intrinsics;

public final class RatingPagerAdapter extends FragmentStateAdapter {

	public final Fragment fragment;
	public final SavedState savedState;
	public final Ratable ratable;

	public RatingPagerAdapter(Fragment fragment, Realm realm, ContentPage page, SavedState savedState) {
		super(fragment);
		Intrinsics.checkNotNullParameter(fragment , "fragment" );
		Intrinsics.checkNotNullParameter(realm , "realm" );
		Intrinsics.checkNotNullParameter(page , "page" );
		Intrinsics.checkNotNullParameter(savedState , "savedState" );
		this.fragment   = fragment;
		this.savedState = savedState;
		// copyFromRealm returns an unmanaged copy, so ratable stays readable after the realm
		// passed in is closed. findOrCreateSavedState creates the record first if it is absent.
		Ratable copy      = (Ratable)realm.copyFromRealm(SavedStateHelpers.findOrCreateSavedState(realm, page.getId()));
		Intrinsics.checkNotNullExpressionValue(copy, "copyFromRealm(...)");
		this.ratable = copy;
	}

	@Override
	public int getItemCount() {
		// Fixed count, so the pager asks createFragment only for positions 0 to 2.
		return 3;
	}

	@Override
	public Fragment createFragment(int position) {
		Fragment fragment = null;

		if ( position == DialogType.FIRST_RATING_DIALOG.getPosition() ) {
			fragment = RatingFragment.Companion
					          .newInstance( ColorRes.first_rating_dialog_background,
                                this.fragment.requireContext().getString( StringResources.rating_one_message ) );

		} else if ( position == DialogType.SECOND_RATING_DIALOG.getPosition() ) {
			fragment = RatingFragment.Companion
					          .newInstance( ColorRes.second_rating_dialog_background,
							        this.fragment.requireContext().getString( StringResources.rating_two_message ) );

		} else if ( position == DialogType.COMMENT_DIALOG.getPosition() ) {
			// The comment fragment keeps only ratable's id and looks the record up again when it
			// saves.
			fragment = CommentFragment.Companion.newInstance( this.savedState.getUserComment(),
					                                          this.ratable );

		} else {
			fragment = CommentFragment.Companion.newInstance( this.savedState.getUserComment(),
					                                          this.ratable );
		}
		return fragment;
	}
}
