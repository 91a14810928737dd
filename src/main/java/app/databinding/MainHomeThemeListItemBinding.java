/*
 * Binds a theme view model to a card: name, subtitle and image go into detail views held by the
 * superclass, and three included button rows show one per page type of the theme, each tinted with
 * that type's colour. The static tables tell mapBindings where each view sits in the binding
 * array. The constructor wires the rows, sets their fixed labels and schedules a first bind.
 * setModel only stores the model and requests a rebind, so changes inside an unchanged model show
 * only after setModel or invalidateAll runs again.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.binding.ImageBindings;
import app.home.themelist.HomeThemeItemViewModel;
import app.resources2.BR;

/**
 * Data binding for main_home_theme_list_item: a theme card with its image, name, subtitle and the
 * three unit buttons.
 */
public class MainHomeThemeListItemBinding extends ItemDetailBinding {
    /**
     * Slot 4 holds three includes whose bindings land in slots 5, 6 and 7, slots 1 to 3 come from
     * sViewsWithIds, and slot 0 is the root, which gives the 8 slots passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sIncludes.setIncludes(4, new String[] {"main_home_theme_list_item_button", "main_home_theme_list_item_button",
            "main_home_theme_list_item_button"}, new int[] {5, 6, 7}, new int[] {R.layout.main_home_theme_list_item_button,
            R.layout.main_home_theme_list_item_button, R.layout.main_home_theme_list_item_button});
        sViewsWithIds.put(R.id.image_theme, 1);
        sViewsWithIds.put(R.id.text_title, 2);
        sViewsWithIds.put(R.id.text_description, 3);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true before the first bind;
     * executeBindings resets it to 0.
     */
    public long mDirtyFlags = -1L;

    public MainHomeThemeListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MainHomeThemeListItemBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        super(bindingComponent, root, 0, (ImageView) b[1], (SettingsRowBinding) b[5], (SettingsRowBinding) b[6],
            (SettingsRowBinding) b[7], (TextView) b[2], (TextView) b[3], (LinearLayout) b[0]);
        ((View) b[4]).setTag(null);
        setContainedBinding(row1);
        setContainedBinding(row2);
        setContainedBinding(row3);
        // Labels are set once here and not in executeBindings, so a rebind leaves them alone; only
        // visibility and tint change with the model.
        row1.button.setText(R.string.unit_intro_focus);
        row2.button.setText(R.string.unit_focus);
        row3.button.setText(R.string.unit_recap_focus);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.model is accepted; any other id returns false so the caller knows the variable
        // was not applied.
        if (BR.model != variableId) {
            return false;
        }
        setModel((HomeThemeItemViewModel) variable);
        return true;
    }

    @Override
    public void setModel(@Nullable HomeThemeItemViewModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // A null model clears both texts, passes null to the image loader and hides all three
        // rows.
        HomeThemeItemViewModel model = mModel;
        detailTitle.setText(model == null ? null : model.getName());
        detailDescription.setText(model == null ? null : model.getSubtitle());
        ImageBindings.loadImage(detailImage, model == null ? null : model.getImageUrl());
        bindUnit(row1, model, 0);
        bindUnit(row2, model, 1);
        bindUnit(row3, model, 2);
    }

    /**
     * A unit button shows only for a page type the theme has, in that type's primary colour.
     */
    private static void bindUnit(SettingsRowBinding row, HomeThemeItemViewModel model, int index) {
        // A row shows only when its index is below the page-type count. With two page types, rows
        // 0 and 1 show and row 2 is gone.
        boolean shown = model != null && model.getPageTypes() != null && index < model.getPageTypes().size();
        row.getRoot().setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            // The entry at the same index in getPrimaryColors is used as a colour resource id, so
            // that list needs an entry for every shown row; hidden rows keep whatever tint they
            // had before.
            ViewCompat.setBackgroundTintList(row.button, ColorStateList.valueOf(
                ContextCompat.getColor(row.button.getContext(), model.getPrimaryColors().get(index))));
        }
    }
}
