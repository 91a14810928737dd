/*
 * Contract between the overview list adapter and its presenter: the presenter pushes PageViewModel
 * items and change notices, and receives row clicks by position through OverviewListener.
 */
package overview;

import content.PageViewModel;

import java.util.List;

public interface OverviewAdapter {

    interface OverviewListener {
        void onPrepTimeClick(int position);

        void onGroupSizeClick(int position);

        void onLocationClick(int position);

        void onItemClick(PageViewModel viewModel, int position);
    }

    void notifyDataChanged();

    void setListener(OverviewListener listener);

    void setItems(List<PageViewModel> items);

    int getItemCount();
}
