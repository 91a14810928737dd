package geo.location;

import android.content.Context;

import io.realm.Realm;

import org.meldafen.ecdc.data.model.Location;
import org.meldafen.ecdc.data.model.user.UserProfile;

import app.remote.AreaDataLoader;

import app.files.UserProfileHelper;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

/**
 * Stores the device's coordinates in the user's profile and looks up the
 * area for given coordinates on the server.
 */
public final class UserGeoLocationUpdater {

    /**
     * Saves the user's current coordinates to their profile
     *
     * @param context            The current context
     * @param realm              The current realm instance
     * @param onCompleteListener The callback to invoke when the update is complete
     */
    public final void saveUserLocation(Context context, Realm realm, GeoCompleteListener onCompleteListener) {
        // context, realm and listener are checked for null before any work.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(realm, "realm");
        Intrinsics.checkNotNullParameter(onCompleteListener, "onCompleteListener");
        Logger.tag("UserGeoLocation").log("saveUserLatLongFromGeo::");

        UserProfile userProfile = UserProfileHelper.getUserProfile(realm);
        // With no stored profile, this returns without calling the listener at all.
        if (userProfile == null) {
            return;
        }
        fetchUserLocation(context, realm, userProfile, onCompleteListener);
    }

    /**
     * Requests the device location and stores it in the given profile
     */
    public final void fetchUserLocation(Context context, Realm realm, UserProfile userProfile, GeoCompleteListener onCompleteListener) {
        Logger.tag("UserGeoLocation").log("fetchLongLatFromGeoLocation::");
        // GPS is not allowed here, so without a connection the request fails. A fix is written
        // into this profile before onCoordinates is called.
        new GeoLocationProvider().requestLocation(context, false, new UserLocationCallback(realm, onCompleteListener, userProfile));
    }

    /**
     * @param context  context to be used
     * @param realm    realm to be used
     * @param longitude user longitude
     * @param latitude  user latitude
     * @param listener listener for the area lookup result
     */
    public final void fetchLocationForLonLat(Context context, Realm realm, double longitude, double latitude, LocationResultListener listener) {
        // context is not checked here and is passed to the loader as given.
        Intrinsics.checkNotNullParameter(realm, "realm");
        Intrinsics.checkNotNullParameter(listener, "listener");

        Logger.tag("UserGeoLocation").log("retrieveLocationForLonLatFromServer::called");

        // ServerLocationCallback writes the area found into the stored profile's location before
        // the listener is told.
        AreaDataLoader areaLoader = new AreaDataLoader(context, null);
        areaLoader.findClosestArea(longitude, latitude, new ServerLocationCallback(realm, listener));
    }

    // region listeners

    public interface GeoCompleteListener{
        // called if the geo fails
        void onFailure();

        // called when the user's location has been loaded
        void onCoordinates(double latitude, double longitude);
    }

    /**
     * Used as callback from area endpoint to return area data
     * for given coordinates
     */
    public interface LocationResultListener {
        /**
         * used as result callback when location is found for given coordinates
         *
         * @param newLocation new location relative to given coordinates
         */
        void onLocationFound(Location newLocation);

        /**
         * used as error callback when location is retrieved for given coordinates
         */
        void onLocationError();
    }
    // endregion
}
