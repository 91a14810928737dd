package db;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.UserProfile;

/**
 * The stored children. createList must run inside a write transaction; the other writes run in
 * their own.
 */
public final class ChildDb {

    private ChildDb() {
    }

    /** Stores the child and adds it to the profile's children. */
    public static void saveChild(Realm realm, UserProfile profile, Child child) {
        realm.executeTransaction(r -> profile.getChildren().add(r.copyToRealmOrUpdate(child)));
    }

    public static void saveAll(Realm realm, List<Child> children) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(children));
    }

    /** All stored children, as a list to set on the profile. */
    public static RealmList<Child> createList(Realm realm) {
        return new RealmList<>(realm.where(Child.class).findAll());
    }

    public static void clearAll(Realm realm) {
        realm.executeTransaction(r -> r.delete(Child.class));
    }
}
