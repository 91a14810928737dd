/*
 * Shows one theme's progress: title and subtitle text, an image loaded from a URL, and a bar whose
 * range is the page count and whose level is the completed count. The ProgressItem is observed
 * through slot 0, so its property changes mark the binding dirty and lead to a rebind of every
 * view from it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import progressitem.ProgressItem;

import app.R;
import app.binding.ImageBindings;
import app.resources2.BR;

/**
 * Data binding for progress_details: the theme's image, title, progress text and bar over its weeks.
 */
public class ProgressDetailsBinding extends ViewDataBinding {
    /**
     * Ids for slots 1 to 4; slot 0 is the root, which gives the 5 slots passed to mapBindings.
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
    @Nullable
    public ProgressItem viewModel;
    /**
     * -1 sets every bit, so a bind is pending from construction.
     */
    public long mDirtyFlags = -1L;

    public ProgressDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ProgressDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        super(bindingComponent, root, 1);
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
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((ProgressItem) variable);
        return true;
    }

    @Nullable
    public ProgressItem getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable ProgressItem viewModel) {
        // Registering before storing moves the change listener to the new item; null only drops
        // it.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change in the item dirties the whole binding, and true requests the rebind.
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
        ProgressItem model = viewModel;
        title.setText(model == null ? null : model.getTitle());
        subtitle.setText(model == null ? null : model.getSubtitle());
        // Max is set before progress because ProgressBar clamps progress to its current max. With
        // 12 pages and 3 done, setting 3 against an older max of 2 would cut it to 2. A null model
        // gives 0 of 0.
        progressBar.setMax(model == null ? 0 : model.getPageCount());
        progressBar.setProgress(model == null ? 0 : model.getCompletedCount());
        ImageBindings.loadImage(image, model == null ? null : model.getImageUrl());
    }
}
