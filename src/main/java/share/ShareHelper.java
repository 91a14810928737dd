/*
 * Sends a plain-text subject and body to whichever app the user picks in the system share chooser.
 */
package share;

import android.content.Context;
import android.content.Intent;

import app.R;

/**
 * Shares a text through the system chooser ("share using").
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void share(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_using));
        // The new-task flag lets a context that is not an activity start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
