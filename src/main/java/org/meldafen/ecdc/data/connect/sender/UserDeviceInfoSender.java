/*
 * Sends device details to the server. saveUserDeviceInfoAtServer queues the given
 * UserDeviceInfoRequest through the injected apiClientJson and reports the outcome to a Callback2
 * as a single boolean. The constructor must inject apiClientJson before any send.
 */
package org.meldafen.ecdc.data.connect.sender;

import android.content.Context;

import app.di.InjectorProvider;

import okhttp3.ResponseBody;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.request.UserDeviceInfoRequest;

import app.common.Callback2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDeviceInfoSender {

    ApiClientJson apiClientJson;

    public UserDeviceInfoSender(Context context) {
        InjectorProvider injectorProvider = (InjectorProvider) context.getApplicationContext();
        // The application context must implement InjectorProvider, or this cast throws a
        // ClassCastException.
        injectorProvider.getInjector().injectDeviceInfoSender(this);
    }

    public void saveUserDeviceInfoAtServer(UserDeviceInfoRequest request, final Callback2 onCompleteListener) {
        Call<ResponseBody> call = apiClientJson.saveUserDeviceInfo(request);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any non-2xx status reports false, the same as a network failure; the response
                // body is not used.
                onCompleteListener.onResult(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onCompleteListener.onResult(false);
            }
        });
    }
}
