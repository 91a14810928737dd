/*
 * Drives the registration activity end to end under Robolectric. It taps views on the pager's
 * current page, answers the input and pick-list dialogs those taps open, and runs the main looper
 * between steps so that server replies get handled. Each test starts the same way: the backend
 * starts, the stored profile loses its first name and gets legal consent, and then the activity is
 * built. Teardown stops the backend. The helpers share the activity field, and type() and pick()
 * act on whatever dialog is latest, so each must follow the tap that opened that dialog.
 */
package org.meldafen.ecdc.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.R;
import app.di.AppModule;
import app.files.UserProfileHelper;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import fixtures.Backend;
import screens.Screens;

import org.meldafen.ecdc.data.connect.object.UserProfileServerObject;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.main.app.EcdcApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The registration wizard against the stand-in server, from a signed-in user who agreed to the
 * terms: language, user (with a phone number the check refuses first), location found from the
 * device position plus a creche near it, one child, then main. Also the checks the steps rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Started before and stopped after each test; its context and its request log are read in the
     * assertions.
     */
    private final Backend backend = new Backend();
    private RegisterActivity activity;

    /** As login leaves a new user: the account registered at the server, the terms agreed to, no name yet. */
    @Before
    public void signedIn() throws Exception {
        backend.start();
        // The profile is changed before the activity is built, so the activity sees the changed
        // profile when it first loads.
        Screens.save(r -> {
            Backend.profile(r).setFirstName(null);
            Backend.profile(r).setIsLegalAgreementConsentGiven(true);
        });
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Lets work the activity posted on creation, including any server calls, finish before the
        // first tap.
        settle();
    }

    @After
    public void stop() throws Exception {
        backend.stop();
    }

    @Test
    public void newUserGoesThroughEveryStepToMain() throws Exception {
        // Continuing from page 0 with its defaults moves the pager to index 1, the user step.
        tap(R.id.button_continue);
        assertEquals(1, pager().getCurrentItem());

        // A five-digit phone makes the user step stay put and show the length message, which is
        // formatted with the digit count 5.
        fillUser("12345");
        assertEquals(activity.getString(R.string.message_register_user_phone_length, 5), dialogMessage());
        // Closing the error leaves the pager on the user step, and the other fields keep what
        // fillUser entered, so only the phone is typed again.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_okay).performClick();
        tap(R.id.input_phone_container);
        type("0821234567");
        tap(R.id.button_continue);
        assertEquals(2, pager().getCurrentItem());

        // Permission and an enabled network provider are set up before the province field is
        // tapped, and the simulated fix is delivered after the tap, then settled so that the
        // lookup reply arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        tap(R.id.edit_creche_province);
        // The area name asserted at the end is the one expected for this position.
        Location soweto = new Location(LocationManager.NETWORK_PROVIDER);
        soweto.setLatitude(-26.2485);
        soweto.setLongitude(27.8540);
        shadowOf(locations).simulateLocation(soweto);
        settle();
        // The creche list is opened only after the location reply has settled.
        tap(R.id.edit_creche);
        pick("Little Stars Creche");
        // The chosen creche must appear on the location page before it is saved.
        assertNotNull(find(page(), "Little Stars Creche"));
        tap(R.id.btn_save_location);
        assertEquals(3, pager().getCurrentItem());

        // Parent was chosen in fillUser, so index 3 is the child step; a teacher has only three
        // pages, as teacherHasNoChildStepAndParentHas shows.
        tap(R.id.button_add_child);
        tap(R.id.input_firstname_container);
        type("Lwazi");
        tap(R.id.input_birthdate_container);
        // The birth date picker is the latest dialog, and pressing its positive button fills the
        // field with the date set here.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2021, 4, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        tap(R.id.button_continue);

        // Three places are checked: the started intent, the local realm profile, and the profile
        // the server now holds, fetched with the app's own JSON API client.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile profile = UserProfileHelper.getUserProfile(realm);
            assertEquals("Soweto", profile.getLocation().getAreaName());
            assertEquals("Lwazi", profile.getChildren().get(0).getFirstName());
        }
        EcdcApplication app = (EcdcApplication) backend.context;
        UserProfileServerObject sent = new AppModule(app).provideApiClientJson(app).getUserProfile().execute().body();
        assertEquals("0821234567", sent.getPhoneNumber());
        assertEquals("Little Stars Creche", sent.getCreche().getName());
        // the profile takes its country from the location on every download
        assertEquals("South Africa", sent.getLocation().getCountryName());
        // Exactly one device PUT is expected across the whole flow.
        assertEquals(1, backend.requests("PUT", "/profile/device").size());
    }

    @Test
    public void phoneMustHaveTenDigitsStartingWithZero() throws Exception {
        tap(R.id.button_continue);
        // Ten digits pass the length check but do not start with zero, so the zero message is
        // expected instead.
        fillUser("8212345678");
        assertEquals(activity.getString(R.string.message_register_user_phone_zero), dialogMessage());
    }

    @Test
    public void teacherHasNoChildStepAndParentHas() {
        tap(R.id.button_continue);
        // The page count follows the user type radio: four pages for parent and three for teacher,
        // and it changes back when the choice changes.
        tap(R.id.radio_parent);
        assertEquals(4, pager().getAdapter().getCount());
        tap(R.id.radio_teacher);
        assertEquals(3, pager().getAdapter().getCount());
    }

    @Test
    public void birthDateCannotBeAfterToday() {
        tap(R.id.button_continue);
        tap(R.id.radio_parent);
        // Jumps straight to the child page without filling the user and location steps; that page
        // exists only because parent was picked.
        pager().setCurrentItem(3);
        settle();
        tap(R.id.button_add_child);
        tap(R.id.input_birthdate_container);
        long maxDate = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate();
        // maxDate must be within one minute (60,000 ms) of now, so no date after today can be
        // picked.
        assertTrue(Math.abs(System.currentTimeMillis() - maxDate) < 60_000);
    }

    /**
     * Fills every user field the same way except the phone, then presses continue; whether the
     * pager moves depends on the phone checks.
     */
    private void fillUser(String phone) throws Exception {
        tap(R.id.input_firstname_container);
        type("Thandi");
        tap(R.id.input_lastname_container);
        type("Mokoena");
        tap(R.id.input_phone_container);
        type(phone);
        tap(R.id.input_country_container);
        pick("South Africa");
        tap(R.id.radio_parent);
        tap(R.id.button_continue);
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.viewpager);
    }

    /**
     * Finds the shown fragment by the tag FragmentPagerAdapter gives it, "android:switcher:" +
     * pager id + ":" + item id, so the adapter's item id must match the one used when the page was
     * added; requireView throws if that page has no view yet.
     */
    private View page() {
        ViewPager pager = pager();
        long id = ((registration.RegisterPagerAdapter) pager.getAdapter()).getItemId(pager.getCurrentItem());
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + id);
        return page.requireView();
    }

    /**
     * Every click is followed by settle, so the dialogs and server replies it triggers are in
     * place for the next step.
     */
    private void tap(int id) {
        page().findViewById(id).performClick();
        settle();
    }

    /** Runs the main looper a while, so that the server's answers arrive. */
    private static void settle() {
        // Twenty rounds of idling with 50 ms sleeps give about one second of real time, so replies
        // from background threads can be posted and then run on the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so that the helpers need not declare it.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Types into the open input dialog and confirms. */
    private void type(String text) {
        // Expects the latest dialog to be an AlertDialog holding an EditText with
        // android.R.id.edit; any other dialog fails here with a cast or null pointer.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps the row with this text in the open pick list. */
    private void pick(String text) {
        // Settles first so that the list's rows, which may depend on server replies, are present.
        settle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // List rows exist as child views only after layout, so the dialog window is measured at
        // exactly 1080 wide and at most 1920 tall, then laid out, before it is searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        find(root, text).performClick();
        settle();
    }

    private String dialogMessage() {
        // Reads the primary message view of the app's message dialog; this fails if the latest
        // dialog has no such view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message_primary)).getText().toString();
    }

    /**
     * Searches depth-first through children in index order and returns the first TextView whose
     * text exactly equals the string, or null if none does; contentEquals also matches styled
     * text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
