/*
 * Dagger member-injection helper that assigns the given plain-text client to the task's field.
 */
package app.text;

import dagger.MembersInjector;

import org.meldafen.ecdc.data.connect.ApiClientText;

public abstract class TextApiTaskInjector implements MembersInjector {
    public static void injectApiClientText(TextApiTask task, ApiClientText apiClientText) {
        task.apiClientText = apiClientText;
    }
}
