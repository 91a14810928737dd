/*
 * Shows a model's spanned text in a TextView. setData and the model's notifications set dirty
 * bits, and executeBindings reads getText and writes the result to the view. Observer slot 0
 * follows the current model. mDirtyFlags is shared between the notifying side and the binding side
 * under the binding's monitor.
 */
package app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resources2.BR;
import textitem.TextItem;
import textitem.TextItemViewModel;

public class SpannedTextBinding extends TextItemBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null: there are no includes and no views found by id, so the two mapped
        // views are located by tag only.
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 marks a new model or a whole-object change, 0x2 a text change, and 0x4 a call to
     * invalidateAll.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.RelativeLayout container;

    public SpannedTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeText((TextItemViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeText(TextItemViewModel Text, int fieldId) {
        // Any property other than text returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.text) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((TextItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setData(@Nullable TextItemViewModel Text) {
        // Moves observer slot 0 to the new model, dropping the previous one.
        updateRegistration(0, Text);
        this.data = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
        TextItem Text = this.data;
        Spanned ItemTextGetText = null;
        // 0x7 covers all three bits, so any change rereads the text. Example: a text notification
        // sets 0x2, 0x2 & 0x7 is nonzero, and getText is called again.
        if ((dirtyFlags & 0x7L) != 0) {
                    if (Text != null) {
                        ItemTextGetText = Text.getText();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model leaves the value null, and that null is passed on to the view.
            TextViewBindingAdapter.setText(this.text, ItemTextGetText);
        }
    }
    public SpannedTextBinding(@NonNull DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observer slot belongs to the model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4 and schedules the first pass.
        invalidateAll();
    }
}
