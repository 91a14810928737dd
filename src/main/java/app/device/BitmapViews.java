/*
 * Helpers for a bitmap's orientation and for sizing an ImageView so a bitmap spans the screen
 * width minus a margin while keeping its aspect ratio.
 */
package app.device;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;
public abstract class BitmapViews {
    public static final boolean isLandscape(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter( bitmap, "<this>");
        Timber.tag("imageDimensions")
                .i(
                        new StringBuilder()
                                .append("height::$")

                                .append(bitmap.getHeight())
                                .append("::width::")
                                .append(bitmap.getWidth())
                                .toString());
        // A square bitmap counts as not landscape, because the width must be strictly greater.
        return bitmap.getWidth() > bitmap.getHeight();
    }

    public static final void fitImageToWidth(ImageView imageView, Bitmap bitmap,
                                             float percentSideMargins) {
        Intrinsics.checkNotNullParameter( imageView, "<this>");
        if (bitmap == null) {
            return;
        }
        int width = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
        // percentSideMargins is a percentage of the whole screen width. For example, 1080 px at 10
        // gives 972 px, and an 800x600 bitmap then gets height 972*600/800 = 729; any earlier
        // layout params are replaced.
        int adjustedWidth = (int) ((float) width * (1 - percentSideMargins / 100));
        int scaledHeight = (int) ((float) adjustedWidth * (float) bitmap.getHeight() / (float) bitmap.getWidth());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(adjustedWidth, scaledHeight));
    }
}
