/*
 * Tests the static PageFormatter helpers and ContentPageUtils.buildButtonList. It checks which
 * page types map to a button type and which theme style a type uses. It also checks how a
 * configured type order plus a set of stored pages become a list of buttons.
 */
package formatting;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.R;
import app.files.ContentPageUtils;
import app.today.ContentButton;
import fixtures.Pages;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageFormatterTest {

    @Test
    public void onlyChildPageTypesWithAButtonGetOne() {
        // Types 7 and 16 map to themselves; types 1, 8 and 102 get -1, meaning no button.
        assertEquals(7, PageFormatter.buttonTypeId(7));
        assertEquals(16, PageFormatter.buttonTypeId(16));
        assertEquals(-1, PageFormatter.buttonTypeId(1));
        assertEquals(-1, PageFormatter.buttonTypeId(8));
        assertEquals(-1, PageFormatter.buttonTypeId(102));
    }

    @Test
    public void buttonsFollowTheConfiguredOrderWithOneMoreInfoAndPageLessButtons() {
        List<ContentPage> pages = new ArrayList<>();
        try (Realm realm = Pages.realm()) {
            // The pages stored are 41 (type 10), 42 (type 7), 43 (type 10) and 44 (type 3).
            pages.add(Pages.save(realm, 1, "id:41, group:41, type:10"));
            pages.add(Pages.save(realm, 1, "id:42, group:42, type:7"));
            pages.add(Pages.save(realm, 1, "id:43, group:43, type:10"));
            pages.add(Pages.save(realm, 1, "id:44, group:44, type:3"));
        }
        // In the result, 6 gets no button although it is in the order, and type 3 gets none as it
        // is not in the order. Types 102 and 101 keep buttons despite having no page.
        List<ContentButton> buttons = ContentPageUtils.buildButtonList(Arrays.asList(7, 6, 10, 102, 101), pages, 6);

        // The buttons keep the configured order, and type 10 yields one button although two pages
        // have that type.
        assertEquals(Arrays.asList(7, 10, 102, 101), Arrays.asList(buttons.get(0).getTypeId(), buttons.get(1).getTypeId(),
                buttons.get(2).getTypeId(), buttons.get(3).getTypeId()));
        assertEquals(4, buttons.size());
        // The type-10 button points at page 41, the first of the two type-10 pages in the list.
        assertEquals(41, buttons.get(1).getPageId());
        // Type 102 has no stored page, so its button carries page id -1.
        assertEquals(-1, buttons.get(2).getPageId());
        assertEquals(R.style.ThemeResources, PageFormatter.themeRes(3));
        assertEquals(R.style.ThemeActivities, PageFormatter.themeRes(1));
    }
}
