package area;

import org.meldafen.ecdc.data.model.Location;

/**
 * Receives the area found near a point, or the failure.
 */
public interface AreaLoadListener {
    void onLocation(Location location);

    void onFailure();
}
