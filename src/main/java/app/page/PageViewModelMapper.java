/*
 * Turns a ContentPage plus its saved state, an audio flag and a list position into a
 * PageViewModel. Titles go through a TranslationService built once for the profile's current
 * language, boolean resources decide whether provider ids and the text button are shown, and
 * dimension resources pick the top text margin.
 */
package app.page;

import android.content.Context;
import android.text.TextUtils;

import app.content3.ContentPagePresenter;
import app.resources2.BoolRes;
import app.resources2.DimenRes;
import translation.TranslationContext;
import translation.TranslationService;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.data.model.user.UserRating;

public class PageViewModelMapper {

    public UserProfile userProfile;
    public TranslationService textFormatter;
    public Context context;

    public  PageViewModelMapper(Context context, UserProfile userProfile) {
        this.userProfile = userProfile;
        this.context = context;
        // The profile must be non-null here because its current language is read immediately.
        this.textFormatter = new TranslationService(new TranslationContext(context), userProfile.getCurrentLanguage());
    }

    public PageViewModel createPageViewModel(final ContentPage page,
                                             SavedState savedState,
                                             final boolean hasAudio,
                                             int position) {
        PageViewModel pageViewModel = new PageViewModel();
        // An empty or null title is stored as an empty string and is never sent for translation.
        pageViewModel.setTitle(!TextUtils.isEmpty(page.getTitle()) ?
                textFormatter.translate(page.getTitle(), userProfile) : "");
        // When the providers flag is off, providerId is 0 regardless of the page.
        pageViewModel.setProviderId(
                context.getResources().getBoolean(BoolRes.config_show_providers) ?
                        page.getProviderId() : 0);
        pageViewModel.setHasDayNumber(page.getDayNumber() > 0);
        // The text button needs all three: a positive day number, non-empty text and the resource
        // flag on; a day number of 0 hides it.
        pageViewModel.setShowTextButton(page.getDayNumber() > 0 && !TextUtils.isEmpty(page.getText()) &&
                context.getResources().getBoolean(
                        BoolRes.config_today_screen_show_text_button));
        pageViewModel.setMediaFileCount(page.getMediaFilesAsList().size());
        applyTextMargin(page, pageViewModel, hasAudio);
        applySavedState(pageViewModel, savedState);
        pageViewModel.setHasChildPage(page.hasChildPage());
        pageViewModel.setPosition(position);
        return pageViewModel;
    }

    public final void applyTextMargin(final ContentPage page,
                                      PageViewModel pageViewModel,
                                      final boolean hasAudio) {

        // Three cases: with audio the at-bottom margin is used; with no media files the
        // without-audio margin; otherwise the with-audio margin minus the float container padding,
        // truncated to int, so 24 minus 8.5 gives 15.5 and becomes 15.
        pageViewModel.setTextMarginTop(hasAudio ?
                context.getResources().getDimensionPixelOffset(
                        DimenRes.content_page_text_margin_top_with_audio_at_bottom) :
                page.getMediaFilesAsList().size() == 0 ?
                        context.getResources().getDimensionPixelOffset(
                                DimenRes.content_page_text_margin_top_without_audio)
                        : (int) (context.getResources().getDimensionPixelOffset(
                        DimenRes.content_page_text_margin_top_with_audio) -
                        context.getResources().getDimension(DimenRes.audio_container_padding)));
    }

    public static void applySavedState(PageViewModel pageViewModel, SavedState savedState) {
        // Without saved state, savedPosition and hasRating keep their defaults of 0 and false.
        if (savedState == null) {
            return;
        }

        pageViewModel.setSavedPosition(
                ContentPagePresenter.getRatingDegrees(savedState));
        // Only the rating at index 0 is checked; any value other than NONE counts as rated.
        pageViewModel.setHasRating(savedState.getUserRating(0) !=
                UserRating.NONE);

    }
}
