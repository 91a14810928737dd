/*
 * Sends a new creche to the server. saveNewCrecheAtServer builds an AddNewCrecheRequest from the
 * view model's fields and queues the call through the injected apiClientJson. It then reports
 * either the Integer id from the response body or a failure flag that is true only for HTTP 406.
 * The constructor must have injected apiClientJson before any send.
 */
package org.meldafen.ecdc.data.connect.sender;

import android.content.Context;

import app.di.InjectorProvider;

import viewmodel.CrecheViewModel;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.request.AddNewCrecheRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrecheSender {

    ApiClientJson apiClientJson;

    public CrecheSender(Context context) {
        InjectorProvider injectorProvider = (InjectorProvider) context.getApplicationContext();
        injectorProvider.getInjector().injectCrecheSender(this);
    }

    /**
     * We open an API connection to add this Creche at server end
     */
    public void saveNewCrecheAtServer(CrecheViewModel vm, final SaveCrecheResponseListener listener) {
        AddNewCrecheRequest request = new AddNewCrecheRequest(
                vm.getProvinceCode(), vm.getAreaName(), vm.getCrecheName(), vm.getLatitude(), vm.getLongitude());

        Call<Integer> call = apiClientJson.saveNewCreche(request);

        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                Integer id = response.body();

                // A successful status with an empty body counts as failure, so onSuccess never
                // receives a null id.
                if (response.isSuccessful() && null != id) {
                    listener.onSuccess(id);
                }
                else {
                    // For example, a 406 reply gives onFailure(true), while a 500 reply or a 200
                    // without a body gives onFailure(false).
                    boolean is406 = response.code() == 406;
                    listener.onFailure(is406);
                    response.code();
                    response.message();
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                // Network and conversion errors are reported as not-406.
                listener.onFailure(false);
            }
        });
    }

    /**
     * Per request, Retrofit calls either onResponse or onFailure, so exactly one of these methods
     * is called.
     */
    public interface SaveCrecheResponseListener {
        void onSuccess(int value);

        void onFailure(boolean is406);
    }
}
