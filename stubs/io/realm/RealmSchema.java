// Stand-in for io.realm.RealmSchema: the classes of a realm file by name, as a migration sees them.
package io.realm;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RealmSchema {
    private final Store store;
    final Map<String, RealmObjectSchema> objects = new HashMap<>();

    RealmSchema(Store store) {
        this.store = store;
    }

    public boolean contains(String className) {
        return objects.containsKey(className);
    }

    public RealmObjectSchema get(String className) {
        return objects.get(className);
    }

    public Set<RealmObjectSchema> getAll() {
        return new LinkedHashSet<>(objects.values());
    }

    public RealmObjectSchema create(String className) {
        // Unlike Realm, which throws on a null or empty class name, this stub accepts any name.
        if (contains(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmObjectSchema schema = new RealmObjectSchema(store, className);
        objects.put(className, schema);
        return schema;
    }
}
