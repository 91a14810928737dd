package app.prefs2;

import java.util.concurrent.TimeUnit;

/**
 * The actions ActionTimerPrefs keeps a last-run timestamp for, each with the period after which it
 * is due again.
 */
public enum ActionLabel {
    SYNC_GENERAL(TimeUnit.HOURS.toMillis(12)),
    TUTORIAL_WALKTHROUGH(0),
    KILL_ORPHAN_CONTENT_PAGES(TimeUnit.DAYS.toMillis(1));

    private final long period;

    ActionLabel(long period) {
        this.period = period;
    }

    public long getPeriod() {
        return period;
    }
}
