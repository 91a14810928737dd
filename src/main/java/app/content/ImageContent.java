/*
 * Holds an image item and builds an ImageView for it. applySize turns the stored natural size in
 * dp into layout params scaled to the available width. createView then attaches an optional click
 * handler and starts loading the image from its URL.
 */
package app.content;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.device.ColorResolver;
import app.images.ImageLoader;
import app.resources2.DimenRes;

public class ImageContent extends ContentItem2 {
    /**
     * Natural size in dp, converted to pixels in applySize; while either value is 0 the view wraps
     * its content instead of being scaled.
     */
    public int naturalWidth;

    public int naturalHeight;
    public String caption;
    public String imageUrl;

    public ImageContent(String imageUrl, int gravity, String caption) {
        this.caption = caption;
        this.imageUrl = imageUrl;
        this.setGravity(gravity);
    }

    private void notifyClicked(ItemClickListener listener, View v) {
        listener.onItemClicked(this);
    }

    @Override
    public View createView(Context ctx, ItemClickListener listener, int gravityOverride, int textColor, int maxWidth, boolean enableCaption, boolean enableLink) {
        Resources resources = ctx.getResources();
        ImageView imageView = new ImageView(ctx);
        imageView.setAdjustViewBounds(true);
        this.applySize(resources, imageView, maxWidth, gravityOverride);

        // The click handler is attached when a caption exists or the caller's flag is set; with
        // neither, taps are not reported.
        if (!TextUtils.isEmpty(caption) || enableCaption) {
            imageView.setOnClickListener(v -> this.notifyClicked(listener, v));
        }

        ImageLoader.load(imageView, this.getImageUrl());
        return imageView;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getCaption() {
        return this.caption;
    }

    public final void applySize(Resources resources, ImageView imageView, int maxWidth, int gravityOverride) {
        int originalWidth = ColorResolver.dpToPx(naturalWidth);
        int originalHeight = ColorResolver.dpToPx(naturalHeight);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Both dimensions must be positive to scale, and both are multiplied by the same factor so
        // the aspect ratio is kept. Example: originalWidth 300 and maxWidth 900 give scale 3,
        // capped at 2, so the view is 600 wide; maxWidth 150 gives 0.5 and 150 wide. Shrinking has
        // no lower bound, so a maxWidth of 0 yields a zero-sized view.
        if (originalWidth > 0 && originalHeight > 0) {
            // Scale to the available width, but never enlarge more than twice
            double scale = (double)maxWidth / (double)originalWidth;
            double maxScale = 2.0D;
            if (scale > maxScale) {
                scale = maxScale;
            }

            width = (int)((double)originalWidth * scale);
            height = (int)((double)originalHeight * scale);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.gravity = gravityOverride == 0 ? this.getGravity() : gravityOverride;
        layoutParams.setMargins(0, 0, 0, resources.getDimensionPixelOffset(DimenRes.content_image_bottom_margin));
        imageView.setLayoutParams(layoutParams);
    }

    public void setNaturalHeight(int height) {
        this.naturalHeight = height;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setNaturalWidth(int width) {
        this.naturalWidth = width;
    }
}
