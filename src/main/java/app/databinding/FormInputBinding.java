/*
 * Binds a caption and a value to two text views of form_input, and hides the value view unless the
 * visible flag is set. The three setters store their value in fields inherited from
 * TitleSubtitleBaseBinding and mark the whole binding dirty through invalidateAll, which asks the
 * data-binding library for a rebind. executeBindings later clears the dirty flag and copies all
 * three fields to the views in one pass. The static show helper fills any such binding from a
 * string resource and a value, and puts a tap prompt in place of a null or empty value.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.R;
import app.resources2.BR;

/**
 * Data binding for form_input: a caption (title) over its value (subtitle); the value shows only
 * while visible is set.
 */
public class FormInputBinding extends TitleSubtitleBaseBinding {
    /**
     * Nonzero means the views lag behind the fields; a single bit is enough because every setter
     * invalidates everything rather than tracking which field changed.
     */
    public long mDirtyFlags = -1L;

    public FormInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three slots from the layout with no id map; slots 1 and 2 become
        // the caption and value views passed to the base class, and slot 0 is not kept here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private FormInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        // Clearing the tags after mapping leaves the views without the binding markers that
        // mapBindings located them by.
        title.setTag(null);
        subtitle.setTag(null);
        setRootTag(root);
        // Forces a first bind, so the views show the initial field values even if no setter is
        // ever called.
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
            // Holding the same lock as the writers means a caller never sees a half-updated flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each BR id maps to one typed setter; any other id returns false, so a caller can tell
        // that this layout does not declare that variable.
        if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
        } else if (BR.visible == variableId) {
            setVisible((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTitle(@Nullable String title) {
        titleText = title;
        // Assigning a value equal to the old one still schedules a full rebind.
        invalidateAll();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        subtitleText = subtitle;
        invalidateAll();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared under the lock before the views are written, so a setter that
            // runs during this pass marks the binding dirty again and its change is picked up by
            // the next bind instead of being lost.
            mDirtyFlags = 0;
        }
        title.setText(titleText);
        subtitle.setText(subtitleText);
        // GONE rather than INVISIBLE, so a hidden value takes no room in the layout and the
        // caption stands alone.
        subtitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Sets a caption and the value, or a prompt to tap while the value is empty. */
    public static void show(TitleSubtitleBaseBinding input, int titleRes, @Nullable String value) {
        // The root view's context resolves both the caption resource and the prompt string.
        android.content.Context context = input.getRoot().getContext();
        input.setTitle(context.getString(titleRes));
        // For a value of null or "", the subtitle becomes the register_click_to_edit string; for
        // "abc", the subtitle is "abc" unchanged.
        input.setSubtitle(value == null || value.isEmpty() ? context.getString(R.string.register_click_to_edit) : value);
        // Always shown, whether the value or the prompt is displayed, so a hidden value from
        // earlier use is revealed again.
        input.setVisible(true);
    }
}
