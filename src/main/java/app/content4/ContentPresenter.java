/*
 * Presenter contract for a content page screen: the page, its state model and title, plus requests
 * for rating, image download and zoom, pager changes, child and reference navigation, and paging.
 */
package app.content4;

import org.meldafen.ecdc.data.model.content.ContentPage;

import app.base.BasePresenter;
import app.common.Callback2;
import app.content.item.ContentItemModel;

public interface ContentPresenter extends BasePresenter {

	ContentPage getContentPage();

	ContentItemModel getPageState();

	String getTitle();

	void showRatingDialog(int position);

	void downloadImage(int position, Callback2 callback2);

	void onImagePageChanged(int position);

	void openCurrentPage();

	void openReference();

	void openImageZoom(int position);

	void goToPreviousPage();

	void goToNextPage();

}
