/*
 * Finds the continue button of a full-screen prompt and otherwise binds nothing: it accepts no
 * variables, observes no fields and never has pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

/**
 * Data binding for the full-screen prompt that leads back to the legal agreement. No variables.
 */
public class DialogSplashContainerContinueLegalAgreementBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The button is the only mapped view and takes slot 1.
        sViewsWithIds.put(R.id.button_continue, 1);
    }

    @NonNull
    public final Button button;

    public DialogSplashContainerContinueLegalAgreementBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields, as nothing is observed.
        super(bindingComponent, root, 0);
        // Maps the root plus one id into two slots and keeps only slot 1, the button; the array
        // itself is not kept.
        button = (Button) mapBindings(bindingComponent, root, 2, null, sViewsWithIds)[1];
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
