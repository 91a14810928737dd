/*
 * Contract through which the progress overview presenter fills the list, sets the click listener
 * and reads the item count.
 */
package org.meldafen.ecdc.ui.main.progress.overview;

import app.base.BaseView;
import progressitem.ProgressItem;

import java.util.List;

public interface ProgressOverviewView extends BaseView {
    void setItems(List<? extends ProgressItem> viewModels);

    void setOnClickListener(ProgressOverviewAdapter.OnItemClickListener listener);

    int getItemCount();

}
