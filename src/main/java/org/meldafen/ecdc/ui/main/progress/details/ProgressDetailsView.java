/*
 * Contract between the progress details screen and its presenter: showing detail items, bridging
 * activity clicks, theming and binding one progress item.
 */
package org.meldafen.ecdc.ui.main.progress.details;

import app.base.BaseView;
import progressdetails.ProgressDetailsItem;
import progressitem.ProgressItem;

import java.util.List;

public interface ProgressDetailsView extends BaseView {

    void setItems(List<ProgressDetailsItem> viewModels);
    
    void setOnActivityClickListener(ProgressDetailsAdapter.OnActivityClickListener listener);
    
    int getItemCount();
    
    void setThemeColor(int colorRes);
    
    void bind(ProgressItem progressItem);
}
