/*
 * Abstract data-binding base whose single variable is an AppNameHeaderViewModel; the subclass
 * implements setModel, and getModel returns whatever mModel holds.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.home.themelist.AppNameHeaderViewModel;

/**
 * Base of main_home_theme_list_header, whose only variable is the app name header model.
 */
public abstract class SelectableItemBaseBinding extends ViewDataBinding {
    @Nullable
    public AppNameHeaderViewModel mModel;

    public SelectableItemBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Nullable
    public AppNameHeaderViewModel getModel() {
        return mModel;
    }

    /**
     * Implemented by the subclass, which decides how the model reaches the views.
     */
    public abstract void setModel(@Nullable AppNameHeaderViewModel model);
}
