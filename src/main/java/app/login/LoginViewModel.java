package app.login;

import ad.Function1;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import util.DefaultConstructorMarker;
import util.Intrinsics;
import util.Lambda;

import app.resources2.StringResources;

import g.HostActivity;

import io.realm.Realm;

import auth.EcdcLoginManager;
import auth.GoogleSignInHelper;

import oc.Unit;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.user.UserProfile;

import app.device.DeviceInfo;
import app.device.SchemaFlags;

import se.UserProfileHelper;

import u6.GoogleApiAvailability;

import xi.Logger;

/**
 * Login state reaches the UI only through these LiveData fields. All of them are written from the
 * callbacks below.
 */
public final class LoginViewModel extends ViewModel {
    public static final Companion Companion = new Companion(null);
    public final Context applicationContext;
    public final EcdcLoginManager authRepository;
    public final MutableLiveData ecdcLoginFailed;
    public final MutableLiveData errorMessage;
    public final MutableLiveData errorVisible;
    public MutableLiveData externalLoginStarted;
    public GoogleSignInHelper googleLoginHelper;
    public final MutableLiveData loginFailed;
    public final MutableLiveData loginInProgress;
    public final MutableLiveData loginMessage;
    public MutableLiveData playServicesResolvable;
    public final Realm realm;
    public final MutableLiveData ecdcLoginInProgress;
    public MutableLiveData profileFetched;
    public final ApiClientJson apiClientJson;
    public final SchemaFlags appModuleUtils;
    public final GoogleApiAvailability googleApiAvailability;
    public boolean playServicesAvailable = false;
    public boolean googleAccountSelectorShowing = false;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }

    public LoginViewModel(Context context, ApiClientJson apiClientJson, SchemaFlags appModuleUtils) {
        Intrinsics.e(context, "applicationContext");
        Intrinsics.e(apiClientJson, "apiClientJson");
        Intrinsics.e(appModuleUtils, "appModuleUtils");
        this.applicationContext = context;
        this.apiClientJson = apiClientJson;
        this.appModuleUtils = appModuleUtils;
        this.externalLoginStarted = new MutableLiveData();
        this.profileFetched = new MutableLiveData();
        this.playServicesResolvable = new MutableLiveData();
        // The default Realm is opened once per view model. The profile check and the login call
        // both read from it.
        Realm defaultRealm = Realm.getDefaultInstance();
        Intrinsics.d(defaultRealm, "getDefaultInstance(...)");
        this.realm = defaultRealm;
        this.loginFailed = new MutableLiveData();
        this.loginInProgress = new MutableLiveData();
        this.ecdcLoginInProgress = new MutableLiveData();
        this.ecdcLoginFailed = new MutableLiveData();
        this.loginMessage = new MutableLiveData();
        this.errorVisible = new MutableLiveData();
        this.errorMessage = new MutableLiveData();
        this.authRepository = EcdcLoginManager.Companion.a();
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        Intrinsics.d(availability, "getInstance(...)");
        this.googleApiAvailability = availability;
        // Both calls attach callbacks that write into the LiveData fields, so they must stay after
        // every field is assigned.
        initializeGoogleLoginHelper();
        observeLoginState();
    }

    /**
     * On failure, an error is shown and onEcdcLoginFinished runs, which signs out of Google and
     * marks the login as failed.
     */
    public final void handleProfileFetched(boolean success) {
        if (success) {
            Logger.INSTANCE.a("Profile fetched successfully from ECDC server");
            this.profileFetched.o(Boolean.TRUE);
        } else {
            Logger.INSTANCE.b("Error fetching profile details");
            showError(StringResources.error_fetching_profile);
            onEcdcLoginFinished();
        }
    }

    /**
     * Each call replaces googleLoginHelper and attaches new observers to the new helper's sign-in,
     * sign-out and profile results.
     */
    public final void initializeGoogleLoginHelper() {
        Logger.INSTANCE.h("LoginViewModel").a("initializeGoogleLoginHelper");
        this.googleLoginHelper = new GoogleSignInHelper(this.applicationContext);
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
                Intrinsics.b(bool);
                loginViewModel.onGoogleLoginResult(bool.booleanValue());
            }
        }
        SignInResultCallback signInResultCallback = new SignInResultCallback();
        signInResult.j(new LiveDataObserver(signInResultCallback));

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
                Intrinsics.b(bool);
                loginViewModel.onGoogleLogoutResult(bool.booleanValue());
            }
        }
        this.googleLoginHelper.getSignOutResult().j(new LiveDataObserver(new SignOutResultCallback()));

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
                Intrinsics.b(bool);
                loginViewModel.handleProfileFetched(bool.booleanValue());
            }
        }
        this.googleLoginHelper.getProfileResult().j(new LiveDataObserver(new ProfileResultCallback()));
    }

    /**
     * A success continues to load the Google profile. A failure's message is only logged, and its
     * login type is passed on.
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
                    Logger.INSTANCE.h("LoginViewModel").a("Handle login success");
                    onEcdcLoginSuccess();
                } else if (result instanceof EcdcLoginManager.LoginResult.Failure) {
                    EcdcLoginManager.LoginResult.Failure failure = (EcdcLoginManager.LoginResult.Failure) result;
                    String message = failure.b();
                    int loginType = failure.a();
                    Logger.INSTANCE.h("LoginViewModel").a("Handle login failure::message::" + message);
                    onEcdcLoginFailed(loginType);
                }
            }
        }
        LoginResultCallback loginResultCallback = new LoginResultCallback();
        loginResult.j(new LiveDataObserver(loginResultCallback));
    }

    /**
     * This ends in onEcdcLoginFinished, so ecdcLoginInProgress finishes as FALSE and Google is
     * signed out.
     */
    public final void onEcdcLoginFailed(int loginType) {
        Logger.INSTANCE.b("ECDC login failed for login type: " + loginType);
        this.ecdcLoginFailed.o(Boolean.TRUE);
        this.loginFailed.o(Boolean.TRUE);
        this.ecdcLoginInProgress.o(Boolean.TRUE);
        this.loginMessage.o(Integer.valueOf(StringResources.sign_in_question));
        this.errorVisible.o(Boolean.TRUE);
        this.errorMessage.o(Integer.valueOf(StringResources.login_error_google));
        this.loginInProgress.o(Boolean.FALSE);
        onEcdcLoginFinished();
    }

    /**
     * Every failed path ends here. Because the Google session is dropped, the next attempt starts
     * with no Google session.
     */
    public final void onEcdcLoginFinished() {
        Logger.INSTANCE.h("LoginViewModel").a("ECDC login finished with success: false");
        signOutFromGoogle();
        this.loginFailed.o(Boolean.TRUE);
        this.ecdcLoginInProgress.o(Boolean.FALSE);
    }

    /**
     * An ECDC success only starts the profile load. profileFetched is set later, in
     * handleProfileFetched.
     */
    public final void onEcdcLoginSuccess() {
        Logger.INSTANCE.h("LoginViewModel").a("ECDC login success");
        this.googleLoginHelper.loadSignedInProfile(this.applicationContext);
    }

    public final void signOutFromGoogle() {
        if (this.googleLoginHelper != null) {
            this.googleLoginHelper.signOut();
        }
    }

    public final LiveData getEcdcLoginFailed() {
        return this.ecdcLoginFailed;
    }

    public final LiveData getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * A profile must already exist in Realm before this is called.
     */
    public final boolean isCurrentProfileRegistered() {
        UserProfile profile = UserProfileHelper.e(this.realm);
        Intrinsics.b(profile);
        return isProfileRegistered(profile);
    }

    /**
     * The flags are tested in this order and the first true one decides. MathsUp, CareUp and
     * WordWorks use the location check, Singa has its own check, and everything else uses
     * isRegisteredWithoutLocation.
     */
    public final boolean isProfileRegistered(UserProfile userProfile) {
        return this.appModuleUtils.isMathsUp() ? userProfile.isRegisteredWithLocation() : this.appModuleUtils.isCareUp() ? userProfile.isRegisteredWithLocation() : this.appModuleUtils.isWordWorks() ? userProfile.isRegisteredWithLocation() : this.appModuleUtils.isSinga() ? userProfile.isRegisteredWithoutLocationAndCreche() : userProfile.isRegisteredWithoutLocation();
    }

    public final LiveData getLoginMessage() {
        return this.loginMessage;
    }

    public final MutableLiveData getProfileFetched() {
        return this.profileFetched;
    }

    public final MutableLiveData getPlayServicesResolvable() {
        return this.playServicesResolvable;
    }

    public final MutableLiveData getExternalLoginStarted() {
        return this.externalLoginStarted;
    }

    public final LiveData getErrorVisible() {
        return this.errorVisible;
    }

    public final LiveData getLoginFailed() {
        return this.loginFailed;
    }

    public final LiveData getLoginInProgress() {
        return this.loginInProgress;
    }

    public final LiveData getEcdcLoginInProgress() {
        return this.ecdcLoginInProgress;
    }

    /**
     * Only request code 9001 is handled. If the helper is missing, a new one is created before the
     * result is passed to it.
     */
    public final void onActivityResult(int requestCode, Intent intent) {
        Logger.INSTANCE.h("LoginViewModel").a("onActivityResult called with requestCode: " + requestCode);
        if (requestCode == 9001) {
            this.ecdcLoginFailed.o(Boolean.FALSE);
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

    /**
     * If the check fails, checkPlayServices has already posted either the resolvable flag or the
     * error state.
     */
    public final void onGoogleLoginClicked() {
        Logger.INSTANCE.h("LoginViewModel").a("Google login button clicked");
        boolean available = checkPlayServices();
        this.playServicesAvailable = available;
        if (available) {
            this.loginInProgress.o(EcdcLoginManager.Companion.a().getInProgress().get());
            this.ecdcLoginInProgress.o(Boolean.FALSE);
            tryStartExternalLogin();
        }
    }

    /**
     * If sign-in succeeds but there is no signed-in user, nothing else happens, and
     * ecdcLoginInProgress stays TRUE.
     */
    public final void onGoogleLoginResult(boolean success) {
        if (success) {
            Logger.INSTANCE.a("Google login succeeded, proceeding with ECDC login");
            this.loginMessage.o(Integer.valueOf(StringResources.sign_in_question_wait));
            this.ecdcLoginInProgress.o(Boolean.TRUE);
            GoogleSignInHelper.GoogleProfile signedInUser = this.googleLoginHelper.getSignedInUser();
            if (signedInUser != null) {
                loginWithGoogleToken(signedInUser);
                return;
            }
            return;
        }
        showError(StringResources.login_error_google);
        this.ecdcLoginFailed.o(Boolean.TRUE);
        this.loginInProgress.o(Boolean.FALSE);
        onEcdcLoginFinished();
    }

    public final void onGoogleLogoutResult(boolean success) {
        if (success) {
            Logger.INSTANCE.h("LoginViewModel").a("Logged out from google account");
        } else {
            Logger.INSTANCE.h("LoginViewModel").b("Could not log out from google account");
        }
    }

    /**
     * Only the account-selector flag is saved, under this key.
     */
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.e(bundle, "outState");
        Logger.INSTANCE.h("LoginViewModel").a("Saving instance state");
        bundle.putBoolean("PARAM_SAVED_GOOGLE_ACCOUNT_SELECTOR_SHOWING", this.googleAccountSelectorShowing);
    }

    /**
     * Every stop signs out of Google, even while a login is running.
     */
    public final void onStop() {
        Logger.INSTANCE.a("onStop from LoginViewModel");
        signOutFromGoogle();
    }

    public final void showError(int messageRes) {
        this.errorMessage.o(Integer.valueOf(messageRes));
        this.errorVisible.o(Boolean.TRUE);
    }

    public final void showPlayServicesErrorDialog(HostActivity hostActivity) {
        Intrinsics.e(hostActivity, "activity");
        // This uses request code 9000, which is separate from the sign-in code 9001. If no dialog
        // is returned, nothing is shown.
        Dialog dialog = this.googleApiAvailability.k(hostActivity, this.googleApiAvailability.g(this.applicationContext), 9000);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Availability is re-checked first because checkAutoLogin reads only the stored flag.
     */
    public final void refreshAutoLogin() {
        this.playServicesAvailable = checkPlayServices();
        checkAutoLogin();
    }

    public final void checkAutoLogin() {
        Logger.INSTANCE.h("LoginViewModel").a("Checking if auto login can be started");
        if (this.playServicesAvailable) {
            this.loginInProgress.o(EcdcLoginManager.Companion.a().getInProgress().get());
            this.ecdcLoginInProgress.o(Boolean.FALSE);
            this.loginFailed.o(Boolean.FALSE);
            tryStartExternalLogin();
            return;
        }
        // Without Play Services, the login message switches to play_services_error and the
        // external login is not started.
        this.ecdcLoginInProgress.o(Boolean.TRUE);
        this.loginInProgress.o(Boolean.FALSE);
        this.loginMessage.o(Integer.valueOf(StringResources.play_services_error));
    }

    public final boolean checkPlayServices() {
        Logger.INSTANCE.h("LoginViewModel").a("Checking for Google Play Services");
        // Only status 0 counts as available. A resolvable status asks the UI to offer a fix, and
        // any other status shows an error.
        int status = this.googleApiAvailability.g(this.applicationContext);
        if (status == 0) {
            return true;
        }
        if (this.googleApiAvailability.j(status)) {
            this.playServicesResolvable.o(Boolean.TRUE);
        } else {
            Logger.INSTANCE.b("Google Play Services not available: " + status);
            this.errorVisible.o(Boolean.TRUE);
            this.errorMessage.o(Integer.valueOf(StringResources.play_services_error));
        }
        return false;
    }

    /**
     * The Google user id and id token are sent to the login manager with the fixed login type 2.
     */
    public final void loginWithGoogleToken(GoogleSignInHelper.GoogleProfile googleProfile) {
        EcdcLoginManager authManager = EcdcLoginManager.Companion.a();
        Realm realm = this.realm;
        Context context = this.applicationContext;
        ApiClientJson client = this.apiClientJson;
        String userId = googleProfile.getUserId();
        String idToken = googleProfile.getIdToken();
        Intrinsics.b(idToken);
        authManager.login(realm, context, client, 2, userId, idToken);
    }

    /**
     * onSaveInstanceState saves the selector flag set here, and onActivityResult clears it again.
     */
    public final void startExternalLogin() {
        Logger.INSTANCE.h("LoginViewModel").a("Starting external login");
        this.loginInProgress.o(Boolean.TRUE);
        this.ecdcLoginInProgress.o(Boolean.FALSE);
        this.googleAccountSelectorShowing = true;
        this.externalLoginStarted.o(Boolean.TRUE);
    }

    public final void launchGoogleSignIn(HostActivity hostActivity) {
        Intrinsics.e(hostActivity, "appCompatActivity");
        this.googleLoginHelper.startSignIn(hostActivity);
    }

    /**
     * When there is no network, the login is reported as failed and the account selector is never
     * started.
     */
    public final void tryStartExternalLogin() {
        Logger.INSTANCE.h("LoginViewModel").a("Trying to start external login");
        if (DeviceInfo.isNetworkConnected(this.applicationContext)) {
            this.ecdcLoginFailed.o(Boolean.FALSE);
            startExternalLogin();
        } else {
            Logger.INSTANCE.b("No network available");
            this.loginFailed.o(Boolean.TRUE);
            this.loginInProgress.o(Boolean.FALSE);
            this.loginMessage.o(Integer.valueOf(StringResources.login_error_internet));
            this.errorVisible.o(Boolean.TRUE);
            this.errorMessage.o(Integer.valueOf(StringResources.login_error_internet));
        }
    }
}
