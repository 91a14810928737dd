/*
 * Binds a HeaderViewModel to a card: the model's icon drawable, an image loaded from a URL with
 * placeholder and error drawables, and the title text. Each of the model's property notifications
 * sets its own dirty bit. executeBindings then calls only the getters, and updates only the views,
 * whose bits are set. setViewModel, onChangeItem and invalidateAll share mDirtyFlags under the
 * binding's monitor.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import app.binding.ImageBindings;
import compat.ContextDrawables;
import header.HeaderViewModel;
import app.resources2.BR;
import app.resources2.DrawableRes;
import app.resources2.IdRes;

public class CardItemBinding extends CardItemBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts; of the five mapped views, only item_container is found by
        // id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.item_container, 3);
    }
    /**
     * Bits: 0x1 means the model was replaced or wholly changed, 0x2 the icon, 0x4 imageUrl, 0x8
     * text, and 0x10 a call to invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public CardItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each known property sets its own bit; any other property returns false and triggers no
     * rebind.
     */
    public final boolean onChangeItem(HeaderViewModel Item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.icon) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.imageUrl) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.text) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The variable id is data, although the field is named item.
        if (BR.data == variableId) {
            setViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setViewModel(@Nullable HeaderViewModel Item) {
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        HeaderViewModel Item = this.item;
        // Starts as null because it is assigned only when the icon bits are set and a model
        // exists.
        Drawable ItemIcon = null;
        String ItemImageUrl;
        String ItemText;
        // 0x1f covers every bit; with none set there is nothing to read from the model.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x15 is 0x10 | 0x4 | 0x1, so the URL is reread on invalidation, on a URL change or
            // on a new model; a null model yields null.
            ItemImageUrl = (dirtyFlags & 0x15L) != 0 && Item != null ? Item.getImageUrl() : null;
            ItemText = (dirtyFlags & 0x19L) != 0 && Item != null ? Item.getText() : null;
            if ((dirtyFlags & 0x13L) != 0 && Item != null) {
                ItemIcon = Item.getIcon();
            }
        } else {
            ItemImageUrl = null;
            ItemText = null;
        }
        // Example: a text-only notification leaves the flags at 0x8. Both 0x8 & 0x13 and 0x8 &
        // 0x15 are zero while 0x8 & 0x19 is not, so only the title is set.
        if ((dirtyFlags & 0x13L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, ItemIcon);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            ImageView imageView = this.image;
            // Both fallback drawables are looked up from the image view's context on every reload.
            ImageBindings.loadImageWithFallback(imageView, -1, ItemImageUrl,
                    ContextDrawables.getDrawable(imageView.getContext(), DrawableRes.ic_placeholder_grey_48dp),
                    ContextDrawables.getDrawable(this.image.getContext(), DrawableRes.ic_placeholder_error_grey_48dp));
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.title, ItemText);
        }
    }
    public CardItemBinding(@NonNull DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            );
        // Clears the tags on the views that were located by tag.
        this.icon.setTag(null);
        this.image.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Replaces the flags with 0x10, so the first pass sets all three views.
        invalidateAll();
    }
}
