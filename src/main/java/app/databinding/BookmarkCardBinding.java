/*
 * Binds a bookmark model to a title text and a back image, redrawing when the model is swapped or
 * reports a change. setItem registers the model as observed field 0 and marks the binding dirty.
 * onFieldChange marks it dirty again on any change. executeBindings clears the flag and then reads
 * the model once. invalidateAll, hasPendingBindings, onFieldChange and executeBindings all read or
 * write mDirtyFlags under the binding's own lock.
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

import org.meldafen.ecdc.ui.bookmark.viewmodel.BookmarkViewModel;

import app.R;
import app.resources2.BR;

/**
 * Data binding for bookmark_item_card: a bookmarked page's title; the back image shows while the
 * card is selected.
 */
public class BookmarkCardBinding extends ViewDataBinding {
    /**
     * Maps each layout id to its slot in the array that mapBindings returns; slot 0 stays free for
     * the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_title, 1);
        sViewsWithIds.put(R.id.image_back, 2);
    }

    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView imageBack;
    @Nullable
    public BookmarkViewModel item;
    /**
     * Starts at -1, every bit set, so the first pass runs before any model is set; afterwards only
     * the value 1 is ever set.
     */
    public long mDirtyFlags = -1L;

    public BookmarkCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private BookmarkCardBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // One local field, the observed model that setItem registers as id 0.
        super(bindingComponent, root, 1);
        title = (TextView) b[1];
        imageBack = (ImageView) b[2];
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
        // Any other variable id is refused with false, so the caller can offer it elsewhere.
        if (BR.item != variableId) {
            return false;
        }
        setItem((BookmarkViewModel) variable);
        return true;
    }

    public void setItem(@Nullable BookmarkViewModel item) {
        // Stops observing the old model and observes the new one, so a replaced model no longer
        // marks this binding dirty.
        updateRegistration(0, item);
        this.item = item;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the model is read, so a change that arrives during the
            // reads sets it again and schedules another pass.
            mDirtyFlags = 0;
        }
        BookmarkViewModel model = item;
        title.setText(model == null ? null : model.getTitle());
        // A null or unselected model hides the image with GONE, which also gives up its space.
        imageBack.setVisibility(model != null && model.isSelected() ? View.VISIBLE : View.GONE);
    }
}
