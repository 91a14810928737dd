/*
 * Supplies the objects that the component caches: HTTP API clients, the application and its
 * context, shared preferences and the timer prefs built on them, schema flags, a module info map
 * read from resources, and view model builders. Each provide method builds a new object per call,
 * and reuse comes from the component's providers.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

import java.util.List;

import app.device.ListConverters;
import app.device.SchemaFlags;
import app.files.IdLabelMap;
import app.prefs2.ActionTimerPrefs;
import app.resources2.ModuleIds;
import app.splash.SplashViewModel;
import app.viewmodel.AppViewModelFactory;

import org.meldafen.ecdc.data.connect.ApiClient;
import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.ApiClientJsonTime;
import org.meldafen.ecdc.data.connect.ApiClientText;
import org.meldafen.ecdc.ui.main.app.EcdcApplication;

public final class AppModule {

    public final EcdcApplication app;

    public AppModule(EcdcApplication app) {
        this.app = app;
    }

    /**
     * The three clients use one base URL and differ in the flag and date pattern passed to
     * ApiClient.getAdapter. This one passes yyyy-MM-dd, the time client HH:mm:ss, and the text
     * client passes false for the flag.
     */
    public ApiClientJson provideApiClientJson(Context context) {
        return (ApiClientJson) ApiClient.getAdapter(context, "https://api.service.example/", true, "yyyy-MM-dd")
                .create(ApiClientJson.class);
    }

    public ApiClientJsonTime provideApiClientJsonTime(Context context) {
        return (ApiClientJsonTime) ApiClient.getAdapter(context, "https://api.service.example/", true, "HH:mm:ss")
                .create(ApiClientJsonTime.class);
    }

    public ApiClientText provideApiClientText(Context context) {
        return (ApiClientText) ApiClient.getAdapter(context, "https://api.service.example/", false, "yyyy-MM-dd")
                .create(ApiClientText.class);
    }

    public SchemaFlags provideAppModuleUtils() {
        return new SchemaFlags(app);
    }

    public Application provideApplication() {
        return app;
    }

    public SplashViewModel provideSplashViewModel(Application application,
                                                  SchemaFlags appModuleUtils) {
        return new SplashViewModel(application, appModuleUtils);
    }

    public ActionTimerPrefs provideTimerPrefs(SharedPreferences sharedPreferences) {
        return new ActionTimerPrefs(sharedPreferences);
    }

    public AppViewModelFactory provideViewModelFactory(Application application,
                                                       ActionTimerPrefs timerPrefs,
                                                       SchemaFlags appModuleUtils,
                                                       ApiClientJson apiClientJson) {
        return new AppViewModelFactory(application, timerPrefs, appModuleUtils, apiClientJson);
    }

    /**
     * Returns the application context, which lasts as long as the process, for the clients and
     * resource reads that keep it.
     */
    public Context provideContext() {
        return app.getApplicationContext();
    }

    public IdLabelMap provideModuleInfo(Context context) {
        // The names, ids and colors come from three separate resource arrays whose lengths are not
        // compared here.
        List<String> names = ListConverters.stringArrayToList(
                context.getResources().getStringArray(ModuleIds.module_names));
        List<Integer> ids = ListConverters.intArrayToList(
                context.getResources().getIntArray(ModuleIds.module_ids));

        // Colors are read as resource ids, and getResourceId returns 0 for an entry that is not a
        // resource reference. recycle runs after the loop, and the copied ids stay valid after it.
        TypedArray colors = context.getResources().obtainTypedArray(ModuleIds.module_colors);
        int[] colorIds = new int[colors.length()];
        for (int i = 0, length = colors.length(); i < length; i++) {
            colorIds[i] = colors.getResourceId(i, 0);
        }
        colors.recycle();
        return new IdLabelMap(names, ids, colorIds);
    }

    /**
     * Private to this app; the component builds ActionTimerPrefs on top of this file.
     */
    public SharedPreferences provideSharedPreferences() {
        String fileName = "ecdc_timer_preferences";
        return app.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
