/*
 * Base for one-shot location listeners that remove themselves after the first fix or after a
 * timeout. The constructor starts a Timer, and when it fires the work is posted through a Handler
 * to the constructing thread. There the listener is stopped and then the optional TimeoutCallback
 * runs. Subclasses that override onLocationChanged must call super so the timer is cancelled.
 */
package geo.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SingleLocationListener implements LocationListener {

    /**
     * Timeout used by GeoLocationProvider: 15000 ms, that is 15 seconds.
     */
    public static int TIMEOUT_MS = 15000;

    public Timer timer = new Timer();
    public LocationManager locationManager = null;

    public final void stop() {

        locationManager.removeUpdates(this);

        // timer is nulled after the first stop, so a later stop only removes updates again.
        if (timer == null) {
            return;
        }

        timer.cancel();
        timer.purge();
        timer = null;
    }

    public SingleLocationListener(LocationManager locationManager, long timout,
                                  TimeoutCallback callback) {
        Handler handler = new Handler();
        this.locationManager = locationManager;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    stopListener(SingleLocationListener.this);
                    if (callback != null) {
                        callback.onTimeout(SingleLocationListener.this);
                    }
                });
            }
        }, timout);
    }

    @Override
    public void onLocationChanged(Location location) {
        stop();
    }

    public interface TimeoutCallback {
        void onTimeout(LocationListener ll);
    }

    public static void stopListener(SingleLocationListener locationListener){
        locationListener.stop();
    }
}
