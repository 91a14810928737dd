/*
 * Content page screen contract on top of BaseView. The presenter uses it to navigate to pages,
 * push displayables and font sizes, drive the image pager (show, fill, count, shown position,
 * refresh, scroll) and bind the page state.
 */
package app.content4;

import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;

import app.base.BaseView;
import app.content.ContentItem2;
import app.content.item.ContentItemModel;

public interface ContentView extends BaseView {

	void navigateToPage(ContentPage page, String referenceId);

	void updateFontSizeOnDisplayables(int fontSizeSp);

	void showViewPager(boolean show);

	void setImagesOnView(List<String> imageUrlList);

	int getImageCount();

	int getStatusbarColor();

	int getShownImagePosition();

	void refreshViewPagerItemImageView(int position);

	void setContentDisplayablesOnView(List<ContentItem2> displayables, int textSizeSp);

	void scrollToNextPage();

	void scrollToPreviousPage();

	void bind(ContentItemModel contentPagePresenter);
}
