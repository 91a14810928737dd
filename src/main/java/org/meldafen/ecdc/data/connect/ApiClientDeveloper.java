/*
 * Declares the single endpoint of the developer host: a plain-text POST to analytics carrying the
 * current timestamp as a query parameter.
 */
package org.meldafen.ecdc.data.connect;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiClientDeveloper {

    @Headers("Content-Type: text/plain")
    @POST("analytics")
    Call<ResponseBody> saveAnalytics(@Query("currentTimestamp") long currentTimeStamp, @Body String requestBody);

}
