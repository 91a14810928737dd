/*
 * Requests a single device location fix and reports it through a LocationCallback. requestLocation
 * first checks for a LocationManager, then uses the network provider when it is enabled and the
 * device is connected. Otherwise it tries the GPS provider when allowed, and otherwise it fails.
 * requestGpsUpdate and requestNetworkUpdate register a SingleLocationListener subclass that
 * forwards the fix to the callback, and the listener's timer calls the private timeout handlers,
 * which report failure. Registration errors, including missing location permission, are turned
 * into onFailure.
 */
package geo.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import app.device.DeviceInfo;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logging.Logger;


public class GeoLocationProvider {

    /**
     * Timeout handler for the network request; the listener argument goes unused because
     * SingleLocationListener has already stopped itself before invoking this.
     */
    private void onNetworkTimeout(LocationCallback cb, LocationListener ll) {
        failAndNotify(cb);
    }

    /**
     * Same as the network timeout: the listener is already removed, so only the caller is told.
     */
    private void onGpsTimeout(LocationCallback cb, LocationListener ll) {
        failAndNotify(cb);
    }

    /**
     * Single point through which both timeout handlers report failure to the caller.
     */
    public final void failAndNotify(LocationCallback cb) {
        cb.onFailure();
    }

    /**
     * includeGps lets GPS be tried even with no network connection; call this on a thread with a
     * Looper, because the listener's constructor creates a Handler and requestSingleUpdate is
     * given a null Looper.
     */
    public void requestLocation(Context context, boolean includeGps, LocationCallback callback) {

        Logger.LogEntry log = Logger.tag("UserGeoLocation");
        log.log("requestSingleUpdate::");

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a system location service nothing can be requested, so the caller is failed and
        // the device make and model are recorded to Crashlytics.
        if (locationManager == null) {
            callback.onFailure();

            Exception e = new Exception("Failed to read device latitude and longitude because LocationManager is null ::DeviceMake::" + Build.MANUFACTURER
                            + "::DeviceModel::" + Build.MODEL);
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }

        boolean isNetworkLocationActive = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isNetworkConnected = DeviceInfo.isNetworkConnected(context);

        // Example: network provider on and connected gives a network fix; network provider off but
        // connected, or not connected with includeGps true, checks GPS; not connected with
        // includeGps false fails at once.
        if (isNetworkLocationActive && isNetworkConnected) {
            requestNetworkUpdate(locationManager, callback);
        } else if (includeGps || isNetworkConnected) {

            boolean isGpsLocationActive = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            log = Logger.tag("UserGeoLocation");
            log.log("requestSingleUpdate::%s", isGpsLocationActive);

            // In this branch a disabled GPS leaves no provider to serve the request, so it is
            // logged, recorded to Crashlytics and failed.
            if (isGpsLocationActive) {
                requestGpsUpdate(locationManager, callback);
            } else {
                log = Logger.tag("UserGeoLocation");
                log.log("requestSingleUpdate::%s", "Failed to read device latitude and longitude because LocationManager is null ::DeviceMake::" + Build.MANUFACTURER
                        + "::DeviceModel::" + Build.MODEL);

                Exception e = new Exception("Failed to read device latitude and longitude because LocationManager is null ::DeviceMake::" + Build.MANUFACTURER
                        + "::DeviceModel::" + Build.MODEL);
                FirebaseCrashlytics.getInstance().recordException(e);
                callback.onFailure();
            }
        } else {
            log = Logger.tag("UserGeoLocation");
            log.log("requestSingleUpdate::%s", Boolean.FALSE);

            callback.onFailure();
        }
    }

    /**
     * Registers a one-shot GPS request whose listener gives up after
     * SingleLocationListener.TIMEOUT_MS (15000 ms) and then reports failure through onGpsTimeout.
     */
    public final void requestGpsUpdate(LocationManager locationManager, LocationCallback callback) {
        try {
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new SingleLocationListener(locationManager,
                    SingleLocationListener.TIMEOUT_MS, (ll) -> this.onGpsTimeout(callback, ll)) {
                @Override
                public void onProviderDisabled(String provider) {
                    // Turning GPS off while waiting is reported to the caller as failure.
                    callback.onFailure();
                }

                @Override
                public void onProviderEnabled(String provider) {
                    // do nothing
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onLocationChanged(Location location) {
                    // super stops the listener, removing updates and cancelling the timer, before
                    // the fix is handed on.
                    super.onLocationChanged(location);
                    callback.onLocation(location);
                }

            }, null);
        } catch (SecurityException e) {
            // requestSingleUpdate throws SecurityException when location permission is missing;
            // the caller is failed.
            callback.onFailure();
            new StringBuilder().append("Trying to get the user's location but permission is denied.").append(e.getLocalizedMessage());
        } catch (Exception e) {
            // Any other registration error also fails the caller and is logged with its exception.
            callback.onFailure();
            Logger.error(e, "Unknown error occurred while trying to get the user's location. Probably because the usage limit of the location service was exceeded");
        }
    }

    /**
     * Same one-shot registration as requestGpsUpdate, but on the network provider, with
     * onNetworkTimeout on timeout and a log line when the provider is disabled.
     */
    public final void requestNetworkUpdate(LocationManager locationManager, LocationCallback callback) {
        try {

            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new SingleLocationListener(locationManager,
                    SingleLocationListener.TIMEOUT_MS, (ll) -> this.onNetworkTimeout(callback, ll)) {
                @Override
                public void onProviderDisabled(String provider) {
                    Logger.LogEntry log = Logger.tag("UserGeoLocation");
                    log.log("onProviderDisabled::" + provider);
                    callback.onFailure();
                }

                @Override
                public void onProviderEnabled(String provider) {
                    // do nothing
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onLocationChanged(Location location) {
                    // As in the GPS listener, stopping happens before the callback sees the fix.
                    super.onLocationChanged(location);
                    callback.onLocation(location);
                }

            }, null);
        } catch (SecurityException e) {
            callback.onFailure();
            new StringBuilder().append("Trying to get the user's location but permission is denied.").append(e.getMessage());
        } catch (Exception e) {
            callback.onFailure();
            Logger.error(e, "Unknown error occurred while trying to get the user's location. Probably because the usage limit of the location service was exceeded");
        }
    }

    /**
     * Result interface for requestLocation; UserLocationCallback implements it to store the fix in
     * the user's profile.
     */
    public interface LocationCallback {

        /**
         * called when a new location has been found for the geo coordinates
         *
         * @param geoLocation location object containing geo coordinates
         */
        void onLocation(Location geoLocation);

        /**
         * called when coordinates could not be found
         */
        void onFailure();
    }
}
