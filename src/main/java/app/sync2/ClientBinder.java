package app.sync2;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.ApiClientJsonTime;

import app.files.IdLabelMap;

import dagger.MembersInjector;

/**
 * Injects dependencies into {@link CheckSyncHelper}.
 */
public abstract class ClientBinder implements MembersInjector {
    /**
     * The static setters assign fields of CheckSyncHelper directly, so those fields must stay
     * reachable from this package.
     */
    public ClientBinder() {
    }

    /**
     * Sets the API client for JSON requests.
     */
    public static void setApiClient(CheckSyncHelper helper, ApiClientJson client) {
        helper.apiClientJson = client;
    }

    /**
     * Sets the API client for time-based JSON requests.
     */
    public static void setApiClientTime(CheckSyncHelper helper, ApiClientJsonTime client) {
        helper.apiClientJsonTime = client;
    }

    /**
     * Sets the data source for identifier-label mappings.
     */
    public static void setDataSource(CheckSyncHelper helper, IdLabelMap dataSource) {
        // The data source is stored in the field moduleController.
        helper.moduleController = dataSource;
    }
}
