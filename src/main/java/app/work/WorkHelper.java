package app.work;

import android.content.Context;

import androidx.work.Configuration;

/**
 * Builds the WorkManager configuration (the same defaults EcdcApplication uses).
 */
public final class WorkHelper {
    public WorkHelper(Context context) {
    }

    public Configuration.Builder execute() {
        return new Configuration.Builder();
    }
}
