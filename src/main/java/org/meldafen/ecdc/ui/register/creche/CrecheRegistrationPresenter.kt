/*
 * Runs the creche step of registration and profile editing. The CrecheViewModel holds the
 * province, area and creche that the user is choosing, and userProfile holds what was stored
 * before; the getters and checks compare the two and pick which warning, discard or completion
 * dialog to show. A creche gets into the view model from the search dialog in showCrecheResults or
 * from a sticky CrecheLocation event. To continue, onCrecheListCleared calls confirmCrecheChange,
 * and only a true result leads to saveChangesAndContinue, which saves, sends the profile and then
 * navigates or closes. Changing the province or area clears the chosen creche.
 */
package org.meldafen.ecdc.ui.register.creche

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentTransaction
import app.common.Callback2
import contract.LocationPickerPresenter
import contract.RegistrationView
import app.remote.CrecheSearch
import app.ui.dialog.DialogBuilder
import model.CrecheLocation
import app.device.SchemaFlags
import items.DataItem
import org.greenrobot.eventbus.ThreadMode
import org.meldafen.ecdc.data.connect.response.CrecheResponse
import org.meldafen.ecdc.data.connect.sender.UserProfileSender
import org.meldafen.ecdc.data.model.Location
import org.meldafen.ecdc.data.model.creche.ContentProviderType
import app.prefs.AppPreferences
import app.resources2.BoolRes
import app.resources2.DrawableRes
import app.resources2.StringResources
import app.dialog.ItemSelectedListener
import app.dialog.SearchDialogBuilder
import app.dialog.SearchDialogController
import app.files.ContentStartDateSync
import viewmodel.CrecheViewModel

class CrecheRegistrationPresenter internal constructor(
    context: Context?,
    view: RegistrationView?,
    editMode: Boolean,
    viewModel: CrecheViewModel?
) : LocationPickerPresenter(context!!, view!!, editMode, viewModel) {
    var crecheHelper: SchemaFlags = SchemaFlags(context)

    init {
        initialize()
    }

    /**
     * True when the profile's isNoCrecheUser flag equals the view model's isUsesCreche flag. Going
     * by those names, the two flags then disagree about whether a creche is used.
     */
    val isCrecheUsageMismatch: Boolean
        get() = (userProfile.isNoCrecheUser == viewModel!!.isUsesCreche())

    /**
     * Returns false whenever the view model says no creche is used. Otherwise it returns true
     * unless the name and id match the profile's creche and the profile location matches too.
     * Example: same creche id 7 and same name, with the province code unchanged but a different
     * area name, gives true. A null profile location with a matching name and id gives false.
     */
    val isCrecheSelectionChanged: Boolean
        get() {
            if (viewModel!!.isUsesCreche()) {
                if (userProfile.creche != null) {
                    val location: Location? = userProfile.location
                    if (TextUtils.equals(
                            userProfile.creche!!.name,
                            viewModel!!.getCrecheName()
                        ) && userProfile.creche!!.id == viewModel!!.getCrecheId()
                    ) {
                        return if (location == null) {
                            false
                        } else !(TextUtils.equals(
                            location.provinceCode,
                            viewModel!!.getProvinceCode()
                        ) && TextUtils.equals(location.areaName, viewModel!!.getAreaName()))
                    }
                    return true
                }
                return true
            }
            return false
        }

    /**
     * Resets the id to 0, the name to null and the provider to the default. An id of 0 later fails
     * the crecheId > 0 check in areRequiredFieldsFilled.
     */
    fun clearCrecheSelection() {
        viewModel!!.setCrecheId(0)
        viewModel!!.setCrecheName(null)
        viewModel!!.setCrecheProvider(ContentProviderType.DEFAULT.id)
    }

    /**
     * Starts from the general missing-fields warning and adds at most one more sentence, always
     * after a space.
     */
    fun buildMissingFieldsMessage(): String {
        var missingFieldsMessage: String =
            getString(StringResources.warning_fields_missing_continue_existing_creche)
        // With neither province nor area set, only the combined warning is shown
        if (TextUtils.isEmpty(viewModel!!.getProvinceCode()) && TextUtils.isEmpty(viewModel!!.getAreaName())) {
            // The combined creche wording is used only when a creche is in use and its name is
            // still empty. Otherwise the province-and-area wording is used.
            missingFieldsMessage += (if (viewModel!!.isUsesCreche() && TextUtils.isEmpty(
                    viewModel!!.getCrecheName()
                )
            ) " " + getFormattedString(
                StringResources.warning_fields_missing_province_area_creche,
                getString(StringResources.creche_institution)
            ) else " " +
                    getString(StringResources.warning_fields_missing_province_area))
            return missingFieldsMessage
        }
        // This point is reached only when the province code or the area name is set. If the area
        // is set but the province is not, and no creche is used, nothing is appended and only the
        // base warning remains.
        if (TextUtils.isEmpty(viewModel!!.getAreaName())) {
            missingFieldsMessage += if (!viewModel!!.isUsesCreche()) {
                (" " + getString(StringResources.warning_fields_missing_area))
            } else (" " + getFormattedString(
                StringResources.warning_fields_missing_area_creche,
                getString(StringResources.creche_institution_capital)
            ))
        } else if (viewModel!!.isUsesCreche()) {
            // With the area set and a creche in use, the creche sentence is appended without
            // checking whether a creche is already chosen.
            missingFieldsMessage += " " + getFormattedString(
                StringResources.warning_fields_missing_creche, getString(
                    StringResources.creche_institution_capital
                )
            )
        }
        return missingFieldsMessage
    }

    /**
     * Province code and area name must both be non-empty. When a creche is in use, the id must
     * also be above 0 and the name non-empty. Example: province and area set, uses creche, id 0
     * gives false.
     */
    fun areRequiredFieldsFilled(): Boolean {
        var fieldsFilled: Boolean =
            !(TextUtils.isEmpty(viewModel!!.getProvinceCode())) && !(TextUtils.isEmpty(
                viewModel!!.getAreaName()
            ))
        fieldsFilled = if (viewModel!!.isUsesCreche()) {
            fieldsFilled && viewModel!!.getCrecheId() > 0 &&
                    !TextUtils.isEmpty(viewModel!!.getCrecheName())
        } else {
            // Without creche use, the location result alone is returned at once.
            return fieldsFilled
        }
        return fieldsFilled
    }

    fun openCrecheDialog() {
        showCrecheDialog()
    }

    /**
     * addedPosition is stored as the creche id. If it already equals the current id, nothing is
     * reapplied, including the province code and location.
     */
    fun applyCrecheSelection(addedPosition: Int, selectedObj: CrecheResponse) {
        if (addedPosition == viewModel!!.getCrecheId()) return

        applyCreche(
            addedPosition, selectedObj.name,
            selectedObj.provider
        )
        // The province code and location are taken from the chosen creche's own location, so the
        // view model's location follows the creche.
        applyProvinceCode(selectedObj.location.provinceCode)
        applyLocation(selectedObj.location)
    }

    fun initialize() {

    }

    /**
     * Despite the log text, this is the continue path. A save happens only when
     * confirmCrecheChange reports true. On false it only logs, and any dialog has already been
     * shown by the check.
     */
    override fun onCrecheListCleared() {
        timber.log.Timber.tag("saveLocation").i("onContinueButtonClicked::called")
        confirmCrecheChange(object : Callback2 {
            override fun onResult(value: Boolean) {
                if (value) {
                    timber.log.Timber.tag("saveLocation").i("onContinueButtonClicked::success")

                    saveChangesAndContinue()
                } else {
                    timber.log.Timber.tag("saveLocation").i("onContinueButtonClicked::failed")
                }
            }
        })
    }

    /**
     * Saves the location first, then sends the profile to the server. The listener fetches the
     * content start date whatever the Success flag says.
     */
    fun saveChangesAndContinue() {
        try {
            saveLocation()

            UserProfileSender(
                context
            ).saveUserProfileAtServer(
                realm, context,
                object : UserProfileSender.SaveUserProfileListener {
                    override fun onSaveUserProfileAtServerFinished(Success: Boolean) {
                        ContentStartDateSync(context).fetchContentStartDate(context)
                    }
                }, userProfile
            )

            // The phase and navigation are set right after saveUserProfileAtServer returns, not
            // from its listener. In edit mode the fragment closes; otherwise the phase moves to
            // ADD_CHILD and the next screen opens.
            if (isEditMode) {
                mvpView.closeFragment()

                AppPreferences.RegistrationPrefs.setRegistrationPhase(
                    context,
                    "REGISTRATION_FINISHED"
                )
            } else {
                AppPreferences.RegistrationPrefs.setRegistrationPhase(
                    context,
                    "ADD_CHILD"
                )
                mvpView.navigateToNextRegistrationScreen()
            }
        } catch (e: Exception) {
            timber.log.Timber.tag("saveLocation")
                .i("saveChangesAndContinue::error::" + e.message)
        }
    }

    fun showCrecheDialog() {
        // Assumes the context is an AppCompatActivity, otherwise the cast throws.
        val fragmentTransaction: FragmentTransaction = (context as androidx.appcompat.app.AppCompatActivity)
            .supportFragmentManager.beginTransaction()

        // The name is cleared on the value returned by clone(), not on viewModel, so the dialog
        // starts without a name while the presenter's selection is left as it is.
        val clone = viewModel!!.clone() as CrecheViewModel
        clone.setCrecheName(null)

        val fragment = RegisterCrecheFragment.newInstance(
            2,
            true, clone)

        fragment.show(fragmentTransaction, "dialog")
    }

    /**
     * Shows the same text that buildMissingFieldsMessage builds, under the "almost" title.
     */
    fun showAlmostDoneMessage() {
        val dialogBuilder = DialogBuilder(context, buildMissingFieldsMessage())
        dialogBuilder.setTitleRes(StringResources.almost)
        dialogBuilder.show()
    }

    override fun onAreaChanged() {
        clearCrecheSelection()
    }

    /**
     * Returns true as soon as the discard dialog is shown, without waiting for an answer. Only its
     * okay button closes the fragment. If crecheSelectable is false or nothing differs from the
     * profile, it returns false and shows nothing.
     */
    override fun isCrecheSelectable(crecheSelectable: Boolean): Boolean {
        if (crecheSelectable && (isCrecheSelectionChanged || isCrecheUsageMismatch)) {
            DialogBuilder(context, StringResources.discard_changes)
                .setOkayTextRes(StringResources.yes)
                .setCancelTextRes(
                    StringResources.no
                )
                .setOkayListener { mvpView.closeFragment() }
                .show()
            return true
        }
        return false
    }

    /**
     * The checks run in a fixed order. Missing fields give the almost-done message and false. A
     * profile marked as using a creche but with no creche passes. After that, asking depends on
     * the config flag. On the dialog paths, the callback runs only from the okay or cancel
     * listener.
     */
    fun confirmCrecheChange(callback: Callback2) {
        if (!areRequiredFieldsFilled()) {
            showAlmostDoneMessage()
            callback.onResult(false)
            return
        }

        val creche = userProfile.creche
        if (userProfile.isUsingCreche && creche == null) {
            callback.onResult(true)
            return
        }

        // addedCreche can only be true here when the profile is not marked isUsingCreche, because
        // the case of a creche user with no creche has already returned.
        val removedCreche =
            !viewModel!!.isUsesCreche() && creche != null
        val addedCreche =
            viewModel!!.isUsesCreche() && creche == null

        var message: String
        if (context.resources.getBoolean(BoolRes.config_show_change_creche_warning)) {

            if (addedCreche || removedCreche) {
                message = getFormattedString(
                    StringResources.register_creche_change_warning,
                    getString(
                        StringResources.creche_institution
                    )
                )
                DialogBuilder(context, message)
                    .setOkayTextRes(StringResources.yes)
                    .setCancelTextRes(
                        StringResources.no
                    )
                    .setOkayListener { callback.onResult(true) }
                    .setCancelListener { callback.onResult(false) }
                    .show()
                return
            }

            // Covers the case where neither the profile nor the view model has a creche: there is
            // nothing to change, so it passes.
            if (creche == null) {
                callback.onResult(true)
                return
            }
            if (creche.id == viewModel!!.getCrecheId()) {
                callback.onResult(true)
                return
            }
            // Reached when both sides have a creche but the ids differ. Example: the profile has
            // creche 5 and the view model has 7, so the change warning is shown.
            message = getFormattedString(
                StringResources.register_creche_change_warning,
                getString(StringResources.creche_institution)
            )
            DialogBuilder(context, message)
                .setOkayTextRes(StringResources.yes)
                .setCancelTextRes(
                    StringResources.no
                )
                .setOkayListener { callback.onResult(true) }
                .setCancelListener { callback.onResult(false) }
                .show()
        } else {
            // When the config flag is off, every change passes without a dialog.
            callback.onResult(true)
        }
    }

    /**
     * dataController and searchDialog are forced with !!, so both must be non-null. The title is
     * filled with the area name, the search icon and the capitalised institution label.
     */
    override fun showCrecheResults(
        dataController: SearchDialogController?,
        searchDialog: CrecheSearch?,
        searchIcon: String?,
        searchText: String?,
        searchButtonText: String?
    ) {
        val context: Context = this.context
        val itemSelectedListener: ItemSelectedListener = object : ItemSelectedListener {
            override fun onItemSelected(position: Int) {
                // The selected position is used as the lookup id and then as the creche id. A
                // missing item ends the handler without changing anything.
                val dataItem: DataItem? = dataController?.findItemById(position) as DataItem?

                if (dataItem == null) return

                val selectedObj = dataItem.getItem() as CrecheResponse

                applyCrecheSelection(position, selectedObj)
            }
        }

        // Clicking the item button opens the new-creche dialog with a cloned view model, through
        // openCrecheDialog.
        val thereIsDialog: SearchDialogBuilder =
            SearchDialogBuilder(
                context,
                dataController!!, searchDialog!!, itemSelectedListener
            )
                .setTitle(
                    getFormattedString(
                        StringResources.register_creche_name_question,
                        viewModel!!.getAreaName(),
                        searchIcon,
                        getString(StringResources.creche_institution_capital)
                    )
                )
                .setSearchTextValue(searchText)
                .setSearchText(searchButtonText)
                .setButtonText(
                    getString(
                        StringResources.error_fetching_items_default
                    )
                )
                .setItemClickListener { openCrecheDialog() }
                .setCloseText(
                    getFormattedString(
                        StringResources.register_creche_new,
                        getString(StringResources.creche_institution)
                    )
                )
                .setIcon(
                    androidx.core.content.ContextCompat.getDrawable(
                        context,
                        DrawableRes.ic_add_circle_outline_white_24dp
                    )
                )
                .setSelectable(true)

        thereIsDialog.buildAndShow()
    }

    /**
     * Delivered on the main thread. The sticky event is removed before it is applied, so
     * subscribers that register later do not get it again.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewCrecheSelectedEvent(event: CrecheLocation) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event)
        applySavedSelection(event.creche, event.location)
    }

    override fun onLocationChanged() {
    }

    /**
     * A full selection gives a done message using the first name when one is set, and the generic
     * one otherwise. An incomplete selection reuses buildMissingFieldsMessage.
     */
    fun showCompletionDialog() {
        var message: String = ""
        if (areRequiredFieldsFilled()) {

            if (!TextUtils.isEmpty(userProfile.getFirstName())) {
                message = getFormattedString(
                    StringResources.register_creche_help_msg_done_name, userProfile.getFirstName(),
                    viewModel!!.getSelectionLabel()
                )
            } else {
                message = getFormattedString(
                    StringResources.register_creche_help_msg_done,
                    viewModel!!.getSelectionLabel()
                )
            }
        } else {
            message = buildMissingFieldsMessage()
        }
        DialogBuilder(context, message).show()
    }

    override fun showCompletionMessage() {
        showCompletionDialog()
    }

    /**
     * Clears the location and then the creche, so a creche picked under the old province does not
     * stay selected. An area change clears only the creche.
     */
    override fun onProvinceChanged() {
        clearLocation()
        clearCrecheSelection()
    }
}
