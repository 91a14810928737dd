/*
 * Runs the registration and profile form. The presenter keeps a UserViewModel as an editable copy
 * of the stored UserProfile. Text dialogs and search pickers write their results into that model,
 * and the view is bound to it. On continue, the form is validated. If it passes, saveProfile
 * writes the values to Realm and hands off to the sender. Then it either closes the fragment (save
 * mode) or records the registration phase and moves to the next screen. Most methods dereference
 * profileData, so it must be non-null, either passed to the constructor or created by refresh,
 * before they are called.
 */
package app.childcare;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import java.util.Objects;

import app.dialog.SearchDialogBuilder;
import app.dialog.SearchDialogController;

import app.base.BasePresenterImpl;

import app.device.SchemaFlags;

import app.files.ChildHelpers;
import app.files.UserProfileHelper;

import app.prefs.AppPreferences;

import app.resources2.BoolRes;
import app.resources2.StringResources;

import app.ui.dialog.DialogBuilder;

import registration.RegistrationCallbacks;

import io.realm.Realm;

import viewmodel.UserViewModel;
import profile.UserViewModelFactory;

import org.meldafen.ecdc.data.connect.sender.UserProfileSender;
import org.meldafen.ecdc.data.model.Location;
import org.meldafen.ecdc.data.model.user.UserProfile;

import loader.CountryDataLoader;
import loader.UserTypeDataLoader;

import list.ListItem;

import input.InputDialogBuilder;

public class RegisterPresenter extends BasePresenterImpl {

    /**
     * A static instance of the nested Companion class, which has no members of its own.
     */
    public static final Companion Companion = new Companion();

    /** Type value stored together with a custom user type name. */
    public int unsetType = 99;

    /**
     * The activity passed to the constructor. The factory and data loaders receive this, while
     * dialogs use getContext() from the base class.
     */
    public final Context activity;

    /**
     * Used only by refresh, and only when no view model was supplied.
     */
    public final UserViewModelFactory profileFactory = new UserViewModelFactory();

    /** Whether the profile is saved in place instead of continuing the registration. */
    public boolean isSaveMode;

    /**
     * Passed to the factory when refresh creates the view model.
     */
    public final boolean isNewUser;

    /** User profile data. */
    public UserViewModel profileData;

    /** Input dialog for text. */
    public final InputDialogBuilder textDialog = new InputDialogBuilder();

    /** The view to bind to. */
    public final CrecheUsageView crecheUsageView;

    /**
     * Its isCareUp() result decides in shouldShowCreche whether the creche flag is forced on.
     */
    public final SchemaFlags networkChecker;

    /**
     * profileData may be null here; refresh then builds it from the stored profile. The
     * saveActivity argument becomes isSaveMode.
     */
    public RegisterPresenter(
                             final androidx.appcompat.app.AppCompatActivity context,
                             final CrecheUsageView mvpView,
                             final UserViewModel profileData,
                             final boolean saveActivity,
                             final boolean isNewUser
    ) {
        super(context, mvpView);
        this.activity = context;
        this.isSaveMode = saveActivity;
        this.isNewUser = isNewUser;
        this.crecheUsageView = mvpView;
        this.networkChecker = new SchemaFlags(context);
        this.profileData = profileData;
    }

    @Override
    public void refresh(final boolean force) {

        // Returns early once disposed, so a late refresh does not touch the view or Realm.
        if (isDisposed()) {
            return;
        }

        // Creates the view model only once, so later refreshes keep the user's unsaved edits. The
        // action label is the save text in save mode and the continue text otherwise.
        if ((this.profileData == null)) {

            final int textResIdAction
                = isSaveMode ? StringResources.register_button_save : StringResources.do_continue;
            final String labelAction = getString(textResIdAction);

            this.profileData
                = this.profileFactory.create(
                        this.activity,
                        this.getUserProfile(),
                        this.isNewUser,
                        labelAction
                    )
            ;
        }
        if ((this.profileData != null)) {
            // shouldShowCreche reads profileData, so this must run after the model exists. For
            // example, with isCareUp true and isSaveMode false, the flag becomes true whatever was
            // stored.
            this.profileData.setUsesCreche(this.shouldShowCreche());
        }
        final CrecheUsageView view = this.crecheUsageView;
        // Shows the creche radios only for type 1, passing false as the second argument, whereas
        // setCrecheUsage passes true.
        view.showCrecheUsageRadios(
            (this.profileData.getType() == 1),
            false
        );
        // Binds after the creche flag is updated, so the view sees the adjusted value.
        this.bindProfile(this.profileData);
    }

    /** To be called when 'Continue' (or 'Save') has been clicked. */
    public final void onContinue(final RegistrationCallbacks registerScreenNavigator) {

        timber.log.Timber.tag("userProfile").i("onContinue");

        // An incomplete form is never saved. validateForm can return null, for example when the
        // type is 0 and neither warning flag is set, in which case the click shows nothing.
        if (!this.isFormComplete()) {
            final String message = this.validateForm();
            if ((message != null)) {
                new DialogBuilder(this.getContext(), message).show();
            }
        } else {
            this.saveProfile(registerScreenNavigator);
        }
    }

    public final UserViewModel getProfileData() {
        return this.profileData;
    }

    /** To be called when country has been clicked. */
    public final void onCountryClick() {

        this.showCountryPicker();
    }

    /**
     * Makes up to three separate Realm changes before the transaction that copies the form fields.
     * A custom type name is stored trimmed, children are cleared for type 2, and the creche is
     * removed when the form says no creche is used.
     */
    public final void normalizeAndSaveOtherType() {

        if (this.profileData.getOtherType() != null) {
            final String otherType = this.profileData.getOtherType().trim();
            // Example: "  Nanny " is saved as "Nanny", while "   " trims to empty and is skipped.
            if (otherType.length() > 0) {
                final UserProfile userProfile = this.getUserProfile();
                final Realm realm = this.getRealm();
                UserProfileHelper.saveOtherType(realm, otherType, userProfile);
            }
        }
        if (this.profileData.getType() == 2) {
            ChildHelpers.clearChildren(this.getRealm(), this.getUserProfile());
        }
        if (!this.profileData.isUsesCreche()) {
            UserProfileHelper.removeCreche(this.getRealm(), this.getUserProfile());
        }
        final Realm realm2 = this.getRealm();

        // Copies the form values onto the stored profile.
        realm2.executeTransaction(
            realm -> {
                final UserProfile userProfile = RegisterPresenter.this.getUserProfile();
                userProfile.setFirstName(profileData.getFirstName());
                userProfile.setLastName(profileData.getLastName());
                userProfile.setCountryName(profileData.getCountryName());
                userProfile.setCountryCode(profileData.getCountryCode());
                userProfile.setUsesCreche(profileData.isUsesCreche());
                userProfile.setType(profileData.getType());
                userProfile.setPhoneNumber(profileData.getPhoneNumber());
            }
        );
    }

    /* Builds and shows user type dialog. */
    public final void buildUserTypeDialog(
            final SearchDialogController dialogController,
            final UserTypeDataLoader userTypeDataLoader
    ) {
        String footerText;

        final Context context2 = this.getContext();
        // Clicks report a position, which onUserTypeSelected resolves through the same controller
        // instance.
        final SearchDialogBuilder builder = new SearchDialogBuilder(
            context2,
            dialogController,
            userTypeDataLoader,
            position -> {
                onUserTypeSelected(position, dialogController)
                ;
            }
        )
        .setTitle(
            this.getFormattedString(
                StringResources.register_new_user_type_name_question,
                this.getString(StringResources.register_new_user_type_name)
            )
        )
        .setSearchHint(getString(StringResources.register_user_type_name_hint));

        // Prefill the custom type name unless one is already set together with an id.
        if ((profileData.getOtherTypeId() <= 0) || TextUtils.isEmpty(profileData.getOtherType())) {
            // Example: id 0 with name "Nanny" gives the footer "Nanny", and id 7 with "Nanny"
            // gives null. An empty name always goes down this branch, so the footer gets that
            // empty or null value.
            footerText = profileData.getOtherType();
        } else {
            footerText = null;
        }
        // Both the position callback and this item click listener end in setOtherType, so either
        // path sets the type to unsetType.
        builder
        .setFooterText(footerText)
        .setSubtitle(getString(StringResources.did_you_mean))
        .disableCancel()
        .hideDivider()
        .setItemHeight(3)
        .setSelectable(true)
        .setCloseText(getString(StringResources.register_button_save))
            .setItemClickListener(
                newUserType -> {
                    setOtherType(newUserType)
                    ;
                }
            )
        .setExpanded(true)
        .setDismissible(true)
        .buildAndShow();
    }

    /**
     * Treats the clicked position as the item id. The type changes only when the title differs
     * from the current custom name, so re-picking "Nanny" when it is already set leaves the type
     * as it was.
     */
    public final void onUserTypeSelected(
        final int newPosition,
        final SearchDialogController dialogController
    ) {
        final ListItem item = dialogController.findItemById(newPosition);
        final String title = item.getTitle();
        if (!(
            title.equals(this.profileData.getOtherType())
        )) {
            this.setOtherType(title);
        }
    }

    /** To be called when user has entered a (valid) first name. */
    public final void onFirstNameEntered(final String firstName) {
        // Only updates the view model; nothing reaches Realm until saveProfile runs.
        this.profileData.setFirstName(firstName);
    }

    /** To be called when user has entered a (valid) last name. */
    public final void onLastNameEntered(final String lastName) {
        this.profileData.setLastName(lastName);
    }

    /** To be called when user has entered a (valid) phone number. */
    public final void onPhoneEntered(final String phone) {
        this.profileData.setPhoneNumber(phone);
    }

    /** Sets a custom user type name. */
    public final void setOtherType(final String otherType) {
        this.profileData.setOtherType(otherType);
        // Type unsetType (99) counts as chosen for isFormComplete because it is not 0, and
        // setCrecheUsage lists it among the types that show the radios.
        this.profileData.setType(unsetType);
    }

    /**
     * Copies both name and code. onCountryPicked checks for a null location before calling this.
     */
    public final void setLocation(final Location location) {
        this.profileData.setCountryName(location.getCountryName());
        this.profileData.setCountryCode(location.getCountryCode());
    }

    /** Returns `true` when changes present, `false` otherwise. */
    public final boolean hasChanges() {
        // Compares six fields of the stored profile with the form, using Objects.equals, which
        // treats two nulls as equal. Country code and the creche flag are not compared, so
        // changing only those reports no changes.
        if (Objects.equals(
                getUserProfile().getFirstName(),
                this.profileData.getFirstName()
            ) &&
            Objects.equals(
                    getUserProfile().getLastName(),
                    this.profileData.getLastName()
            ) &&
            Objects.equals(
                    getUserProfile().getPhoneNumber(),
                    this.profileData.getPhoneNumber()
            ) &&
            Objects.equals(
                    getUserProfile().getOtherType(),
                    this.profileData.getOtherType()
            ) &&
            Objects.equals(
                    getUserProfile().getCountryName(),
                    this.profileData.getCountryName()
            ) &&
            Objects.equals(
                    getUserProfile().getType(),
                    this.profileData.getType()
            )
        ) {
            return false;
        }
        return true;
    }

    /**
     * Asks the user to confirm discarding changes.
     *
     * @return `true` when the confirmation dialog has been shown, `false` otherwise.
     */
    public final boolean confirmDiscard(final boolean isResumed) {
        // Returns false without a dialog when the screen is not resumed or nothing changed,
        // letting the caller proceed. Only the OK answer closes the fragment.
        if ((!isResumed) || (!this.hasChanges())) {
            return false;
        }
        new DialogBuilder(
            this.getContext(),
            StringResources.discard_changes
        ).setOkayTextRes(
            StringResources.yes
        ).setCancelTextRes(
            StringResources.no
        ).setOkayListener(
            () -> this.crecheUsageView.closeFragment()
        ).show();

        return true;
    }

    /** Indicates whether user's personal data have been entered. */
    public final boolean hasNameFilled() {
        // TextUtils.isEmpty treats both null and "" as empty, but a name of only spaces counts as
        // filled.
        return
            (!TextUtils.isEmpty(this.profileData.getFirstName()))
            &&
            (!TextUtils.isEmpty(this.profileData.getLastName()))
        ;
    }

    /** Sets use of creche. */
    public final void setCreche(final boolean useCreche) {
        this.profileData.setUsesCreche(useCreche);
    }

    /** Indicates whether the form is completed. */
    public final boolean isFormComplete() {
        // Uses the same checks as validateForm, except that type 0 always fails here regardless of
        // the warning flags. A country is required only when config_show_location_country is true.
        final boolean hasName = this.hasNameFilled();
        final String phoneError = this.validatePhone();
        final boolean phoneValid = (phoneError == null);
        // Type 0 means no type has been chosen.
        final boolean typeSet = (this.profileData.getType() != 0);
        if (
                this.getContext().getResources().getBoolean(
                        BoolRes.config_show_location_country
                )
        ) {
            final boolean countrySet = (this.profileData.getCountryName() != null);
            return
                    hasName
                            && phoneValid
                            && typeSet
                            && countrySet;
        } else {
            return
                    hasName
                            && phoneValid
                            && typeSet;
        }
    }

    /**
     * Shows country picker (for user to choose country).
     */
    public final void showCountryPicker() {
        // The loader is seeded with the current location, and the click handler receives that same
        // loader, so the position is resolved against the list that was shown.
        final Context appContext = this.activity;
        final Location location = this.buildLocation();

        final CountryDataLoader countryDataLoader = new CountryDataLoader(appContext, location);
        // This string comes from the activity's resources; the others come through getString.
        final String warningTitle = this.activity.getResources().getString(StringResources.warning_country);
        final String searchText = this.getString(StringResources.warning_country_empty);
        final String title = this.getString(StringResources.select_country);

        final Context context = this.getContext();
        final SearchDialogController dialogController = new SearchDialogController();

        new SearchDialogBuilder(
            context,
            dialogController,
            countryDataLoader,
            (int positionClicked) -> {
                onCountryPicked(positionClicked, countryDataLoader)
                ;
            }
        )
        .setTitle(title)
        .setExpanded(true)
        .setSearchTextValue(warningTitle)
        .setButtonText(getString(StringResources.error_fetching_items_default))
        .setSearchText(searchText)
        .buildAndShow();
    }

    /** Builds location. */
    public final Location buildLocation() {
        // Returns a new Location each call, so edits to it do not affect profileData.
        final Location location = new Location();
        location.setCountryCode(this.profileData.getCountryCode());
        location.setCountryName(this.profileData.getCountryName());
        return location;
    }

    public final boolean shouldShowCreche() {
        final boolean result;
        // Example: with isCareUp true and not in save mode the result is true. In every other case
        // the current form value is kept.
        if (this.networkChecker.isCareUp()) {
            if (this.isSaveMode) {
                result = this.profileData.isUsesCreche();
            } else {
                result = true;
            }
        } else {
            result = this.profileData.isUsesCreche();
        }
        return result;
    }

    /** Validates form data. */
    public final String validateForm() {

        // The check order decides which single message is shown: name, then phone, then type, then
        // country. An empty first name is reported before the last name.
        if (!this.hasNameFilled()) {
            if (TextUtils.isEmpty(this.profileData.getFirstName())) {
                return getString(StringResources.message_register_user_fill_in_first_name);
            } else {
                if (TextUtils.isEmpty(this.profileData.getLastName())) {
                    return this.getString(StringResources.message_register_user_fill_in_last_name);
                }
                return this.getString(StringResources.message_register_user_fill_in_fields);
            }
        }
        final String phoneError = this.validatePhone();
        if (phoneError != null) {
            return phoneError;
        }
        // With type 0, the message depends on two boolean resources checked in turn. If neither is
        // true, validation falls through to the country check.
        if (this.profileData.getType() == 0) {
            if (this.getContext().getResources().getBoolean(BoolRes.warning_register_user_type)) {
                return this.getString(StringResources.warning_register_user_type_unset);
            } else if (this.getContext().getResources().getBoolean(BoolRes.warning_register_user_type_singakwenza)) {
                return this.getString(StringResources.warning_register_user_type_unset_singakwenza);
            }
        }
        // A missing country is reported only when the country field is configured to show.
        if (this.profileData.getCountryName() == null) {
            if (
                this.getContext().getResources().getBoolean(
                    BoolRes.config_show_location_country
                )
            ) {
                return this.getString(StringResources.warning_register_user_country_unset_singakwenza);
            }
        }
        // Null means every check passed.
        return null;
    }

    /** Validates phone number. */
    public final String validatePhone() {

        // An empty phone number is accepted.
        if (TextUtils.isEmpty(this.profileData.getPhoneNumber())) {
            return null;
        }
        // Example: "012345678" (9 chars) yields the length message with 9, "1234567890" yields the
        // leading-zero message, and "0123456789" passes.
        if (this.profileData.getPhoneNumber().length() < 10) {
            return this.getFormattedString(
                    StringResources.message_register_user_phone_length,
                    this.profileData.getPhoneNumber().length()
            );
        } else {
            // Reached only with at least 10 characters, so the one-character substring always
            // exists.
            final String firstDigit = this.profileData.getPhoneNumber().substring(0,1);
            if (
                !(
                    firstDigit.equals("0")
                )
            ) {
                return this.getString(StringResources.message_register_user_phone_zero);
            }
        }
        return null;
    }

    /* Shows dialogue with finish registration message. */
    public final void showDoneMessage() {
        final String message;
        // An incomplete form shows the validation message instead, and shows nothing when that
        // message is null.
        if (!this.isFormComplete()) {
            message = this.validateForm();

        } else {
            // Greets with the stored profile's first name, not the form's, so it reflects the last
            // saved name.
            if (!android.text.TextUtils.isEmpty(getUserProfile().getFirstName())) {
                message = this.getFormattedString(
                    StringResources.register_creche_personal_msg_done_name,
                    getUserProfile().getFirstName(),
                    this.profileData.getCrecheName()
                );
            } else {
                message = this.getFormattedString(
                    StringResources.register_creche_personal_msg_done,
                    this.profileData.getCrecheName()
                );
            }
        }
        if ((message != null)) {
            new DialogBuilder(this.getContext(), message).show();
        }
    }

    /**
     * Saves user profile and sends it to the server when changed.
     *
     * @param registerScreenNavigator The navigator on 'Register' screen, to be used to notify onto navigation to next screen.
     */
    public final void saveProfile(
        final RegistrationCallbacks registerScreenNavigator
    ) {
        // Runs first, so the stored profile already holds the form values when the sender is given
        // the Realm.
        this.normalizeAndSaveOtherType();

        // Save mode closes the fragment, and the navigator is not used on that path. Registration
        // mode records the phase before navigating on.
        if (this.isSaveMode) {
            final Context context = this.getContext();
            final UserProfileSender sender = new UserProfileSender(context);
            final Realm realm = this.getRealm();
            sender.saveUserProfileAtServerIfDirty(realm, this.getContext());

            this.crecheUsageView.closeFragment();

        } else {
            final Context context = this.getContext();
            final UserProfileSender sender = new UserProfileSender(context);
            final Realm realm = this.getRealm();
            sender.saveUserProfileAtServerIfDirty(realm, this.getContext());
            AppPreferences.RegistrationPrefs.setRegistrationPhase(
                this.getContext(),
                "SAVE_LOCATION"
            );
            registerScreenNavigator.navigateToNextScreen();
        }
    }

    /**
     * Intentionally empty; onCountryPicked calls it when the picked country name matches the
     * current one.
     */
    public final void onSameCountry() {
    }

    /**
     * Null locations are ignored. A matching country still goes through setLocation, so the
     * country code is refreshed too.
     */
    public final void onCountryPicked(final int positionClicked, final CountryDataLoader countryDataLoader) {
        final Location location
            = countryDataLoader.getLocation(positionClicked);

        if (location != null) {
            if (
                Objects.equals(
                    location.getCountryName(),
                    this.profileData.getCountryName()
                )
            ) {
                this.onSameCountry();
            }
            this.setLocation(location);
        }
    }

    /** Sets the selected user type and updates the creche usage radios. */
    public final int setCrecheUsage(final int typeIndex) {

        // The type is stored first. Radios show for types 1 to 5 and 99, which forces creche use
        // on. Example: type 3 shows the radios and sets creche true, while type 6 hides them and
        // leaves the flag unchanged. The argument is returned as given.
        this.profileData.setType(typeIndex);

        final boolean showCrecheUsageRadios =
                (typeIndex == 1)
                        || (typeIndex == 2)
                        || (typeIndex == 3)
                        || (typeIndex == 4)
                        || (typeIndex == 5)
                        || (typeIndex == 99)
        ;
        this.crecheUsageView.showCrecheUsageRadios(
                showCrecheUsageRadios,
                true
        );
        if (showCrecheUsageRadios) {
            this.setCreche(true);
        }
        return typeIndex;
    }

    /**
     * Hands the model to the view; the same call is used for the constructor's model and for one
     * built in refresh.
     */
    public final void bindProfile(UserViewModel profileData) {
        this.crecheUsageView.bind(profileData);
    }

    /** Shows first name dialog (to enter first name). */
    public final void showFirstNameDialog() {
        // Pre-fills the current value; the result comes back through onFirstNameEntered.
        this.textDialog.createDialog(
            this.getContext(),
            getString(StringResources.register_your_first_name),
            this.profileData.getFirstName(),
            InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
            -1,
            -1,
            false,
            this::onFirstNameEntered
        ).show();
    }

    /** Shows last name dialog (to enter last name). */
    public final void showLastNameDialog() {
        this.textDialog.createDialog(
            this.getContext(),
            getString(StringResources.register_your_last_name),
            this.profileData.getLastName(),
            InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
            -1,
            -1,
            false,
            this::onLastNameEntered
        ).show();
    }

    /** Shows phone number dialog (to enter phone). */
    public final void showPhoneDialog() {
        // Uses the phone input class and passes 10 where the name dialogs pass -1.
        this.textDialog.createDialog(
            this.getContext(),
            getString(StringResources.register_phone_number),
            this.profileData.getPhoneNumber(),
            InputType.TYPE_CLASS_PHONE,
            -1,
            10,
            false,
            this::onPhoneEntered
        ).show();
    }

    /** Shows picker to choose user type. */
    public final void showUserTypePicker() {
        // A new controller and loader are built on each call, so nothing carries over between
        // openings.
        this.buildUserTypeDialog(
            new SearchDialogController(),
            new UserTypeDataLoader(this.activity)
        );
    }

    /** To be called when user wants to save his/her profile. */
    public final void onSaveClicked() {
        // Shows only the done or validation message; saving happens through onContinue.
        this.showDoneMessage();
    }

    public static final class Companion {
        public Companion() {
        }
    }

}
