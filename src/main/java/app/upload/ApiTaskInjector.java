/*
 * Dagger member-injection helper that assigns the given JSON client to the task's package-private
 * field.
 */
package app.upload;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientJson;

public abstract class ApiTaskInjector implements MembersInjector {
    public static void injectApiClientJson(ApiTask task, ApiClientJson apiClientJson) {
        task.apiClientJson = apiClientJson;
    }
}
