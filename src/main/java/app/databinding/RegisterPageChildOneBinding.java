/*
 * Binds one child entry of a registration form to its views. The ChildItem set as the formState
 * variable is observed, and any change to it marks the binding dirty. executeBindings then pushes
 * the display name, first and last names and formatted birth date into the views and three
 * included form-input rows, and ticks the gender and enrolment radio buttons. View slots come from
 * the static tables and are cast once in the private constructor. A single dirty flag covers
 * everything, so each change rebinds the whole layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.text.DateFormat;

import app.R;
import app.resources2.BR;
import registration.ChildItem;

/**
 * Data binding for register_page_child_one: one child's names, birth date, gender and module.
 */
public class RegisterPageChildOneBinding extends RadioOptionsBinding {
    /**
     * Fourteen binding slots: slot 1 holds the three included form_input layouts placed in slots 2
     * to 4, and the loop below fills 5 to 13, matching the count given to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(14);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sIncludes.setIncludes(1, new String[] {"form_input", "form_input", "form_input"},
            new int[] {2, 3, 4}, new int[] {R.layout.form_input, R.layout.form_input, R.layout.form_input});
        int[] ids = {R.id.image_delete, R.id.text_child_name, R.id.text_child_details, R.id.radio_group_gender,
            R.id.radio_gender_male, R.id.radio_gender_female, R.id.radio_group_module, R.id.input_module_first,
            R.id.input_module_second};
        for (int i = 0; i < ids.length; i++) {
            // ids[i] goes to slot 5 + i, so image_delete lands in 5 and input_module_second in 13;
            // the constructor's casts rely on this order.
            sViewsWithIds.put(ids[i], 5 + i);
        }
    }

    /**
     * Starts at -1 (all bits set) so the first check reports pending work; afterwards only 1
     * (dirty) and 0 (clean) are written.
     */
    public long mDirtyFlags = -1L;

    public RegisterPageChildOneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private RegisterPageChildOneBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // Slot order matters: b[5] is the image_delete view, b[8] the gender group, b[11] the
        // module group, and b[12] and b[13] the input_module views cast to radio buttons.
        super(bindingComponent, root, 1, (RelativeLayout) b[0], (TextView) b[6], (ImageView) b[5],
            (TitleSubtitleBaseBinding) b[2], (TitleSubtitleBaseBinding) b[3], (RadioGroup) b[8],
            (TitleSubtitleBaseBinding) b[4], (RadioGroup) b[11], (AppCompatRadioButton) b[9],
            (AppCompatRadioButton) b[10], (TextView) b[7], (AppCompatRadioButton) b[12], (AppCompatRadioButton) b[13]);
        ((View) b[1]).setTag(null);
        // Registers each included binding as a child, so a rebind one of them requests is routed
        // through this binding.
        setContainedBinding(toggle2);
        setContainedBinding(toggle3);
        setContainedBinding(toggle4);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toggle2.hasPendingBindings() || toggle3.hasPendingBindings() || toggle4.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.formState != variableId) {
            return false;
        }
        setFormState((ChildItem) variable);
        return true;
    }

    @Override
    public void setFormState(@Nullable ChildItem formState) {
        // Observes the item as local field 0 in place of any previous one, so its property changes
        // reach onFieldChange.
        updateRegistration(0, formState);
        mFormState = formState;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // A change to any field of the observed child marks the whole layout dirty; returning
            // true asks for a rebind.
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the model is read, so a change arriving during this pass sets the
            // flag again and is not lost.
            mDirtyFlags = 0;
        }
        ChildItem child = mFormState;
        headerName.setText(child == null ? null : child.getDisplayName());
        FormInputBinding.show(toggle2, R.string.register_child_first_name, child == null ? null : child.getFirstName());
        FormInputBinding.show(toggle3, R.string.register_child_last_name, child == null ? null : child.getLastName());
        // A missing child or birth date clears the row; otherwise the date is formatted in the
        // default locale's date style.
        FormInputBinding.show(toggle4, R.string.register_child_birthdate,
            child == null || child.getBirthDate() == null ? null : DateFormat.getDateInstance().format(child.getBirthDate()));
        // Gender 0 ticks rb1 and 1 ticks rb2; any other value, or no child, leaves both unticked.
        rb1.setChecked(child != null && child.getGender() == 0);
        rb2.setChecked(child != null && child.getGender() == 1);
        rb3.setChecked(child != null && child.isEnrolled());
        rb4.setChecked(child != null && !child.isEnrolled());
        // Flushes the included bindings only after show has been called on each.
        executeBindingsOn(toggle2);
        executeBindingsOn(toggle3);
        executeBindingsOn(toggle4);
    }
}
