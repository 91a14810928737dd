/*
 * Fills a theme card from a HomeThemeItemViewModel: the model's name goes into edgeDetail and its
 * image URL goes to ImageBindings, both views inherited from CardListBinding. The rows and other
 * views are only found and handed to the superclass. The model is not observed, so only setModel
 * or invalidateAll trigger a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.R;
import app.binding.ImageBindings;
import app.home.themelist.HomeThemeItemViewModel;
import app.resources2.BR;

/**
 * Data binding for birdseed_main_home_theme_list_item: a bird-seed theme card with its image,
 * name, the ODL link and the rows that open the theme's info and its weekly glance.
 */
public class BirdseedMainHomeThemeListItemBinding extends CardListBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        int[] ids = {R.id.row_fundamentals, R.id.row_stories, R.id.header_desc, R.id.row_vocab, R.id.image_theme,
            R.id.row_weekly_glance, R.id.check_boxes, R.id.text_odl, R.id.text_theme_name, R.id.row_focus};
        // Each id's slot is its index plus 1: row_fundamentals gets 1 and row_focus gets 10; slot
        // 0 is the root card.
        for (int i = 0; i < ids.length; i++) {
            sViewsWithIds.put(ids[i], 1 + i);
        }
    }

    public long mDirtyFlags = -1L;

    public BirdseedMainHomeThemeListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private BirdseedMainHomeThemeListItemBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // The casts follow the order of the ids array; reordering that array without changing
        // these indexes hands the wrong views to CardListBinding.
        super(bindingComponent, root, 0, (LinearLayout) b[1], (LinearLayout) b[2], (LinearLayout) b[3],
            (LinearLayout) b[4], (CardView) b[0], (ImageView) b[5], (LinearLayout) b[6], (LinearLayout) b[7],
            (TextView) b[8], (TextView) b[9], (LinearLayout) b[10]);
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
        if (BR.model != variableId) {
            return false;
        }
        setModel((HomeThemeItemViewModel) variable);
        return true;
    }

    @Override
    public void setModel(@Nullable HomeThemeItemViewModel model) {
        // No updateRegistration here, so changes inside the model do not cause a rebind.
        mModel = model;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        HomeThemeItemViewModel model = mModel;
        edgeDetail.setText(model == null ? null : model.getName());
        // With no model, null is passed as the URL.
        ImageBindings.loadImage(image, model == null ? null : model.getImageUrl());
    }
}
