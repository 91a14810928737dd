/*
 * Checks language handling in the store: the quick switch moves the profile from eng to its other
 * language, zul, and applying zul with a page in each language leaves only the eng page. A third
 * check saves linked and unlinked pages and expects only the one no parent names to be found as an
 * orphan.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fixtures.Backend;
import fixtures.Pages;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.robolectric.RobolectricTestRunner;

/**
 * Language quick-switch and purge: the language quick-switch moves to the profile's other language,
 * purging a language drops its content only, and pages no screen can reach are found as orphans.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitcherTest {

    private final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // The backend is started and stopped at once, so no server runs during these tests.
        backend.start().stop();
    }

    @Test
    public void switchesToTheOtherLanguageAndPurgesOne() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> Backend.profile(r).setLanguagesFromList(Arrays.asList("eng", "zul")));
            // With languages eng and zul and eng current, the next language is zul. The profile's
            // current language is checked only after the main looper is idled.
            assertEquals("zul", LanguageSwitcher.switchToNextLanguage(realm, Backend.profile(realm)));
            Backend.idle();
            assertEquals("zul", Backend.profile(realm).getCurrentLanguage());

            Pages.save(realm, 1, "id:5, group:50, type:1, day:3, module:1");
            Pages.save(realm, 1, "id:6, group:50, type:1, day:3, module:1, language:'zul'");
            LanguageSwitcher.applyLanguage(backend.context, realm, "zul");
            // Page 5 has the default language and page 6 is zul; afterwards only page 5 is left,
            // with language eng.
            assertEquals(1, realm.where(ContentPage.class).count());
            assertEquals("eng", realm.where(ContentPage.class).findFirst().getLanguage());
        }
    }

    @Test
    public void pagesWithoutAReachableParentAreOrphans() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Page 5, type 3, names page 7 as its child, so 7 has a reachable parent, while 8 of
            // the same type has none.
            Pages.save(realm, 1, "id:5, group:50, type:3, module:1, child:'7'");
            Pages.save(realm, 1, "id:7, group:70, type:10, module:1");
            Pages.save(realm, 1, "id:8, group:80, type:10, module:1");
            OrphanPageCleaner cleaner = new OrphanPageCleaner();
            // The context field is set directly before the search.
            cleaner.context = backend.context;
            List<ContentPage> orphans = cleaner.findOrphanPages(realm, backend.context);
            assertEquals(1, orphans.size());
            assertTrue(orphans.get(0).getId() == 8);
        }
    }
}
