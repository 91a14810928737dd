/*
 * Presenter contract for screens: refresh content, expose the user profile, react to becoming
 * invisible, release resources on stop, and handle content item clicks.
 */
package app.base;

import app.content.ContentItem2;

import org.meldafen.ecdc.data.model.user.UserProfile;

public interface BasePresenter extends ContentItem2.ItemClickListener {

	void refresh(boolean force);

	UserProfile getUserProfile();

	void onBecameInvisible();

	void stop();

}
