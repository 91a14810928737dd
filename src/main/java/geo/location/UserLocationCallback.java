/*
 * Writes a device location fix into a given user profile and reports the coordinates to a
 * GeoCompleteListener. UserGeoLocationUpdater creates one per request and passes it to
 * GeoLocationProvider, which calls onLocation or onFailure.
 */
package geo.location;

import android.location.Location;

import io.realm.Realm;

import org.meldafen.ecdc.data.model.user.UserProfile;

import repository.LocationRepository;

import kotlin.jvm.internal.Intrinsics;

/**
 * called by the {@link GeoLocationProvider} to receive the user's coordinates
 */
public final class UserLocationCallback implements GeoLocationProvider.LocationCallback {

    public final Realm realm;
    public final UserGeoLocationUpdater.GeoCompleteListener listener;
    public final UserProfile profile;

    public UserLocationCallback(Realm realm, UserGeoLocationUpdater.GeoCompleteListener listener, UserProfile profile) {
        this.realm = realm;
        this.listener = listener;
        this.profile = profile;
    }

    @Override
    public void onLocation(Location geoLocation) {
        Intrinsics.checkNotNullParameter(geoLocation, "geoLocation");

        realm.executeTransaction(newRealm -> {
            org.meldafen.ecdc.data.model.Location location = profile.getLocation();
            // A profile without a location gets a new Location saved through LocationRepository
            // and linked to it, so the coordinates have an object to land on.
            if (location == null) {
                location = LocationRepository.save(newRealm, new org.meldafen.ecdc.data.model.Location());
                profile.setLocation(location);
            }
            Intrinsics.checkNotNull(location);

            location.setLatitude(geoLocation.getLatitude());
            location.setLongitude(geoLocation.getLongitude());
        });
        // Runs after the transaction has returned, passing latitude first and then longitude as
        // onCoordinates expects.
        listener.onCoordinates(geoLocation.getLatitude(), geoLocation.getLongitude());
    }

    @Override
    public void onFailure() {
        // Failure carries no detail; it is simply forwarded.
        listener.onFailure();
    }
}
