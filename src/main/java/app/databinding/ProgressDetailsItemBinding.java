/*
 * Binds one week row: the bullet shows the row's one-based number and the title comes from a
 * ProgressDetailsItem. Both variables, item and position, are plain fields, and each setter stores
 * its value and requests a full rebind. Nothing is observed, so changes inside the item show only
 * after a setter or invalidateAll.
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
import progressdetails.ProgressDetailsItem;

/**
 * Data binding for progress_details_item: a week's number in its bullet and its title; the
 * adapter adds the activity chips.
 */
public class ProgressDetailsItemBinding extends ViewDataBinding {
    /**
     * Slots 1 and 2 hold the bullet and the title after the root at slot 0, so there are 3 slots
     * in all.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bullet_number, 1);
        sViewsWithIds.put(R.id.text_title, 2);
    }

    @NonNull
    public final TextView bulletNumber;
    @NonNull
    public final TextView title;
    @Nullable
    public ProgressDetailsItem item;
    /**
     * Zero-based; executeBindings adds one for display.
     */
    public int position;
    public long mDirtyFlags = -1L;

    public ProgressDetailsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ProgressDetailsItemBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // No observed fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        bulletNumber = (TextView) b[1];
        title = (TextView) b[2];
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
        // Two variables are accepted, and an unknown id returns false. The position must arrive as
        // a non-null Integer, since unboxing null throws NullPointerException.
        if (BR.item == variableId) {
            setItem((ProgressDetailsItem) variable);
        } else if (BR.position == variableId) {
            setPosition((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Nullable
    public ProgressDetailsItem getItem() {
        return item;
    }

    public void setItem(@Nullable ProgressDetailsItem item) {
        this.item = item;
        invalidateAll();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Position 0 shows "1" and position 4 shows "5".
        bulletNumber.setText(String.valueOf(position + 1));
        // A null item clears the title, but the number is still shown.
        title.setText(item == null ? null : item.getTitle());
    }
}
