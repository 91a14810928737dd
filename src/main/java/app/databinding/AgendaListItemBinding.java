/*
 * Shows one ListItemViewModel as a title and a notes line and fades the row when it is disabled.
 * setViewModel observes the model, so its field changes and any invalidate mark the binding dirty
 * and ask for a rebind; executeBindings then clears the flag and redraws every view from the
 * model.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.listitem.ListItemViewModel;
import app.resources2.BR;

/**
 * Data binding for agenda_list_item: an agenda entry's title over its labels and notes; a disabled
 * entry is shown faded.
 */
public class AgendaListItemBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_title, 1);
        sViewsWithIds.put(R.id.text_notes, 2);
    }

    @NonNull
    public final TextView title;
    @NonNull
    public final TextView notes;
    @Nullable
    public ListItemViewModel viewModel;
    /**
     * Starts at -1 until the constructor's invalidateAll sets 1; executeBindings resets it to 0.
     */
    public long mDirtyFlags = -1L;

    public AgendaListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private AgendaListItemBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // One local field: the view model, registered in slot 0.
        super(bindingComponent, root, 1);
        title = (TextView) b[1];
        notes = (TextView) b[2];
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
        setViewModel((ListItemViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable ListItemViewModel viewModel) {
        // Stops observing any previous model and starts observing this one, so its changes reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // True tells the base class the change matters, so it schedules a rebind.
        return true;
    }

    /** Each language once, in the order met. */
    private static String join(java.util.List<?> languages) {
        // Example: [de, en, de] gives "de, en".
        return TextUtils.join(", ", new java.util.LinkedHashSet<>(languages));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ListItemViewModel item = viewModel;
        title.setText(item == null ? null : item.getTitle());
        // Notes are cleared when tags, labels and notes are all empty; otherwise each list is
        // joined and filled into agenda_row_notes.
        notes.setText(item == null || (item.getTags().isEmpty() && item.getLabels().isEmpty() && item.getNotes().isEmpty())
                ? null : getRoot().getContext().getString(R.string.agenda_row_notes,
                join(item.getTags()), join(item.getLabels()), join(item.getNotes())));
        // A null model counts as enabled.
        getRoot().setAlpha(item == null || item.isEnabled() ? 1f : 0.5f);
    }
}
