/*
 * Screen-side contract a presenter calls back into. It supplies the Realm and the active state,
 * and carries out UI actions such as image zoom, video playback, the rating dialog, progress,
 * toasts and the placeholder.
 */
package app.base;

import android.os.Bundle;

import io.realm.Realm;

import org.meldafen.ecdc.data.model.Ratable;

public interface BaseView {

	boolean isActive();

	Realm getRealm();

	void createPresenter(Bundle args);

	void openImageZoomDialog(String fileName, int appbarColor);

	void startYoutubeVideo(String videoId);

	void openRatingDialog(Ratable ratable, String minMessage, int color, int userRating, int stars, String currentMessage);

	void showProgressBar(boolean show);

	void showToast(int resId);

	void showEmptyPlaceHolder(boolean show);

}
