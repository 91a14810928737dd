/*
 * Singleton wrapper over Firebase. Crashlytics is fetched once when the class loads, while the
 * Analytics instance is created lazily on first use and cached in a static field. The user id and
 * the current activity name are attached to crash reports, and events reach Analytics through the
 * static logEvent.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class AnalyticsTracker {

    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    public static FirebaseAnalytics firebaseAnalytics;
    public static FirebaseCrashlytics crashlytics;

    static {
        FirebaseCrashlytics crashlyticsInstance = FirebaseCrashlytics.getInstance();
        Intrinsics.checkNotNullExpressionValue(crashlyticsInstance, "getInstance(...)");
        crashlytics = crashlyticsInstance;
    }

    public final FirebaseAnalytics getFirebaseAnalytics(Context context) {
        // Built from the application context rather than the one passed; later calls reuse the
        // cached instance and ignore their context argument.
        if (firebaseAnalytics == null) {
            FirebaseAnalytics analyticsInstance = FirebaseAnalytics.getInstance(context.getApplicationContext());
            firebaseAnalytics = analyticsInstance;
        }
        FirebaseAnalytics firebaseAnalytics2 = firebaseAnalytics;
        Intrinsics.checkNotNull(firebaseAnalytics2);
        return firebaseAnalytics2;
    }

    public final void setUserId(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        crashlytics.setUserId(userId);
    }

    public final void setCurrentActivity(String activityName) {
        Intrinsics.checkNotNullParameter(activityName, "activity");
        // Stored under the custom key android_activity_name, so each call replaces the previous
        // value.
        crashlytics.setCustomKey("android_activity_name", activityName);
    }

    public static void logEvent(String eventName, Bundle eventsParams, Context context) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(eventsParams, "eventsParams");
        Intrinsics.checkNotNullParameter(context, "context");
        // Static entry point that goes through the singleton, creating the Analytics instance on
        // the first call.
        FirebaseAnalytics firebaseAnalytics2 = INSTANCE.getFirebaseAnalytics(context);
        firebaseAnalytics2.logEvent(eventName, eventsParams);
    }
}
