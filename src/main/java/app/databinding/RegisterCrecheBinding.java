/*
 * Shows a three-step creche picker form: the province, area and creche names of a CrecheViewModel
 * each fill an included input with a fixed caption. An empty value shows a tap prompt and enables
 * the input, while a chosen value is shown and disables it. The view model is observed through
 * slot 0, so its changes trigger a rebind that also runs the included bindings at once. The
 * presenter is only stored for callers and takes no part in binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.resources2.BR;
import contract.LocationPickerPresenter;
import viewmodel.CrecheViewModel;

/**
 * Data binding for register_page_creche: the province, area and creche of the view model in three
 * form inputs with icons.
 */
public class RegisterCrecheBinding extends ViewDataBinding {
    /**
     * Slot 1 holds three included inputs whose bindings land in slots 2, 3 and 4; slot 0 is the
     * root, which gives the 5 slots passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    static {
        sIncludes.setIncludes(1, new String[] {"form_input_with_icon", "form_input_with_icon", "form_input_with_icon"},
            new int[] {2, 3, 4}, new int[] {R.layout.form_input_with_icon, R.layout.form_input_with_icon, R.layout.form_input_with_icon});
    }

    @NonNull
    public final ScrollView container;
    @NonNull
    public final RegisterInputBaseBinding province;
    @NonNull
    public final RegisterInputBaseBinding area;
    @NonNull
    public final RegisterInputBaseBinding creche;
    @Nullable
    protected CrecheViewModel mViewModel;
    @Nullable
    protected LocationPickerPresenter mPresenter;
    public long mDirtyFlags = -1L;

    public RegisterCrecheBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, null));
    }

    private RegisterCrecheBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        container = (ScrollView) bindings[0];
        ((View) bindings[1]).setTag(null);
        province = (RegisterInputBaseBinding) bindings[2];
        area = (RegisterInputBaseBinding) bindings[3];
        creche = (RegisterInputBaseBinding) bindings[4];
        setContainedBinding(province);
        setContainedBinding(area);
        setContainedBinding(creche);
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
            // Pending when this binding is dirty or when any of the three inputs still has work to
            // bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return province.hasPendingBindings() || area.hasPendingBindings() || creche.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((CrecheViewModel) variable);
        } else if (BR.presenter == variableId) {
            setPresenter((LocationPickerPresenter) variable);
        } else {
            return false;
        }
        return true;
    }

    @Nullable
    public CrecheViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable CrecheViewModel viewModel) {
        // Moves the change listener to the new view model before storing it; null only removes it.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @Nullable
    public LocationPickerPresenter getPresenter() {
        return mPresenter;
    }

    public void setPresenter(@Nullable LocationPickerPresenter presenter) {
        // Unlike setViewModel, this neither registers nor requests a rebind, since executeBindings
        // does not read the presenter.
        this.mPresenter = presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        CrecheViewModel model = mViewModel;
        input(province, R.string.register_creche_province, model == null ? null : model.getProvinceName());
        input(area, R.string.register_creche_area, model == null ? null : model.getAreaName());
        input(creche, R.string.register_creche_name, model == null ? null : model.getCrecheName());
        // Runs the inputs' own bindings now, so the titles and subtitles just set reach their
        // views in this same pass.
        executeBindingsOn(province);
        executeBindingsOn(area);
        executeBindingsOn(creche);
    }

    /** Shows a caption and the value, or a prompt to tap while the value is empty. */
    private void input(RegisterInputBaseBinding input, int titleRes, @Nullable String value) {
        // Null and an empty string both count as empty.
        boolean empty = value == null || value.isEmpty();
        input.setTitle(getRoot().getContext().getString(titleRes));
        input.setSubtitle(empty ? getRoot().getContext().getString(R.string.register_click_to_edit) : value);
        // Enabled only while empty. With no province chosen, the input reads the prompt and is
        // enabled; once a name is set, it shows that name and is disabled.
        input.setEnabled(empty);
    }
}
