/*
 * Binds a page header model to a story title and to an included image layout, and drives that
 * included binding as its child. Setting the model registers it as field 0 and invalidates; a
 * reported field change invalidates as well. executeBindings pushes the title and the image
 * address, then runs the child's bindings at once, so both update in one pass. hasPendingBindings
 * also reports the child's state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.resources2.BR;
import content.PageHeaderViewModel;

/**
 * Data binding for content_overview_fragment: the period's header image and title over the list
 * of its pages.
 */
public class ContentOverviewBinding extends ViewDataBinding {
    /**
     * Four slots: the root, the view that holds the include, the include itself and the title.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The include sits inside the view at slot 1, takes slot 2 and is built from
        // content_overview_fragment_theme_img.
        sIncludes.setIncludes(1, new String[] {"content_overview_fragment_theme_img"}, new int[] {2},
            new int[] {R.layout.content_overview_fragment_theme_img});
        // The title gets slot 3, after the include.
        sViewsWithIds.put(R.id.text_story_title, 3);
    }

    @NonNull
    public final AbstractImageBinding headerImage;
    @NonNull
    public final TextView storyTitle;
    @Nullable
    public PageHeaderViewModel viewModel;
    public long mDirtyFlags = -1L;

    public ContentOverviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContentOverviewBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        super(bindingComponent, root, 1);
        ((View) b[1]).setTag(null);
        headerImage = (AbstractImageBinding) b[2];
        storyTitle = (TextView) b[3];
        // Registers the image binding as a child of this one, so its rebind requests go through
        // this binding.
        setContainedBinding(headerImage);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts too, even when this binding's own flag is clear.
        return headerImage.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((PageHeaderViewModel) variable);
        return true;
    }

    @Nullable
    public PageHeaderViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable PageHeaderViewModel viewModel) {
        // Stops observing the previous model and observes the new one as field 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Assigns rather than ORs the flag; with a single bit in use the result is the same.
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        PageHeaderViewModel model = viewModel;
        storyTitle.setText(model == null ? null : model.getTitle());
        // A null model passes null to the included layout's setter.
        headerImage.setImageUrl(model == null ? null : model.getHeaderImageUrl());
        // Runs the included binding now instead of on its own later pass, so image and title
        // change together.
        executeBindingsOn(headerImage);
    }
}
