package unnamed;

import android.content.Context;
import android.os.Bundle;

import util.m_2;

import com.google.firebase.analytics.FirebaseAnalytics;

import n9.g_2;

public final class AnalyticsTracker {

    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    public static FirebaseAnalytics firebaseAnalytics;
    public static g_2 crashlytics;

    static {
        // The static block fetches the crashlytics instance as soon as the class loads, before any
        // other method runs.
        g_2 crashlyticsInstance = g_2.a();
        m_2.d(crashlyticsInstance, "getInstance(...)");
        crashlytics = crashlyticsInstance;
    }

    public final FirebaseAnalytics getFirebaseAnalytics(Context context) {
        // Created on first use with the application context, so the static field never keeps an
        // activity context.
        if (firebaseAnalytics == null) {
            FirebaseAnalytics analyticsInstance = FirebaseAnalytics.getInstance(context.getApplicationContext());
            firebaseAnalytics = analyticsInstance;
        }
        FirebaseAnalytics firebaseAnalytics2 = firebaseAnalytics;
        m_2.b(firebaseAnalytics2);
        return firebaseAnalytics2;
    }

    public final void setUserId(String userId) {
        m_2.e(userId, "userId");
        crashlytics.g(userId);
    }

    public final void setCurrentActivity(String activityName) {
        m_2.e(activityName, "activity");
        // The name is stored under the key "android_activity_name".
        crashlytics.f("android_activity_name", activityName);
    }

    public final void logEvent(String eventName, Bundle eventsParams, Context context) {
        m_2.e(eventName, "eventName");
        m_2.e(eventsParams, "eventsParams");
        m_2.e(context, "context");
        FirebaseAnalytics firebaseAnalytics2 = getFirebaseAnalytics(context);
        firebaseAnalytics2.logEvent(eventName, eventsParams);
    }
}
