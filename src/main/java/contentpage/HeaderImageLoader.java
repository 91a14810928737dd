/*
 * Sizes and loads a header image into an ImageView with Glide and reports the outcome through a
 * Callback2. setImage first reserves a height from a size parsed out of the image string, so the
 * layout is set before the download, then starts the load. On success the height is recomputed
 * from the drawable's real size and true is reported through a post to the view. On failure false
 * is reported. Heights are the screen width scaled by aspect ratio and capped by a dimension
 * resource, and while the presenter is inactive they come out as zero.
 */
package contentpage;

import com.bumptech.glide.load.engine.GlideException;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.common.Callback2;
import app.device.ColorResolver;
import presenter.ImagePagerPresenter;
import app.resources2.DimenRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class HeaderImageLoader {
    /**
     * Application context, kept in place of the caller's context and used for Glide.
     */
    public Context context;
    public DisplayMetrics displayMetrics;
    public ImagePagerPresenter lifecycle;
    public int maxHeaderHeight;
    public Callback2 callback;

    public HeaderImageLoader(Context context, ImagePagerPresenter imagePagerPresenter, Callback2 callback) {
        this.callback = callback;
        lifecycle = imagePagerPresenter;
        displayMetrics = context.getResources().getDisplayMetrics();
        this.context = context.getApplicationContext();
        // Upper bound in pixels for any computed header height.
        this.maxHeaderHeight = context.getResources().getDimensionPixelOffset(DimenRes.content_page_max_header_img_height);
    }

    public void setImage(ImageView context, String str) {
        // A null image string reports false at once without touching the view.
        if (str == null) {
            if (callback != null) {
                callback.onResult(false);
            }

        } else {
            presizeImage(context, str);
            loadImage(context, str);
        }
    }

    public static void onImageReady(HeaderImageLoader loader, ImageView imageView, Drawable drawable) {
        loader.applyDrawable(imageView, drawable);
    }

    public static void onLoadFailed(HeaderImageLoader loader) {
        loader.hideProgress();
    }

    private void reportLoaded() {
        if (callback != null) {
            callback.onResult(true);
        }

    }

    public final void hideProgress() {
        // Once the presenter is inactive, a failure reports nothing.
        if (!lifecycle.isActive()) return;
        if (callback != null) {
            callback.onResult(false);
        }

    }

    public final void applyDrawable(ImageView imageView, Drawable drawable) {
        Point point = new Point(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Point point2 = fitSize(point);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = point2.y;
        imageView.setLayoutParams(layoutParams);
        // The success report is posted to the view's message queue, so it runs after this call,
        // once the new height has been set.
        imageView.post(() -> {
            reportLoaded();
        });
    }

    // Scales to the screen width, capped at the maximum header height
    public final Point fitSize(Point point) {
        if (!lifecycle.isActive()) {
            return new Point();
        }

        // A 1080-pixel-wide screen and a 1600 by 900 image give 1080 / 1600 * 900 = 607. A 400 by
        // 800 image gives 2160 and is cut to maxHeaderHeight.
        int calculatedHeaderHeight = (int) ((double) displayMetrics.widthPixels / (double) point.x * (double) point.y);
        if (calculatedHeaderHeight > maxHeaderHeight) {
            calculatedHeaderHeight = maxHeaderHeight;
        }

        return new Point(displayMetrics.widthPixels, calculatedHeaderHeight);
    }

    public final void presizeImage(ImageView imageView, String str) {
        Point size = ColorResolver.parseSize(str);
        // A missing or non-positive size falls back to a 160 by 90 ratio, so the placeholder
        // height is 16:9 of the screen width.
        Point data = (size.x > 0 && size.y > 0) ? fitSize(new Point(size.x, size.y)) : fitSize(new Point(160, 90));

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = data.y;
        imageView.setLayoutParams(layoutParams);
    }


    public final void loadImage(final ImageView imageView, String str) {
        ((RequestBuilder) Glide.with(context)
                .load(str)
                .skipMemoryCache(true))
                .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException glideException, Object o, Target target, boolean z) {
                            HeaderImageLoader.onLoadFailed(HeaderImageLoader.this);
                            // Returning false leaves Glide to update the target as usual after
                            // this listener runs.
                            return false;
                        }

                        @Override

                        public boolean onResourceReady(Object o, Object d, Target target,
                                         DataSource dataSource, boolean z) {
                            return this.onReady((Drawable)o, d, target, dataSource, z);
                        }

                        public boolean onReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean z) {
                            HeaderImageLoader.onImageReady(HeaderImageLoader.this, imageView, resource);
                            // Returning false lets Glide put the drawable into imageView itself;
                            // this listener only resizes and reports.
                            return false;
                        }
                    }
                )
                .into(imageView);
    }
}
