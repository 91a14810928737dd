/*
 * Finds the nine views of the splash_custom layout by id and passes them to
 * ProgressGuidelineBaseBinding. The layout has no variables or observed fields, so every binding
 * callback here does nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import org.meldafen.ecdc.ui.common.CircularProgressBar;

import app.R;

/**
 * Data binding for splash_custom. The layout has no variables; the views are found by id.
 */
public class SplashCustomBinding extends ProgressGuidelineBaseBinding {
    /**
     * Ids take slots 1 to 9, which together with slot 0 make the ten passed to mapBindings; the
     * constructor does not read slot 0.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.button_terms_and_conditions, 1);
        sViewsWithIds.put(R.id.guideline_left, 2);
        sViewsWithIds.put(R.id.guideline_right, 3);
        sViewsWithIds.put(R.id.guideline_top, 4);
        sViewsWithIds.put(R.id.guideline_bottom, 5);
        sViewsWithIds.put(R.id.image_center, 6);
        sViewsWithIds.put(R.id.progress_bar_custom, 7);
        sViewsWithIds.put(R.id.frame, 8);
        sViewsWithIds.put(R.id.text_label, 9);
    }

    public SplashCustomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private SplashCustomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers above, e.g. slot 7 is the CircularProgressBar and slot
        // 8 the FrameLayout; moving an id to another slot means changing its cast here.
        super(bindingComponent, root, 0, (Button) bindings[1], (Guideline) bindings[2], (Guideline) bindings[3],
            (Guideline) bindings[4], (Guideline) bindings[5], (ImageView) bindings[6],
            (CircularProgressBar) bindings[7], (FrameLayout) bindings[8], (TextView) bindings[9]);
        // Tags the root with this binding so it can be looked up from the view later.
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
        // No variable is declared, so any id is refused.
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
