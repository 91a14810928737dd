package org.meldafen.ecdc.ui.settings.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.meldafen.ecdc.ui.settings.MainScreenHost.idle;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.register.user.RegisterUserFragment;
import org.meldafen.ecdc.ui.settings.MainScreenHost;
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

    private View open(Consumer<UserProfile> setup) {
        activity = MainScreenHost.start(setup);
        return MainScreenHost.open(activity, R.id.nav_user_profile).requireView();
    }

    private static int currentModule() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return UserProfileHelper.getUserProfile(realm).getCurrentModule();
        }
    }

    @Test
    public void showsTheProfileAndOpensTheUserStepAsDialog() {
        View view = open(p -> {
            p.setLastName("Mokoena");
            p.setType(3);
            p.setPhoneNumber("0821234567");
        });
        assertEquals("Thandi Mokoena", ((TextView) view.findViewById(R.id.text_user_full_name)).getText().toString());
        assertEquals(activity.getString(R.string.profile_phone_number, "0821234567"),
                ((TextView) view.findViewById(R.id.text_phone_number)).getText().toString());

        view.findViewById(R.id.layout_user).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RegisterUserFragment);
    }

    @Test
    public void choosingAModuleWritesItToTheProfile() {
        View view = open(p -> p.setType(3));
        RadioGroup modules = view.findViewById(R.id.radio_group_modules);
        assertEquals(2, modules.getChildCount());

        ((RadioButton) modules.findViewById(2)).performClick();
        idle();
        assertEquals(2, currentModule());
    }

    @Test
    public void checkingAChildSwitchesToItsModule() {
        View view = open(p -> {
            p.setType(1);
            p.getChildren().add(new Child("Sipho", null, 1, new Date(0), "1"));
            p.getChildren().add(new Child("Lerato", null, 2, new Date(0), "2"));
        });
        List<Child> children;
        try (Realm realm = Realm.getDefaultInstance()) {
            children = UserProfileHelper.getUserProfile(realm).getChildren();
        }
        RadioButton first = view.findViewWithTag("CC" + children.get(0).getId()).findViewById(R.id.radio_module);
        RadioButton second = view.findViewWithTag("CC" + children.get(1).getId()).findViewById(R.id.radio_module);
        assertTrue(first.isChecked());

        second.performClick();
        idle();
        assertEquals(2, currentModule());
        assertFalse(first.isChecked());
    }
}
