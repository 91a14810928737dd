/*
 * Drives a location picker that fills a CrecheViewModel with a province, an area with coordinates
 * and, when a creche is used, a creche, then writes that selection to Realm and the user profile.
 * The province comes from a list dialog or from device geolocation, and the area comes from a
 * search dialog scoped to that province. The creche comes through subclass hooks. The flags
 * locationResolved and fetchingLocation coordinate the geolocation path with the locate button.
 * saveLocation picks between two persistence routes depending on whether the view model uses a
 * creche.
 */
package contract;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import app.analytics.SettingsLogger;
import app.base.BasePresenterImpl;
import app.device.SchemaFlags;
import app.dialog.ListDialogBuilder;
import app.dialog.SearchDialogBuilder;
import app.dialog.SearchDialogController;
import app.files.Provinces;
import app.resources2.BoolRes;
import app.resources2.StringResources;
import app.ui.dialog.DialogBuilder;

import geo.location.UserGeoLocationUpdater;

import io.realm.Realm;

import java.util.Locale;
import java.util.Objects;

import logging.Logger;

import org.meldafen.ecdc.data.model.Location;
import org.meldafen.ecdc.data.model.Province;
import org.meldafen.ecdc.data.model.creche.Creche;

import repository.CrecheRepository;
import repository.LocationRepository;

import app.remote.AreaDataLoader;
import app.remote.CrecheSearch;

import viewmodel.CrecheViewModel;
import viewmodel.LocationViewModelBuilder;

public abstract class LocationPickerPresenter extends BasePresenterImpl {

    /**
     * Kept in its own field alongside the base class so the static helpers and the listener
     * callbacks can read it through a presenter reference.
     */
    public final Context context;
    public RegistrationView mvpView;
    public CrecheViewModel viewModel;
    /**
     * Built once, from the profile as it is at construction. Later rebuilds in createViewModel
     * reuse it.
     */
    public final LocationViewModelBuilder viewModelBuilder;
    /**
     * Cached copy of the profile flag. refresh compares it with the profile to detect that the
     * creche choice changed and the view model must be rebuilt.
     */
    public boolean usingCreche;
    /**
     * Set after any geolocation attempt ends, whether it succeeded or failed. From then on
     * onLocateClicked opens the province dialog instead of requesting the location again.
     */
    public boolean locationResolved;
    /**
     * Guards fetchUserGeoLocation against a second fetch while one is pending. Both the success
     * and failure handlers reset it.
     */
    public boolean fetchingLocation;
    /**
     * Only affects the primary button text chosen in createViewModel.
     */
    public boolean editMode;

    public LocationPickerPresenter(Context context, RegistrationView mvpView, boolean editMode, CrecheViewModel viewModel) {
        super(context, mvpView);
        this.context = context;
        this.mvpView = mvpView;
        this.viewModel = viewModel;
        this.editMode = editMode;
        viewModelBuilder = new LocationViewModelBuilder(context, getUserProfile());
        usingCreche = getUserProfile().isUsingCreche();
    }

    public final boolean isEditMode() {
        return editMode;
    }

    /**
     * Subclasses override this. When true, requestLocationIfMissing does nothing, onLocateClicked
     * goes straight to the province dialog, the creche field is always shown, and the button reads
     * as save.
     */
    public boolean isDeferredSave() {
        return false;
    }

    public abstract void onLocationChanged();

    public abstract void onProvinceChanged();

    public abstract void onAreaChanged();

    /**
     * Called in showCrecheSearchResults().
     */
    public abstract void showCrecheResults(SearchDialogController controller, CrecheSearch searchController, String location, String searchEmpty, String resultsEmpty);

    public abstract void onCrecheListCleared();


    /**
     * Static so the dialog lambda only needs the presenter passed in. onProvinceChanged runs
     * before applyProvinceCode, so subclasses still see the previous code in the view model.
     * Choosing the same province skips the hook but still reapplies the code and name.
     */
    private static void onProvinceSelected(LocationPickerPresenter presenter, int selectionIndex) {
        Province selectedProvince = Provinces.all.get(selectionIndex);

        Logger.tag("LocationPicker").log("showProvinceSelectionDialog::selectedProvinceCode::" + selectedProvince.getCode());
        Logger.tag("LocationPicker").log("showProvinceSelectionDialog::selectedProvinceName::" + presenter.getString(selectedProvince.getNameResId()));

        if (presenter.isProvinceChanged(selectedProvince.getCode())) {
            presenter.onProvinceChanged();
        }
        presenter.applyProvinceCode(selectedProvince.getCode());
    }

    /**
     * Shows the list of provinces to choose from.
     */
    public final void showProvinceSelectionDialog() {
        Logger.tag("LocationPicker").log("showProvinceSelectionDialog::called");
        // Options and the selection index both come from Provinces. The index passed back is
        // therefore looked up in Provinces.all by onProvinceSelected.
        ListDialogBuilder listDialog = new ListDialogBuilder(getContext(), Provinces.buildOptions(getContext()),
                selectionIndex -> onProvinceSelected(this, selectionIndex));
        Logger.tag("LocationPicker").log("showProvinceSelectionDialog::viewModel.provinceCode::" + viewModel.getProvinceCode());
        // The title wording depends on the creche flag. The preselected row is the index of the
        // current province code in Provinces.
        listDialog.setTitle(viewModel.isUsesCreche() ?
                        getFormattedString(StringResources.register_creche_province_question, getString(StringResources.creche_institution_capital)) :
                        getString(StringResources.register_no_creche_province_question))
                .setDefaultSelection(Provinces.indexOfCode(viewModel.getProvinceCode()))
                .buildAndShow();
    }

    public final void requestLocationIfMissing() {
        if (isDeferredSave()) {
            return;
        }

        // A request is needed when the profile has no location at all, or has one with an empty
        // province code.
        boolean needRequest = getUserProfile().getLocation() == null
                || TextUtils.isEmpty(getUserProfile().getLocation().getProvinceCode());

        // Only call requestLocation() below API 23 and when the
        // user profile location has no province yet.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 && needRequest) {
            mvpView.requestLocation();
        }
    }

    /**
     * Capitalises only the first character. For example "select a province" becomes "Select a
     * province". The resource string must be non-empty for substring(0, 1).
     */
    public final void showProvinceMissingWarning() {
        String warning = getString(StringResources.warning_fields_missing_province);
        String warning_title = warning.substring(0, 1).toUpperCase(Locale.getDefault()) + warning.substring(1);
        new DialogBuilder(context, warning_title)
                .setTitleRes(StringResources.almost)
                .show();
    }


    /**
     * Empty by default; subclasses may override it.
     */
    public void showCompletionMessage() {
    }

    /**
     * Requests the device location if no province has been resolved yet.
     * Otherwise shows the province selection dialog.
     */
    public final void onLocateClicked() {
        // The device location is requested only on the first, non-deferred attempt with no
        // province chosen. Every other case opens the manual province dialog.
        if (!isDeferredSave()
                && !viewModel.hasProvince()
                && !locationResolved) {
            mvpView.requestLocation();
        } else {
            showProvinceSelectionDialog();
        }
    }

    /**
     * Shows the area dialog once a province is selected, otherwise warns about the missing province.
     */
    public final void onAreaClicked() {
        // The area search needs a province because showAreaSearchDialog looks up the Province by
        // the view model's code.
        if (!viewModel.hasProvince()) {
            showProvinceMissingWarning();
            return;
        }
        showAreaSearchDialog();
    }

    /**
     * Checks if the given code differs from the selected province.
     */
    public final boolean isProvinceChanged(String code) {
        // Objects.equals makes two null codes count as unchanged, while a null code against a set
        // one counts as changed.
        return !Objects.equals(code, viewModel.getProvinceCode());
    }

    /**
     * Shows or hides the creche selection field.
     */
    public final void updateCrecheSelectionField(boolean invalidateButtonState) {
        // In deferred-save mode the field stays visible even when the view model does not use a
        // creche.
        mvpView.showCrecheSelectionField(viewModel.isUsesCreche() || isDeferredSave(), invalidateButtonState);
    }

    public abstract boolean isCrecheSelectable(boolean shouldBeEnabled);

    /**
     * The button reads as save in deferred or edit mode and as continue otherwise. The current
     * view model is handed to the builder, which is null after refresh discards it.
     */
    public final void createViewModel() {
        String buttonText;
        if (isDeferredSave() || isEditMode()) {
            buttonText = context.getString(StringResources.register_button_save);
        } else {
            buttonText = context.getString(StringResources.do_continue);
        }
        viewModel = viewModelBuilder.build(isDeferredSave(), buttonText, viewModel);
    }

    @Override
    public void refresh(boolean shouldUpdate) {
        // Nothing is touched once the presenter is disposed.
        if (isDisposed()) return;

        // A change in the profile's creche flag makes the old view model stale. Nulling it forces
        // the rebuild just below.
        if (usingCreche != getUserProfile().isUsingCreche()) {
            usingCreche = getUserProfile().isUsingCreche();
            viewModel = null;
        }

        if (viewModel == null) {
            createViewModel();
        }


        // Binding happens on every refresh, not only after a rebuild, so the view always shows the
        // current model.
        bindViewModel(viewModel);

        updateCrecheSelectionField(false);


        // Runs after binding and sets the no-creche texts on the already bound model.
        setNoCrecheTexts();
    }

    public final void bindViewModel(CrecheViewModel viewModel) {
        mvpView.bind(viewModel);
    }

    /**
     * Creche users go through the route that replaces both creche and location records. Other
     * users go through the route that edits the profile's location in place.
     */
    public final void saveLocation() {
        Logger.tag("saveLocation").log("saveViewModelInDb::called");
        if (viewModel.isUsesCreche()) {
            Logger.tag("saveLocation").log("saveViewModelInDb::isUsesCreche");
            saveCrecheSelection();
        } else {
            Logger.tag("saveLocation").log("saveViewModelInDb::noCreche");
            saveViewModelToDb();
        }
    }

    /**
     * Fills a default country code and name only when either value is missing and the schema flag
     * allows it. It then deletes the profile's old creche and location records before saving new
     * ones built from the view model. Runs inside the transaction opened by saveCrecheSelection.
     */
    private static void saveSelectionToRealm(LocationPickerPresenter presenter, Realm realm) {
        if (TextUtils.isEmpty(presenter.getUserProfile().getCountryCode())
                || TextUtils.isEmpty(presenter.getUserProfile().getCountryName())) {
            if (new SchemaFlags(presenter.context).isDefaultCountryEnabled()) {
                presenter.getUserProfile().setCountryCode("ZA");
                presenter.getUserProfile().setCountryName("South Africa");
            }
        }

        // Remove the previous creche and location before saving the new ones.

        if (presenter.getUserProfile().getCreche() != null)
            CrecheRepository.deleteById(realm, presenter.getUserProfile().getCreche().getId());
        if (presenter.getUserProfile().getLocation() != null)
            LocationRepository.deleteById(realm, presenter.getUserProfile().getLocation().getId());
        // Saved records are what get linked to the profile. The freshly built objects are not
        // linked directly.
        Location location = LocationRepository.save(realm, presenter.buildLocation());
        Creche creche = CrecheRepository.save(realm, presenter.buildCreche());
        presenter.getUserProfile().setLocation(location);
        presenter.getUserProfile().setCreche(creche);
    }

    /**
     * Saves the currently selected creche, building a fresh one if necessary.
     */
    public final void saveCrecheSelection() {
        // Counts as a change when a nonzero id appears with no saved creche, or when the ids
        // differ. For example, saved id 5 against view model id 7 is logged, while no saved creche
        // with id 0 is not.
        boolean crecheHasChanged = (getUserProfile().getCreche() == null && viewModel.getCrecheId() != 0)
                || (getUserProfile().getCreche() != null && getUserProfile().getCreche().getId() != viewModel.getCrecheId());
        if (crecheHasChanged) {
            SettingsLogger.INSTANCE.onCrecheChanged(viewModel.getCrecheId(), context);
        }

        // All deletes and saves happen in one transaction on the presenter's Realm.
        getRealm().executeTransaction(realm -> {
            saveSelectionToRealm(this, realm);
        });
    }

    /**
     * Uses its own default Realm instance, which is closed once the transaction has finished.
     */
    public final void saveViewModelToDb() {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(transactionRealm -> {
            saveViewModelToRealm(this, realm, transactionRealm);
        });
        realm.close();
    }

    /**
     * Unlike the creche route, this keeps the existing location record and overwrites its fields.
     * It creates and saves an empty Location first when the profile has none. Any saved creche
     * record is deleted.
     */
    private static void saveViewModelToRealm(LocationPickerPresenter presenter, Realm realm, Realm transactionRealm) {
        if (TextUtils.isEmpty(presenter.getUserProfile().getCountryCode())
                || TextUtils.isEmpty(presenter.getUserProfile().getCountryName())) {
            if (new SchemaFlags(presenter.context).isDefaultCountryEnabled()) {
                presenter.getUserProfile().setCountryCode("ZA");
                presenter.getUserProfile().setCountryName("South Africa");
            }
        }

        // Remove the previous creche before saving the location.

        if (presenter.getUserProfile().getCreche() != null)
            CrecheRepository.deleteById(realm, presenter.getUserProfile().getCreche().getId());
        if (presenter.getUserProfile().getLocation() == null) {
            presenter.getUserProfile().setLocation(LocationRepository.save(realm, new Location()));
        }
        // The country fields are copied from the profile after the optional default was applied
        // above. The province, area and coordinates come from the view model.
        if (presenter.getUserProfile().getLocation() != null) {
            Logger.tag("saveLocation").log("saveViewModelInDb::location");
            presenter.getUserProfile().getLocation().setCountryCode(presenter.getUserProfile().getCountryCode());
            presenter.getUserProfile().getLocation().setCountryName(presenter.getUserProfile().getCountryName());
            presenter.getUserProfile().getLocation().setProvinceCode(presenter.viewModel.getProvinceCode());
            presenter.getUserProfile().getLocation().setProvinceName(presenter.viewModel.getProvinceName());
            presenter.getUserProfile().getLocation().setAreaName(presenter.viewModel.getAreaName());
            presenter.getUserProfile().getLocation().setLatitude(presenter.viewModel.getLatitude());
            presenter.getUserProfile().getLocation().setLongitude(presenter.viewModel.getLongitude());
        } else {
            Logger.tag("saveLocation").log("saveViewModelInDb::location::null");

        }
    }

    /**
     * Shows the area search dialog for the selected province.
     */
    public final void showAreaSearchDialog() {
        // The loader is scoped by the province code, area and coordinates now in the view model.
        Location location = buildSearchLocation();
        AreaDataLoader areaDataLoader = new AreaDataLoader(context, location);
        // findByCode must return a Province here, which is why this is reached through
        // onAreaClicked's hasProvince check.
        Province province = Provinces.findByCode(viewModel.getProvinceCode());
        String searchEmptyText = getFormattedString(StringResources.warning_creche_area_search_empty, getString(province
                .getNameResId()));
        String provinceName = getString(province
                .getNameResId());
        String resultsEmptyText = getFormattedString(StringResources.warning_creche_area_results_empty, provinceName);

        // Creche users get a title naming the institution word; others get a title with only the
        // province.
        String title;
        if (viewModel.isUsesCreche()) {
            title = getFormattedString(StringResources.register_creche_area_dialog_question, provinceName, getString(StringResources.creche_institution_capital));
        } else {
            title = getFormattedString(StringResources.register_no_creche_area_dialog_question, provinceName);
        }

        // The loader is captured by the selection lambda so the chosen index can be resolved to a
        // Location from the same loader.
        new SearchDialogBuilder(
                getContext(),
                new SearchDialogController(),
                areaDataLoader,
                selectionIndex -> onAreaResultSelected(selectionIndex, areaDataLoader))
                .setTitle(title)
                .setExpanded(true)
                .setSearchTextValue(searchEmptyText)
                .setButtonText(getString(StringResources.error_fetching_items_default))
                .setSearchText(resultsEmptyText)
                .buildAndShow();
    }

    /**
     * A null item at the position is ignored. onAreaChanged fires before applyLocation only when
     * the area name differs, so subclasses still see the old area.
     */
    public final void onAreaResultSelected(int position, AreaDataLoader areaDataLoader) {
        final Location location = areaDataLoader.getItem(position);
        if (location != null) {
            if (!Objects.equals(location.getAreaName(), viewModel.getAreaName())) {
                onAreaChanged();
            }
            applyLocation(location);
        }
    }

    /**
     * With a province but no area the plain area warning is shown. Without a province the combined
     * warning is shown, capitalised like showProvinceMissingWarning.
     */
    public final void showAreaMissingWarning() {
        String warning = getString(StringResources.warning_fields_missing_area);
        if (!viewModel.hasProvince()) {
            warning = getString(StringResources.warning_fields_missing_province_area);
            warning = warning.substring(0, 1).toUpperCase(Locale.getDefault()) + warning.substring(1);
        }
        new DialogBuilder(context, warning)
                .setTitleRes(StringResources.almost)
                .show();
    }

    /**
     * Applies a saved creche and its location to the view model.
     */
    public final void applySavedSelection(Creche creche, Location location) {
        // The creche goes first, then the province, whose code must be known or applyProvinceCode
        // throws, and then the area and coordinates.
        applyCreche(creche.getId(), creche.getName(), creche.getProvider());
        applyProvinceCode(location.getProvinceCode());
        applyLocation(location);
    }

    /**
     * Only the coordinates and area name are copied; the province is left to applyProvinceCode.
     */
    public final void applyLocation(Location location) {
        viewModel.setLatitude(location.getLatitude());
        viewModel.setLongitude(location.getLongitude());
        viewModel.setAreaName(location.getAreaName());
    }

    /**
     * Zero coordinates and a null area name put the area fields back to their cleared values.
     */
    public final void clearLocation() {
        viewModel.setLatitude(0);
        viewModel.setLongitude(0);
        viewModel.setAreaName(null);
    }

    public final void applyCreche(int id, String name, int provider) {
        viewModel.setCrecheId(id);
        viewModel.setCrecheName(name);
        viewModel.setCrecheProvider(provider);
    }

    /**
     * The code is stored before the lookup. An unknown code therefore stays in the view model
     * while the exception propagates and the name is left as it was.
     */
    public final void applyProvinceCode(String code) {
        viewModel.setProvinceCode(code);

        Province province = Provinces.findByCode(code);
        if (province == null) {
            throw new IllegalStateException("Looking for province with "
                    + "code " + code + " in ProvinceController but it does not exist.");
        }

        String provinceName = getString(province.getNameResId());
        viewModel.setProvinceName(provinceName);
    }

    /**
     * Shows the creche search results for the selected area.
     */
    public final void showCrecheSearchResults() {
        // Creche search needs an area, so the missing-area warning is shown instead.
        if (!viewModel.hasArea()) {
            showAreaMissingWarning();
        } else {
            SearchDialogController searchController = new SearchDialogController();
            CrecheSearch crecheSearch = new CrecheSearch(context, buildSearchLocation());
            Province province = Provinces.findByCode(viewModel.getProvinceCode());
            // Both messages take the same four arguments: area, province name, plural and singular
            // institution words.
            String searchEmptyText = getFormattedString(StringResources.warning_creche_search_empty,
                    viewModel.getAreaName(),
                    getString(province.getNameResId()),
                    getString(StringResources.creche_institution_plural),
                    getString(StringResources.creche_institution)
            );
            String resultsEmptyText = getFormattedString(StringResources.warning_creche_results_empty,
                    viewModel.getAreaName(),
                    getString(province.getNameResId()),
                    getString(StringResources.creche_institution_plural),
                    getString(StringResources.creche_institution)
            );
            // The province name is passed as the location argument to the subclass.
            showCrecheResults(searchController, crecheSearch, getString(province.getNameResId()), searchEmptyText, resultsEmptyText);
        }
    }

    /**
     * Carries only the code, area and coordinates used for searching; buildLocation also copies
     * the province name and the profile's country for saving.
     */
    public final Location buildSearchLocation() {
        return new Location(viewModel.getProvinceCode(), viewModel.getAreaName(), viewModel.getLatitude(), viewModel.getLongitude());
    }

    /**
     * Not saved here; saveSelectionToRealm stores it and links the stored copy to the profile.
     */
    public final Location buildLocation() {
        Location location = new Location();
        location.setCountryCode(getUserProfile().getCountryCode());
        location.setCountryName(getUserProfile().getCountryName());
        location.setProvinceCode(viewModel.getProvinceCode());
        location.setProvinceName(viewModel.getProvinceName());
        location.setAreaName(viewModel.getAreaName());
        location.setLatitude(viewModel.getLatitude());
        location.setLongitude(viewModel.getLongitude());
        return location;
    }

    /**
     * An id of 0 is what saveCrecheSelection treats as no creche selected.
     */
    public final Creche buildCreche() {
        return new Creche(viewModel.getCrecheId(), viewModel.getCrecheName(), viewModel.getCrecheProvider());
    }

    public final void fetchUserGeoLocation() {
        Logger.tag("UserGeoLocation").log("getUserGeoLocationFromDevice::called");
        // The progress dialog is opened only if it is not already open and the fragment is
        // visible. A fetch still starts when the fragment is hidden.
        if (!mvpView.isGettingUserLocationDialogShowing()) {
            if (mvpView.isFragmentVisibleToUser()) {
                mvpView.showGettingUserLocationDialog();
            }
        }
        if (fetchingLocation) {
            // A location fetch is already underway; do not start another one.
        } else {
            fetchingLocation = true;
            UserGeoLocationUpdater updater = new UserGeoLocationUpdater();
            // Two stages: the updater first produces device coordinates, then resolves them to a
            // Location. A failure at either stage ends in onUserLocationFailed, which clears
            // fetchingLocation.
            updater.saveUserLocation(getContext(), getRealm(), new UserGeoLocationUpdater.GeoCompleteListener() {
                @Override
                public void onFailure() {
                    Logger.tag("UserGeoLocation").log("getUserGeoLocationFromDevice::onFailure");
                    onUserLocationFailed();
                }


                @Override
                public void onCoordinates(double latitude, double longitude) {
                    Logger.tag("UserGeoLocation").log("getUserGeoLocationFromDevice::onSuccess");

                    updater.fetchLocationForLonLat(getContext(), getRealm(), longitude, latitude,
                            new UserGeoLocationUpdater.LocationResultListener() {
                                @Override
                                public void onLocationFound(Location location) {
                                    Logger.tag("UserGeoLocation").log("LocationForLonLatFromServerListener::getUserGeoLocationFromDevice::success");
                                    onUserLocationFound(location);
                                }

                                @Override
                                public void onLocationError() {
                                    Logger.tag("UserGeoLocation").log("LocationForLonLatFromServerListener::getUserGeoLocationFromDevice::onFailure");
                                    onUserLocationFailed();
                                }
                            });
                }
            });
        }
    }

    /**
     * Applies the province before the area, so an unknown province code throws before coordinates
     * are copied. The confirmation toast appears only when the fragment is visible.
     */
    public final void onUserLocationFound(Location location) {
        fetchingLocation = false;
        locationResolved = true;
        applyProvinceCode(location.getProvinceCode());
        applyLocation(location);
        if (mvpView.isGettingUserLocationDialogShowing()) {
            mvpView.dismissGettingUserLocationDialog();
        }
        if (mvpView.isFragmentVisibleToUser()) {
            showPrefillResult(true);
        }
    }

    /**
     * Still marks the location as resolved, so the next locate click opens the manual dialog
     * rather than retrying.
     */
    public final void onUserLocationFailed() {
        fetchingLocation = false;
        locationResolved = true;
        if (mvpView.isGettingUserLocationDialogShowing()) {
            // Let the user pick the province manually instead.
            showProvinceSelectionDialog();
            mvpView.dismissGettingUserLocationDialog();
        }
        if (mvpView.isFragmentVisibleToUser()) {
            showPrefillResult(false);
        }
    }

    /**
     * Picks one of four messages: success or failure crossed with creche or no creche. Creche
     * variants insert the singular institution word.
     */
    public final void showPrefillResult(boolean success) {
        String msg = null;
        if (success) {
            if (viewModel.isUsesCreche()) {
                msg = getFormattedString(StringResources.register_creche_area_prefill_success, getString(StringResources.creche_institution));
            } else {
                msg = getString(StringResources.register_user_area_prefill_success);
            }
        } else {
            if (viewModel.isUsesCreche()) {
                msg = getFormattedString(StringResources.warning_creche_area_prefill_failed, getString(StringResources.creche_institution));
            } else {
                msg = getString(StringResources.warning_user_area_prefill_failed);
            }
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The no-creche title and subtitle are set only when the config resource turns creche details
     * off; otherwise the model keeps whatever texts it already has.
     */
    public final void setNoCrecheTexts() {
        if (!getContext().getResources().getBoolean(BoolRes.config_show_creche_details)) {
            viewModel.setNoCrecheSubtitle(context.getString(StringResources.register_no_creche_subtitle));
            viewModel.setNoCrecheTitle(context.getString(StringResources.register_no_creche_title));
        }
    }
}
