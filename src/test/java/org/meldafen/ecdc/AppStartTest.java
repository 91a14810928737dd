/*
 * Robolectric tests of what app start leaves behind and of the database migration. The first test
 * checks the install id and notification channels, launches the manifest's launcher activity and
 * checks the legal-agreement dialog. The second writes Realm files at old schema versions and runs
 * AppMigration.initRealm over them.
 */
package org.meldafen.ecdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.R;
import app.prefs.AppPreferences.DeviceInstallPrefs;
import app.realm.AppMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.Location;
import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.splash.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start and its launcher activity, the splash and launch routing, as the manifest joins
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsTheSplashWithTheLegalAgreement() {
        // The install id and the channels are checked before any activity starts, so they come
        // from the application's own start.
        assertNotNull(DeviceInstallPrefs.getDeviceInstallationId(app));
        // App start registers three notification channels.
        assertEquals(3, app.getSystemService(NotificationManager.class).getNotificationChannels().size());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The looper is idled so the dialog the splash posts is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected title is the legal-agreement string formatted with the app's long name.
        assertEquals(app.getString(R.string.dialog_legal_agreement_title, app.getString(R.string.app_long_name)),
                ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
    }

    /** Also a database written at the default schema version 0 is migrated, not deleted. */
    @Test
    public void startMigratesADatabaseOfAnOlderSchema() {
        // Both schema versions 0 and 1 are tried. Each pass deletes the default Realm first, so no
        // pass sees data from the one before.
        for (long version : new long[] {0, 1}) {
            Realm.deleteRealm(Realm.getDefaultConfiguration());
            try (Realm old = Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(version).build())) {
                old.executeTransaction(realm -> {
                    realm.createObject(User.class);
                    realm.createObject(UserProfile.class);
                    // One User, one UserProfile and one Location are written at the old schema
                    // version.
                    realm.createObject(Location.class);
                });
            }

            AppMigration.Companion.initRealm(app);

            try (Realm realm = Realm.getDefaultInstance()) {
                // After migration the schema version must be 6.
                assertEquals(6, realm.getVersion());
                // findFirst returns the User written above only if the migration kept it, so a
                // database that was deleted fails here. The kept User must also carry the
                // force-migrate-sync flag.
                assertTrue(realm.where(User.class).findFirst().isForceMigrateSync());
            }
        }
    }
}
