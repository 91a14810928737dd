/*
 * Binds one page model to a list row: the title, a duration pie, a location icon, the group size
 * text and the tools text. setPage observes the model as field 0 and invalidates, and any change
 * the model reports invalidates again. executeBindings reads the current model once per pass and
 * writes to all five views. When the model is null it writes null text, progress 0 and no
 * drawable, so a reused row shows nothing from the last page.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.meldafen.ecdc.ui.common.view.PieGraph;

import app.R;
import app.binding.PieGraphBindings;
import app.resources2.BR;
import content.PageViewModel;

/**
 * Data binding for content_overview_list_item: a page's title, its duration as a pie, its location
 * icon, group size and tools.
 */
public class ContentOverviewItemBinding extends ViewDataBinding {
    /**
     * Slots 1 to 5 follow the order in which the views are read in the constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_title, 1);
        sViewsWithIds.put(R.id.pie_duration, 2);
        sViewsWithIds.put(R.id.image_location, 3);
        sViewsWithIds.put(R.id.text_target_group, 4);
        sViewsWithIds.put(R.id.text_tools, 5);
    }

    @NonNull
    public final TextView title;
    @NonNull
    public final PieGraph duration;
    @NonNull
    public final ImageView location;
    @NonNull
    public final TextView targetGroup;
    @NonNull
    public final TextView tools;
    @Nullable
    public PageViewModel page;
    public long mDirtyFlags = -1L;

    public ContentOverviewItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ContentOverviewItemBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        super(bindingComponent, root, 1);
        title = (TextView) b[1];
        duration = (PieGraph) b[2];
        location = (ImageView) b[3];
        targetGroup = (TextView) b[4];
        tools = (TextView) b[5];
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
        if (BR.page != variableId) {
            return false;
        }
        setPage((PageViewModel) variable);
        return true;
    }

    public void setPage(@Nullable PageViewModel page) {
        // Stops observing the old page and observes the new one, so only the current page can mark
        // the row dirty.
        updateRegistration(0, page);
        this.page = page;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared first, so a change made while the views are being filled triggers one more
            // pass.
            mDirtyFlags = 0;
        }
        PageViewModel page = this.page;
        title.setText(page == null ? null : page.getTitle());
        // A missing page gives the pie a progress of 0.
        PieGraphBindings.setPieProgress(duration, page == null ? 0 : page.getDuration());
        // A location resource id of 0 clears the drawable instead of calling setImageResource with
        // 0.
        if (page != null && page.getActivityLocation() != 0) {
            location.setImageResource(page.getActivityLocation());
        } else {
            location.setImageDrawable(null);
        }
        // Group size and tools both fall back to null text when there is no page.
        targetGroup.setText(page == null ? null : page.getGroupSizeText());
        tools.setText(page == null ? null : page.getTools());
    }
}
