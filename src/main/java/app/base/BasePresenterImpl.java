/*
 * Shared presenter logic. The constructor registers with the EventBus, creates the disposable set,
 * and loads the user profile from the view's Realm with a change listener on it; stop() undoes
 * these. Each profile change calls refresh(false) and reschedules the next alarm through
 * NotificationBuilder. Item clicks are routed by content type to YouTube playback, link opening or
 * image zoom. The rating dialog is filled from a page's saved state.
 */
package app.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import app.content.ContentItem2;
import app.content.ImageContent;
import app.content.ButtonContent;
import app.content.YoutubeContent;
import app.device.FileUtils;
import app.device.YoutubeLinks;
import app.files.SavedStateHelpers;
import app.main.ToolbarColors;
import app.notification.NotificationBuilder;
import app.resources2.DrawableRes;
import app.resources2.ModuleIds;

import db.ContentPageQueries;
import app.files.UserProfileHelper;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import links.LinkOpener;

import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.Ratable;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.user.UserProfile;

import ui.messages.SyncEvent;

public abstract class BasePresenterImpl implements ContentItem2.ItemClickListener, BasePresenter {

	public Context context;
	public BaseView view;
	public CompositeDisposable disposables;
	/**
	 * Shows the progress bar only while the disposables are still live, so running it after stop()
	 * does nothing.
	 */
	public Runnable refreshRunnable = this::showProgressIfLoading;

	public Handler handler;
	public UserProfile userProfile;
	public int iconResId = DrawableRes.ic_dot_6dp;
	public RealmChangeListener<UserProfile> realmListener = userProfile -> {
		onUserProfileChanged(userProfile);
	};

	public BasePresenterImpl(Context context, BaseView view) {
		this.context = context;
		this.view = view;
		// The no-argument Handler constructor needs a Looper on the constructing thread.
		this.handler = new Handler();

		EventBus.getDefault().register(this);
		disposables = new CompositeDisposable();

		// The view's Realm must already be open here, since loadUserProfile reads through
		// view.getRealm().
		userProfile = loadUserProfile();
		userProfile.addChangeListener(realmListener);
	}

	public Context getContext() {
		return context;
	}

	public Realm getRealm() {
		return view.getRealm();
	}

	public final String getString(int resId) {
		return getContext().getString(resId);
	}

	public final String getString(int resId, Object... formatArgs) {
		return getContext().getString(resId, formatArgs);
	}

	public final String getFormattedString(int resId, Object... formatArgs) {
		return getString(resId, formatArgs);
	}

	public UserProfile loadUserProfile() {
		return UserProfileHelper.getUserProfile(getRealm());
	}

	public boolean isDisposed() {
		// A null set counts as disposed too.
		return disposables == null || disposables.isDisposed();
	}

	@Override
	public UserProfile getUserProfile() {
		return userProfile;
	}

	/**
	 * Empty here; ContentPagePresenter overrides it to refresh after a sync.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSyncFinishedEvent(SyncEvent syncMap) {
	}

	@Override
	public int getPosition() {
		return iconResId;
	}

	@Override
	public abstract void refresh(boolean force);

	/**
	 * A non-empty caption is opened as a link. Otherwise the image URL is zoomed, unless it is an
	 * SVG. The zoom uses the view's status bar colour when the view is a ToolbarColors, and white
	 * otherwise.
	 */
	public void handleLinkClick(ImageContent item) {
		if (!TextUtils.isEmpty(item.getCaption())) {
			LinkOpener.open(getContext(), item.getCaption());
		} else {
			String imageUrl = item.getImageUrl();

			if (!FileUtils.isSvg(imageUrl)) {
				int appBarColor = this.view instanceof ToolbarColors ?
						((ToolbarColors) view).getStatusbarColor() : Color.WHITE;
				view.openImageZoomDialog(imageUrl, appBarColor);
			}
		}
	}

	@Override
	public void stop() {
		EventBus.getDefault().unregister(this);
		disposables.dispose();

		// Only the listener removal is guarded; the EventBus and the disposables are released
		// first in every case.
		if (realmListener != null) {
			userProfile.removeChangeListener(realmListener);
		}
	}

	public void onUserProfileChanged(UserProfile userProfile) {
		refresh(false);
		NotificationBuilder.scheduleNextAlarm(context);
	}

	/**
	 * Implementation of the {@link ContentItem2.ItemClickListener}
	 */
	@Override
	public void onItemClicked(ContentItem2 item) {
		// Items of other types are ignored. For YouTube items, only the extracted video id reaches
		// the view.
		if (item instanceof YoutubeContent) {
			playYoutubeVideo(YoutubeLinks.extractVideoId(((YoutubeContent) item).getVideoUrl()));
		} else if (item instanceof ButtonContent) {
			LinkOpener.open(getContext(), ((ButtonContent) item).getTarget());
		} else if (item instanceof ImageContent) {
			handleLinkClick((ImageContent) item);
		}
	}

	@Override
	public void onBecameInvisible() {

	}

	public void playYoutubeVideo(String videoId) {
		view.startYoutubeVideo(videoId);
	}

	public void showProgressIfLoading() {
		if (!isDisposed()) {
			view.showProgressBar(true);
		}
	}

	/**
	 * Rating
	 */
	public void showRatingDialog(int position) {
		// position is used as a group id to find the page in the current language; if no page is
		// found, no dialog is shown.
		ContentPage page = ContentPageQueries.findByGroupId(getRealm(), position, getUserProfile().getCurrentLanguage());
		if (page == null){
			return;
		}
		SavedState savedState = SavedStateHelpers.findOrCreateSavedState(getRealm(), page.getId());
		// copyFromRealm gives a detached copy, and that copy is passed as the Ratable. The managed
		// saved state from the line above supplies the current comment.
		Ratable ratable = (Ratable) getRealm().copyFromRealm(SavedStateHelpers.findOrCreateSavedState(getRealm(), page.getId()));

		String[] titles = getContext().getResources().getStringArray(ModuleIds.activity_rating_dialog_messages);
		final int[] ratingColors = getContext().getResources().getIntArray(ModuleIds.activity_rating_dialog_colors);
		// Only the first title and colour are passed, with a starting rating of 0 and the title
		// count as the number of stars. With no titles nothing is shown.
		if (titles.length > 0){
			int userRating = 0;
			view.openRatingDialog(ratable, titles[0], ratingColors[0], userRating, titles.length, savedState.getUserComment());
		}
	}

}
