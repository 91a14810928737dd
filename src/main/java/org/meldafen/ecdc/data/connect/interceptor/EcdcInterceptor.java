package org.meldafen.ecdc.data.connect.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.meldafen.ecdc.data.connect.ApiClient;

/**
 * Adds the app version, the client role and, once a user is signed in, the auth token to every
 * request.
 */
public class EcdcInterceptor implements Interceptor {

    private static final String ROLE = "android";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header(ApiClient.HEADER_KEY_ROLE, ROLE);
        if (ApiClient.appVersionName != null) {
            builder.header(ApiClient.HEADER_KEY_APP_VERSION, ApiClient.appVersionName);
        }
        if (ApiClient.userAuthToken != null) {
            builder.header(ApiClient.HEADER_KEY_AUTH, ApiClient.userAuthToken);
        }
        return chain.proceed(builder.build());
    }
}
