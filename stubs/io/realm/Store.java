// Stand-in for the storage engine behind Realm (io.realm): the objects of one realm file, kept in
// memory per model class name, with its schema version (written to the file), schema record and
// change listeners. Realm's native library cannot load on a JVM.
package io.realm;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

final class Store {
    private static final Map<String, Store> ALL = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new java.util.concurrent.ConcurrentHashMap<>();
    /** The models carry no @PrimaryKey; a field named "id" (FIELD_ID in the models) is the key. */
    static final String KEY = "id";

    final File file;
    final ReentrantLock lock = new ReentrantLock();
    final RealmSchema schema = new RealmSchema(this);
    final Map<String, List<Object>> tables = new HashMap<>();
    final Map<String, Class<?>> classes = new HashMap<>();
    final List<Watch> watches = new ArrayList<>();
    long version = -1;
    volatile long changes;

    private Store(File file) {
        this.file = file;
    }

    static synchronized Store open(RealmConfiguration config, boolean typed) {
        Store s = ALL.computeIfAbsent(config.getPath(), p -> new Store(new File(p)));
        synchronized (s) {
            if (!s.file.exists()) {
                s.clear();
                s.setVersion(typed ? config.getSchemaVersion() : 0);
            } else if (s.version < 0) {
                try {
                    s.version = Long.parseLong(new String(Files.readAllBytes(s.file.toPath())).trim());
                } catch (IOException | NumberFormatException e) {
                    s.version = 0;
                }
            }
            // Only the version decides here: a file with a higher version than the configuration
            // opens without error, and matching versions never need a migration, whereas Realm
            // throws IllegalArgumentException for the first and RealmMigrationNeededException when
            // the models no longer match the file's schema.
            if (typed && s.version < config.getSchemaVersion()) {
                if (config.getMigration() != null) {
                    // If the migration throws, the rows it already changed stay changed in memory;
                    // Realm runs it in a transaction that is then cancelled.
                    config.getMigration().migrate(new DynamicRealm(s, config), s.version, config.getSchemaVersion());
                } else {
                    throw new io.realm.exceptions.RealmMigrationNeededException(config.getPath(),
                            "Migration is required from schema version " + s.version + " to " + config.getSchemaVersion());
                }
                s.setVersion(config.getSchemaVersion());
            }
        }
        return s;
    }

    /**
     * The store is cleared even while realms on it are open; Realm's deleteRealm throws
     * IllegalStateException in that case.
     */
    static synchronized boolean delete(RealmConfiguration config) {
        Store s = ALL.remove(config.getPath());
        if (s != null) {
            synchronized (s) {
                s.clear();
            }
        }
        return new File(config.getPath()).delete();
    }

    private void clear() {
        tables.clear();
        classes.clear();
        schema.objects.clear();
        version = -1;
        changes++;
    }

    private void setVersion(long v) {
        version = v;
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), Long.toString(v).getBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a model class; rows made by a migration before the class was known become instances. */
    synchronized List<Object> table(Class<?> c) {
        String name = c.getSimpleName();
        List<Object> rows = table(name);
        if (classes.putIfAbsent(name, c) == null) {
            if (!schema.contains(name)) {
                RealmObjectSchema os = schema.create(name);
                os.fields.addAll(fields(c).keySet());
            }
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) instanceof Map) {
                    Object o = newInstance(c);
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) rows.get(i)).entrySet()) {
                        Field f = fields(c).get(e.getKey());
                        if (f != null) set(o, f, e.getValue());
                    }
                    rows.set(i, o);
                }
            }
        }
        return rows;
    }

    synchronized List<Object> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    synchronized List<Object> rows(String name) {
        return new ArrayList<>(table(name));
    }

    synchronized List<Object> rows(Class<?> c) {
        return new ArrayList<>(table(c));
    }

    synchronized void add(Object o) {
        (o instanceof RealmObject ? table(o.getClass()) : table(nameOf(o))).add(o);
        if (o instanceof RealmObject) {
            ((RealmObject) o).realmStore = this;
            ((RealmObject) o).realmRemoved = false;
        }
        changes++;
    }

    /** As Realm does on assignment, objects and lists set on a stored object become stored too. */
    private void adopt(Object row) {
        if (!(row instanceof RealmObject)) return;
        for (Field f : fields(row.getClass()).values()) {
            Object v = get(row, f);
            if (v instanceof RealmList) {
                ((RealmList<?>) v).store = this;
                for (Object e : (RealmList<?>) v) adoptObject(e);
            } else {
                adoptObject(v);
            }
        }
    }

    private void adoptObject(Object o) {
        if (o instanceof RealmObject && ((RealmObject) o).realmStore != this) {
            add(o);
            adopt(o);
        }
    }

    synchronized void remove(Object o) {
        List<Object> rows = o instanceof RealmObject ? table(o.getClass()) : table(nameOf(o));
        rows.removeIf(r -> r == o);
        if (o instanceof RealmObject) {
            ((RealmObject) o).realmRemoved = true;
            unlink(o);
        }
        changes++;
    }

    /** As in Realm, a deleted object leaves the lists that held it, and links to it become null. */
    private void unlink(Object o) {
        for (Map.Entry<String, Class<?>> table : classes.entrySet()) {
            List<Field> links = new ArrayList<>();
            for (Field f : fields(table.getValue()).values()) {
                if (RealmList.class.isAssignableFrom(f.getType()) || f.getType().isInstance(o)) links.add(f);
            }
            if (links.isEmpty()) continue;
            for (Object row : table(table.getKey())) {
                for (Field f : links) {
                    Object v = get(row, f);
                    if (v instanceof RealmList) ((RealmList<?>) v).removeIf(e -> e == o);
                    else if (v == o) set(row, f, null);
                }
            }
        }
    }

    synchronized void removeAll(String name) {
        for (Object o : rows(name)) remove(o);
    }

    private static String nameOf(Object row) {
        return (String) ((Map<?, ?>) row).get(RealmObjectSchema.CLASS);
    }

    /** Called after each commit: every listener re-checks its target on its own thread. */
    void committed() {
        List<Watch> all;
        synchronized (this) {
            for (List<Object> rows : new ArrayList<>(tables.values())) {
                for (Object row : new ArrayList<>(rows)) adopt(row);
            }
            changes++;
            all = new ArrayList<>(watches);
        }
        for (Watch w : all) w.post(() -> fire(w, false));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void fire(Watch w, boolean always) {
        synchronized (this) {
            if (!watches.contains(w)) return;
        }
        Integer now = print(w.target);
        if (always || now == null || !now.equals(w.last)) {
            w.last = now;
            ((RealmChangeListener) w.listener).onChange(w.target);
        }
    }

    synchronized void watch(Object owner, Object target, RealmChangeListener<?> listener, Handler handler) {
        watches.add(new Watch(owner, target, listener, handler, print(target)));
    }

    synchronized void unwatch(Object owner, Object target, RealmChangeListener<?> listener) {
        watches.removeIf(w -> (owner == null || w.owner == owner) && (target == null || w.target == target)
                && (listener == null || w.listener == listener));
    }

    synchronized List<Watch> watchesOf(Object target) {
        List<Watch> list = new ArrayList<>();
        for (Watch w : watches) if (w.target == target) list.add(w);
        return list;
    }

    /** A hash of what a listener watches, to tell whether a commit changed it; null: always fire. */
    static Integer print(Object target) {
        if (target instanceof Realm || target instanceof DynamicRealm) return null;
        if (target instanceof RealmResults) return ((RealmResults<?>) target).print();
        return printOf(target);
    }

    static int printOf(Object o) {
        if (o instanceof RealmObject && ((RealmObject) o).realmRemoved) return -1;
        int h = System.identityHashCode(o);
        for (Field f : fields(o.getClass()).values()) {
            Object v = get(o, f);
            h = 31 * h + (v instanceof List ? listPrint((List<?>) v) : v instanceof RealmObject ? System.identityHashCode(v) : Objects.hashCode(v));
        }
        return h;
    }

    private static int listPrint(List<?> list) {
        int h = 1;
        for (Object e : list) h = 31 * h + (e instanceof RealmObject ? System.identityHashCode(e) : Objects.hashCode(e));
        return h;
    }

    // ---- fields by reflection (the models' own field names, as the queries name them) ----

    // not synchronized on Store.class: open() holds that lock while waiting for a store that a commit holds
    static Map<String, Field> fields(Class<?> c) {
        return FIELDS.computeIfAbsent(c, k -> {
            Map<String, Field> map = new LinkedHashMap<>();
            for (Class<?> t = k; t != null && t != Object.class && t != RealmObject.class; t = t.getSuperclass()) {
                for (Field f : t.getDeclaredFields()) {
                    // A field marked @Ignore is still taken as stored here, while Realm skips it
                    // like static and transient fields.
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic() && !map.containsKey(f.getName())) {
                        f.setAccessible(true);
                        map.put(f.getName(), f);
                    }
                }
            }
            return map;
        });
    }

    static Field field(Class<?> c, String name) {
        Field f = fields(c).get(name);
        if (f == null) throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + c.getSimpleName());
        return f;
    }

    /** Reads a field or a dotted link path ("theme.id") of a model object, a migration row or a DynamicRealmObject. */
    static Object path(Object o, String path) {
        // A step through a list field is looked up on the list object itself, not on its elements,
        // so such a path does not work; Realm matches a row when any element of the list matches.
        for (String name : path.split("\\.")) {
            if (o == null) return null;
            if (o instanceof DynamicRealmObject) o = ((DynamicRealmObject) o).row;
            if (o instanceof Map) {
                if (!((Map<?, ?>) o).containsKey(name)) throw new IllegalArgumentException("Invalid field name: '" + name + "'");
                o = ((Map<?, ?>) o).get(name);
            } else {
                o = get(o, field(o.getClass(), name));
            }
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    static void setPath(Object o, String name, Object value) {
        if (o instanceof Map) {
            if (!((Map<?, ?>) o).containsKey(name)) throw new IllegalArgumentException("Invalid field name: '" + name + "'");
            ((Map<String, Object>) o).put(name, value);
        } else {
            set(o, field(o.getClass(), name), value);
        }
    }

    static Object get(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object o, Field f, Object v) {
        try {
            Class<?> t = f.getType();
            if (v instanceof Number && t != v.getClass()) {
                Number n = (Number) v;
                if (t == int.class || t == Integer.class) v = n.intValue();
                else if (t == long.class || t == Long.class) v = n.longValue();
                else if (t == double.class || t == Double.class) v = n.doubleValue();
                else if (t == float.class || t == Float.class) v = n.floatValue();
            }
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> c) {
        try {
            java.lang.reflect.Constructor<E> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A model needs a constructor without arguments: " + c.getName(), e);
        }
    }

    // ---- copies: into the store (copyToRealm[OrUpdate]) and out of it (copyFromRealm) ----

    /** Copies a graph of model objects into the store; with update, an object whose key matches a stored one updates it. */
    synchronized Object copyIn(Object o, boolean update, Map<Object, Object> done) {
        if (!(o instanceof RealmObject) || ((RealmObject) o).realmStore == this) return o;
        Object copy = done.get(o);
        if (copy != null) return copy;
        Map<String, Field> fields = fields(o.getClass());
        Field key = fields.get(KEY);
        // A model with no id field is just inserted when update is set; Realm's
        // copyToRealmOrUpdate throws IllegalArgumentException for a class without a primary key.
        if (update && key != null) {
            Object id = get(o, key);
            for (Object row : table(o.getClass())) {
                if (Objects.equals(get(row, key), id)) copy = row;
            }
        }
        boolean isNew = copy == null;
        if (isNew) copy = newInstance(o.getClass());
        done.put(o, copy);
        for (Field f : fields.values()) {
            Object v = get(o, f);
            if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (RealmList<?>) v) list.add(copyIn(e, update, done));
                list.store = this;
                v = list;
            } else {
                v = copyIn(v, update, done);
            }
            set(copy, f, v);
        }
        if (isNew) add(copy);
        return copy;
    }

    /** A detached deep copy, down to depth levels of links. */
    static Object copyOut(Object o, int depth, Map<Object, Object> done) {
        if (!(o instanceof RealmObject)) return o;
        if (depth < 0) return null;
        Object copy = done.get(o);
        if (copy != null) return copy;
        copy = newInstance(o.getClass());
        done.put(o, copy);
        for (Field f : fields(o.getClass()).values()) {
            Object v = get(o, f);
            if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                // At the depth limit each element becomes null, leaving a list of nulls of the
                // same size; Realm sets the list field itself to null there.
                for (Object e : (RealmList<?>) v) list.add(copyOut(e, depth - 1, done));
                v = list;
            } else {
                v = copyOut(v, depth - 1, done);
            }
            set(copy, f, v);
        }
        return copy;
    }

    static final class Watch {
        final Object owner;
        final Object target;
        final RealmChangeListener<?> listener;
        final Handler handler;
        Integer last;

        Watch(Object owner, Object target, RealmChangeListener<?> listener, Handler handler, Integer last) {
            this.owner = owner;
            this.target = target;
            this.listener = listener;
            this.handler = handler;
            this.last = last;
        }

        void post(Runnable r) {
            // With no handler the listener runs at once on the committing thread; Realm throws
            // IllegalStateException when a listener is added on a thread without a Looper.
            if (handler != null) handler.post(r);
            else r.run();
        }
    }
}
