/*
 * Binds a registration input row, setting a title, a subtitle and an enabled flag onto two text
 * views. Each setter stores its value, sets its bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits, then updates only the views whose inputs
 * changed. Flag updates happen inside synchronized(this), so a setter running during
 * executeBindings cannot lose its bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resources2.BR;
import app.R;

public class RegisterInputBinding extends RegisterInputBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // sViewsWithIds gives image_icon slot 3 in the array that mapBindings fills.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_icon, 3);
    }
    /**
     * Bit 0x1 means title, 0x2 subtitle, 0x4 enabled and 0x8 a full rebind. The starting value of
     * -1 is replaced by 0x8 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout mboundView0;

    public RegisterInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 4 bound views into an array. The second constructor
        // reads views from the fixed slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public RegisterInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags removes the binding markers once the views have been mapped into
        // fields.
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 matches every mask in executeBindings (0x9, 0xa and 0xc), so the next pass
                // rewrites both texts and the title colour.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether from a setter or from invalidateAll, counts as pending
            // until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable IDs leave the view untouched and return false. For enabled, a null
        // variable fails when it is unboxed to boolean.
        if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
        }
        else if (BR.enabled == variableId) {
            setEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // For example, setTitle("Name") leaves 0x1. In executeBindings, 0x1 & 0x9 is non-zero,
            // so the title text is set, while 0x1 & 0xc is zero, so the title colour stays as it
            // is.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }
    @Override
    public void setEnabled(boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and reset together under the lock. A setter called while bindings
        // run sets a fresh bit and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        java.lang.String subtitle = mSubtitle;
        boolean enabled = mEnabled;
        int mboundView2Android1MiscColorRegisterInputEmptymboundView2Android1MiscColorRegisterInputSet = 0;

        // 0xc covers the enabled bit and the full-rebind bit. When enabled is true the colour
        // comes from registerInputEmpty, and when it is false it comes from registerInputSet.
        if ((dirtyFlags & 0xcL) != 0) {
            if(enabled) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
                // title color follows the enabled flag
                mboundView2Android1MiscColorRegisterInputEmptymboundView2Android1MiscColorRegisterInputSet = enabled ? getColorFromResource(this.title, R.color.registerInputEmpty) : getColorFromResource(this.title, R.color.registerInputSet);
        }
        // 0xa covers the subtitle bit and the full-rebind bit.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, subtitle);
        }
        // 0x9 covers the title bit and the full-rebind bit.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.title, title);
        }
        // The same 0xc mask as above, so the colour worked out earlier is applied only when it was
        // actually computed.
        if ((dirtyFlags & 0xcL) != 0) {
            this.title.setTextColor((mboundView2Android1MiscColorRegisterInputEmptymboundView2Android1MiscColorRegisterInputSet));
        }
    }
}
