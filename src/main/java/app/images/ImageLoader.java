package app.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.R;

/**
 * Loads images (file or web URLs) with Glide.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static RequestBuilder<Drawable> load(Context context, String url) {
        return Glide.with(context).load(url);
    }

    /** Loads into the view; a failed load shows the error placeholder. */
    public static void load(ImageView view, String url) {
        load(view.getContext(), url).error(R.drawable.ic_placeholder_error_grey_48dp).into(view);
    }
}
