/*
 * Wraps Google sign-in so an activity can launch it, pass back the activity result, and read the
 * resulting ID token and account id. The client is built once in the constructor and requests the
 * email and an ID token for the client id held in string resources. Sign-in, sign-out and profile
 * lookup each publish their outcome on a separate Boolean LiveData. handleSignInResult must
 * receive the result for the request code that startSignIn used, and getSignedInUser is filled
 * only after a successful sign-in.
 */
package auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.resources2.StringResources;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.tasks.Task;

import logging.Logger;

/**
 * Wraps the Google Identity solution (Google sign-in) for use in the application.
 *
 * Usage:
 * 1. Start sign in by calling
 * {@link #startSignIn(Activity)}. The user will be directed
 * to sign-in with a Google account.
 *
 * 2. When the user returns, call
 * {@link #handleSignInResult(int, Intent)} Sign-in completion is announced
 * using the {@link #getSignInResult()} instance.
 *
 * 3. When successful sign-in can be used by obtaining
 * a GoogleProfile instance by calling
 * {@link #getSignedInUser()}.
 */
public final class GoogleSignInManager {

    private final MutableLiveData<Boolean> signInResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> signOutResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> profileResult = new MutableLiveData<>();

    private final GoogleSignInClient client;
    /**
     * Null until handleSignInResult receives an account; signOut does not clear it.
     */
    private GoogleProfile signedInUser;
    /**
     * Passed to startActivityForResult and checked in handleSignInResult, so results from other
     * activities are ignored.
     */
    private static final int RC_SIGN_IN = 9001;

    public GoogleSignInManager(@NonNull Context context) {
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(context.getString(StringResources.config_google_auth_key))
                .build();
        client = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(context, googleSignInOptions);
    }

    @NonNull
    public MutableLiveData<Boolean> getSignInResult() {
        return signInResult;
    }

    @NonNull
    public MutableLiveData<Boolean> getSignOutResult() {
        return signOutResult;
    }

    @NonNull
    public MutableLiveData<Boolean> getProfileResult() {
        return profileResult;
    }

    public void startSignIn(@NonNull Activity activity) {
        Intent signInIntent = client.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void signOut() {
        // Sign-out is asynchronous; its outcome reaches signOutResult through onSignOutComplete.
        client.signOut().addOnCompleteListener(task -> onSignOutComplete(this, task));
    }

    public void handleSignInResult(int requestCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled, and that path
                // publishes false.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // A null account publishes nothing, so observers receive neither true nor false.
                if (account != null) {
                    Logger.log("signInResult:success with account: %s", account.getEmail());
                    signedInUser = new GoogleProfile(account.getIdToken(), account.getId());
                    signInResult.setValue(true);
                }
            } catch (ApiException e) {
                Logger.error("signInResult:failed code=%d", e.getStatusCode());
                signInResult.setValue(false);
            }
        }
    }

    public GoogleProfile getSignedInUser() {
        return signedInUser;
    }

    public void loadSignedInProfile(Context context) {
        // Only reports whether a last signed-in account exists; signedInUser is not updated.
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(context);
        if (account != null) {
            Logger.log("Retrieved profile details for account: %s", account.getEmail());
            profileResult.setValue(true);
        } else {
            Logger.error("No signed in account found");
            profileResult.setValue(false);
        }
    }

    /**
     * Takes the manager as an explicit argument and maps the task's success to signOutResult.
     */
    private static void onSignOutComplete(GoogleSignInManager _this, Task<?> task) {
        if (task.isSuccessful()) {
            Logger.log("Successfully signed out from Google");
            _this.signOutResult.setValue(true);
        } else {
            Logger.error("Failed to sign out from Google");
            _this.signOutResult.setValue(false);
        }
    }

    /**
     * Holds the ID token and account id taken from the Google account on sign-in.
     */
    public static final class GoogleProfile {
        private final String idToken;
        private final String userId;

        public GoogleProfile(String idToken, String userId) {
            this.idToken = idToken;
            this.userId = userId;
        }

        public String getIdToken() {
            return idToken;
        }

        public String getUserId() {
            return userId;
        }
    }
}
