/*
 * Builds the splash activity with a given launch intent, accepts the legal dialog if it shows, and
 * returns the next activity intent the splash started. The first test uses the profile as it is at
 * start. The second first stores an auth token, server id, name, language, content start date and
 * consent, so the splash goes to main with the deep link.
 */
package org.meldafen.ecdc.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import app.R;
import app.files.UserProfileHelper;

import io.realm.Realm;

import java.util.Arrays;
import java.util.Date;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.login.LoginActivity;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash: a new user agrees to the legal terms (with marketing consent) and goes on to login;
 * a returning, registered user goes straight to main, with a deep link turned into a request.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent next(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Idling after creation lets a posted legal dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog legal = ShadowDialog.getLatestDialog();
        // The latest dialog can be null or already closed when no legal dialog was needed, and in
        // that case the intent is read straight away.
        if (legal != null && legal.isShowing()) {
            ((CheckBox) legal.findViewById(R.id.checkbox_marketing_consent)).setChecked(true);
            legal.findViewById(R.id.button_agree).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity returns null if the splash started nothing, and the callers would
        // then fail on getComponent.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserAgreesToTermsAndGoesToLogin() {
        Intent next = next(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile profile = UserProfileHelper.getUserProfile(realm);
            assertTrue(profile.isLegalAgreementConsentGiven());
            assertTrue(profile.isMarketingConsentGiven());
            assertTrue(profile.isDirty());
        }
    }

    @Test
    public void returningUserGoesToMainWithTheDeepLink() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Uses the User row already in the realm; findFirst returns null if there is none,
                // and the test would fail here.
                User user = r.where(User.class).findFirst();
                user.setAuthToken("token");
                user.setServerUserId(7);
                UserProfile profile = UserProfileHelper.getUserProfile(r);
                profile.setFirstName("Thandi");
                profile.setLanguagesFromList(Arrays.asList("eng"));
                profile.setContentStartDate(new Date());
                profile.setIsLegalAgreementConsentGiven(true);
            });
        }
        // A VIEW intent with a messages path, aimed at the splash class, acts as a link opened
        // from outside the app.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/messages"));
        launch.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);

        Intent next = next(launch);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The link reaches main as a NavigationRequest parcel under this extra, pointing at
        // messages.
        NavigationRequest request = next.getParcelableExtra("PARAM_OPEN_APP_NAV_REQUEST");
        assertEquals(NavigationItem.MESSAGES, request.getNavigationItem());
    }
}
