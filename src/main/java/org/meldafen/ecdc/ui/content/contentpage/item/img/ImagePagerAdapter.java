/*
 * Supplies ViewPager pages that each show one image from a URL list, inflating an ImageView with a
 * progress bar and tagging each page with its position. Images load through Glide with both the
 * disk cache and the memory cache turned off. When Glide fails, the load is handed to
 * OnLoadImageListener, and its callback hides the progress bar and shows an error drawable if that
 * download also failed. Each Glide callback first checks presenter.isActive() and returns early
 * when it is false, before hiding the progress bar or requesting a download. refreshImage runs the
 * same load again on a page view that already exists.
 */
package org.meldafen.ecdc.ui.content.contentpage.item.img;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import app.common.Callback2;
import presenter.ImagePagerPresenter;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Raw List; setImages replaces it with the caller's own list reference rather than a copy.
     */
    public List images = new ArrayList<String>();
    public Context context;
    public LayoutInflater inflater;
    public ImagePagerPresenter presenter;
    public OnImageClickListener clickListener;
    public OnLoadImageListener loadListener;

    public ImagePagerAdapter(Context context, ImagePagerPresenter presenter, OnImageClickListener clickListener, OnLoadImageListener loadListener) {
        this.context = context;
        this.presenter = presenter;
        // The inflater is taken from the context's system service and reused for every page.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
        this.loadListener = loadListener;
    }

    private void notifyImageClicked(int position, View v) {
        if (clickListener != null)
            clickListener.onImageClicked(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page key returned by instantiateItem is the view itself, so the view can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        String imageUrl = (String) images.get(position);
        View itemView = inflater.inflate(LayoutRes.content_page_item_fragment_item_img_pager_item, container, false);
        // The position is stored as the tag, which lets the fragment find this page later with
        // findViewWithTag.
        itemView.setTag(position);
        ImageView imageView = itemView.findViewById(IdRes.imageView);
        ProgressBar progressBar = itemView.findViewById(IdRes.progress_bar);
        loadImage(imageView, progressBar, imageUrl, position);
        // The lambda captures this page's position, so a tap reports the index of the page that
        // was tapped.
        imageView.setOnClickListener(view -> notifyImageClicked(position, view));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the inflated view as the key.
        return view == object;
    }

    /**
     * The progress bar is shown before every load. The request uses the application context, so it
     * is bound to the application's lifecycle rather than an activity's, and with no disk or
     * memory caching every call fetches the URL again.
     */
    public final void loadImage(final ImageView imageView, final ProgressBar progressBar, String url, int position) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(context.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return handleResourceReady(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure on the target as usual;
                        // returning true below marks the failure as handled, so Glide leaves the
                        // target alone while the fallback download runs.
                        if (!presenter.isActive())
                            return false;
                        // Fall back to downloading the image; the callback reports whether it succeeded
                        loadListener.onLoadImageFromServer(position, (itemAdded) -> onLoadResult(progressBar, imageView, itemAdded));
                        return true;
                    }

                    // On success the image view is left as it is; the error drawable appears only
                    // when the download reports itemAdded as false.
                    private void onLoadResult(ProgressBar progressBar, ImageView imageView, boolean itemAdded) {
                        if (!presenter.isActive())
                            return;
                        progressBar.setVisibility(View.GONE);
                        if (!itemAdded) {
                            imageView.setImageResource(DrawableRes.error_image);
                        }
                    }

                    // Returning false lets Glide put the drawable into the image view; this method
                    // only hides the progress bar.
                    public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (!presenter.isActive())
                            return false;
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }


                }
        ).into(imageView);
    }

    /**
     * The given view must be a page inflated by instantiateItem, so that it contains both the
     * image view and the progress bar.
     */
    public void refreshImage(View tabView, int position) {
        ImageView imageView = tabView.findViewById(IdRes.imageView);
        ProgressBar progressBar = tabView.findViewById(IdRes.progress_bar);
        String url = (String) images.get(position);
        loadImage(imageView, progressBar, url, position);
    }

    /**
     * This does not notify the ViewPager; the caller must call notifyDataSetChanged, as
     * setImagesOnView does.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public interface OnImageClickListener {
        void onImageClicked(int position);
    }

    /**
     * Receives the page index and a callback that must report whether the image was obtained.
     */
    public interface OnLoadImageListener {
        void onLoadImageFromServer(int position, Callback2 result);
    }
}
