/*
 * Binds a layout whose root is a single Button and which has no binding variables, so every
 * binding callback is a no-op.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for main_home_theme_list_item_button: one unit button of a theme card. The layout
 * has no variables; the card sets the label.
 */
public class SettingsRowBinding extends ViewDataBinding {
    @NonNull
    public final Button button;

    public SettingsRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot with no include or id tables maps just the root, which is cast to Button.
        button = (Button) mapBindings(bindingComponent, root, 1, null, null)[0];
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
        // No variable exists, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
