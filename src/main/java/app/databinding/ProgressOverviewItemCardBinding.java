/*
 * Fills a progress card for one theme from a ProgressItem: title, subtitle, an image URL, and a
 * bar from 0 to the page count filled to the completed count. The card root goes to the
 * superclass, which also holds the data field set here. setData registers the item as observed
 * slot 0, so its property changes trigger a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.R;
import app.binding.ImageBindings;
import app.resources2.BR;
import progressitem.ProgressItem;

/**
 * Data binding for progress_overview_item_card: a theme's image, title, progress text and bar.
 */
public class ProgressOverviewItemCardBinding extends CardBaseBinding {
    /**
     * Slots 1 to 4 follow the root card at slot 0, 5 in all.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_theme, 1);
        sViewsWithIds.put(R.id.text_title, 2);
        sViewsWithIds.put(R.id.text_subtitle, 3);
        sViewsWithIds.put(R.id.progressbar, 4);
    }

    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final ProgressBar progressBar;
    public long mDirtyFlags = -1L;

    public ProgressOverviewItemCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ProgressOverviewItemCardBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // Slot 0, the root, is passed on as the card; the 1 is the count of observed fields.
        super(bindingComponent, root, 1, (CardView) b[0]);
        image = (ImageView) b[1];
        title = (TextView) b[2];
        subtitle = (TextView) b[3];
        progressBar = (ProgressBar) b[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.data != variableId) {
            return false;
        }
        setData((ProgressItem) variable);
        return true;
    }

    @Override
    public void setData(@Nullable ProgressItem data) {
        // Swaps the change listener to the new item before storing it; null only removes it.
        updateRegistration(0, data);
        this.data = data;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property change of the item dirties the whole binding, and returning true asks for a
        // rebind.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ProgressItem item = data;
        title.setText(item == null ? null : item.getTitle());
        subtitle.setText(item == null ? null : item.getSubtitle());
        // Max goes first because ProgressBar clamps progress to its current max; with 10 pages and
        // 4 done, the bar ends 40% full. With no item both values are 0.
        progressBar.setMax(item == null ? 0 : item.getPageCount());
        progressBar.setProgress(item == null ? 0 : item.getCompletedCount());
        ImageBindings.loadImage(image, item == null ? null : item.getImageUrl());
    }
}
