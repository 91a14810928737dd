/*
 * Test helpers that seed the Realm store and drive the main activity under Robolectric. startMain
 * writes one User and one UserProfile in a transaction before it builds the activity, so the
 * activity finds a signed-in profile as soon as it is created. After each step, the helpers run
 * the main looper with idle(), so queued work has finished before a test reads the screen. open
 * posts a navigation request and returns the fragment that then holds the navigator's tag. page
 * and saveAll build content rows and store them in a single transaction.
 */
package screens;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Date;

import io.realm.Realm;
import io.realm.RealmObject;

import navigation.MainNavigator;
import navigation.NavigationRequest;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;
import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.Robolectric;

/**
 * Starts the main screen for a registered user whose content started (today - 1) days ago, so
 * today is content day {@code today}, in English and module 1.
 */
public final class Screens {

    public static final int MODULE = 1;

    public static MainActivity startMain(int today) {
        return startMain(today, null);
    }

    /** As above, started with this intent (as a notification tap starts it). */
    public static MainActivity startMain(int today, android.content.Intent intent) {
        // a device has an ANDROID_ID; Robolectric's settings start without one
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a7e1d0c0ffee000");
        // The first User and UserProfile are reused when present, so calling startMain twice in
        // one test updates one row of each instead of adding a second.
        save(realm -> {
            User user = realm.where(User.class).findFirst();
            if (user == null) user = realm.createObject(User.class);
            user.setAuthToken("token");
            user.setServerUserId(7);
            UserProfile profile = realm.where(UserProfile.class).findFirst();
            if (profile == null) profile = realm.createObject(UserProfile.class);
            profile.setFirstName("Thandi");
            profile.setLanguagesFromList(Arrays.asList("eng"));
            profile.setCurrentLanguage("eng");
            profile.setCurrentModule(MODULE);
            // For today = 3 this is now minus 2 × 86400000 ms, two days ago, which makes today
            // content day 3; today = 1 gives now. The L keeps the product in long, since int
            // arithmetic would overflow once today - 1 reaches 25.
            profile.setContentStartDate(new Date(System.currentTimeMillis() - (today - 1) * 86400000L));
        });
        // setup() takes the activity through create, start and resume; idle() then runs what those
        // steps queued on the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static Fragment open(MainActivity activity, NavigationRequest request) {
        // The looper is drained before the lookup, so any work the request queued on the main
        // thread has run by then.
        MainNavigator.postNavigationRequest(request);
        idle();
        return current(activity);
    }

    public static Fragment current(MainActivity activity) {
        // Gives null when no fragment carries that tag.
        return activity.getSupportFragmentManager().findFragmentByTag("CU_NAV_FRAGMENT");
    }

    public static void idle() {
        // Runs the tasks queued on the main looper that are due now; tasks posted with a later
        // delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out on a phone-sized area, so its rows exist to be tapped. */
    public static RecyclerView laidOut(RecyclerView list) {
        // Both sizes are EXACTLY 1080 × 4000 px. RecyclerView creates holders only for rows that
        // fit, so findViewHolderForAdapterPosition returns null for rows below 4000 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    public static void save(Realm.Transaction transaction) {
        // try-with-resources closes the instance even when the transaction throws.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(transaction);
        }
    }

    public static void saveAll(RealmObject... objects) {
        save(realm -> {
            for (RealmObject object : objects) {
                // Rows with the same primary key are overwritten rather than rejected, so a test
                // may seed an id again.
                realm.copyToRealmOrUpdate(object);
            }
        });
    }

    /**
     * groupId equals id, so each page is its own group. The text becomes the title plus " text",
     * and language and module match the profile startMain writes.
     */
    public static ContentPage page(int id, int type, int day, String title, ContentPageTheme theme) {
        ContentPage page = new ContentPage();
        page.id = id;
        page.groupId = id;
        page.type = type;
        page.dayNumber = day;
        page.title = title;
        page.text = title + " text";
        page.language = "eng";
        page.moduleId = MODULE;
        page.setTheme(theme);
        return page;
    }
}
