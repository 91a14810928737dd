/*
 * Looks up the title and content container of a dialog layout once, then acts as a binding with
 * nothing to bind. It accepts no variables, observes no fields, and its executeBindings does
 * nothing.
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

import app.R;

/**
 * Data binding for dialog_fancy: the title and the container of the dialog's text content. The
 * layout has no variables.
 */
public class DialogFancyBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.content_container, 2);
    }

    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout textContainer;

    public DialogFancyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the title and the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DialogFancyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing is observed.
        super(bindingComponent, root, 0);
        titleView = (TextView) bindings[1];
        textContainer = (LinearLayout) bindings[2];
        // No invalidateAll follows, as there is nothing to bind.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so a request to run pending bindings finds no work here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change is ever reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
