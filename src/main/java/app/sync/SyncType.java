package app.sync;

/**
 * Why DataSyncWorker runs, passed to it as PARAM_SYNC_TYPE_ID.
 */
public enum SyncType {
    USER_INITIATED_ONCE_OFF(1),
    AUTO_PERIODIC_DAILY(2);

    private final int id;

    SyncType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
