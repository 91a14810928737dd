/*
 * Binds the user-registration page to a UserViewModel that is observed as local field 0, so any
 * change marks one dirty flag. executeBindings copies names, phone and country into four included
 * form-input rows, shows or hides the phone row, labels the continue button and ticks the
 * user-type and creche radio buttons. View slots come from the static tables and are cast once in
 * the private constructor, which then requests the first bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.resources2.BR;
import viewmodel.UserViewModel;

/**
 * Data binding for register_page_user: the user's names, phone and country in four form inputs,
 * and the chosen user type and creche usage in the radio buttons.
 */
public class RegisterUserBinding extends ViewDataBinding {
    /**
     * Fifteen slots: slot 1 holds the four included form_input layouts in slots 2 to 5, slots 6 to
     * 13 hold the eight radio buttons and slot 14 the continue button.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(15);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sIncludes.setIncludes(1, new String[] {"form_input", "form_input", "form_input", "form_input"},
            new int[] {2, 3, 4, 5}, new int[] {R.layout.form_input, R.layout.form_input, R.layout.form_input, R.layout.form_input});
        int[] radios = {R.id.radio_parent, R.id.radio_teacher, R.id.radio_caregiver, R.id.radio_therapist,
            R.id.radio_health_care_worker, R.id.radio_other, R.id.radio_creche_yes, R.id.radio_creche_no};
        for (int i = 0; i < radios.length; i++) {
            sViewsWithIds.put(radios[i], 6 + i);
        }
        sViewsWithIds.put(R.id.button_continue, 14);
    }

    /** User type codes of the radio buttons, in the order of the slots from 6. */
    private static final int[] TYPES = {1, 2, 3, 4, 5, 99};

    @NonNull
    public final ScrollView container;
    @NonNull
    public final TitleSubtitleBaseBinding firstName;
    @NonNull
    public final TitleSubtitleBaseBinding lastName;
    @NonNull
    public final TitleSubtitleBaseBinding phone;
    @NonNull
    public final TitleSubtitleBaseBinding country;
    /**
     * Indexes 0 to 5 follow TYPES; index 6 is creche yes and index 7 creche no.
     */
    private final RadioButton[] radios = new RadioButton[8];
    private final Button continueButton;
    @Nullable
    public UserViewModel userViewModel;
    public long mDirtyFlags = -1L;

    public RegisterUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private RegisterUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        container = (ScrollView) bindings[0];
        ((View) bindings[1]).setTag(null);
        firstName = (TitleSubtitleBaseBinding) bindings[2];
        lastName = (TitleSubtitleBaseBinding) bindings[3];
        phone = (TitleSubtitleBaseBinding) bindings[4];
        country = (TitleSubtitleBaseBinding) bindings[5];
        // radios[i] comes from slot 6 + i, in the same order the static block registered the ids.
        for (int i = 0; i < radios.length; i++) {
            radios[i] = (RadioButton) bindings[6 + i];
        }
        continueButton = (Button) bindings[14];
        setContainedBinding(firstName);
        setContainedBinding(lastName);
        setContainedBinding(phone);
        setContainedBinding(country);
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
        return firstName.hasPendingBindings() || lastName.hasPendingBindings()
            || phone.hasPendingBindings() || country.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.userViewModel != variableId) {
            return false;
        }
        setUserViewModel((UserViewModel) variable);
        return true;
    }

    public void setUserViewModel(@Nullable UserViewModel userViewModel) {
        // Observes the new model in place of any previous one, so its property changes mark the
        // binding dirty.
        updateRegistration(0, userViewModel);
        this.userViewModel = userViewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Every change of the model, whichever property, rebinds all views.
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared first so a change arriving during this pass requests another one.
            mDirtyFlags = 0;
        }
        UserViewModel model = userViewModel;
        FormInputBinding.show(firstName, R.string.register_your_first_name, model == null ? null : model.getFirstName());
        FormInputBinding.show(lastName, R.string.register_your_last_name, model == null ? null : model.getLastName());
        FormInputBinding.show(phone, R.string.register_phone_number, model == null ? null : model.getPhoneNumber());
        FormInputBinding.show(country, R.string.register_country, model == null ? null : model.getCountryName());
        // GONE rather than INVISIBLE, so a hidden phone row takes no space; a null model hides it
        // too.
        phone.getRoot().setVisibility(model != null && model.isPhoneVisible() ? View.VISIBLE : View.GONE);
        // Only set when there is a model; with null the button keeps its previous text.
        if (model != null) {
            continueButton.setText(model.getActionLabel());
        }
        // With no model the type is 0, which matches no code in TYPES, so every type button ends
        // unticked.
        int type = model == null ? 0 : model.getType();
        for (int i = 0; i < TYPES.length; i++) {
            // At most one button is ticked: type 3 ticks radios[2], type 99 ticks radios[5], and a
            // code such as 6 ticks none.
            radios[i].setChecked(type == TYPES[i]);
        }
        // The creche pair stays unticked until a type is set; after that it follows isUsesCreche,
        // even for a code not in TYPES.
        radios[6].setChecked(model != null && type != 0 && model.isUsesCreche());
        radios[7].setChecked(model != null && type != 0 && !model.isUsesCreche());
        // Flushes the included rows after show has been called on all four.
        executeBindingsOn(firstName);
        executeBindingsOn(lastName);
        executeBindingsOn(phone);
        executeBindingsOn(country);
    }
}
