// Stand-in for io.realm.RealmObjectSchema: one class of a realm file, its fields and indexes, as a
// migration changes them; transform visits every stored object of the class.
package io.realm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    /** The key under which a row made by a migration (a map) names its class. */
    static final String CLASS = "@class";

    private final Store store;
    private final String className;
    final Set<String> fields = new LinkedHashSet<>();
    final Map<String, Object> defaults = new HashMap<>();
    private final Set<String> indexes = new HashSet<>();

    RealmObjectSchema(Store store, String className) {
        this.store = store;
        this.className = className;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public String getClassName() {
        return className;
    }

    public boolean hasField(String field) {
        return fields.contains(field);
    }

    public RealmObjectSchema addField(String field, Class<?> type, FieldAttribute... attributes) {
        // Any type is accepted here; Realm throws IllegalArgumentException for a field type it
        // cannot store.
        Object empty = type == int.class || type == long.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
        add(field, empty);
        for (FieldAttribute a : attributes) {
            // Every attribute other than REQUIRED, PRIMARY_KEY included, only marks an index here;
            // Realm also makes a PRIMARY_KEY field the class's primary key.
            if (a != FieldAttribute.REQUIRED) indexes.add(field);
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String field, RealmObjectSchema target) {
        // The target schema is ignored here; Realm records it as the class the link points to.
        add(field, null);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void add(String field, Object empty) {
        if (!fields.add(field)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + field);
        defaults.put(field, empty);
        for (Object row : store.table(className)) {
            if (row instanceof Map) ((Map<String, Object>) row).put(field, empty);
        }
    }

    public RealmObjectSchema removeField(String field) {
        check(field);
        fields.remove(field);
        indexes.remove(field);
        for (Object row : store.table(className)) {
            if (row instanceof Map) ((Map<?, ?>) row).remove(field);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmObjectSchema renameField(String from, String to) {
        check(from);
        if (!fields.add(to)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + to);
        fields.remove(from);
        if (indexes.remove(from)) indexes.add(to);
        for (Object row : store.table(className)) {
            if (row instanceof Map) ((Map<String, Object>) row).put(to, ((Map<String, Object>) row).remove(from));
        }
        return this;
    }

    public boolean hasIndex(String field) {
        check(field);
        return indexes.contains(field);
    }

    public RealmObjectSchema removeIndex(String field) {
        check(field);
        if (!indexes.remove(field)) throw new IllegalStateException("Field is not indexed: " + field);
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Object row : store.rows(className)) function.apply(new DynamicRealmObject(store, row));
        return this;
    }

    private void check(String field) {
        if (!fields.contains(field)) throw new IllegalStateException("Field name doesn't exist on object '" + className + "': " + field);
    }
}
