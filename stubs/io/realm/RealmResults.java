// Stand-in for io.realm.RealmResults: the live result of a query; it runs the query again when
// read after the realm changed, and its change listeners fire after a commit that changed it.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private boolean loaded;
    private List<E> rows = Collections.emptyList();
    private long seen = -1;

    RealmResults(RealmQuery<E> query, boolean loaded) {
        this.query = query;
        this.loaded = loaded;
    }

    private synchronized List<E> rows() {
        if (loaded && seen != query.store.changes) {
            seen = query.store.changes;
            rows = query.run();
        }
        return rows;
    }

    int print() {
        int h = 1;
        for (E e : rows()) h = 31 * h + Store.printOf(e instanceof DynamicRealmObject ? ((DynamicRealmObject) e).row : e);
        return h;
    }

    /** Called on the looper after an async query; Realm calls the listeners then. */
    void loaded() {
        loaded = true;
        for (Store.Watch w : query.store.watchesOf(this)) query.store.fire(w, true);
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the results as they are now, so deleting while iterating is safe. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    @Override
    public E first() {
        List<E> list = rows();
        if (list.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return list.get(0);
    }

    @Override
    public E last() {
        List<E> list = rows();
        if (list.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return list.get(list.size() - 1);
    }

    @Override
    public boolean isValid() {
        return !(query.owner instanceof Realm && ((Realm) query.owner).isClosed());
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    @Override
    public RealmQuery<E> where() {
        return new RealmQuery<>(query.store, query.owner, query.handler, this::rows, false);
    }

    public RealmResults<E> sort(String field) {
        return where().sort(field).findAll();
    }

    public RealmResults<E> sort(String field, Sort sort) {
        return where().sort(field, sort).findAll();
    }

    public RealmResults<E> sort(String[] fields, Sort[] sorts) {
        return where().sort(fields, sorts).findAll();
    }

    @Override
    public boolean deleteAllFromRealm() {
        // No write transaction is needed here, whereas Realm throws IllegalStateException when
        // this is called outside one.
        List<E> list = new ArrayList<>(rows());
        for (E e : list) query.store.remove(e instanceof DynamicRealmObject ? ((DynamicRealmObject) e).row : e);
        return !list.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.store.watch(query.owner, this, listener, query.handler);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener removes every listener here; Realm throws IllegalArgumentException for a
        // null listener.
        query.store.unwatch(null, this, listener);
    }

    public void removeAllChangeListeners() {
        query.store.unwatch(null, this, null);
    }
}
