/*
 * Calls the settings presenter makes into its screen: setting flags, showing confirmation dialogs
 * that report back through okay and cancel callbacks, reporting the account-removal server result,
 * and opening the notification time picker.
 */
package settings;

import androidx.preference.Preference;

import app.base.BaseView;
import app.callbacks.CancelCallback;
import app.callbacks.OkayCallback;

/**
 * The settings screen as its presenter drives it; findPreference gives the presenter the
 * preference widgets by key.
 */
public interface SettingsView extends BaseView {

	<T extends Preference> T findPreference(CharSequence key);

	void setSyncServiceStartedFromSettings(boolean flag);

	/**
	 * Takes a flag and returns nothing, so it tells the screen whether account removal is under
	 * way rather than asking.
	 */
	void isRemovingAccountInProgress(boolean flag);

	void showRemoveUserAccountDialog(String title, String message, OkayCallback okayListener, CancelCallback cancelListener);

	void onRemoveUserAccountServerResponseReceived(boolean success);

	void showLanguagesChangeDialog(String message, int dialogTitle, OkayCallback okayListener, CancelCallback cancelListener);

	void showNotificationsOffDialog(String title, String message, OkayCallback okayListener, CancelCallback cancelListener);

	void showAccountDeleteFailedDialog(String title, String message);

	void showActivityNotificationTimePickerDialog();
}
