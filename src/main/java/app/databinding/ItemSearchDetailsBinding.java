/*
 * Data binding for search_details_list_item: a LinearLayout holding a title and a message text,
 * both filled from a ContentItem2. setViewModel registers the model for observation and marks the
 * binding dirty. When the library reports a change in the observed model, onFieldChange marks it
 * dirty again, so later changes inside the model reach the views without another setViewModel
 * call. executeBindings clears the flag and copies the title and message.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import content.items.ContentItem2;

import app.R;
import app.resources2.BR;

/**
 * Data binding for search_details_list_item: a found item's title and text.
 */
public class ItemSearchDetailsBinding extends ViewDataBinding {
    /**
     * Maps the two text ids to slots 1 and 2 of the mapped-view array; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_title, 1);
        sViewsWithIds.put(R.id.text_message, 2);
    }

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView message;
    @Nullable
    public ContentItem2 viewModel;
    /**
     * Nonzero means a rebind is pending; each path that marks the binding dirty sets it to 1.
     */
    public long mDirtyFlags = -1L;

    public ItemSearchDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root container plus the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemSearchDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // One observed local field, slot 0, which holds the current view model.
        super(bindingComponent, root, 1);
        // Slot 0 is the root, so the container is also the view that getRoot returns.
        container = (LinearLayout) b[0];
        title = (TextView) b[1];
        message = (TextView) b[2];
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
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((ContentItem2) variable);
        return true;
    }

    public void setViewModel(@Nullable ContentItem2 viewModel) {
        // Registration comes before the field is stored, replacing any listener on the previous
        // model in slot 0; passing null only removes the old listener.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change reported for the observed model, whatever its id, marks the whole binding
        // dirty; returning true tells the library to schedule a rebind.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared under the lock before reading the model, so a change reported during this
            // pass causes another bind.
            mDirtyFlags = 0;
        }
        ContentItem2 model = viewModel;
        // A null model gives both texts null, which leaves them empty.
        title.setText(model == null ? null : model.getTitle());
        message.setText(model == null ? null : model.getMessage());
    }
}
