/*
 * Starts a backend, makes the stored profile a super user and saves one day-1 page for theme 1. It
 * then opens MainActivity, triggers the drawer's super-user item and checks that the agenda
 * dialog's list has rows.
 */
package org.meldafen.ecdc.ui.agenda;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import fixtures.Backend;
import screens.Screens;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.material.navigation.NavigationView;

/**
 * Agenda for super users: a super user opens the agenda from the drawer and sees one row per day
 * with content.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    private final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.start();
        try (Realm realm = Realm.getDefaultInstance()) {
            // Realm objects can be changed only inside a transaction, hence executeTransaction for
            // the permission change.
            realm.executeTransaction(r -> Backend.profile(r).setPermissionLevel(UserProfile.PERMISSION_SUPER_USER));
            fixtures.Pages.save(realm, 1, "id:5, group:50, type:1, day:1, module:1");
        }
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void superUserSeesTheAgenda() {
        // The drawer item is triggered through the navigation menu without opening the drawer;
        // idling between steps lets the fragment transaction run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(backend.context, MainActivity.class)).setup().get();
        Backend.idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_super_use, 0);
        Backend.idle();
        // The agenda is found by the tag the activity shows it under; it is null if the menu
        // action opened nothing.
        AgendaDialogFragment agenda = (AgendaDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AgendaDialogFragment");
        RecyclerView rows = agenda.getView().findViewById(R.id.recyclerView);
        assertTrue(rows.getAdapter().getItemCount() > 0);
    }
}
