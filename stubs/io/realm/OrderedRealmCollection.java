// Stand-in for io.realm.OrderedRealmCollection: what RealmResults and RealmList share.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    E first();

    E last();

    boolean isValid();

    boolean isManaged();

    RealmQuery<E> where();

    boolean deleteAllFromRealm();
}
