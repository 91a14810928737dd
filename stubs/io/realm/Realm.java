// Stand-in for io.realm.Realm: an open realm file (see Store), with queries, transactions, copies
// in and out, deletes and change listeners.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm implements Closeable {
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private final RealmConfiguration configuration;
    final Handler handler = handler();
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = Store.open(configuration, true);
    }

    static Handler handler() {
        Looper looper = Looper.myLooper();
        return looper == null ? null : new Handler(looper);
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        // A new instance comes back on every call, unlike Realm, which hands out one
        // reference-counted instance per thread and configuration.
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return Store.delete(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public long getVersion() {
        return store.version;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) return;
        if (inTransaction) cancelTransaction();
        store.unwatch(this, null, null);
        closed = true;
    }

    /**
     * Only closing is checked here; Realm also throws when an instance is used on a thread other
     * than the one that opened it.
     */
    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    // ---- transactions ----

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.lock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkWrite();
        inTransaction = false;
        store.lock.unlock();
        store.committed();
    }

    public void cancelTransaction() {
        checkWrite();
        inTransaction = false;
        store.lock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /** Runs the block now in an instance of its own; the callbacks come later on this thread's looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkOpen();
        Throwable error = null;
        try (Realm realm = new Realm(configuration)) {
            realm.executeTransaction(transaction);
        } catch (RuntimeException | Error e) {
            error = e;
        }
        Throwable failure = error;
        Runnable callback = () -> {
            if (failure == null && onSuccess != null) onSuccess.onSuccess();
            if (failure != null && onError != null) onError.onError(failure);
        };
        if (handler != null) handler.post(callback);
        else callback.run();
    }

    // ---- queries and objects ----

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, () -> store.rows(clazz), false);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkWrite();
        // No primary key is looked for here; Realm throws for a class that has one and requires
        // createObject(Class, Object).
        E object = Store.newInstance(clazz);
        store.add(object);
        return object;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkWrite();
        return copyIn(object, false);
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkWrite();
        List<E> list = new ArrayList<>();
        for (E e : objects) list.add(copyIn(e, false));
        return list;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWrite();
        return copyIn(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkWrite();
        List<E> list = new ArrayList<>();
        for (E e : objects) list.add(copyIn(e, true));
        return list;
    }

    @SuppressWarnings("unchecked")
    private <E> E copyIn(E object, boolean update) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return (E) store.copyIn(object, update, new IdentityHashMap<>());
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        return copyFromRealm(object, Integer.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object, int maxDepth) {
        // A negative maxDepth is accepted here, unlike Realm, which throws
        // IllegalArgumentException for it.
        checkOpen();
        if (!RealmObject.isManaged(object) || !object.isValid()) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return (E) Store.copyOut(object, maxDepth, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> list = new ArrayList<>();
        for (E e : objects) list.add(copyFromRealm(e));
        return list;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkWrite();
        store.table(clazz);
        store.removeAll(clazz.getSimpleName());
    }

    // ---- change listeners ----

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        store.watch(this, this, listener, handler);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store.unwatch(this, this, listener);
    }

    public void removeAllChangeListeners() {
        store.unwatch(this, this, null);
    }
}
