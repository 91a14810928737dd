/*
 * Static member-injection setters for use as a Dagger MembersInjector: each one assigns one
 * dependency to a field of MainActivity. Method, parameter and field names differ: for example,
 * injectProfileHelper sets moduleController and injectDataStore sets viewModelFactory.
 */
package app.main;

import app.device.SchemaFlags;
import app.files.IdLabelMap;
import app.prefs2.ActionTimerPrefs;
import app.viewmodel.AppViewModelFactory;

import dagger.MembersInjector;

import org.meldafen.ecdc.ui.main.MainActivity;

public abstract class MainActivityInjector implements MembersInjector<MainActivity> {
    public static void injectAppModuleUtils(
            MainActivity instance, SchemaFlags schemaFlags
    ) {
        instance.appModuleUtils = schemaFlags;
    }

    public static void injectProfileHelper(
            MainActivity instance, IdLabelMap idLabelMap
    ) {
        instance.moduleController = idLabelMap;
    }

    public static void injectTimerPrefs(
            MainActivity instance, ActionTimerPrefs actionTimerPrefs
    ) {
        instance.timerPrefs = actionTimerPrefs;
    }

    public static void injectDataStore(
            MainActivity instance, AppViewModelFactory dataStoreHelper
    ) {
        instance.viewModelFactory = dataStoreHelper;
    }
}
