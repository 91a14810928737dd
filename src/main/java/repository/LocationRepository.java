package repository;

import io.realm.Realm;

import org.meldafen.ecdc.data.model.Location;

/**
 * The stored locations. The methods must run inside a write transaction.
 */
public final class LocationRepository {

    private LocationRepository() {
    }

    /** Stores the location and returns the stored one. */
    public static Location save(Realm realm, Location location) {
        return realm.copyToRealmOrUpdate(location);
    }

    public static void deleteById(Realm realm, int id) {
        realm.where(Location.class).equalTo(Location.FIELD_ID, id).findAll().deleteAllFromRealm();
    }
}
