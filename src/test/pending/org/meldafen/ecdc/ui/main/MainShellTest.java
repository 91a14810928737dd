package org.meldafen.ecdc.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;

import io.realm.Realm;

import navigation.NavigationItem;
import navigation.NavigationItemProvider;
import navigation.NavigationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.content.message.MessageMainFragment;
import org.meldafen.ecdc.ui.help.HelpFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.R;

/**
 * The main shell with a stored registered user: it opens on the flavour's home, a drawer item
 * opens its screen, and a notification's intent opens the page it carries.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private MainActivity start(Intent intent) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                User user = r.where(User.class).findFirst();
                if (user == null) user = r.createObject(User.class);
                user.setAuthToken("token");
                user.setServerUserId(7);
                UserProfile profile = r.where(UserProfile.class).findFirst();
                if (profile == null) profile = r.createObject(UserProfile.class);
                profile.setFirstName("Thandi");
                profile.setLanguagesFromList(Arrays.asList("eng"));
                profile.setCurrentLanguage("eng");
            });
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("CU_NAV_FRAGMENT");
    }

    private static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    @Test
    public void opensOnHomeAndDrawerItemOpensItsScreen() {
        MainActivity activity = start(mainIntent());
        NavigationItem home = ((NavigationItemProvider) current(activity)).getNavigationItem();
        assertTrue(home == NavigationItem.HOME || home == NavigationItem.BIRD_SEED_HOME);

        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_help, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(current(activity) instanceof HelpFragment);
    }

    @Test
    public void notificationIntentOpensItsPage() {
        Intent intent = mainIntent();
        intent.putExtra("PARAM_OPEN_APP_NAV_REQUEST", new NavigationRequest(NavigationItem.MESSAGES));
        MainActivity activity = start(intent);

        assertTrue(current(activity) instanceof MessageMainFragment);
    }
}
