/*
 * Binds a selectable item layout that has a single variable, model, and no child views. setModel
 * stores the model. A change to the observed model sets a dirty bit. executeBindings only clears
 * the flags, because there are no views to update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources2.BR;
import app.home.themelist.AppNameHeaderViewModel;

/**
 * Data binding whose only variable is model. It observes one local field (index 0) and binds no
 * views beyond the root.
 */
public class SelectableItemBinding extends SelectableItemBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both tables are null because the layout has no included layouts and no extra IDs beyond
        // its root.
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 marks a change to the observed model and 0x2 a full rebind. The -1 start is replaced
     * by 0x2 in the constructor.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout mboundView0;

    public SelectableItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one bound view, the root, is collected, and it lands in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public SelectableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 sets aside one local field slot, which onFieldChange receives as index 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable ID returns false without changing the model.
        if (BR.model == variableId) {
            setModel((AppNameHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable AppNameHeaderViewModel Choice) {
        // Only the field is assigned here. No dirty bit is set and no rebind is requested.
        this.mModel = Choice;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is handled. Any other index returns false.
        switch (localFieldId) {
            case 0 :
                return onChoiceChanged((AppNameHeaderViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChoiceChanged(AppNameHeaderViewModel Choice, int fieldId) {
        // Only a change reported as BR._all marks the binding dirty and returns true. A change to
        // a specific property returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the only work done, so hasPendingBindings returns false until the
        // next change or invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
