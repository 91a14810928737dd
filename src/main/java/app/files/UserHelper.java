package app.files;

import io.realm.Realm;

import org.meldafen.ecdc.data.model.user.User;

/**
 * Reads and stores the device's one user.
 */
public abstract class UserHelper {

    public static User getUser(Realm realm) {
        return realm.where(User.class).findFirst();
    }

    /** Stores the user in its own transaction and returns the stored one. */
    public static User saveUser(Realm realm, User user) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(user));
        return getUser(realm);
    }
}
