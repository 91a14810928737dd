/*
 * Builds a ContentItemModel for one content page in a list. The mapper keeps the context, the user
 * profile and a translation service created once for the profile's current language. toItem copies
 * and translates page fields, takes the first url if it is valid, then overlays saved rating state
 * through applySavedState, which also works on its own for an existing model.
 */
package app.content.item;

import android.content.Context;

import app.content3.ContentPagePresenter;
import android.webkit.URLUtil;
import app.resources2.BoolRes;
import app.resources2.DrawableRes;

import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.data.model.user.UserRating;

import translation.TranslationContext;
import translation.TranslationService;

public class ContentItemMapper {

    public Context context;
    public UserProfile userProfile;

    public TranslationService localizer;

    public ContentItemMapper(Context context, UserProfile userProfile) {
        this.userProfile = userProfile;
        this.context = context;
        // The language is read once here, so a later change in the profile does not reach this
        // mapper.
        this.localizer = new TranslationService(new TranslationContext(context), userProfile.getCurrentLanguage());
    }

    public ContentItemModel toItem(ContentPage content, ContentPage nextContent, boolean selected, SavedState savedState, int position) {
        final ContentItemModel item = new ContentItemModel();

        // A null title becomes an empty string instead of going to the translator.
        item.setTitle(content.getTitle() != null
                ? this.localizer.translate(content.getTitle(), userProfile) : "");
        // With the config flag off, provider id 0 is stored in place of the page's value.
        item.setProviderId(context.getResources().getBoolean(BoolRes.config_show_providers) ? content.getProviderId() : 0);
        item.setMediaCount(content.getMediaFilesAsList().size());
        item.setPosition(position);
        item.setIcon(DrawableRes.ic_theory_link);
        item.setBackIcon(DrawableRes.ic_back_sign_red);
        item.setHasNext(nextContent != null);
        item.setSelected(selected);

        // use the first url only if it is valid
        final List<String> urlsAsList = content.getUrlsAsList();
        // Later urls are never tried, so a missing or invalid first url leaves the item's url
        // null.
        final String url = (urlsAsList.size() > 0) ? urlsAsList.get(0) : null;

        if (url != null && URLUtil.isValidUrl(url)) {
            item.setUrl(url);
        }

        applySavedState(item, savedState);

        return item;
    }

    public static void applySavedState(ContentItemModel model, SavedState savedState) {
        // A null saved state leaves savedStatus at 0 and rated false on a fresh model.
        if (savedState == null) return;

        model.setSavedStatus(ContentPagePresenter.getRatingDegrees(savedState));
        // Rating slot 0 alone decides rated: any value other than NONE counts.
        model.setRated(savedState.getUserRating(0) != UserRating.NONE);
    }

}
