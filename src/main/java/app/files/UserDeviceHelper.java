/*
 * Makes sure a user and a profile exist, and reports device details to the server once per
 * install. sendDeviceInfo checks a preference, builds the request in buildDeviceInfoRequest and
 * passes it to UserDeviceInfoSender. Its callback sets the preference through setDeviceInfoSent
 * only on success, so a failed send is tried again on a later call.
 */
package app.files;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import app.files.UserHelper;
import app.files.UserProfileHelper;

import io.realm.Realm;

import java.util.Locale;

import org.meldafen.ecdc.data.connect.request.UserDeviceInfoRequest;
import org.meldafen.ecdc.data.connect.sender.UserDeviceInfoSender;
import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;

import app.prefs.AppPreferences;

import app.device.DeviceInfo;

public abstract class UserDeviceHelper {

    public static User newUser() {
        return new User();
    }

    public static UserDeviceInfoRequest buildDeviceInfoRequest(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // No window manager means no request at all, and sendDeviceInfo then sends nothing.
        if (windowManager == null) {
            return null;
        }
        String resolution = "Unknown";
        // Any failure while reading the display keeps the "Unknown" resolution instead of dropping
        // the request; a 1080 by 1920 screen gives "1080x1920".
        try {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            resolution = String.valueOf(size.x) + "x" + String.valueOf(size.y);
        } catch (Exception e) {
            // Unknown resolution
        }
        // The language is the default locale's language code only, without a country.
        return new UserDeviceInfoRequest(DeviceInfo.getAndroidId(context), Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT, resolution, Locale.getDefault().getLanguage());
    }

    public static User getOrCreateUser(Realm realm, Context context) {
        User user = UserHelper.getUser(realm);
        // User and profile are checked separately, so a store holding a user without a profile
        // still gets a default profile.
        if (user == null) {
            user = newUser();
            UserHelper.saveUser(realm, user);
        }
        if (UserProfileHelper.getUserProfile(realm) == null) {
            UserProfile userProfile = UserProfileHelper.createDefaultProfile(context);
            UserProfileHelper.saveUserProfile(realm, userProfile);
        }
        return user;
    }
    public static void setDeviceInfoSent(Context context, boolean result){
        // A false result leaves the preference unset.
        if (result) {
           AppPreferences.DeviceInstallPrefs.setDeviceInfoSavedAtServer(context, true);
        }
    }
    public static void sendDeviceInfo(Context context) {
        if (!AppPreferences.DeviceInstallPrefs.isDeviceInfoSavedAtServer(context)) {
            UserDeviceInfoRequest request = buildDeviceInfoRequest(context);
            if (request != null) {
                UserDeviceInfoSender deviceInfoSender = new UserDeviceInfoSender(context);
                deviceInfoSender.saveUserDeviceInfoAtServer(request, result -> {
                    setDeviceInfoSent(context,result);
                });
            }
        }
    }

}
