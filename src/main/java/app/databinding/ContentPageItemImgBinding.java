/*
 * Holds eleven mapped views of an image page and binds a content item model to four of them. The
 * pager, the reference buttons and the audio buttons are exposed for other code to drive. The
 * model is observed as field 0, so setting it, or any change it reports, marks the binding dirty
 * and schedules executeBindings. That pass reads the model once and updates the title, the back
 * icon and both paging arrows.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton;

import app.R;
import app.content.item.ContentItemModel;
import app.resources2.BR;

/**
 * Data binding for content_page_item_fragment_item_img: a pager of page images with the title,
 * the back and paging arrows, the reference buttons and three audio buttons.
 */
public class ContentPageItemImgBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The order of this array fixes the slots: image_linked_theory is 1, images_view_pager 5,
        // text_title 6 and image_next 11.
        int[] ids = {R.id.image_linked_theory, R.id.image_back_button, R.id.button_youtube, R.id.button_music,
            R.id.images_view_pager, R.id.text_title, R.id.button_audio_1, R.id.button_audio_2, R.id.button_audio_3,
            R.id.image_last, R.id.image_next};
        for (int i = 0; i < ids.length; i++) {
            sViewsWithIds.put(ids[i], 1 + i);
        }
    }

    @NonNull
    public final ImageView imageLinkedTheory;
    @NonNull
    public final ImageView imageBackButton;
    @NonNull
    public final ImageView buttonYoutube;
    @NonNull
    public final ImageView buttonMusic;
    @NonNull
    public final ViewPager imagesViewPager;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final ProgressableFloatingActionButton buttonPlayAudio1;
    @NonNull
    public final ProgressableFloatingActionButton buttonPlayAudio2;
    @NonNull
    public final ProgressableFloatingActionButton buttonPlayAudio3;
    @NonNull
    public final ImageView lastImage;
    @NonNull
    public final ImageView nextImage;
    @Nullable
    public ContentItemModel contentItemModel;
    public long mDirtyFlags = -1L;

    public ContentPageItemImgBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root plus eleven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ContentPageItemImgBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // One local field, the content item model registered in setContentItemModel.
        super(bindingComponent, root, 1);
        imageLinkedTheory = (ImageView) b[1];
        imageBackButton = (ImageView) b[2];
        buttonYoutube = (ImageView) b[3];
        buttonMusic = (ImageView) b[4];
        imagesViewPager = (ViewPager) b[5];
        titleTv = (TextView) b[6];
        buttonPlayAudio1 = (ProgressableFloatingActionButton) b[7];
        buttonPlayAudio2 = (ProgressableFloatingActionButton) b[8];
        buttonPlayAudio3 = (ProgressableFloatingActionButton) b[9];
        lastImage = (ImageView) b[10];
        nextImage = (ImageView) b[11];
        setRootTag(root);
        invalidateAll();
    }

    /** Returns the binding of an inflated content_page_item_fragment_item_img root. */
    @NonNull
    public static ContentPageItemImgBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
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
        if (BR.contentItemModel != variableId) {
            return false;
        }
        setContentItemModel((ContentItemModel) variable);
        return true;
    }

    public void setContentItemModel(@Nullable ContentItemModel contentItemModel) {
        // Stops observing the previous model and observes the new one, so only the current model
        // can trigger a rebind.
        updateRegistration(0, contentItemModel);
        this.contentItemModel = contentItemModel;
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
            // Cleared before the model is read, so a change during the pass schedules another one.
            mDirtyFlags = 0;
        }
        ContentItemModel model = contentItemModel;
        // A null model clears the title.
        titleTv.setText(model == null ? null : model.getTitle());
        // A back icon of 0 skips the call, so the button keeps the image it already shows.
        if (model != null && model.getBackIcon() != 0) {
            imageBackButton.setImageResource(model.getBackIcon());
        }
        // The previous arrow shows only past the first image: position 0 hides it and position 1
        // shows it. INVISIBLE keeps its space, so the layout does not shift.
        lastImage.setVisibility(model != null && model.getPosition() > 0 ? View.VISIBLE : View.INVISIBLE);
        // The next arrow follows hasNext and is hidden when there is no model.
        nextImage.setVisibility(model != null && model.hasNext() ? View.VISIBLE : View.INVISIBLE);
    }
}
