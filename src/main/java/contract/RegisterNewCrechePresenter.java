package contract;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Toast;

import app.dialog.SearchDialogController;
import app.remote.CrecheSearch;
import app.resources2.StringResources;
import app.ui.dialog.DialogBuilder;

import input.InputDialogBuilder;

import model.CrecheLocation;

import org.greenrobot.eventbus.EventBus;
import org.meldafen.ecdc.data.connect.sender.CrecheSender;
import org.meldafen.ecdc.data.model.creche.Creche;

import viewmodel.CrecheViewModel;

/**
 * Adds a creche that is not in the list: the user names it in the chosen area, it is sent to the
 * server, and the screen that opened this one gets it as its selected creche.
 */
public class RegisterNewCrechePresenter extends LocationPickerPresenter {

    public RegisterNewCrechePresenter(Context context, RegistrationView mvpView, boolean editMode, CrecheViewModel viewModel) {
        super(context, mvpView, editMode, viewModel);
    }

    @Override
    public boolean isDeferredSave() {
        return true;
    }

    @Override
    public void onLocationChanged() {
    }

    @Override
    public void onProvinceChanged() {
        clearLocation();
    }

    @Override
    public void onAreaChanged() {
    }

    /** The creche field asks for the new creche's name instead of searching. */
    @Override
    public void showCrecheResults(SearchDialogController controller, CrecheSearch searchController, String location, String searchEmpty, String resultsEmpty) {
        new InputDialogBuilder().createDialog(getContext(), getString(StringResources.register_new_creche_name_question),
                viewModel.getCrecheName(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, -1, -1, false,
                name -> viewModel.setCrecheName(name.trim())).show();
    }

    /** Save: needs province, area and name; a creche of that name in that area already (406) is refused. */
    @Override
    public void onCrecheListCleared() {
        if (!viewModel.hasArea()) {
            showAreaMissingWarning();
            return;
        }
        if (TextUtils.isEmpty(viewModel.getCrecheName())) {
            new DialogBuilder(context, getFormattedString(StringResources.warning_fields_missing_creche, getString(StringResources.creche_institution_capital)))
                    .setTitleRes(StringResources.almost)
                    .show();
            return;
        }
        new CrecheSender(context).saveNewCrecheAtServer(viewModel, new CrecheSender.SaveCrecheResponseListener() {
            @Override
            public void onSuccess(int id) {
                Toast.makeText(context, StringResources.register_new_creche_success, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().postSticky(new CrecheLocation(new Creche(id, viewModel.getCrecheName(), viewModel.getCrecheProvider()), buildLocation()));
                mvpView.closeFragment();
            }

            @Override
            public void onFailure(boolean is406) {
                new DialogBuilder(context, getString(is406 ? StringResources.warning_new_creche_name_not_accepted
                        : StringResources.register_new_creche_failure)).show();
            }
        });
    }

    /** Back with a name entered asks whether to stop adding the creche. */
    @Override
    public boolean isCrecheSelectable(boolean standalone) {
        if (standalone && !TextUtils.isEmpty(viewModel.getCrecheName())) {
            new DialogBuilder(context, StringResources.register_new_creche_cancel_title)
                    .setOkayTextRes(StringResources.yes)
                    .setCancelTextRes(StringResources.no)
                    .setOkayListener(() -> mvpView.closeFragment())
                    .show();
            return true;
        }
        return false;
    }
}
