/*
 * Injects an ApiClientJson into a ContentStartDateSync instance by assigning its apiClient field
 * directly.
 */
package app.files;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public abstract class ApiClientBinder implements MembersInjector {
	public static void setApiClient(ContentStartDateSync fragment, ApiClientJson apiClient) {
		fragment.apiClient = apiClient;
	}
}
