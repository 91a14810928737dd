package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Data binding for birdseed_empty_theme_header: the list header of the bird-seed theme list,
 * with the same variable as main_home_theme_list_header.
 */
public class EmptyHeaderBinding extends SelectableItemBinding {
    public EmptyHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
