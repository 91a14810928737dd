/*
 * Gives access to the content page a screen currently displays.
 */
package contentpage;

import org.meldafen.ecdc.data.model.content.ContentPage;

public interface DisplayedPageProvider {
    ContentPage getDisplayedContentPage();
}
