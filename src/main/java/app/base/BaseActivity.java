/*
 * Shared base for the app's screens. On creation it forces portrait when the resources don't
 * support landscape and the device is in landscape. It then opens a Realm instance, which
 * onDestroy closes, and loads the stored user. If the screen requires authentication and the user
 * is missing or not authenticated, it goes to login. On first creation only, it checks Google Play
 * services. savingState, read through isSavingState, is true after onSaveInstanceState until the
 * next start or resume. showAboutDialog reads the user loaded in onCreate, so it can only work
 * after onCreate has run.
 */
package app.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import app.device.DateFormatter;
import app.device.DeviceInfo;
import app.resources2.BoolRes;
import app.resources2.StringResources;
import app.ui.dialog.DialogBuilder;

import app.files.UserHelper;
import app.files.UserProfileHelper;

import host.HostActivity;

import io.realm.Realm;

import java.util.Date;

import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.login.LoginActivity;
import org.meldafen.ecdc.ui.main.app.EcdcApplication;

import com.google.android.gms.common.GoogleApiAvailability;

import translation.TranslationContext;

public abstract class BaseActivity extends HostActivity {

	public Realm realm;
	public boolean savingState;
	public User user;

	/**
	 * Acts only when requiresAuth() returns true. A null user, or one not authenticated at the
	 * server, starts the login screen and finishes this one. The caller keeps running after this
	 * returns.
	 */
	public void ensureAuthenticated(User user) {
		if (requiresAuth()) {
			if (user == null || !user.isAuthenticatedAtServer()) {
				new StringBuilder().append("User authentication required, quitting ").append(this);
				goToLogin();
				finish();
			}
		}
	}

	/**
	 * Returns true only when Play services reports status 0, which means available. Any other
	 * status returns false. The platform's resolution dialog is shown only when the error is
	 * user-resolvable and showDialog is set.
	 */
	public boolean checkPlayServices(boolean showDialog) {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != 0) {

			if (googleApiAvailability.isUserResolvableError(resultCode)) {
				if (showDialog) {
					googleApiAvailability.getErrorDialog(this, resultCode, 1972).show();
				}
			}

			return false;
		}

		return true;
	}

	/**
	 * Returns true only when it has just requested portrait, which happens when the
	 * support_landscape resource is false and the current configuration is landscape.
	 */
	public final boolean enforcePortrait() {
		if (!getResources().getBoolean(BoolRes.support_landscape)) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
		}
		return false;
	}

	public Realm getRealm() {
		return realm;
	}

	public boolean isSavingState() {
		return savingState;
	}

	/**
	 * Subclasses can override this to return false; ensureAuthenticated then skips its check.
	 */
	public boolean requiresAuth() {
		return true;
	}

	public final void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * Picks the about text resource from the profile's current language. It fills in the display
	 * name and the server user id, each replaced by the unknown string when null or 0. It also
	 * adds the version name and code, a formatted fixed date, and the app schema and host strings.
	 * Debug builds get an HTML line appended. The dialog closes on outside touches but stays open
	 * when a link is clicked.
	 */
	public void showAboutDialog() {
		UserProfile userProfile = UserProfileHelper.getUserProfile(this.getRealm());

		String displayName = userProfile.getDisplayName();
		String username = displayName == null ?
				getString(StringResources.unknown) : displayName;

		String serverUserId = user.getServerUserId() == 0 ?
				getString(StringResources.unknown) : user.getServerUserId() + "";

		int textLanguageRes = TranslationContext.getAboutTextRes(userProfile.getCurrentLanguage());

		String messageText = this.getString(
				textLanguageRes,
				username,
				serverUserId,
				DeviceInfo.getVersionName(this),
				DeviceInfo.getVersionCode(this),
				new DateFormatter().formatWeekdayDayMonth(new Date(1728993046137L)),
				this.getString(StringResources.app_schema),
				this.getString(StringResources.app_host));

		if (EcdcApplication.isDebugMode()) {
			messageText += "<font color=\"blue\"><br/><br/>This is a DEBUG build.</font>";
		}

		new DialogBuilder(this, messageText)
				.setTitle(getString(StringResources.about_dialog_title, getString(StringResources.app_long_name)))
				.setCenterText(false)
				.setCanceledOnTouchOutside(true)
				.setDismissOnLinkClick(false)
				.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enforcePortrait();

		// Must be opened before the user lookup below, which reads through getRealm(). Each
		// activity keeps its own instance until onDestroy.
		realm = Realm.getDefaultInstance();

		// A user should be logged in to use the app!
		user = UserHelper.getUser(getRealm());
		ensureAuthenticated(user);

		// Runs only on first creation, so the Play services dialog is not repeated after a
		// restore.
		if (savedInstanceState == null) {
			checkPlayServices(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		realm.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared on start and resume and set in onSaveInstanceState, so isSavingState() is true
		// only in between.
		savingState = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		savingState = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		savingState = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
