/*
 * Copies a content page's title and header image URL, and a theme's local image path, into a
 * header view model, creating the model when none is passed.
 */
package content;

import android.content.Context;
import android.text.TextUtils;

import app.files.PageThemeUtils;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;

public class PageHeaderMapper {


    public PageHeaderViewModel populateHeader(Context context, ContentPage page, PageHeaderViewModel viewModel, ContentPageTheme theme) {

        if (viewModel == null) {
            viewModel = new PageHeaderViewModel();
        }

        if (page != null) {
            viewModel.setHeaderImageUrl(page.getHeaderImageUrl());
            viewModel.setTitle(page.getTitle());
        }

        // Without a theme, or with an empty theme image URL, any image path set earlier is left as
        // it was.
        if (theme != null) {
            if (!TextUtils.isEmpty(theme.getImageUrl())) {
                viewModel.setImagePath(
                        PageThemeUtils.getThemeImageUrl(context.getFilesDir().toString(),
                                theme.getId(),
                                theme.getImageUrl()));
            }
        }

        return viewModel;
    }
}
