/*
 * Uploads dirty saved states to the server synchronously. sendDirtySavedStatesToServer loads the
 * dirty states from Realm and copies them out of Realm. It sends them in one request and, on a
 * successful response, marks exactly the sent ids clean through SavedStateHelpers using the same
 * Realm. call.execute blocks the calling thread until the server answers or the request fails.
 */
package org.meldafen.ecdc.data.connect.sender;

import android.content.Context;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.di.InjectorProvider;

import okhttp3.ResponseBody;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.content.SavedState;

import app.files.SavedStateHelpers;

import retrofit2.Call;
import retrofit2.Response;

import db.SavedStateDb;

public class SavedStateSender {

    ApiClientJson apiClientJson;

    public SavedStateSender(Context context) {
        InjectorProvider injectorProvider = (InjectorProvider) context.getApplicationContext();
        injectorProvider.getInjector().injectSavedStateSender(this);
    }

    /**
     * Sort out which SavedStates exactly were sent, and mark them clean.
     */
    private void onSendSavedStatesSuccess(Realm realm, List<Integer> savedIdsSent) {
        SavedStateHelpers.markSavedStatesClean(realm, savedIdsSent);
    }

    /**
     * Copy the saved states through Realm before sending them, to avoid errors.
     * Returns false only when the request could not be executed.
     */
    private boolean sendSavedStatesToServer(Context context, Realm realm, List<SavedState> savedStates) {
        List<SavedState> copiedSavedStates = new ArrayList<>(savedStates.size());
        for (SavedState savedState : savedStates) {
            // copyFromRealm yields unmanaged copies, so Gson serializes plain objects that stay
            // fixed even if the Realm data changes during the request.
            copiedSavedStates.add((SavedState) realm.copyFromRealm(savedState));
        }

        // Ids are taken from the copies, so only the states actually sent are marked clean later.
        List<Integer> savedIdsSent = SavedStateHelpers.extractIds(copiedSavedStates);
        int sizeSent = savedIdsSent.size();

        // An empty list skips the request entirely and returns true.
        if (0 == sizeSent) {
            // Nothing to send counts as success
            return true;
        }

        Call<ResponseBody> call = apiClientJson.saveStates(copiedSavedStates);
        Response<ResponseBody> response = null;

        boolean isOk = false;
        try {
            response = call.execute();
            if (null != response && response.isSuccessful()) {
                onSendSavedStatesSuccess(realm, savedIdsSent);
            }
            // isOk becomes true whenever execute returns, even for an error status such as 500
            // (which leaves the states dirty). Only an IOException leaves it false.
            isOk = true;
        }
        catch (IOException ignored) {}
        finally {
            // Closing the body in finally releases the connection on every path that received a
            // response.
            if (null != response) {
                ResponseBody responseBody = response.body();
                if (null != responseBody) {
                    responseBody.close();
                }
            }
        }

        return isOk;
    }

    public boolean sendDirtySavedStatesToServer(Context context, Realm realm) {
        List<SavedState> dirtySavedStates = SavedStateDb.findDirty(realm);
        return sendSavedStatesToServer(context, realm, dirtySavedStates);
    }
}
