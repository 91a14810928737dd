package org.meldafen.ecdc.data.connect;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.meldafen.ecdc.data.connect.interceptor.EcdcInterceptor;
import org.meldafen.ecdc.ui.main.app.EcdcApplication;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit setup for the analytics endpoint used by ApiClientDeveloper.
 */
public final class DeveloperApiClient {

     private static final int CONNECT_TIME_OUT_SECONDS = 5;
     private static final int READ_WRITE_TIMEOUT_SECONDS = 5;
     private static final int CACHE_SIZE_MB = 2;

     private DeveloperApiClient() {}

     /**
      * The base URL (or the one ApiClient.BASE_URL_PROPERTY names) ends in '/' as Retrofit requires. The developer client from
      * EcdcApplication must already exist, or checkNotNull throws. Only the scalars converter is
      * added, which matches the plain-text body of saveAnalytics.
      */
     public final Retrofit getAdapter() {
          Retrofit.Builder builder = new Retrofit.Builder();
          Retrofit.Builder urlBuilder = builder.baseUrl(System.getProperty(ApiClient.BASE_URL_PROPERTY, "https://api.analytics.example/"));
          OkHttpClient client = EcdcApplication.Companion.getDeveloperClient();
          Intrinsics.checkNotNull(client);
          urlBuilder.client(client);
          return builder.addConverterFactory(ScalarsConverterFactory.create()).build();
     }

     /**
      * Same settings as ApiClient.createOkHttpClient: 5-minute timeouts and a 2097152-byte cache
      * in the "analytics" folder of the app cache directory. The builder is returned unbuilt.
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
          builder.cache(new Cache(new File(context.getCacheDir(), "analytics"), (long)cacheSize));
          return builder;
     }

     /**
      * The only instance, since the constructor is private and getAdapter is an instance method.
      */
     public static final DeveloperApiClient INSTANCE;

     static {
          DeveloperApiClient instance = new DeveloperApiClient();
          INSTANCE = instance;
     }
}
