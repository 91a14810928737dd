/*
 * Binding helpers that fill ImageViews and run card flip animations. URLs load asynchronously
 * through Glide with disk caching turned off, while null urls and explicit resource ids are set on
 * the view directly. The flip helper picks one of four animator resources from the direction, the
 * target face and the view's current alpha, and does nothing when no case matches.
 */
package app.binding;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import resources.AnimatorRes;
import app.resources2.DrawableRes;

public abstract class ImageBindings {

    public static void loadImage(ImageView imageView, String url) {
        // Defaults to showing the placeholder when the url is null.
        loadImage(imageView, url, true);
    }

    /**
     * Without showPlaceholder a null url leaves the view empty.
     */
    public static void loadImage(ImageView imageView, String url, boolean showPlaceholder) {
        if (url == null) {
            if (showPlaceholder) {
                imageView.setImageResource(DrawableRes.ic_favorite_placeholder);
            } else {
                imageView.setImageDrawable(null);
            }
            return;
        }

        // clear previous image
        imageView.setImageDrawable(null);

        // Nothing is read from or written to Glide's disk cache, so each bind loads the url again
        // unless Glide still holds it in memory.
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    public static void loadImageWithFallback(ImageView imageView, int imageResId, String url, Drawable defaultImage, Drawable errorImage) {
        // -1 means no resource id; any other value wins over the url and both drawables.
        if (imageResId != -1) {
            imageView.setImageResource(imageResId);
            return;
        }

        // With no url, defaultImage is used if given, otherwise the error_image resource.
        if (url == null) {
            if (defaultImage != null) {
                imageView.setImageDrawable(defaultImage);
            } else {
                imageView.setImageResource(DrawableRes.error_image);
            }
            return;
        }

        if (url.contains("file://")) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .placeholder(defaultImage)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(url)
                    .placeholder(defaultImage)
                    .error(errorImage)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    public static void animateCardFlip(View view, boolean forward, boolean toBack) {
        // -1 marks that no animation applies; the check below then skips inflating.
        int animator = -1;

        if (forward) {
            // A forward flip to the back starts only from a fully visible view (alpha 1), and a
            // forward flip to the front only from a hidden one (alpha 0); any other alpha, such as
            // 0.5 mid-flip, leaves animator at -1.
            if (view.getAlpha() == (toBack ? 1f : 0f)) {
                if (toBack) {
                    animator = AnimatorRes.card_flip_left_out;
                } else {
                    animator = AnimatorRes.card_flip_left_in;
                }
            }
        } else {
            // Backward flips invert the test: toBack needs alpha 0, the front needs alpha 1.
            if (view.getAlpha() == (!toBack ? 1f : 0f)) {
                if (toBack) {
                    animator = AnimatorRes.card_flip_right_in;
                } else {
                    animator = AnimatorRes.card_flip_right_out;
                }
            }
        }

        if (animator >= 0) {
            final AnimatorSet cardFlipAnimator =
                (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), animator);

            cardFlipAnimator.setTarget(view);
            cardFlipAnimator.start();
        }
    }

}
