/*
 * Wraps one permission launcher registered at construction; request stores a callback and launches
 * the system prompt, and the result handler runs that callback whether or not the permission was
 * granted. The notification flag is read from and written to AppPreferences.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.prefs.AppPreferences;

/**
 * Runtime permission requests for an activity. Create it in onCreate: the result launcher must be
 * registered before the activity starts.
 */
public final class PermissionHelper {
    private final ComponentActivity activity;
    private final ActivityResultLauncher<String> launcher;
    /**
     * Holds only one pending callback, so a second request before the first answer replaces the
     * first callback.
     */
    private Runnable onResult;

    public PermissionHelper(ComponentActivity activity) {
        this.activity = activity;
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            // The field is cleared before running, so a callback that calls request again keeps
            // its new callback.
            Runnable callback = onResult;
            onResult = null;
            if (callback != null) {
                callback.run();
            }
        });
    }

    public boolean hasPermission(String permission) {
        // True only for PERMISSION_GRANTED; a denied permission gives false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission; the callback runs once the user has answered.
     */
    public void request(String permission, Runnable callback) {
        onResult = callback;
        launcher.launch(permission);
    }

    public boolean hasRequestedNotifications(Context context) {
        return AppPreferences.NotificationPermissionPrefs.INSTANCE.getNotificationPermission(context);
    }

    public void markNotificationsRequested(Context context) {
        AppPreferences.NotificationPermissionPrefs.INSTANCE.setNotificationPermission(context);
    }
}
