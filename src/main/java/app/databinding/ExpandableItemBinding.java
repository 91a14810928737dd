/*
 * Keeps an expandable row's arrow icon, title text and click handling in step with an
 * ExpandableItem. setItem, or a change notification from the observed item, sets bits in
 * mDirtyFlags. executeBindings, reached after requestRebind, takes and clears those bits under the
 * lock and refreshes only the views whose inputs changed. A click on the container goes through
 * PositionClickListener to onItemClick, which forwards it to the item.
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

import adapters.BindingAdapters;
import app.click.PositionClickListener;
import compat.ContextDrawables;
import expandable.ExpandableItem;
import app.resources2.BR;
import app.resources2.DrawableRes;

public class ExpandableItemBinding extends AbstractExpandableItemBinding implements PositionClickListener.ItemClickCallback {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final ImageView arrowIcon;

  // handler for the click events
  public final View.OnClickListener clickListener;

  // dirty flag
  public long mDirtyFlags = -1L;

  public ExpandableItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects the layout's three views into slots 0 to 2, which the next constructor
    // casts to the container, the title and the arrow icon.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public ExpandableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
    );

    // assign views
    this.arrowIcon = (android.widget.ImageView) bindings[2];
    this.arrowIcon.setTag(null);
    this.container.setTag(null);
    this.titleText.setTag(null);

    setRootTag(root);
    // listeners

    clickListener = new PositionClickListener(this, 1);
    // Starts with only the 0x10 bit, which every update mask includes, so the first
    // executeBindings refreshes all views and installs the click listener.
    invalidateAll();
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
      // Bits: 0x1 means the item was replaced or all its properties changed, 0x2 text, 0x4
      // textAttribute, 0x8 expanded, 0x10 full invalidation. Assigning instead of OR-ing is enough
      // because 0x10 alone matches every mask.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeItem((ExpandableItem) object, fieldId);
      }
    }
    return false;
  }

  @Override
  public final void onItemClick(int position, View view) {
    ExpandableItem item = this.item;

    // True when an item is set; a click with no item bound does nothing.
    boolean itemJavaLangObjectNull = (item) != (null);
    if (itemJavaLangObjectNull) {
    item.handleClick();

    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((ExpandableItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public final boolean onChangeItem(ExpandableItem item, int fieldId) {
    // BR._all sets the same 0x1 bit as replacing the item; any other field id returns false and
    // leaves the flags unchanged.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == BR.text) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == BR.textAttribute) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == BR.expanded) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  public void setItem(ExpandableItem item) {
    // Registering as local field 0 moves the observer to the new item, so its later property
    // changes reach onChangeItem.
    updateRegistration(0, item);
    this.item = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    int numberRes = 0;
    long dirtyFlags;
    // flag synchronized block
    synchronized (this) {
      // set flag
      dirtyFlags = mDirtyFlags;
      // reset flags
      mDirtyFlags = 0;
      // set flags complete
    }

    String titleRes = null;
    ExpandableItem item = this.item;
    boolean itemExpanded = false;
    Drawable arrowRes = null;

    // Each mask is one property's bit plus 0x1 and 0x10. For example, a text change sets 0x2,
    // which matches 0x13 but not 0x15 or 0x19, so only the title text is rebound.
    if ((dirtyFlags & 0x1fL) != 0) {

      if (((dirtyFlags & 0x15L) != 0)) {
        // With no item, numberRes stays 0, titleRes null and itemExpanded false, so the title is
        // cleared and the down arrow is shown.
        if (item != null) {
          // read item.getTextAttribute()
          numberRes = item.getTextAttribute();
        }
      }
      if (((dirtyFlags & 0x13L) != 0)) {
        if (item != null) {
          // read item.getText()
          titleRes = item.getText();
        }
      }
      if (((dirtyFlags & 0x19L) != 0)) {
        if (item != null) {
          // read item.isExpanded()
          itemExpanded = item.isExpanded();
        }
        if((dirtyFlags & 0x19L) != 0) {
          if(itemExpanded) {
                  dirtyFlags |= 0x40L;
          }
          else {
                  dirtyFlags |= 0x20L;
          }
        }
        final int arrowRes0c = itemExpanded ? DrawableRes.ic_arrow_drop_up_black_24dp : DrawableRes.ic_arrow_drop_down_black_24dp;
        arrowRes = ContextDrawables.getDrawable(this.arrowIcon.getContext(), arrowRes0c);
      }
    }
    // batch finished
    if ((dirtyFlags & 0x19L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.arrowIcon, arrowRes);
    }
    // Only a full invalidation reattaches the click listener; setItem and property changes leave
    // it in place.
    if ((dirtyFlags & 0x10L) != 0) {
      this.container.setOnClickListener(this.clickListener);
    }
    if ((dirtyFlags & 0x13L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, titleRes);
    }
    if ((dirtyFlags & 0x15L) != 0) {
      BindingAdapters.setTextAttribute(this.titleText, numberRes);
    }
  }
}
