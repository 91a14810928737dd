/*
 * Keeps the included content binding in step with a PageViewModel for the bottom sheet layout.
 * Changes to the model are recorded as dirty bits and applied on the next binding pass. The static
 * layout tables, dirty bits and methods match BottomSheetBinding exactly.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.page.PageViewModel;
import app.resources2.BR;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

public class BottomSheetBindingImpl extends BottomSheetBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Registers the include inside the view at slot 1, so mapBindings creates its binding in
        // slot 2 rather than returning a plain view.
        sIncludes.setIncludes(1, new String[] {"content_page_item_fragment_item_basic"}, new int[] {2}, new int[] {LayoutRes.content_page_item_fragment_item_basic});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.bottom_sheet, 3);
        sViewsWithIds.put(IdRes.bottom_sheet_peek_bar, 4);
        sViewsWithIds.put(IdRes.image_peek, 5);
        sViewsWithIds.put(IdRes.text_peek, 6);
        sViewsWithIds.put(IdRes.child_content_page_container, 7);
    }
    /**
     * Starts as all ones; bit 0x1 records a model change and 0x2 records a call to invalidateAll.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    @NonNull
    public final ContentPageItemBasicBinding contentBinding;

    public BottomSheetBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than ORing them. 0x2 alone is enough, because
            // executeBindings tests 0x3 and so still pushes the model to the child.
            mDirtyFlags = 0x2L;
        }
        contentBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only observer slot, the one setData registers on the model.
            case 0 :
                return onChangeData((PageViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeData(PageViewModel Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((PageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    /**
     * Observer slot 0 is moved to the new model first.
     */
    @Override
    public void setData(@Nullable PageViewModel Data) {
        updateRegistration(0, Data);
        this.data = Data;
        synchronized(this) {
            // Marks the model dirty for the next executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its data variable changed.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        PageViewModel Data = this.data;
        if ((dirtyFlags & 0x3L) != 0) {
            contentBinding.setData(Data);
        }
        // Applies the child's bindings now, so the child finishes in the same pass as this
        // binding.
        ViewDataBinding.executeBindingsOn(contentBinding);
    }
    public BottomSheetBindingImpl(@NonNull DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed here is the local field count, matching the single observer slot for the
        // model.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        this.coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tags on views that were located by tag rather than by id.
        this.coordinator.setTag(null);
        this.contentBinding = (ContentPageItemBasicBinding) bindings[2];
        setContainedBinding(this.contentBinding);
        this.scrollView.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and schedules the first binding pass.
        invalidateAll();
    }
}
