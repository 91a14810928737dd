// Stand-in for io.realm.DynamicRealm: a realm file opened by class names, without migrating it;
// a migration gets one to change the schema and the stored objects.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicRealm {
    private final Store store;
    private boolean closed;

    DynamicRealm(Store store, RealmConfiguration configuration) {
        this.store = store;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(Store.open(configuration, false), configuration);
    }

    public long getVersion() {
        return store.version;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(store, this, null, () -> store.rows(className), true);
    }

    /** A new object; its "id" field gets the primary key. */
    public DynamicRealmObject createObject(String className, Object primaryKey) {
        RealmObjectSchema schema = store.schema.get(className);
        if (schema == null) throw new IllegalArgumentException("Class not found in the schema: " + className);
        Class<?> c = store.classes.get(className);
        Object row;
        if (c != null) {
            row = Store.newInstance(c);
        } else {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String f : schema.fields) map.put(f, schema.defaults.get(f));
            map.put(RealmObjectSchema.CLASS, className);
            row = map;
        }
        Store.setPath(row, Store.KEY, primaryKey);
        store.add(row);
        return new DynamicRealmObject(store, row);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
