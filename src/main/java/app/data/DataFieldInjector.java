/*
 * Static setters that store four collaborators, two API clients, an IdLabelMap and an
 * ActionTimerPrefs, straight into fields of a given SyncDataLoader. The IdLabelMap goes into its
 * settings field and the ActionTimerPrefs into syncStatus, and no value is checked.
 */
package app.data;

import app.files.IdLabelMap;

import app.prefs2.ActionTimerPrefs;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.ApiClientJsonTime;

public abstract class DataFieldInjector implements MembersInjector {

    public static void setJsonClient(SyncDataLoader loader, ApiClientJson value) {
        loader.apiClientJson = value;
    }

    public static void setJsonTimeClient(SyncDataLoader loader, ApiClientJsonTime value) {
        loader.apiClientJsonTime = value;
    }

    public static void setContentApi(SyncDataLoader loader, IdLabelMap value) {
        loader.settings = value;
    }

    public static void setDataSource(SyncDataLoader loader, ActionTimerPrefs value) {
        loader.syncStatus = value;
    }

}
