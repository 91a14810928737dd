// Stand-in for io.realm.FieldAttribute: attributes of a field added to a schema by a migration.
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
