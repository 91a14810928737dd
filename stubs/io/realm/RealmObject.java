// Stand-in for io.realm.RealmObject: base of the models; an object stored by a Realm is managed,
// one deleted from it is no longer valid.
package io.realm;

public abstract class RealmObject {
    transient Store realmStore;
    transient boolean realmRemoved;

    public final boolean isValid() {
        return isValid(this);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        watch(this, listener);
    }

    public final <E extends RealmObject> void removeChangeListener(RealmChangeListener<E> listener) {
        // Here, and in the static form below, an unmanaged object is ignored and a null listener
        // removes every listener; Realm throws IllegalArgumentException in both cases.
        if (realmStore != null) realmStore.unwatch(null, this, listener);
    }

    public final void removeAllChangeListeners() {
        removeAllChangeListeners(this);
    }

    public static boolean isValid(RealmObject object) {
        return object != null && !object.realmRemoved;
    }

    public static boolean isManaged(RealmObject object) {
        return object != null && object.realmStore != null;
    }

    public static <E extends RealmObject> void addChangeListener(E object, RealmChangeListener<E> listener) {
        watch(object, listener);
    }

    private static void watch(RealmObject object, RealmChangeListener<?> listener) {
        if (object.realmStore == null) throw new IllegalArgumentException("Only managed objects can have listeners.");
        object.realmStore.watch(null, object, listener, Realm.handler());
    }

    public static <E extends RealmObject> void removeChangeListener(E object, RealmChangeListener<E> listener) {
        if (object.realmStore != null) object.realmStore.unwatch(null, object, listener);
    }

    public static <E extends RealmObject> void removeAllChangeListeners(E object) {
        if (object.realmStore != null) object.realmStore.unwatch(null, object, null);
    }
}
