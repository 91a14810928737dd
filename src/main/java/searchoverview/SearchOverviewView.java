package searchoverview;

import java.util.List;

import app.base.BaseView;

import header.HeaderViewModel;

public interface SearchOverviewView extends BaseView {

    void setAdapterItems(List<? extends HeaderViewModel> items);

    /**
     * The hint above the list shows only when there are themes to pick.
     */
    void showHeaderTitle(boolean show);
}
