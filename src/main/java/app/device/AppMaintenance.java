/*
 * Groups app-level maintenance actions on one shared instance: relaunching from the splash screen
 * and ending the process, deleting a database file from the app's files directory, wiping the
 * default shared preferences, and reading the installed version code. The methods keep no state,
 * so they can be called in any order.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.preference.PreferenceManager;

import java.io.File;

import org.meldafen.ecdc.ui.splash.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AppMaintenance {
    public static final AppMaintenance INSTANCE = new AppMaintenance();

    private AppMaintenance() {
    }

    public final void restartApp(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = new Intent((Context) activity, SplashActivity.class);
        intent.addFlags(268435456);
        activity.startActivity(intent);
        activity.finish();
        // The splash launch is requested and this activity finished before Runtime.exit(0) ends
        // the process, so no code after a restartApp call runs.
        Runtime.getRuntime().exit(0);
    }

    public final boolean deleteRealmFile(Context context, String fileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        File filesDir = context.getFilesDir();
        File realmFile = new File(filesDir, fileName);
        // The name is resolved inside the app's files directory. False comes back both when the
        // file is absent and when File.delete fails, so callers cannot tell the two apart.
        if (realmFile.exists()) {
            return realmFile.delete();
        }
        return false;
    }

    public static boolean deleteRealmFileDefault(AppMaintenance instance, Context context, String fileName, int mask, Object unused) {
        // When bit 2 of mask is set, the given fileName is ignored and "default.realm" is used
        // instead; otherwise fileName passes through unchanged.
        if ((mask & 2) != 0) {
            fileName = "default.realm";
        }
        return instance.deleteRealmFile(context, fileName);
    }

    public final void clearPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().clear().commit();
    }

    public final long getVersionCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long version;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            // From API 28 the long version code is read; older releases widen the int versionCode.
            // A package-not-found error yields 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                version = packageInfo.getLongVersionCode();
            } else {
                version = packageInfo.versionCode;
            }

            return version;
        } catch (PackageManager.NameNotFoundException exception) {
        }

        return 0;
    }
}
