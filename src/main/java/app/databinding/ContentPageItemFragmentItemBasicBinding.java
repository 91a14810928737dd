/*
 * Fills the views declared by its base class from one layout that includes six copies of an action
 * button layout. The static tables tell mapBindings where each view and include lands in the slot
 * array. The constructor passes those slots to the base by type and adopts the six included
 * bindings as children. Only the page model is observed: setting it, or a change it reports, marks
 * the binding dirty. executeBindings then writes the title, an optional top margin and the text
 * button's visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton;

import app.R;
import app.binding.ConstraintMargins;
import app.page.PageViewModel;
import app.resources2.BR;

/**
 * Data binding for content_page_item_fragment_item_basic: the page title with its top margin and
 * the text button, from the page model; the other views are filled by the page fragment.
 */
public class ContentPageItemFragmentItemBasicBinding extends ContentPageItemBasicBinding {
    /**
     * 21 slots, indices 0 to 20, are filled according to the tables below.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(21);
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // All six includes use the same layout, so one name and one layout id are repeated six
        // times.
        String[] buttons = new String[6];
        int[] buttonIds = new int[6];
        java.util.Arrays.fill(buttons, "content_button");
        java.util.Arrays.fill(buttonIds, R.layout.content_button);
        // The includes sit inside the view at slot 10 and take slots 13 to 18 in order.
        sIncludes.setIncludes(10, buttons, new int[] {13, 14, 15, 16, 17, 18}, buttonIds);
        int[] ids = {R.id.content_page_main, R.id.content_image, R.id.text_title, R.id.container_audio,
            R.id.button_audio_1, R.id.button_audio_2, R.id.button_audio_3, R.id.content_container, R.id.divider};
        // Ids get consecutive slots from 1: content_page_main is 1, text_title 3, button_audio_3 7
        // and divider 9.
        for (int i = 0; i < ids.length; i++) {
            sViewsWithIds.put(ids[i], 1 + i);
        }
        // These two take slots after the include slots.
        sViewsWithIds.put(R.id.button_lets_go_to, 19);
        sViewsWithIds.put(R.id.content_icon, 20);
    }

    public long mDirtyFlags = -1L;

    public ContentPageItemFragmentItemBasicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must cover index 20, the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ContentPageItemFragmentItemBasicBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // The arguments go to the base constructor by position: slots 13 to 18 are the action
        // bindings, 5 to 7 the audio buttons, 3 the title text and 0 the root.
        super(bindingComponent, root, 1, (ActionItemBinding) b[13], (ActionItemBinding) b[14], (ActionItemBinding) b[15],
            (ActionItemBinding) b[16], (ActionItemBinding) b[17], (ActionItemBinding) b[18],
            (ProgressableFloatingActionButton) b[5], (ProgressableFloatingActionButton) b[6],
            (ProgressableFloatingActionButton) b[7], (ConstraintLayout) b[1], (Button) b[19], (LinearLayout) b[4],
            (View) b[9], (LinearLayout) b[8], (ImageView) b[2], (RelativeLayout) b[0], (ConstraintLayout) b[10],
            (ImageView) b[20], (TextView) b[3]);
        ((View) b[10]).setTag(null);
        // Makes each included button binding a child of this one.
        for (int i = 13; i <= 18; i++) {
            setContainedBinding((ViewDataBinding) b[i]);
        }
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
        if (BR.data != variableId) {
            return false;
        }
        setData((PageViewModel) variable);
        return true;
    }

    @Override
    public void setData(@Nullable PageViewModel Data) {
        // Stops observing the previous page model and observes the new one as field 0.
        updateRegistration(0, Data);
        this.data = Data;
        invalidateAll();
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
        PageViewModel data = this.data;
        label.setText(data == null ? null : data.getTitle());
        // Only a positive margin is applied; 0 or a null model leaves the title's current top
        // margin in place, including one set for an earlier model.
        if (data != null && data.getTextMarginTop() > 0) {
            ConstraintMargins.setTopMargin(label, data.getTextMarginTop());
        }
        // GONE when there is no model or the text button is turned off.
        submitButton.setVisibility(data != null && data.isShowTextButton() ? View.VISIBLE : View.GONE);
    }
}
