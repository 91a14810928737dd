/*
 * Exposes the views of the legal agreement dialog, so the caller fills the message and wires the
 * consent box and buttons itself. mapBindings finds the five mapped views and the root, which is a
 * ScrollView. The binding then reports no pending work and accepts no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

/**
 * Data binding for dialog_legal_agreement: title, message with the policy links, the marketing
 * consent box and the two answer buttons. The layout has no variables.
 */
public class DialogLegalAgreementBinding extends ViewDataBinding {
    /**
     * The ids take slots 1 to 5 in the order the constructor reads them.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_title, 1);
        sViewsWithIds.put(R.id.text_message, 2);
        sViewsWithIds.put(R.id.checkbox_marketing_consent, 3);
        sViewsWithIds.put(R.id.button_agree, 4);
        sViewsWithIds.put(R.id.button_decline, 5);
    }

    @NonNull
    public final ScrollView container;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView message;
    @NonNull
    public final CheckBox marketingConsent;
    @NonNull
    public final Button agreeButton;
    @NonNull
    public final Button declineButton;

    public DialogLegalAgreementBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DialogLegalAgreementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since the layout observes nothing.
        super(bindingComponent, root, 0);
        // Slot 0 is the root itself, cast to ScrollView, so the layout's root must be one.
        container = (ScrollView) bindings[0];
        title = (TextView) bindings[1];
        message = (TextView) bindings[2];
        marketingConsent = (CheckBox) bindings[3];
        agreeButton = (Button) bindings[4];
        declineButton = (Button) bindings[5];
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, as nothing is ever bound.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused, so setting a variable on this dialog has no effect.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
