package org.meldafen.ecdc.ui.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.realm.Realm;

import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.R;

/**
 * Starts the main screen for a stored, registered user and opens drawer screens on it.
 */
public final class MainScreenHost {

    public static MainActivity start(Consumer<UserProfile> profileSetup) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                User user = r.createObject(User.class);
                user.setAuthToken("token");
                user.setServerUserId(7);
                UserProfile profile = r.createObject(UserProfile.class);
                profile.setFirstName("Thandi");
                profile.setLanguagesFromList(Arrays.asList("eng"));
                profile.setCurrentLanguage("eng");
                profile.setCurrentModule(1);
                profileSetup.accept(profile);
            });
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static Fragment open(MainActivity activity, int navId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("CU_NAV_FRAGMENT");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until done holds (network replies arrive on it). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    public static void clickOkay() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_okay).performClick();
        idle();
    }

    public static String latestDialogText(int id) {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
