/*
 * Runs the login screen's logic. It checks Google Play Services and the network, starts Google
 * sign-in, passes the Google token to the ECDC login manager, and then loads the signed-in
 * profile. Results come back through LiveData that GoogleSignInManager and EcdcLoginManager
 * expose, observed with observeForever, and are turned into MutableLiveData flags and string
 * resource ids for the screen to observe. The constructor opens a default Realm and registers
 * these observers. onCleared removes the login-result observer and closes the Realm. Every failure
 * path ends in onEcdcLoginFinished, which signs out of Google.
 */
package app.login;

import kotlin.jvm.functions.Function1;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.resources2.StringResources;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.Realm;

import auth.EcdcLoginManager;
import auth.GoogleSignInManager;

import kotlin.Unit;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.user.UserProfile;

import app.device.DeviceInfo;
import app.device.SchemaFlags;

import app.files.UserProfileHelper;

import com.google.android.gms.common.GoogleApiAvailability;

import logging.Logger;

public final class LoginViewModel extends ViewModel {
    public static final Companion Companion = new Companion(null);
    public final Context applicationContext;
    public final EcdcLoginManager authRepository;
    public final MutableLiveData<Boolean> ecdcLoginFailed;
    public final MutableLiveData<Integer> errorMessage;
    public final MutableLiveData<Boolean> errorVisible;
    /**
     * Set only by startExternalLogin. Opening the sign-in UI is done by launchGoogleSignIn, which
     * needs an activity.
     */
    public MutableLiveData<Boolean> externalLoginStarted;
    /**
     * Replaced each time initializeGoogleLoginHelper runs, and every run registers new
     * forever-observers on the new helper.
     */
    public GoogleSignInManager googleLoginHelper;
    public final MutableLiveData<Boolean> loginFailed;
    public final MutableLiveData<Boolean> loginInProgress;
    public final MutableLiveData<Integer> loginMessage;
    /**
     * Set to TRUE when Play Services is missing but isUserResolvableError says the user can fix
     * it. The screen can then call showPlayServicesErrorDialog.
     */
    public MutableLiveData<Boolean> playServicesResolvable;
    /**
     * The default Realm that belongs to this view model: opened in the constructor and closed in
     * onCleared, and not usable after that.
     */
    public final Realm realm;
    public final MutableLiveData<Boolean> ecdcLoginInProgress;
    public MutableLiveData<Boolean> profileFetched;
    public final ApiClientJson apiClientJson;
    public final SchemaFlags appModuleUtils;
    public final GoogleApiAvailability googleApiAvailability;
    /**
     * The last result of checkPlayServices. checkAutoLogin reads this value without checking
     * again, which is why refreshAutoLogin updates it first.
     */
    public boolean playServicesAvailable = false;
    /**
     * True from startExternalLogin until onActivityResult receives the sign-in result.
     * onSaveInstanceState writes it into the saved state.
     */
    public boolean googleAccountSelectorShowing = false;
    /**
     * Kept so that onCleared can remove exactly this observer instance from the login manager's
     * LiveData.
     */
    private LiveDataObserver loginResultObserver;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }

    public LoginViewModel(Context context, ApiClientJson apiClientJson, SchemaFlags appModuleUtils) {
        Intrinsics.checkNotNullParameter(context, "applicationContext");
        Intrinsics.checkNotNullParameter(apiClientJson, "apiClientJson");
        Intrinsics.checkNotNullParameter(appModuleUtils, "appModuleUtils");
        this.applicationContext = context;
        this.apiClientJson = apiClientJson;
        this.appModuleUtils = appModuleUtils;
        this.externalLoginStarted = new MutableLiveData();
        this.profileFetched = new MutableLiveData();
        this.playServicesResolvable = new MutableLiveData();
        Realm defaultRealm = Realm.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(defaultRealm, "getDefaultInstance(...)");
        this.realm = defaultRealm;
        this.loginFailed = new MutableLiveData();
        this.loginInProgress = new MutableLiveData();
        this.ecdcLoginInProgress = new MutableLiveData();
        this.ecdcLoginFailed = new MutableLiveData();
        this.loginMessage = new MutableLiveData();
        this.errorVisible = new MutableLiveData();
        this.errorMessage = new MutableLiveData();
        this.authRepository = EcdcLoginManager.getInstance();
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        Intrinsics.checkNotNullExpressionValue(availability, "getInstance(...)");
        this.googleApiAvailability = availability;
        // The observers are registered last, after every LiveData field exists. observeForever
        // delivers a value the source already holds at once, so a callback can run during
        // construction.
        initializeGoogleLoginHelper();
        observeLoginState();
    }

    /**
     * On success, publishes profileFetched as TRUE. On failure, shows the profile error and runs
     * the shared failure ending.
     */
    public final void handleProfileFetched(boolean success) {
        if (success) {
            Logger.log("Profile fetched successfully from ECDC server");
            this.profileFetched.setValue(Boolean.TRUE);
        } else {
            Logger.error("Error fetching profile details");
            showError(StringResources.error_fetching_profile);
            onEcdcLoginFinished();
        }
    }

    /**
     * Creates a fresh GoogleSignInManager and connects its three streams: sign-in results go to
     * onGoogleLoginResult, sign-out results to onGoogleLogoutResult, and profile results to
     * handleProfileFetched. observeForever ties these registrations to no lifecycle owner.
     */
    public final void initializeGoogleLoginHelper() {
        Logger.tag("LoginViewModel").log("initializeGoogleLoginHelper");
        this.googleLoginHelper = new GoogleSignInManager(this.applicationContext);
        LiveData<Boolean> signInResult = this.googleLoginHelper.getSignInResult();

        final class SignInResultCallback extends Lambda implements Function1 {
            SignInResultCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Boolean) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(Boolean bool) {
                LoginViewModel loginViewModel = LoginViewModel.this;
                // A null emitted value fails this check with an exception instead of being treated
                // as false.
                Intrinsics.checkNotNull(bool);
                loginViewModel.onGoogleLoginResult(bool.booleanValue());
            }
        }
        SignInResultCallback signInResultCallback = new SignInResultCallback();
        signInResult.observeForever(new LiveDataObserver(signInResultCallback));

        final class SignOutResultCallback extends Lambda implements Function1 {
            SignOutResultCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Boolean) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(Boolean bool) {
                LoginViewModel loginViewModel = LoginViewModel.this;
                Intrinsics.checkNotNull(bool);
                loginViewModel.onGoogleLogoutResult(bool.booleanValue());
            }
        }
        this.googleLoginHelper.getSignOutResult().observeForever(new LiveDataObserver(new SignOutResultCallback()));

        final class ProfileResultCallback extends Lambda implements Function1 {
            ProfileResultCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Boolean) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(Boolean bool) {
                LoginViewModel loginViewModel = LoginViewModel.this;
                Intrinsics.checkNotNull(bool);
                loginViewModel.handleProfileFetched(bool.booleanValue());
            }
        }
        this.googleLoginHelper.getProfileResult().observeForever(new LiveDataObserver(new ProfileResultCallback()));
    }

    /**
     * Routes ECDC login results: Success moves on to loading the profile, and Failure goes to
     * onEcdcLoginFailed with its login type. Any other kind of result is ignored.
     */
    public final void observeLoginState() {
        LiveData<EcdcLoginManager.LoginResult> loginResult = this.authRepository.getLoginResult();

        final class LoginResultCallback extends Lambda implements Function1 {
            LoginResultCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((EcdcLoginManager.LoginResult) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(EcdcLoginManager.LoginResult result) {
                if (result instanceof EcdcLoginManager.LoginResult.Success) {
                    Logger.tag("LoginViewModel").log("Handle login success");
                    onEcdcLoginSuccess();
                } else if (result instanceof EcdcLoginManager.LoginResult.Failure) {
                    EcdcLoginManager.LoginResult.Failure failure = (EcdcLoginManager.LoginResult.Failure) result;
                    String message = failure.getMessage();
                    int loginType = failure.getLoginType();
                    Logger.tag("LoginViewModel").log("Handle login failure::message::" + message);
                    onEcdcLoginFailed(loginType);
                }
            }
        }
        LoginResultCallback loginResultCallback = new LoginResultCallback();
        this.loginResultObserver = new LiveDataObserver(loginResultCallback);
        loginResult.observeForever(this.loginResultObserver);
    }

    /**
     * Sets the failure flags and messages, then calls onEcdcLoginFinished, which sets
     * ecdcLoginInProgress back to FALSE. Observers therefore see TRUE and then FALSE during this
     * single call.
     */
    public final void onEcdcLoginFailed(int loginType) {
        Logger.error("ECDC login failed for login type: " + loginType);
        this.ecdcLoginFailed.setValue(Boolean.TRUE);
        this.loginFailed.setValue(Boolean.TRUE);
        this.ecdcLoginInProgress.setValue(Boolean.TRUE);
        this.loginMessage.setValue(Integer.valueOf(StringResources.sign_in_question));
        this.errorVisible.setValue(Boolean.TRUE);
        this.errorMessage.setValue(Integer.valueOf(StringResources.login_error_google));
        this.loginInProgress.setValue(Boolean.FALSE);
        onEcdcLoginFinished();
    }

    /**
     * The shared failure ending: signs out of Google, marks loginFailed and clears
     * ecdcLoginInProgress. It is reached only from handleProfileFetched(false), onEcdcLoginFailed
     * and onGoogleLoginResult(false).
     */
    public final void onEcdcLoginFinished() {
        Logger.tag("LoginViewModel").log("ECDC login finished with success: false");
        signOutFromGoogle();
        this.loginFailed.setValue(Boolean.TRUE);
        this.ecdcLoginInProgress.setValue(Boolean.FALSE);
    }

    /**
     * Sets no flag itself. Completion arrives through the profile result that
     * initializeGoogleLoginHelper observes.
     */
    public final void onEcdcLoginSuccess() {
        Logger.tag("LoginViewModel").log("ECDC login success");
        this.googleLoginHelper.loadSignedInProfile(this.applicationContext);
    }

    public final void signOutFromGoogle() {
        // The null check covers calls made before the helper exists.
        if (this.googleLoginHelper != null) {
            this.googleLoginHelper.signOut();
        }
    }

    public final LiveData<Boolean> getEcdcLoginFailed() {
        return this.ecdcLoginFailed;
    }

    public final LiveData<Integer> getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Reads the stored profile from the Realm. A missing profile throws from the not-null check
     * rather than giving false.
     */
    public final boolean isCurrentProfileRegistered() {
        UserProfile profile = UserProfileHelper.getUserProfile(this.realm);
        Intrinsics.checkNotNull(profile);
        return isProfileRegistered(profile);
    }

    public final boolean isProfileRegistered(UserProfile userProfile) {
        // Picks the registration check by app variant, testing the flags in order so the first
        // true one wins. The first three variants use isRegisteredWithLocation, the Singa variant
        // uses isRegisteredWithoutLocationAndCreche, and every other variant uses
        // isRegisteredWithoutLocation.
        return this.appModuleUtils.isMathsUp() ? userProfile.isRegisteredWithLocation() : this.appModuleUtils.isCareUp() ? userProfile.isRegisteredWithLocation() : this.appModuleUtils.isWordWorks() ? userProfile.isRegisteredWithLocation() : this.appModuleUtils.isSinga() ? userProfile.isRegisteredWithoutLocationAndCreche() : userProfile.isRegisteredWithoutLocation();
    }

    public final LiveData<Integer> getLoginMessage() {
        return this.loginMessage;
    }

    public final MutableLiveData<Boolean> getProfileFetched() {
        return this.profileFetched;
    }

    public final MutableLiveData<Boolean> getPlayServicesResolvable() {
        return this.playServicesResolvable;
    }

    public final MutableLiveData<Boolean> getExternalLoginStarted() {
        return this.externalLoginStarted;
    }

    public final LiveData<Boolean> getErrorVisible() {
        return this.errorVisible;
    }

    public final LiveData<Boolean> getLoginFailed() {
        return this.loginFailed;
    }

    public final LiveData<Boolean> getLoginInProgress() {
        return this.loginInProgress;
    }

    public final LiveData<Boolean> getEcdcLoginInProgress() {
        return this.ecdcLoginInProgress;
    }

    public final void onActivityResult(int requestCode, Intent intent) {
        Logger.tag("LoginViewModel").log("onActivityResult called with requestCode: " + requestCode);
        // Only request code 9001 is handled, and any other code is just logged. ecdcLoginFailed
        // and the account-selector flag are cleared before the intent is passed to the helper. If
        // the helper is missing, it is rebuilt first, which also registers new observers.
        if (requestCode == 9001) {
            this.ecdcLoginFailed.setValue(Boolean.FALSE);
            this.googleAccountSelectorShowing = false;
            if (this.googleLoginHelper != null) {
                this.googleLoginHelper.handleSignInResult(requestCode, intent);
            } else {
                initializeGoogleLoginHelper();
                if (this.googleLoginHelper != null) {
                    this.googleLoginHelper.handleSignInResult(requestCode, intent);
                }
            }
        }
    }

    public final void onGoogleLoginClicked() {
        Logger.tag("LoginViewModel").log("Google login button clicked");
        // Unlike checkAutoLogin, this checks Play Services again on every click and leaves
        // loginFailed alone.
        boolean available = checkPlayServices();
        this.playServicesAvailable = available;
        if (available) {
            // Copies the login manager's in-progress flag as it is at the moment of the click,
            // before tryStartExternalLogin may set it to TRUE.
            this.loginInProgress.setValue(EcdcLoginManager.getInstance().getInProgress().get());
            this.ecdcLoginInProgress.setValue(Boolean.FALSE);
            tryStartExternalLogin();
        }
    }

    /**
     * On success, shows the wait message, marks ECDC login as in progress and logs in with the
     * Google token. If the helper has no signed-in user, nothing more happens and those flags stay
     * set. On failure, shows the Google error and runs the shared failure ending.
     */
    public final void onGoogleLoginResult(boolean success) {
        if (success) {
            Logger.log("Google login succeeded, proceeding with ECDC login");
            this.loginMessage.setValue(Integer.valueOf(StringResources.sign_in_question_wait));
            this.ecdcLoginInProgress.setValue(Boolean.TRUE);
            GoogleSignInManager.GoogleProfile signedInUser = this.googleLoginHelper.getSignedInUser();
            if (signedInUser != null) {
                loginWithGoogleToken(signedInUser);
                return;
            }
            return;
        }
        showError(StringResources.login_error_google);
        this.ecdcLoginFailed.setValue(Boolean.TRUE);
        this.loginInProgress.setValue(Boolean.FALSE);
        onEcdcLoginFinished();
    }

    public final void onGoogleLogoutResult(boolean success) {
        if (success) {
            Logger.tag("LoginViewModel").log("Logged out from google account");
        } else {
            Logger.tag("LoginViewModel").error("Could not log out from google account");
        }
    }

    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        Logger.tag("LoginViewModel").log("Saving instance state");
        // Only the account-selector flag is written to the saved state.
        bundle.putBoolean("PARAM_SAVED_GOOGLE_ACCOUNT_SELECTOR_SHOWING", this.googleAccountSelectorShowing);
    }

    public final void onStop() {
        Logger.log("onStop from LoginViewModel");
        // The result of the sign-out reaches onGoogleLogoutResult, which only logs it.
        signOutFromGoogle();
    }

    @Override
    protected void onCleared() {
        if (this.loginResultObserver != null) {
            // The login manager comes from getInstance and is shared, so without this removal its
            // LiveData would keep calling into this cleared view model.
            this.authRepository.getLoginResult().removeObserver(this.loginResultObserver);
        }
        // Closes the Realm opened in the constructor. Any later read through this.realm, such as
        // isCurrentProfileRegistered, would then fail.
        this.realm.close();
        super.onCleared();
    }

    public final void showError(int messageRes) {
        // The message is set before the visibility flag, so an observer reacting to visibility
        // already sees the new text.
        this.errorMessage.setValue(Integer.valueOf(messageRes));
        this.errorVisible.setValue(Boolean.TRUE);
    }

    public final void showPlayServicesErrorDialog(AppCompatActivity hostActivity) {
        Intrinsics.checkNotNullParameter(hostActivity, "activity");
        // Gets the current Play Services status and an error dialog for it, using request code
        // 9000. If the dialog is null, nothing is shown.
        Dialog dialog = this.googleApiAvailability.getErrorDialog(hostActivity, this.googleApiAvailability.isGooglePlayServicesAvailable(this.applicationContext), 9000);
        if (dialog != null) {
            dialog.show();
        }
    }

    public final void refreshAutoLogin() {
        // Checks Play Services again and stores the result before checkAutoLogin reads it.
        this.playServicesAvailable = checkPlayServices();
        checkAutoLogin();
    }

    /**
     * With Play Services available, resets the progress and failure flags and tries an external
     * login. Without it, sets ecdcLoginInProgress to TRUE, clears loginInProgress and shows the
     * Play Services message.
     */
    public final void checkAutoLogin() {
        Logger.tag("LoginViewModel").log("Checking if auto login can be started");
        if (this.playServicesAvailable) {
            this.loginInProgress.setValue(EcdcLoginManager.getInstance().getInProgress().get());
            this.ecdcLoginInProgress.setValue(Boolean.FALSE);
            this.loginFailed.setValue(Boolean.FALSE);
            tryStartExternalLogin();
            return;
        }
        this.ecdcLoginInProgress.setValue(Boolean.TRUE);
        this.loginInProgress.setValue(Boolean.FALSE);
        this.loginMessage.setValue(Integer.valueOf(StringResources.play_services_error));
    }

    public final boolean checkPlayServices() {
        Logger.tag("LoginViewModel").log("Checking for Google Play Services");
        int status = this.googleApiAvailability.isGooglePlayServicesAvailable(this.applicationContext);
        // Status 0 is ConnectionResult.SUCCESS. Any other status is either one the user can
        // resolve, which raises playServicesResolvable, or one they cannot, which shows the error.
        if (status == 0) {
            return true;
        }
        if (this.googleApiAvailability.isUserResolvableError(status)) {
            this.playServicesResolvable.setValue(Boolean.TRUE);
        } else {
            Logger.error("Google Play Services not available: " + status);
            this.errorVisible.setValue(Boolean.TRUE);
            this.errorMessage.setValue(Integer.valueOf(StringResources.play_services_error));
        }
        return false;
    }

    /**
     * Starts an ECDC login of type 2 with the Google user id and ID token, and the result comes
     * back through the login-result observer. A null ID token fails the not-null check.
     */
    public final void loginWithGoogleToken(GoogleSignInManager.GoogleProfile googleProfile) {
        EcdcLoginManager authManager = EcdcLoginManager.getInstance();
        Realm realm = this.realm;
        Context context = this.applicationContext;
        ApiClientJson client = this.apiClientJson;
        String userId = googleProfile.getUserId();
        String idToken = googleProfile.getIdToken();
        Intrinsics.checkNotNull(idToken);
        authManager.login(realm, context, client, 2, userId, idToken);
    }

    /**
     * Marks login as in progress, records that the account selector is showing, and then raises
     * externalLoginStarted.
     */
    public final void startExternalLogin() {
        Logger.tag("LoginViewModel").log("Starting external login");
        this.loginInProgress.setValue(Boolean.TRUE);
        this.ecdcLoginInProgress.setValue(Boolean.FALSE);
        this.googleAccountSelectorShowing = true;
        this.externalLoginStarted.setValue(Boolean.TRUE);
    }

    public final void launchGoogleSignIn(AppCompatActivity hostActivity) {
        Intrinsics.checkNotNullParameter(hostActivity, "appCompatActivity");
        // The helper is created in the constructor, so it exists here unless it was never
        // initialized.
        this.googleLoginHelper.startSignIn(hostActivity);
    }

    public final void tryStartExternalLogin() {
        Logger.tag("LoginViewModel").log("Trying to start external login");
        // The network check runs before every external login start. When offline, it sets the
        // failure state and uses the internet error both as loginMessage and as errorMessage.
        if (DeviceInfo.isNetworkConnected(this.applicationContext)) {
            this.ecdcLoginFailed.setValue(Boolean.FALSE);
            startExternalLogin();
        } else {
            Logger.error("No network available");
            this.loginFailed.setValue(Boolean.TRUE);
            this.loginInProgress.setValue(Boolean.FALSE);
            this.loginMessage.setValue(Integer.valueOf(StringResources.login_error_internet));
            this.errorVisible.setValue(Boolean.TRUE);
            this.errorMessage.setValue(Integer.valueOf(StringResources.login_error_internet));
        }
    }
}
