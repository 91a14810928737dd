/*
 * Counts Activity lifecycle callbacks to tell when the app moves between foreground and
 * background. Static counters record every resume, pause, start and stop across the process. Per
 * instance, visibleActivityCount tracks how many activities are currently started and drives the
 * listener. An instance must be registered with the Application to receive callbacks.
 */
package org.meldafen.ecdc.ui.main.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the application's current Activity
 *
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    ///////////////////////////////////////////////////////////////////////////
    // Listener
    ///////////////////////////////////////////////////////////////////////////
    public interface ActivityTrackerListener {
        void onAppForegrounded();

        void onAppBackgrounded();
    }

    /**
     * The counters only grow, so the has-checks compare totals: resumed 3 and paused 2 means one
     * activity is currently resumed.
     */
    public static int resumedCount = 0;
    public static int pausedCount = 0;
    public static int startedCount = 0;
    public static int stoppedCount = 0;

    public int visibleActivityCount;
    public String currentActivityName;

    public ActivityTrackerListener listener;

    public ActivityTracker(ActivityTrackerListener listener){
        this.listener=listener;
        this.visibleActivityCount = 0;
    }

    public static boolean hasResumedActivity(){
        return resumedCount > pausedCount;
    }

    public static boolean hasStartedActivity(){
        return startedCount > stoppedCount;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
    }
    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Set on start and kept after stop, so it names the most recently started activity.
        this.currentActivityName = activity.getClass().getName();
        // Foreground fires on the 0-to-1 transition, checked before the increment; starting A
        // fires it, while starting B over A (1 to 2) does not.
        if (visibleActivityCount == 0 && this.listener != null) {
            this.listener.onAppForegrounded();
        }

        visibleActivityCount += 1;

    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        // Background fires only once the count drops back to 0, so stopping A while B is still
        // started (2 to 1) stays silent.
        visibleActivityCount -= 1;

        if (this.listener != null && visibleActivityCount == 0) {
            this.listener.onAppBackgrounded();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
