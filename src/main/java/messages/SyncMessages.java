/*
 * Maps the user's language codes to the string resource for the first-sync dialog text.
 */
package messages;

import java.util.List;

import app.files.LanguageSwitcher;
import app.resources2.StringResources;

public final class SyncMessages {
    private SyncMessages() {
    }

    /**
     * The first-sync text in the user's first non-English language (English if there is none).
     */
    public static int getSyncDialogTextRes(List<String> languages) {
        // Only afr, xho and zul have their own text. Every other code, English included, falls
        // back to the English text.
        switch (LanguageSwitcher.firstNonEnglish(languages)) {
            case "afr":
                return StringResources.sync_dialog_text_afr;
            case "xho":
                return StringResources.sync_dialog_text_xho;
            case "zul":
                return StringResources.sync_dialog_text_zul;
            default:
                return StringResources.sync_dialog_text_eng;
        }
    }
}
