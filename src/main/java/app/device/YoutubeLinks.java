package app.device;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import app.R;

/**
 * YouTube video links: watch (youtube.com/watch?v=ID), short (youtu.be/ID) and embed
 * (youtube.com/embed/ID) forms.
 */
public final class YoutubeLinks {

    private YoutubeLinks() {
    }

    public static boolean isVideoUrl(String url) {
        return extractVideoId(url) != null;
    }

    /** The video id of a YouTube link, or null when the link is not one. */
    public static String extractVideoId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost() == null ? "" : uri.getHost();
        String id = null;
        if (host.endsWith("youtu.be")) {
            id = uri.getLastPathSegment();
        } else if (host.endsWith("youtube.com")) {
            id = uri.getQueryParameter("v");
            if (id == null && uri.getPathSegments().size() == 2 && "embed".equals(uri.getPathSegments().get(0))) {
                id = uri.getLastPathSegment();
            }
        }
        return TextUtils.isEmpty(id) ? null : id;
    }

    public static String getThumbnailUrl(Resources resources, String url) {
        return resources.getString(R.string.youtube_thumb_url, extractVideoId(url));
    }
}
