/*
 * Runs one login against the ECDC server at a time and publishes the outcome as LiveData. When the
 * stored user is already authenticated at the server, login goes straight to fetching the user
 * profile. Otherwise it first sends the external token to the authenticate endpoint, stores the
 * returned server token and user id on the local Realm user, and then fetches the profile. The
 * flow ends in notifySuccess or notifyFailure, which set the result, clear the in-progress flag
 * and drop the static instance, so the next getInstance call builds a fresh manager.
 */
package auth;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.resources2.IntegerResources;

import io.realm.Realm;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.meldafen.ecdc.data.connect.ApiClient;
import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.receiver.UserProfileReceiver;
import org.meldafen.ecdc.data.connect.request.AuthenticateRequest;
import org.meldafen.ecdc.data.connect.response.AuthenticateResponse;
import org.meldafen.ecdc.data.model.user.User;

import app.files.UserDeviceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.files.UserHelper;

import logging.Logger;

/**
 * A singleton providing login functionality at the ECDC side. When successful, updates user
 * credentials and user profile.
 *
 * Use {@link #login(Realm, Context, ApiClientJson, int, String, String)} to start the login flow.
 *
 * When completed, the flow result is published via the {@link #getLoginResult()}
 * instance.
 */
public final class EcdcLoginManager {

    /**
     * Volatile so that the unlocked read in currentInstance sees a manager fully built inside
     * getInstance's locked block, and also sees reset setting it back to null.
     */
    private static volatile EcdcLoginManager instance;

    /**
     * Set from the start of login until notifySuccess or notifyFailure runs; a login call made
     * while it is set is logged and returns without publishing anything.
     */
    private final AtomicBoolean inProgress = new AtomicBoolean();
    /**
     * Receives Success.INSTANCE or a Failure that carries the message and the login type.
     */
    private final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();

    private EcdcLoginManager() {

    }

    /**
     * @return The MutableLiveData<LoginResult> instance that can be
     * observed to detect login completion.
     */
    @NonNull
    public MutableLiveData<LoginResult> getLoginResult() {
        return loginResult;
    }

    /**
     * @return The flag that is set while a login flow is running.
     */
    @NonNull
    public AtomicBoolean getInProgress() {
        return inProgress;
    }

    /**
     * Verifies credentials at ECDC and updates current user's credentials and user profile.
     *
     * Use {@link #getLoginResult()} to detect results.
     */
    public void login(@NonNull Realm realm, @NonNull Context context, @NonNull ApiClientJson apiClientJson, int loginType, String externalUserId, @NonNull String externalAuthToken) {
        // Rejects an overlapping flow; the rejected call publishes no result, so observers only
        // hear about the flow already running.
        if (inProgress.get()) {
            Logger.error("Login flow already in progress");
            return;
        }
        inProgress.set(true);

        // The external credentials are written to the stored user only once the whole flow
        // succeeds, in saveExternalUserData.
        final ExternalUser externalUser = new ExternalUser(loginType, externalUserId, externalAuthToken);

        User appUser = UserHelper.getUser(realm);
        // An already-authenticated stored user skips the authenticate request and keeps its
        // existing server token. A missing user, or one not yet authenticated, goes through
        // authenticate first.
        if (appUser != null && appUser.isAuthenticatedAtServer()) {
            Logger.log("User already logged in, continuing to next step...");
            loadUserProfile(context, externalUser);
        } else {
            authenticate(context, apiClientJson, externalUser);
        }
    }

    /**
     * The last network step on both paths; the profile receiver's success flag is mapped to
     * notifySuccess, or to notifyFailure with a fixed message.
     */
    private void loadUserProfile(Context context, ExternalUser externalUser) {
        // Load the user profile at server.
        new UserProfileReceiver(context).getUserProfileFromServer(context, true, new UserProfileReceiver.FetchUserProfileListener() {
            @Override
            public void onGetUserProfileFromServerFinished(boolean success) {
                if (success) {
                    notifySuccess(externalUser);
                } else {
                    notifyFailure("Error getting user from ECDC server", externalUser.getLoginType());
                }
            }
        });
    }

    /**
     * The external data is persisted before the result is set, so observers reacting to Success
     * find it on the stored user. Reset comes last, so the flow still counts as running until the
     * result is published.
     */
    private void notifySuccess(ExternalUser externalUser) {
        Logger.log("Login finished, SUCCESS");
        saveExternalUserData(externalUser);
        loginResult.setValue(LoginResult.Success.INSTANCE);
        reset();
    }

    /**
     * The Realm passed to login is not kept, so this method opens and closes its own default
     * instance. If no user is stored, nothing is written, yet the flow still reports success.
     */
    private void saveExternalUserData(ExternalUser externalUser) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                User user = UserHelper.getUser(r);
                if (user != null) {
                    user.setExternalAuthToken(externalUser.getExternalAuthToken());
                    user.setExternalUserId(externalUser.getExternalUserId());
                    user.setLoginType(externalUser.getLoginType());
                }
            });
        }
    }

    /**
     * The login type is copied into the Failure so observers can tell which kind of login failed.
     */
    private void notifyFailure(String message, int loginType) {
        Logger.error("Login finished, FAILED: %s", message);
        loginResult.setValue(new LoginResult.Failure(message, loginType));
        reset();
    }

    /**
     * After this, getInstance returns a new manager with its own LiveData, so observers must
     * subscribe to the new instance's getLoginResult to see later flows.
     */
    private void reset() {
        inProgress.set(false);
        instance = null;
    }

    private void authenticate(Context context, ApiClientJson client, ExternalUser externalUser) {
        // Sends the external token together with the app id read from integer resources; the call
        // is enqueued and its outcome arrives through the callback below.
        client.authenticate(new AuthenticateRequest(externalUser.getExternalAuthToken(), context.getResources().getInteger(IntegerResources.config_server_app_id)))
                .enqueue(new Callback<>() {
                    @Override
                    public void onResponse(@NonNull Call<AuthenticateResponse> call, @NonNull Response<AuthenticateResponse> response) {
                        // A non-2xx status fails with the code and message in the text, for
                        // example "Authentication failed, code 401: Unauthorized".
                        if (response.isSuccessful()) {
                            onAuthenticated(context, externalUser, response);
                        } else {
                            notifyFailure("Authentication failed, code " + response.code() + ": " + response.message(), externalUser.getLoginType());
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthenticateResponse> call, Throwable t) {
                        // Transport or conversion errors arrive here, and the throwable's message
                        // is appended to the failure text.
                        Logger.error(t, "Login Failure at ECDC");
                        notifyFailure("Login Failure at ECDC " + t.getMessage(), externalUser.getLoginType());
                    }
                });
    }

    /**
     * Makes sure a local user exists, stores the server token and user id from the response body,
     * hands the token to ApiClient, then continues with the profile fetch.
     */
    private void onAuthenticated(Context context, ExternalUser externalUser, Response<AuthenticateResponse> response) {
        try (Realm realm = Realm.getDefaultInstance()) {
            User storedUser = UserHelper.getUser(realm);
            // With no stored user, a new one is created and saved; saveUser's return value is kept
            // so that later setters act on the stored record.
            if (storedUser == null) {
                storedUser = UserDeviceHelper.newUser();
                storedUser = UserHelper.saveUser(realm, storedUser);
            }
            final User user = storedUser;

            // A successful status with no body is still treated as a failure.
            final AuthenticateResponse authResponse = response.body();
            if (authResponse != null) {
                // Tags crash reports with the server user id.
                FirebaseCrashlytics.getInstance().setUserId(String.valueOf(authResponse.getUserid()));
                realm.executeTransaction(r -> {
                    user.setAuthToken(authResponse.getToken());
                    user.setServerUserId(authResponse.getUserid());
                });
                // The token is read back from the user after the transaction and given to
                // ApiClient before the profile fetch starts.
                ApiClient.setUserAuthToken(user.getAuthToken());
                loadUserProfile(context, externalUser);
            } else {
                notifyFailure("Authentication failed, empty response from ECDC", externalUser.getLoginType());
            }
        }
    }

    /**
     * If a login is in progress, a reference to it will be returned. Otherwise creates a new one.
     */
    @NonNull
    public static EcdcLoginManager getInstance() {
        // Double-checked locking: the first read skips the lock, and the second read inside the
        // lock stops two threads from both creating a manager.
        EcdcLoginManager result = currentInstance();
        if (result == null) {
            synchronized (EcdcLoginManager.class) {
                result = currentInstance();
                if (result == null) {
                    instance = result = new EcdcLoginManager();
                }
            }
        }
        return result;
    }

    /**
     * A reference to a running login flow. Will be null when not running.
     */
    @Nullable
    public static EcdcLoginManager currentInstance() {
        // Also non-null after getInstance has created a manager that has not started a login; it
        // returns to null only when a flow finishes.
        return instance;
    }

    /**
     * Immutable holder for the external sign-in credentials; equality compares all three fields.
     */
    public static final class ExternalUser {

        private final String externalAuthToken;
        private final String externalUserId;
        private final int loginType;

        public ExternalUser(int loginType, String externalUserId, @NonNull String externalAuthToken) {
            this.loginType = loginType;
            this.externalUserId = externalUserId;
            this.externalAuthToken = externalAuthToken;
        }

        public String getExternalAuthToken() {
            return externalAuthToken;
        }

        public String getExternalUserId() {
            return externalUserId;
        }

        public int getLoginType() {
            return loginType;
        }

        @Override
        public boolean equals(Object o) {
            return this == o ||
                    o instanceof ExternalUser &&
                            loginType == ((ExternalUser)o).loginType &&
                            Objects.equals(externalUserId, ((ExternalUser)o).externalUserId) &&
                            Objects.equals(externalAuthToken, ((ExternalUser)o).externalAuthToken);
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals; a null externalUserId counts as 0, while
            // externalAuthToken is declared non-null.
            return (loginType * 31 + (externalUserId == null ? 0 : externalUserId.hashCode())) * 31 + externalAuthToken.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return "ExternalUser(loginType=" + loginType + ", externalUserId=" + externalUserId + ", externalAuthToken=" + externalAuthToken + ")";
        }
    }

    /**
     * Type to represent the login result, success or failure.
     */
    public static abstract class LoginResult {

        /**
         * The private constructor limits subclasses to the nested Success and Failure.
         */
        private LoginResult() {
        }

        /**
         * Login went without problems.
         */
        public static final class Success extends LoginResult {

            /**
             * Shared instance published by notifySuccess; equals accepts any Success, so a
             * separately constructed one also matches.
             */
            public static final Success INSTANCE = new Success();

            @Override
            public String toString() {
                return "Success";
            }

            @Override
            public int hashCode() {
                return 259956279;
            }

            @Override
            public boolean equals(Object o) {
                return this == o ||
                        o instanceof Success;
            }

            public Success() {
            }
        }

        /**
         * An error occurred.
         */
        public static final class Failure extends LoginResult {
            private final String message;
            private final int loginType;

            public Failure(@NonNull String message, int loginType) {
                this.message = message;
                this.loginType = loginType;
            }

            @NonNull
            public String getMessage() {
                return message;
            }

            public int getLoginType() {
                return loginType;
            }

            @NonNull
            @Override
            public String toString() {
                return "Failure(message=" + message + ", loginType=" + loginType + ")";
            }

            @Override
            public boolean equals(Object o) {
                return this == o ||
                        o instanceof Failure &&
                                Objects.equals(message, ((Failure)o).message) &&
                                loginType == ((Failure)o).loginType;
            }

            @Override
            public int hashCode() {
                // The message is declared non-null, so it is hashed without a null check.
                return message.hashCode() * 31 + loginType;
            }

        }
    }
}
