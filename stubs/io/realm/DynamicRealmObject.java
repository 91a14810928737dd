// Stand-in for io.realm.DynamicRealmObject: a stored object read and written by field name.
package io.realm;

public class DynamicRealmObject {
    final Object row;

    DynamicRealmObject(Store store, Object row) {
        this.row = row;
    }

    public Object get(String field) {
        return Store.path(row, field);
    }

    public int getInt(String field) {
        return ((Number) get(field)).intValue();
    }

    public String getString(String field) {
        return (String) get(field);
    }

    /**
     * Neither the field's existence nor its type is checked here, unlike Realm, which throws on
     * either.
     */
    public void set(String field, Object value) {
        Store.setPath(row, field, value instanceof DynamicRealmObject ? ((DynamicRealmObject) value).row : value);
    }

    public void setInt(String field, int value) {
        set(field, value);
    }

    public void setString(String field, String value) {
        set(field, value);
    }

    public void setObject(String field, DynamicRealmObject value) {
        set(field, value);
    }
}
