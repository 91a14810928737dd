/*
 * Holds the HTTP header names, the app version and auth token kept as static state, and the
 * factories for the OkHttp client builder and the Retrofit adapters of the main API.
 * createOkHttpClient only returns a configured builder. getAdapter and clearCacheForUrl instead
 * use the OkHttpClient held by EcdcApplication.Companion, and getAdapter throws if that client is
 * null. Every adapter's base URL can be overridden through the BASE_URL_PROPERTY system property.
 */
package org.meldafen.ecdc.data.connect;

import android.content.Context;

import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.meldafen.ecdc.data.connect.annotation.AnnotationExclusionStrategy;
import org.meldafen.ecdc.data.connect.annotation.RealmPrimitiveArrayDeserializer;
import org.meldafen.ecdc.data.connect.interceptor.EcdcInterceptor;
import org.meldafen.ecdc.ui.main.app.EcdcApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.device.DeviceInfo;

import logging.Logger;

public final class ApiClient {

    public static final String HEADER_KEY_AUTH = "Authorization";
    public static final String HEADER_KEY_APP_VERSION = "CareUp-Ver";
    public static final String HEADER_KEY_ROLE = "CareUp-Role";
    public static final String HEADER_ETAG = "Etag";
    public static final String HEADER_LAST_MODIFIED = "Last-Modified";
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    /**
     * System property that, when set, replaces the base URL of every adapter (both API hosts),
     * e.g. to reach a stand-in server on this machine.
     */
    public static final String BASE_URL_PROPERTY = "ecdc.server.url";

    private static final int CONNECT_TIME_OUT_SECONDS = 5;
    private static final int READ_WRITE_TIMEOUT_SECONDS = 5;
    private static final int CACHE_SIZE_MB = 2;

    /**
     * Refreshed from DeviceInfo on every getAdapter call; being static, all adapters share the
     * latest value.
     */
    public static String appVersionName;
    public static String userAuthToken;
    /**
     * Single instance; the constructor is private and the other members are static.
     */
    public static final ApiClient INSTANCE = new ApiClient();

    public static final void setUserAuthToken(String userAuthToken) {
        ApiClient.userAuthToken = userAuthToken;
    }

    /**
     * Evicts one URL from the shared client's HTTP cache. It returns quietly when EcdcApplication
     * has no client, and throws NullPointerException from checkNotNull if the client has no cache.
     * It removes only the first entry whose URL string equals url exactly.
     */
    public static final void clearCacheForUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        EcdcApplication.EcdcApplicationCompanion companion = EcdcApplication.Companion;
        boolean hasEcdcApiClient = companion.getApiClient() != null;
        if (!hasEcdcApiClient) {
            return;
        }

        try {
            OkHttpClient client = EcdcApplication.Companion.getApiClient();
            Cache cache = client != null ? client.cache() : null;
            Intrinsics.checkNotNull(cache);
            Iterator itr = cache.urls();

            while(itr.hasNext()) {
                String link = (String)itr.next();
                if (Intrinsics.areEqual(link, url)) {
                    // Removing through the cache's URL iterator deletes that cached response, and
                    // the break stops the scan at the first match.
                    itr.remove();
                    break;
                }
            }
        } catch (IOException e) {
            // Only IOException from reading the cache is logged; other failures propagate.
            Logger.error(e);
        }

    }

    private ApiClient() {}

    /**
     * Connect, read and write timeouts are 5 minutes each. The cache is 2097152 bytes (2 × 1024 ×
     * 1024, i.e. 2 MiB) in the "api" folder of the app cache directory. The builder is returned unbuilt so the caller
     * can finish it.
     */
    public static final OkHttpClient.Builder createOkHttpClient(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        int timeout = 5;
        TimeUnit unit = TimeUnit.MINUTES;
        builder.connectTimeout((long)timeout, unit);
        builder.readTimeout((long)timeout, unit);
        builder.writeTimeout((long)timeout, unit);
        builder.addInterceptor(new EcdcInterceptor());
        int cacheSize = 2097152;
        builder.cache(new Cache(new File(context.getCacheDir(), "api"), (long)cacheSize));
        return builder;
    }

    /**
     * type is a Gson date pattern and is read only when isJSONResponse is true. Otherwise
     * responses are converted as plain scalars such as String.
     */
    public static final Retrofit getAdapter(Context context, String apiBaseUrl, boolean isJSONResponse, String type) {
        appVersionName = DeviceInfo.getVersionName(context);
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit.Builder.baseUrl returns the same builder, so urlBuilder and builder are one
        // object and the converter added below lands on it. A set property value wins over
        // apiBaseUrl and must end in '/' or Retrofit rejects it.
        Retrofit.Builder urlBuilder = builder.baseUrl(System.getProperty(BASE_URL_PROPERTY, apiBaseUrl));
        OkHttpClient client = EcdcApplication.Companion.getApiClient();
        Intrinsics.checkNotNull(client);
        urlBuilder.client(client);
        if (isJSONResponse) {
            // Fields skipped by AnnotationExclusionStrategy are left out, and every String read
            // from JSON passes through RealmPrimitiveArrayDeserializer.
            builder.addConverterFactory(GsonConverterFactory.create((new GsonBuilder()).setDateFormat(type)
                    .setExclusionStrategies(new AnnotationExclusionStrategy())
                    .registerTypeAdapter(String.class, new RealmPrimitiveArrayDeserializer())
                    .create()));
        } else {
            builder.addConverterFactory(ScalarsConverterFactory.create());
        }

        return builder.build();
    }
}
