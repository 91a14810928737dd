/*
 * Sets up process-wide services in onCreate: Firebase, the Realm migration, activity tracking,
 * messaging auto-init, a persistent install id, the user's HTTP clients and notification channels.
 * The OkHttp clients live in static fields, read through Companion, and are rebuilt each time
 * setUser runs. The dependency injector is built lazily on the first getInjector call.
 * ActivityTracker reports foreground and background transitions back here.
 */
package org.meldafen.ecdc.ui.main.app;

import android.content.Context;

import androidx.work.Configuration;

import android.app.Application;

import app.di.AppComponent;
import app.di.AppInjector;
import app.di.AppModule;
import app.di.InjectorProvider;

import app.analytics.AppAnalytics;

import app.prefs.AppPreferences.DeviceInstallPrefs;

import app.files.UserDeviceHelper;

import app.realm.AppMigration;

import app.notification.NotificationCreator;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import events.AppForegroundEvent;

import okhttp3.OkHttpClient;

import org.meldafen.ecdc.data.connect.ApiClient;
import org.meldafen.ecdc.data.connect.DeveloperApiClient;
import org.meldafen.ecdc.data.model.user.User;

import org.greenrobot.eventbus.EventBus;

import logging.Logger;

import com.google.firebase.FirebaseApp;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * This class provides the application context and
 * identifies the current active activity
 */
public class EcdcApplication extends Application
        implements InjectorProvider, ActivityTracker.ActivityTrackerListener,
        Configuration.Provider {

    /**
     * Static accessor object for the shared clients and the debug flag.
     */
    public static final EcdcApplicationCompanion Companion = new EcdcApplicationCompanion();


    /**
     * Both clients are null until setUser succeeds; if restoreUser fails at startup they stay
     * null.
     */
    public static OkHttpClient apiClient;
    public static OkHttpClient developerClient;

    public AppInjector appComponent;
    public ActivityTracker activityTracker;
    public final List pendingTasks = new ArrayList();

    public static final class EcdcApplicationCompanion {
        public EcdcApplicationCompanion() {
        }

        public final OkHttpClient getDeveloperClient() {
            return EcdcApplication.developerClient;
        }

        public final OkHttpClient getApiClient() {
            return EcdcApplication.apiClient;
        }
        public final boolean isDebugMode() {
            // Hard-coded false, so isDebugMode never reports debug mode.
            return false;
        }
    }

    public static final boolean isDebugMode() {
        return Companion.isDebugMode();
    }

    @Override
    public AppInjector getInjector() {
        // Built on first use, so callers that reach the injector before anything else has built it
        // still get a component.
        if (appComponent == null) {
            initAppComponent();
        }
        return appComponent;
    }

    @Override
    public void onAppBackgrounded() {
        Context context = getApplicationContext();
        // Logs the app-closed analytics event each time the last visible activity stops.
        AppAnalytics.logAppClosed(context);
        Iterator iterator = pendingTasks.iterator();
        // any queued element fails here
        if (iterator.hasNext()) {
            iterator.next();
            throw null;
        }
    }

    /**
     * Override default global WorkManager configuration
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // instantiate configuration settings
        return new Configuration.Builder().build();
    }

    @Override
    public void onAppForegrounded() {
        // Posted on the default EventBus so any registered subscriber can react to the app
        // returning to the foreground.
        EventBus.getDefault().post(new AppForegroundEvent());
        Iterator iterator = pendingTasks.iterator();
        // any queued element fails here
        if (iterator.hasNext()) {
            iterator.next();
            throw null;
        }
    }

    /**
     * Creates the notification channels
     */
    public final void initServices() {
        NotificationCreator notificationCreator = new NotificationCreator();
        Context context  = getApplicationContext();
        notificationCreator.createNotificationChannels(context);
    }
    /**
     * Builds the API clients and applies the user's auth token.
     */
    public void setUser(User user) {
        // Both clients are rebuilt on every call, replacing the static instances that other code
        // reads through Companion.
        developerClient = DeveloperApiClient.createOkHttpClient(this).build();
        apiClient = ApiClient.createOkHttpClient(this).build();

        // apply authentication to client queries
        ApiClient.setUserAuthToken(user.getAuthToken());
    }


    /**
     * Loads the user from the local database and applies it to the API clients.
     */
    public final void restoreUser() {
        // try-with-resources closes the Realm instance even when loading fails; any exception,
        // including requireNonNull rejecting a null user, is logged and swallowed, so startup
        // continues without clients.
        try (Realm realm = Realm.getDefaultInstance()) {
            User user = UserDeviceHelper.getOrCreateUser(realm, this);
            Objects.requireNonNull(user);
            setUser(user);
        } catch (Exception exception) {
            Logger.tag("EcdcApplication").log("RealmException:: " + exception);
        }
    }
    /**
     * Init dependencies
     */
    public final void initAppComponent() {
        AppModule module = new AppModule(this);
        appComponent = AppComponent.builder().setAppModule(module).build();
    }

    // ---------------------------------------------------------
    // Setup installation id. Generate this once when the app
    // is first opened.
    // ---------------------------------------------------------
    public final void ensureInstallId() {
        // Only a null stored id triggers generation, so the id is created once and reused on later
        // launches.
        String installId = DeviceInstallPrefs.getDeviceInstallationId(this);
        if (installId == null) {
            generateInstallId();
        }
    }

    public final void generateInstallId() {
        // A random UUID in its standard 36-character hyphenated form.
        String newInstallId = UUID.randomUUID().toString();
        DeviceInstallPrefs.INSTANCE.setDeviceInstallationId(this, newInstallId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase is initialised before FirebaseMessaging is used later in onCreate.
        FirebaseApp.initializeApp(this);

        // migrate local database
        AppMigration.Companion.initRealm(this);

        // init activity tracker
        this.activityTracker = new ActivityTracker(this);
        // Registered here, before any activity starts, so the tracker's visible count begins at 0
        // and the first onActivityStarted fires onAppForegrounded.
        registerActivityLifecycleCallbacks(activityTracker);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        ensureInstallId();

        // init objects
        restoreUser();
        // Runs after restoreUser, whose failures are caught, so a user-loading error does not stop
        // notification channel creation.
        initServices();
    }
}
