/*
 * Contract a registration screen implements so its presenter can bind a CrecheViewModel, run a
 * location-lookup dialog, toggle creche selection, request location, and navigate onward or close.
 */
package contract;

import app.base.BaseView;

import viewmodel.CrecheViewModel;

public interface RegistrationView extends BaseView {
    
    void bind(CrecheViewModel model);
    
    void showGettingUserLocationDialog();
    
    void dismissGettingUserLocationDialog();
    
    boolean isGettingUserLocationDialogShowing();
    
    void showCrecheSelectionField(boolean visible, boolean enableBack);
    
    void requestLocation();
    
    void closeFragment();
    
    void navigateToNextRegistrationScreen();
    
    boolean isFragmentVisibleToUser();
}
