/*
 * Screen contract driven by SearchPresenter: data-ready signal, filtered items, no-match
 * placeholder, header model, and the current search bar text for logging.
 */
package search;

import java.util.List;

import app.base.BaseView;

import header.HeaderViewModel;

import content.items.ContentItem2;

public interface SearchView extends BaseView {

    void onDataReady();

    void setAdapterItems(List<ContentItem2> items);

    void showSearchResultEmptyPlaceHolder(boolean empty);

    void setHeaderViewModel(HeaderViewModel viewModel);

    String getSearchBarText();

}
