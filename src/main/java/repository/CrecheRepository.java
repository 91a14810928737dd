package repository;

import io.realm.Realm;

import org.meldafen.ecdc.data.model.creche.Creche;

/**
 * The stored creches. Except clearAll, the methods must run inside a write transaction.
 */
public final class CrecheRepository {

    private CrecheRepository() {
    }

    /** Stores the creche and returns the stored one. */
    public static Creche save(Realm realm, Creche creche) {
        return realm.copyToRealmOrUpdate(creche);
    }

    public static void deleteById(Realm realm, int id) {
        realm.where(Creche.class).equalTo("id", id).findAll().deleteAllFromRealm();
    }

    public static void clearAll(Realm realm) {
        realm.executeTransaction(r -> r.delete(Creche.class));
    }
}
