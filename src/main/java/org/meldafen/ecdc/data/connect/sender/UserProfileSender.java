/*
 * Builds a request from the stored UserProfile and sends it asynchronously through Retrofit. The
 * stored dirty flags are cleared as soon as the call is queued, not when a reply arrives. A failed
 * call or a non-successful reply sets them again in a separate default Realm, so a later
 * saveUserProfileAtServerIfDirty sends the profile again.
 */
package org.meldafen.ecdc.data.connect.sender;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.di.InjectorProvider;
import app.files.UserProfileHelper;

import io.realm.Realm;

import logging.Logger;

import okhttp3.ResponseBody;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.request.ChildRequest;
import org.meldafen.ecdc.data.connect.request.UserProfileRequest;
import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.UserProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the stored user profile (PUT profile). Sending clears the dirty flags of the
 * profile, its location and its children; a failed save sets them again.
 */
public class UserProfileSender {

    /**
     * The injector sets this in the constructor, and sending needs it to be set.
     */
    ApiClientJson apiClientJson;

    /**
     * The application context must implement InjectorProvider, or the cast throws.
     */
    public UserProfileSender(Context context) {
        ((InjectorProvider) context.getApplicationContext()).getInjector().injectUserProfileSender(this);
    }

    public interface SaveUserProfileListener {
        void onSaveUserProfileAtServerFinished(boolean success);
    }

    public void saveUserProfileAtServerIfDirty(Realm realm, Context context) {
        UserProfile profile = UserProfileHelper.getUserProfile(realm);
        // Nothing is sent when no part of the profile is dirty.
        if (isDirty(profile)) {
            saveUserProfileAtServer(realm, context, null, profile);
        }
    }

    /** The profile, its location or any of its children has changes the server has not got. */
    public static boolean isDirty(UserProfile profile) {
        // Because && binds tighter than ||, the location's flag is only checked when a location
        // exists. Any dirty child makes the whole profile dirty.
        return profile.isDirty() || profile.getLocation() != null && profile.getLocation().isDirty()
                || profile.getChildren().stream().anyMatch(Child::isDirty);
    }

    /** The listener, when given, hears the outcome once. */
    public void saveUserProfileAtServer(Realm realm, Context context, SaveUserProfileListener listener, UserProfile profile) {
        apiClientJson.saveUserProfile(buildRequest(profile)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any status outside 2xx counts as a failure: the flags are set dirty again and
                // the listener hears false.
                if (!response.isSuccessful()) {
                    Logger.error("Saving the profile failed, code %d", response.code());
                    setStoredProfileDirty(true);
                }
                if (listener != null) {
                    listener.onSaveUserProfileAtServerFinished(response.isSuccessful());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error(t, "Saving the profile failed");
                setStoredProfileDirty(true);
                if (listener != null) {
                    listener.onSaveUserProfileAtServerFinished(false);
                }
            }
        });
        // The flags are cleared right after queueing, not on success; the callbacks set them back
        // when sending fails.
        setStoredProfileDirty(false);
    }

    private static void setStoredProfileDirty(boolean dirty) {
        // Uses its own default Realm instance, which try-with-resources closes, instead of the
        // caller's realm.
        try (Realm r = Realm.getDefaultInstance()) {
            r.executeTransaction(t -> UserProfileHelper.setDirtyRecursive(UserProfileHelper.getUserProfile(t), dirty));
        }
    }

    static UserProfileRequest buildRequest(UserProfile profile) {
        List<ChildRequest> children = new ArrayList<>();
        for (Child child : profile.getChildren()) {
            // A negative first module is sent as an empty string; for example 5 becomes "5" and -1
            // becomes "".
            children.add(new ChildRequest(child.getFirstName(), child.getLastName(), child.getGender(),
                    format(child.getBirthdate()), child.getFirstModule() < 0 ? "" : String.valueOf(child.getFirstModule())));
        }
        UserProfileRequest request = new UserProfileRequest();
        request.setFirstName(profile.getFirstName());
        request.setLastName(profile.getLastName());
        request.setEmail(profile.getEmail());
        request.setLanguages(profile.getLanguages());
        request.setPhoneNumber(profile.getPhoneNumber());
        request.setUserType(profile.getType());
        request.setUserTypeText(profile.getOtherType());
        request.setStartDate(format(profile.getContentStartDate()));
        request.setPermissionLevel(profile.getPermissionLevel());
        request.setCreche(profile.getCreche());
        request.setUsesCreche(profile.isUsingCreche());
        request.setLocation(profile.getLocation());
        request.setChildren(children);
        request.setMarketingConsentGiven(profile.isMarketingConsentGiven());
        // With no creche, the server id is sent as 0.
        request.setCrecheServerId(profile.getCreche() == null ? 0 : profile.getCreche().getId());
        return request;
    }

    private static String format(Date date) {
        // Formats the date as a four-digit year, a two-digit month and a two-digit day with ASCII
        // digits in the US locale. A null date stays null.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
