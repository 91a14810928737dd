/*
 * Decides what the splash screen does next and reports it to the activity through LiveData.
 * startSplash picks the first matching step in order: a custom splash, the migration dialog, the
 * legal agreement, or navigation. navigateToNextScreen chooses login, registration or the main
 * screen from the stored user and profile, attaches a navigation request when notificationId holds
 * a value, and publishes the Intent through navigationEvent. acceptLegalAgreement saves consent
 * and then navigates; each Realm use opens and closes its own default instance.
 */
package app.splash;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function1;

import app.files.UserHelper;
import app.files.UserProfileHelper;
import app.device.SchemaFlags;
import app.navrequest.NavRequestFactory;
import app.prefs.AppPreferences;
import app.resources2.BoolRes;

import kotlin.jvm.internal.Lambda;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Objects;

import navigation.NavigationRequest;

import org.meldafen.ecdc.data.model.Location;
import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.login.LoginActivity;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.register.RegisterActivity;

import kotlin.collections.CollectionsKt;

import unnamed.SingleEventLiveData;

import timber.log.Timber;
public final class SplashViewModel extends AndroidViewModel {
    public final MutableLiveData showCustomSplash;
    public final MutableLiveData showMigrationDialog;
    public final MutableLiveData showLegalAgreement;
    public final SingleEventLiveData navigationEvent;
    public final MutableLiveData notificationId;
    public final Application application;
    public final SchemaFlags moduleUtils;

    public SplashViewModel(Application application, SchemaFlags appModuleUtils) {
        super(application);
        this.application = application;
        this.moduleUtils = appModuleUtils;
        // Only the migration flag starts with a value, false; the other LiveData fields start
        // empty until a step sets them.
        this.showMigrationDialog = new MutableLiveData(false);
        this.showCustomSplash = new MutableLiveData();
        this.showLegalAgreement = new MutableLiveData();
        this.navigationEvent = new SingleEventLiveData();
        // Never set in this class; when it holds a value, navigateToNextScreen turns it into a
        // navigation request extra on the Intent.
        this.notificationId = new MutableLiveData();
    }

    public final MutableLiveData getShowCustomSplash() {
        return this.showCustomSplash;
    }

    public final MutableLiveData getShowMigrationDialog() {
        return this.showMigrationDialog;
    }

    public final MutableLiveData getShowLegalAgreement() {
        return this.showLegalAgreement;
    }

    public final SingleEventLiveData getNavigationEvent() {
        return this.navigationEvent;
    }

    public final MutableLiveData getNotificationId() {
        return this.notificationId;
    }

    public final void startSplash() {
        // The checks run in priority order and only one LiveData is set per call; with the custom
        // splash flag on, migration and legal checks are skipped even if they would apply.
        if (this.application.getResources().getBoolean(BoolRes.config_use_custom_splash)) {
            this.showCustomSplash.setValue(true);
        } else if (AppPreferences.MigrationPrefs.shouldShowMigrationDialog(this.application)) {
            Timber.tag("SplashActivity").e("SplashViewModel::showMigrationDialogPreference::"
                    + AppPreferences.MigrationPrefs.shouldShowMigrationDialog(this.application));
            this.showMigrationDialog.setValue(true);
        } else if (this.isLegalAgreementMissing()) {
            this.showLegalAgreement.setValue(true);
        } else {
            this.navigateToNextScreen();
        }


    }

    public final boolean isLegalAgreementMissing() {
        // try-with-resources closes the Realm instance even when the profile lookup throws.
        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile userProfile = UserProfileHelper.getUserProfile(realm);
            // True exactly when the profile's legal agreement consent flag is false.
            return !userProfile.isLegalAgreementConsentGiven() ? true : false;
        }
    }

    public final void navigateToNextScreen() {
        Intent nextActivity;
        Class<?> nextActivityClass;
        Realm realm = Realm.getDefaultInstance();
        User user = UserHelper.getUser(realm);
        // An unknown or not server-authenticated user always goes to login; the profile is only
        // read for authenticated users.
        if (user != null && user.isAuthenticatedAtServer()) {
            UserProfile userProfile = UserProfileHelper.getUserProfile(realm);
            // Logging runs before the null check because logUserProfile skips a null profile
            // itself.
            this.logUserProfile(userProfile);
            Objects.requireNonNull(userProfile);
            boolean registered = this.isUserRegistered(userProfile);
            String simpleName = SplashViewModel.class.getSimpleName();
            Timber.tag(simpleName).d("isUserRegistered: " + registered);

            if (registered) {
                nextActivityClass = MainActivity.class;
            } else {
                // For unregistered users the registration phase may be set to SAVE_LOCATION before
                // the register screen opens.
                this.saveLocationIfNeeded(userProfile);
                nextActivityClass = RegisterActivity.class;
            }

        } else {
            nextActivityClass = LoginActivity.class;
        }
        // The Realm is closed before the Intent is built; addNavRequestExtra opens its own
        // instance.
        realm.close();

        nextActivity = new Intent(
                this.getApplication(), nextActivityClass);
        this.addNavRequestExtra(nextActivity);
        this.navigationEvent.setValue(nextActivity);
    }

    public final void addNavRequestExtra(Intent intent) {
        // The notification id is turned into text with String.valueOf and resolved by
        // NavRequestFactory in the profile's current language; no extra is added when the factory
        // returns null or no id is set.
        if (notificationId.getValue() != null) {
            Realm realm =
                    Realm.getDefaultInstance();
            UserProfile userProfile = UserProfileHelper
                    .getUserProfile(realm);
            NavigationRequest navigationRequest = new NavRequestFactory(application,
                    userProfile.getCurrentLanguage())
                    .create(realm, String.valueOf(notificationId.getValue()));
            if (navigationRequest != null) {
                intent.putExtra("PARAM_OPEN_APP_NAV_REQUEST"
                        , navigationRequest);
            }
            realm.close();
        }
    }

    public final void saveLocationIfNeeded(UserProfile userProfile) {
        // A null location leaves both province and area null, so the method returns without
        // touching preferences; a non-empty province code alone is enough to set the phase.
        Location location = userProfile.getLocation();
        CharSequence areaName = null;
        CharSequence provinceCode;
        if (location != null) {
            provinceCode = location.getProvinceCode();
        } else {
            provinceCode = null;
        }

        // Nothing to save when neither a province nor an area is set
        if (provinceCode == null || provinceCode.length() == 0) {
            Location areaLocation = userProfile.getLocation();
            if (areaLocation != null) {
                areaName = areaLocation.getAreaName();
            }
            if (areaName == null || areaName.length() == 0) {
                return;
            }
        }

        AppPreferences.RegistrationPrefs.setRegistrationPhase(this.getApplication(), "SAVE_LOCATION");
    }

    /**
     * Flags are tested in the order shown and the first true one decides which profile check is
     * used.
     */
    public final boolean isUserRegistered(UserProfile userProfile) {
        // MathsUp, CareUp and WordWorks use isRegisteredWithLocation. Singa uses
        // isRegisteredWithoutLocationAndCreche. Every other module uses
        // isRegisteredWithoutLocation.
        return (moduleUtils.isMathsUp())
                ? userProfile.isRegisteredWithLocation()
                : (moduleUtils.isCareUp())
                ? userProfile.isRegisteredWithLocation()
                : (moduleUtils.isWordWorks())
                ? userProfile.isRegisteredWithLocation()
                : (moduleUtils.isSinga())
                ? userProfile.isRegisteredWithoutLocationAndCreche()
                : userProfile.isRegisteredWithoutLocation();
    }

    public final void logUserProfile(UserProfile userProfile) {
        if (userProfile != null) {
            RealmList childList = userProfile.getChildren();
            // Children are joined with a comma and space using each Child's toString; the limit of
            // -1 means the list is never truncated.
            String children = CollectionsKt.joinToString(childList, ", ", "", "", -1, "...",
                    ChildNameMapper.INSTANCE);
            // Builds a framed multi-line block, one line per profile field, and logs it at debug
            // level under the class's simple name; nothing is logged for a null profile.
            StringBuilder builder = new StringBuilder();
            builder.append('\n');
            builder.append("\u250c\u2500\u2500\u2500\u2500\u2500\u2500 UserProfile \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n");
            builder.append('\n');
            builder.append("\u2502 First Name           : " + userProfile.getFirstName());
            builder.append('\n');
            builder.append("\u2502 Last Name            : " + userProfile.getLastName());
            builder.append('\n');
            builder.append("\u2502 Email                : " + userProfile.getEmail());
            builder.append('\n');
            builder.append("\u2502 Languages            : " + userProfile.getLanguages());
            builder.append('\n');
            builder.append("\u2502 Phone Number         : " + userProfile.getPhoneNumber());
            builder.append('\n');
            builder.append("\u2502 User Type            : " + userProfile.getType());
            builder.append('\n');
            builder.append("\u2502 User Type Text       : " + userProfile.getOtherType());
            builder.append('\n');
            builder.append("\u2502 Start Date           : " + userProfile.getContentStartDate());
            builder.append('\n');
            builder.append("\u2502 Creche               : " + userProfile.getCreche());
            builder.append('\n');
            builder.append("\u2502 Location             : " + userProfile.getLocation());
            builder.append('\n');
            builder.append("\u2502 Marketing Consent    : " + userProfile.isMarketingConsentGiven());
            builder.append('\n');
            builder.append("\u2502 Children             : " + children);
            builder.append('\n');
            builder.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            builder.append('\n');
            String profileText = builder.toString();
            String simpleName = SplashViewModel.class.getSimpleName();
            Timber.tag(simpleName).d(profileText);

        }

    }

    public final void acceptLegalAgreement(boolean consensus) {
        // Consent is stored first, so isLegalAgreementMissing returns false on later launches and
        // startSplash no longer stops at the agreement step.
        this.saveMarketingConsent(consensus);
        this.navigateToNextScreen();
    }

    public final void saveMarketingConsent(final boolean consensus) {
        Realm realm = Realm.getDefaultInstance();
        // The profile is read outside the transaction and modified inside executeTransaction on
        // the same Realm, which is closed afterwards.
        final UserProfile userProfile = UserProfileHelper.getUserProfile(realm);
        realm.executeTransaction(transactionRealm -> saveConsent(userProfile, consensus, transactionRealm));
        realm.close();
    }

    /**
     * Marketing consent follows the argument, while legal agreement consent is always set to true
     * and the profile's dirty flag is set.
     */
    public static final void saveConsent(UserProfile userProfile, boolean consensus, Realm realm) {
        userProfile.setMarketingConsentGiven(consensus);
        userProfile.setIsLegalAgreementConsentGiven(true);
        userProfile.setDirty(true);
    }

    /**
     * Stateless Kotlin Function1 passed to joinToString in logUserProfile; super(1) declares arity
     * one, and invoke casts its argument to Child and returns its toString.
     */
    public static final class ChildNameMapper extends Lambda implements Function1 {
        public static final SplashViewModel.ChildNameMapper INSTANCE = new SplashViewModel
                .ChildNameMapper();

        public ChildNameMapper() {
            super(1);
        }

        public final CharSequence childToString(Child it) {
            return it.toString();
        }

        @Override
        public Object invoke(Object o) {
            return childToString((Child) o);
        }
    }
}
