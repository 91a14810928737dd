/*
 * Shows a video item as a clickable thumbnail. createView inflates a frame layout and loads a
 * thumbnail URL derived from videoUrl into its image view. Taps anywhere on the frame are reported
 * to the listener with this item.
 */
package app.content;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.device.YoutubeLinks;
import app.images.ImageLoader;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

public class YoutubeContent extends ContentItem2 {
    public String videoUrl;

    public YoutubeContent(String videoUrl, int gravity) {
        this.videoUrl = videoUrl;
        this.setGravity(gravity);
    }

    private void notifyClicked(ItemClickListener listener, View view) {
        listener.onItemClicked(this);
    }

    @Override
    public View createView(Context ctx, ItemClickListener listener, int gravityOverride, int textColor, int maxWidth, boolean clickable, boolean linksEnabled) {
        Resources resources = ctx.getResources();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        FrameLayout frameLayout  =(FrameLayout)inflater.inflate(LayoutRes.page_content_youtube, null);
        // Width fills the parent and height wraps content; gravity comes only from the stored
        // value, and the gravityOverride, textColor, maxWidth and flag arguments do not change the
        // view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.gravity = this.getGravity();
        frameLayout.setLayoutParams(layoutParams);
        // The inflated layout must contain a view with this id that is an ImageView, or the cast
        // or the next call fails.
        ImageView imageView = (ImageView) frameLayout.findViewById(IdRes.image_youtube);
        imageView.setAdjustViewBounds(true);
        ImageLoader.load(imageView, YoutubeLinks.getThumbnailUrl(resources, this.videoUrl));
        frameLayout.setOnClickListener((v) -> {
            this.notifyClicked(listener, v);
        });
        return frameLayout;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }
}
