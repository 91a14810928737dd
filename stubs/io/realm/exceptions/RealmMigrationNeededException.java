// Stand-in for io.realm.exceptions.RealmMigrationNeededException: a realm file's schema version is
// lower than its configuration's and the configuration has no migration.
package io.realm.exceptions;

public final class RealmMigrationNeededException extends RuntimeException {
    private final String path;

    public RealmMigrationNeededException(String path, String message) {
        super(message);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
