package org.meldafen.ecdc.data.connect;

import java.util.List;

import org.meldafen.ecdc.data.model.message.Message;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Messages by day, built with the "HH:mm:ss" date pattern for their time of day. The parameters
 * match getTimedContentPages: modules, languages, first day and number of days.
 */
public interface ApiClientJsonTime {

    @GET("messages")
    Call<List<Message>> getMessages(@Header("If-Modified-Since") String ifModifiedSince, @Query("modules") String modules, @Query("languages") String languages, @Query("day") int day, @Query("count") int count);

    @HEAD("messages")
    Call<Void> headMessages(@Header("If-Modified-Since") String ifModifiedSince, @Query("modules") String modules, @Query("languages") String languages, @Query("day") int day, @Query("count") int count);
}
