// Stand-in for the YouTube Android Player API's video intent factory (not served): an intent that
// opens the video in the YouTube app, carrying the key and the playback options as extras.
package youtube;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntentHelper {

    private YouTubeIntentHelper() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int startTimeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
                .putExtra("developer_key", developerKey)
                .putExtra("start_time_millis", startTimeMillis)
                .putExtra("autoplay", autoplay)
                .putExtra("lightbox_mode", lightboxMode)
                .putExtra("app_package", activity.getPackageName());
    }
}
