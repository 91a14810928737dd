/*
 * Starts main through Screens.startMain, changes the stored profile in one realm transaction, then
 * opens the profile screen. The tests check its views and what tapping them writes back to the
 * profile. open sets the activity field, so it must run before anything reads activity.
 */
package org.meldafen.ecdc.ui.settings.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import screens.Screens;

import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import io.realm.Realm;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.register.user.RegisterUserFragment;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.files.UserProfileHelper;

/**
 * The profile screen shows the stored profile, opens its edit steps as dialogs, and a module
 * choice (directly or through a child) is written to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    private MainActivity activity;

    /**
     * The profile is edited after main starts and before navigation, so the screen is created from
     * the edited profile.
     */
    private View open(Consumer<UserProfile> setup) {
        activity = Screens.startMain(1);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> setup.accept(UserProfileHelper.getUserProfile(r)));
        }
        return Screens.open(activity, new NavigationRequest(NavigationItem.USER_PROFILE, true)).requireView();
    }

    private static UserProfile profile(Realm realm) {
        return UserProfileHelper.getUserProfile(realm);
    }

    @Test
    public void showsTheProfileAndOpensTheUserStepAsDialog() {
        View view = open(p -> {
            p.setLastName("Mokoena");
            p.setType(3);
            p.setPhoneNumber("0821234567");
        });
        // Only the last name is set here, so the first name shown comes from the profile that
        // startMain stored.
        assertEquals("Thandi Mokoena", ((TextView) view.findViewById(R.id.text_user_full_name)).getText().toString());
        assertEquals(activity.getString(R.string.profile_phone_number, "0821234567"),
                ((TextView) view.findViewById(R.id.text_phone_number)).getText().toString());

        // Tapping the user row must show RegisterUserFragment as a dialog fragment tagged
        // "dialog".
        view.findViewById(R.id.layout_user).performClick();
        Screens.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RegisterUserFragment);
    }

    @Test
    public void choosingAModuleWritesItToTheProfile() {
        View view = open(p -> p.setType(3));
        RadioGroup modules = view.findViewById(R.id.radio_group_modules);
        // With type 3 the group holds two radio buttons; the test finds one by view id 2 and
        // expects module 2, so the ids stand for module numbers.
        assertEquals(2, modules.getChildCount());

        ((RadioButton) modules.findViewById(2)).performClick();
        Screens.idle();
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(2, profile(realm).getCurrentModule());
        }
    }

    @Test
    public void checkingAChildSwitchesToItsModule() {
        View view = open(p -> {
            p.setType(1);
            // The two children get modules 1 and 2, and the first one starts out checked.
            p.getChildren().add(new Child("Sipho", null, 1, new Date(0), "1"));
            p.getChildren().add(new Child("Lerato", null, 2, new Date(0), "2"));
        });
        try (Realm realm = Realm.getDefaultInstance()) {
            List<Child> children = profile(realm).getChildren();
            // Each child row is found by "CC" plus the child's stored id, which is why the
            // children are read back from the realm after the transaction.
            RadioButton first = view.findViewWithTag("CC" + children.get(0).getId()).findViewById(R.id.radio_module);
            RadioButton second = view.findViewWithTag("CC" + children.get(1).getId()).findViewById(R.id.radio_module);
            assertTrue(first.isChecked());

            second.performClick();
            Screens.idle();
            // After the click, the profile's current module follows the checked child and the
            // first child's radio is cleared, so only one stays checked.
            assertEquals(2, profile(realm).getCurrentModule());
            assertFalse(first.isChecked());
        }
    }
}
