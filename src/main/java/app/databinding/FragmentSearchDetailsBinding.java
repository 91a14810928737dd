/*
 * Data binding for search_details_list: a header title, a search field, a result list and an empty
 * text, with the title and its container's background taken from a HeaderViewModel. setViewModel
 * stores the model and marks the binding dirty. executeBindings later clears the flag and copies
 * the model's text to the title, and its background to the title's parent view when one is given.
 * The search field, list and empty text are only exposed here; callers feed them directly.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import header.HeaderViewModel;

import app.R;
import app.resources2.BR;

/**
 * Data binding for search_details_list: the searched group's title, the search field and the results.
 */
public class FragmentSearchDetailsBinding extends ViewDataBinding {
    /**
     * Maps each layout id to its slot in the array that mapBindings returns; slot 0 is left to the
     * root, and these four ids fill slots 1 to 4.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_header_title, 1);
        sViewsWithIds.put(R.id.search_input, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.text_empty, 4);
    }

    @NonNull
    public final TextView headerTitle;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;
    @Nullable
    public HeaderViewModel viewModel;
    /**
     * Nonzero means a rebind is pending; setViewModel and invalidateAll always set it to 1.
     */
    public long mDirtyFlags = -1L;

    public FragmentSearchDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentSearchDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // Zero observed fields: changes inside the model are never watched, so a new text or
        // background only shows after setViewModel or invalidateAll.
        super(bindingComponent, root, 0);
        headerTitle = (TextView) b[1];
        searchInput = (EditText) b[2];
        recyclerView = (RecyclerView) b[3];
        emptyText = (TextView) b[4];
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
        // Only viewModel is accepted; any other id returns false without touching the binding.
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((HeaderViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable HeaderViewModel viewModel) {
        // Passing null clears the title text on the next bind.
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared under the lock before reading the model, so a setViewModel call that
            // overlaps this bind schedules another bind rather than being missed.
            mDirtyFlags = 0;
        }
        HeaderViewModel model = viewModel;
        // A null model sets the title to null, which shows an empty title.
        headerTitle.setText(model == null ? null : model.getText());
        // The background is applied to the title's parent view, and only when the model provides
        // one; otherwise the parent keeps the background it already had, including one set by an
        // earlier model.
        if (model != null && model.getBackground() != null) {
            ((View) headerTitle.getParent()).setBackground(model.getBackground());
        }
    }
}
