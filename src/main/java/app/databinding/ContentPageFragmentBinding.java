/*
 * Binds a PageViewModel to a scrolling container by passing the model to the included
 * content_page_item_fragment_item_basic binding. setData or a whole-object model notification sets
 * bit 0x1, invalidateAll sets 0x2, and executeBindings consumes both and then runs the child's
 * pending bindings.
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
import app.resources2.LayoutRes;

public class ContentPageFragmentBinding extends ContentPageFragmentBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Three slots are mapped: 0 is the container root, 1 the scroll view holding the include,
        // and 2 the included binding; no view is located by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1, new String[] {"content_page_item_fragment_item_basic"}, new int[] {2}, new int[] {LayoutRes.content_page_item_fragment_item_basic});
        sViewsWithIds = null;
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final ContentPageItemBasicBinding contentBinding;

    public ContentPageFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Changes waiting in the included binding also count as pending.
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone still makes executeBindings push the model, since it tests 0x3.
            mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes it rebind all of its own views.
        contentBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((PageViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeData(PageViewModel Data, int fieldId) {
        // Single-property notifications from the model are ignored here and return false.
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
    @Override
    public void setData(@Nullable PageViewModel Data) {
        // Moves observer slot 0 to the new model, so the old model's notifications stop arriving.
        updateRegistration(0, Data);
        this.data = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen under one lock, so bits set during the pass survive
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        PageViewModel Data = this.data;
        if ((dirtyFlags & 0x3L) != 0) {
            // The child gets the same model object, which may be null.
            contentBinding.setData(Data);
        }
        ViewDataBinding.executeBindingsOn(contentBinding);
    }
    public ContentPageFragmentBinding(@NonNull DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observer slot is for the model; only the scroll view goes to the base class.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[1]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.contentBinding = (ContentPageItemBasicBinding) bindings[2];
        setContainedBinding(this.contentBinding);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
