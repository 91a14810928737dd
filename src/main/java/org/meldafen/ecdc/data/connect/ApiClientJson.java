/*
 * Retrofit interface of the main JSON API. Each method returns a Call that sends nothing until it
 * is executed or enqueued; its relative path is resolved against the adapter's base URL, and the
 * response body is converted to the declared type. GET and HEAD pairs share the same path, headers
 * and query, so a HEAD can check for changes without downloading the list.
 */
package org.meldafen.ecdc.data.connect;

import java.util.List;

import okhttp3.ResponseBody;

import org.meldafen.ecdc.data.connect.object.UserProfileServerObject;
import org.meldafen.ecdc.data.connect.request.AddNewCrecheRequest;
import org.meldafen.ecdc.data.connect.request.AuthenticateRequest;
import org.meldafen.ecdc.data.connect.request.FCMTokenRequest;
import org.meldafen.ecdc.data.connect.request.SendMessageRequest;
import org.meldafen.ecdc.data.connect.request.UserDeviceInfoRequest;
import org.meldafen.ecdc.data.connect.request.UserProfileRequest;
import org.meldafen.ecdc.data.connect.response.AuthenticateResponse;
import org.meldafen.ecdc.data.connect.response.CrecheResponse;
import org.meldafen.ecdc.data.connect.response.UserTypeResponse;
import org.meldafen.ecdc.data.model.Bookmark;
import org.meldafen.ecdc.data.model.Location;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageCategory;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.creche.Creche;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiClientJson {
    @GET("usertypes")
    Call<List<UserTypeResponse>> getUserTypes(@Query("search") String search, @Query("count") int count);

    @PUT("profile")
    Call<ResponseBody> saveUserProfile(@Body UserProfileRequest request);

    @PUT("profile/device")
    Call<ResponseBody> saveUserDeviceInfo(@Body UserDeviceInfoRequest request);

    @POST("register")
    Call<AuthenticateResponse> authenticate(@Body AuthenticateRequest request);

    /**
     * The static query in the path sends contentStartDateOnly as a bare flag with no value, and
     * the method returns the same type as getUserProfile.
     */
    @GET("profile?contentStartDateOnly")
    Call<UserProfileServerObject> getContentStartDate();

    @GET("profile")
    Call<UserProfileServerObject> getUserProfile();

    /**
     * Retrofit omits the If-Modified-Since header and any query parameter whose value is null. A
     * server honouring the header can answer 304 Not Modified with no body.
     */
    @GET("pages")
    Call<List<ContentPage>> getUnTimedContentPages(@Header("If-Modified-Since") String ifModifiedSince, @Query("languages") String languages, @Query("types") String types);

    @HEAD("pages")
    Call<Void> headUnTimedContentPages(@Header("If-Modified-Since") String ifModifiedSince, @Query("languages") String languages, @Query("types") String types);

    /**
     * day and count are primitives, so they are always sent, even when they are 0.
     */
    @GET("content")
    Call<List<ContentPage>> getTimedContentPages(@Header("If-Modified-Since") String ifModifiedSince, @Query("modules") String modules, @Query("languages") String languages, @Query("day") int day, @Query("count") int count);

    @HEAD("content")
    Call<Void> headTimedContentPages(@Header("If-Modified-Since") String ifModifiedSince, @Query("modules") String modules, @Query("languages") String languages, @Query("day") int day, @Query("count") int count);

    /**
     * The whole list is sent as one JSON array in the request body.
     */
    @PUT("state/content")
    Call<ResponseBody> saveStates(@Body List<SavedState> body);

    @GET("state/content")
    Call<List<SavedState>> getSavedStates(@Header("If-Modified-Since") String ifModifiedSince, @Query("modules") String modules, @Query("languages") String languages, @Query("day") int day, @Query("count") int count);

    /**
     * Sends DELETE with no body; the reply is left unparsed as ResponseBody.
     */
    @DELETE("account")
    Call<ResponseBody> deleteUserAccount();

    /**
     * Uses the same path as getCreches but sends no query parameters at all.
     */
    @GET("creche")
    Call<List<Creche>> getAllCreches();

    @GET("creche")
    Call<List<Creche>> getCreches(@Query("countrycode") String countryCode, @Query("regioncode") String regionCode, @Query("search") String search, @Query("offset") int offset, @Query("count") int count);

    @POST("token")
    Call<ResponseBody> saveFCMToken(@Body FCMTokenRequest request);

    /**
     * The response body is parsed into an Integer.
     */
    @PUT("creche")
    Call<Integer> saveNewCreche(@Body AddNewCrecheRequest request);

    @PUT("mailbox/message")
    Call<ResponseBody> sendMessage(@Body SendMessageRequest request);

    @GET("location/country")
    Call<List<Location>> getCountries(@Query("countrycode") String countryCode, @Query("country") String region, @Query("search") String search, @Query("offset") int offset, @Query("count") int count);

    @GET("location/city")
    Call<List<Location>> getCrecheCities(@Query("countrycode") String countryCode, @Query("regioncode") String region, @Query("search") String city, @Query("offset") int offset, @Query("count") int count);

    /**
     * km is sent as the distance query parameter, and latitude and longitude are sent as decimal
     * numbers.
     */
    @GET("nearby/creche")
    Call<List<CrecheResponse>> getCrechesLocally(@Query("latitude") double lat, @Query("longitude") double lng, @Query("distance") int km, @Query("search") String search, @Query("offset") int offset, @Query("count") int count);

    @GET("nearby/city")
    Call<List<Location>> getNearbyCrecheCities(@Query("latitude") double lat, @Query("longitude") double lng, @Query("distance") int km, @Query("offset") int offset, @Query("count") int count);

    @GET("themes")
    Call<List<ContentPageTheme>> getContentPageThemes(@Query("languages") String languages);

    /**
     * Unlike the HEAD requests for pages and content, this one carries no If-Modified-Since
     * header.
     */
    @HEAD("themes")
    Call<Void> headContentPageThemes(@Query("languages") String languages);

    @GET("categories")
    Call<List<ContentPageCategory>> getContentPageCategories(@Query("languages") String languages);

    @GET("v2/bookmarks")
    Call<List<Bookmark>> getBookmarks();

    /**
     * groupId replaces {group} in the path. PUT and DELETE on this same path save and delete the
     * bookmark group.
     */
    @PUT("v2/bookmark/{group}")
    Call<ResponseBody> saveBookmark(@Path("group") int groupId);

    @DELETE("v2/bookmark/{group}")
    Call<ResponseBody> deleteBookmark(@Path("group") int groupId);

}
