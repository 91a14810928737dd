// Stand-in for io.realm.RealmMigration: run when a realm opens with a higher schema version than its file.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
