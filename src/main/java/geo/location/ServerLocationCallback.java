/*
 * Receives the area the server matched to a coordinate pair and copies its province code, area
 * name, latitude and longitude into the current user profile's stored location inside a Realm
 * transaction. It then passes that stored location to a LocationResultListener, while failures are
 * logged and forwarded as onLocationError.
 */
package geo.location;

import io.realm.Realm;

import org.meldafen.ecdc.data.model.Location;
import org.meldafen.ecdc.data.model.user.UserProfile;

import area.AreaLoadListener;

import app.files.UserProfileHelper;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

public final class ServerLocationCallback implements AreaLoadListener {

    public final Realm realm;
    public final UserGeoLocationUpdater.LocationResultListener listener;

    public ServerLocationCallback(Realm realm, UserGeoLocationUpdater.LocationResultListener listener) {
        this.realm = realm;
        this.listener = listener;
    }

    @Override
    public void onLocation(Location serverLocation) {
        Intrinsics.checkNotNullParameter(serverLocation, "serverLocation");

        UserProfile userProfile = UserProfileHelper.getUserProfile(realm);
        // The profile and its location must both exist: a missing profile fails on getLocation,
        // and a missing location fails the checkNotNull inside the transaction.
        Location location = userProfile.getLocation();

        realm.executeTransaction((newRealm) -> {
            Intrinsics.checkNotNull(location);

            location.setProvinceCode(serverLocation.getProvinceCode());
            location.setAreaName(serverLocation.getAreaName());
            location.setLatitude(serverLocation.getLatitude());
            location.setLongitude(serverLocation.getLongitude());
        });
        // executeTransaction has returned by this point, so the listener sees the updated fields.
        listener.onLocationFound(location);
    }

    @Override
    public void onFailure() {
        Logger.tag("UserGeoLocation").log("findClosestAreaToCoordinate::onFailure");
        listener.onLocationError();
    }
}
