/*
 * Keeps a home list row's header, title, body, image, background and padding in step with a
 * HomeListItem. setItem, or a property change from the observed item, sets bits in mDirtyFlags.
 * executeBindings reads and clears them under the lock, fetches only the item properties whose
 * bits are set, and updates only the matching views.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding.ImageBindings;
import compat.ContextDrawables;
import home.HomeListItem;
import app.resources2.BR;
import app.resources2.DimenRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;

public class HomeListItemBinding extends AbstractHomeListItemBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Puts card_view in slot 6 of the seven slots mapBindings fills, from which the constructor
    // passes it on as the CardView.
    sViewsWithIds.put(IdRes.card_view, 6);
  }

  // views
  @NonNull
  public final RelativeLayout container;

  // dirty flag
  public long mDirtyFlags = -1;

  public HomeListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills slots 0 to 6, which the next constructor casts to the row's views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public HomeListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (CardView) bindings[6], (ImageView) bindings[5],
        (ConstraintLayout) bindings[2], (TextView) bindings[1], (TextView) bindings[4],
        (TextView) bindings[3]);

    // assign views
    imageView.setTag(null);
    contentLayout.setTag(null);
    // container is slot 0, the layout root, and is the only view this class declares itself; the
    // others are superclass fields.
    container = (RelativeLayout) bindings[0];
    container.setTag(null);
    headerText.setTag(null);
    titleText.setTag(null);
    bodyText.setTag(null);

    setRootTag(root);
    // Starts with only the 0x100 bit, which every update mask includes, so the first
    // executeBindings refreshes every view.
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
      // Bits: 0x1 means the item was replaced or all its properties changed, 0x2 header, 0x4
      // headerVisible, 0x8 background, 0x10 type, 0x20 text, 0x40 title, 0x80 image, 0x100 full
      // invalidation.
      mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeItem((HomeListItem) object, fieldId);
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((HomeListItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(HomeListItem item) {
    updateRegistration(0, item);
    this.item = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  public final boolean onChangeItem(HomeListItem item, int fieldId) {
    // BR._all shares the 0x1 bit with setItem, so it refreshes every view; an unlisted id returns
    // false and sets nothing.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.header) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.headerVisible) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.background) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.type) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == BR.text) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == BR.title) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == BR.image) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // flag synchronized block
    synchronized (this) {
      // set flag
      dirtyFlags = mDirtyFlags;
      // reset flags
      mDirtyFlags = 0;
      // set flags complete
    }

    String item_image = null;
    @Nullable HomeListItem item = this.item;
    int item_type = 0;
    boolean item_headerVisible = false;
    float float1 = 0;
    String item_header = null;
    String item_title = null;
    @Nullable Drawable item_background = null;
    @Nullable Spanned item_text = null;
    int boolean0 = 0;

    // Each mask is one property's bit plus 0x1 and 0x100. For example, a title change sets 0x40,
    // which matches only 0x141, so only titleText is updated and the image is not reloaded.
    if ((dirtyFlags & 0x1ffL) != 0) {

      if (((dirtyFlags & 0x103L) != 0)) {
        // With no item, every local keeps its default: null header, title, text, image and
        // background, headerVisible false and type 0.
        if (item != null) {
          // read item.getHeader()
          item_header = item.getHeader();
        }
      }
      if (((dirtyFlags & 0x181L) != 0)) {
        if (item != null) {
          // read item.getImage()
          item_image = item.getImage();
        }
      }

      if (((dirtyFlags & 0x141L) != 0)) {
        if (item != null) {
          // read item.getTitle()
          item_title = item.getTitle();
        }
      }
      if (((dirtyFlags & 0x109L) != 0)) {
        if (item != null) {
          // read item.getBackground()
          item_background = item.getBackground();
        }
      }
      if (((dirtyFlags & 0x121L) != 0)) {
        if (item != null) {
          // read item.getText()
          item_text = item.getText();
        }
      }
      if (((dirtyFlags & 0x105L) != 0)) {
        if (item != null) {
          // read item.isHeaderVisible()
          item_headerVisible = item.isHeaderVisible();
        }
        if((dirtyFlags & 0x105L) != 0) {
          if(item_headerVisible) {
                  dirtyFlags |= 0x400L;
          }
          else {
                  dirtyFlags |= 0x200L;
          }
        }
        // A hidden header uses GONE, so it takes no space in the layout instead of leaving a blank
        // gap.
        boolean0 = item_headerVisible ? View.VISIBLE : View.GONE;
      }
      if (((dirtyFlags & 0x111L) != 0)) {
        if (item != null) {
          // read item.getType()
          item_type = item.getType();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x181L) != 0) {
      // Runs only on item replacement, image changes or full invalidation, so unrelated property
      // changes do not restart the load. Both fallback drawables are resolved from the image
      // view's context on each call.
      ImageBindings.loadImageWithFallback(imageView, -1, item_image
          , /* placeholder  */ ContextDrawables.getDrawable(imageView.getContext(), DrawableRes.ic_placeholder_grey_48dp)
          , /* error state */ ContextDrawables.getDrawable(imageView.getContext(), DrawableRes.ic_placeholder_error_grey_48dp)
      );
    }
    if ((dirtyFlags & 0x109L) != 0) {
      ViewBindingAdapter.setBackground(this.contentLayout, item_background);
    }
    if ((dirtyFlags & 0x111L) != 0) {
      // type 2 uses the page padding, every other type the message padding
      boolean v = (item_type == 2);
      if((dirtyFlags & 0x111L) != 0) {
        if(v) {
            dirtyFlags |= 0x1000L;
        }
        else {
            dirtyFlags |= 0x800L;
        }
      }
      // getDimension gives pixels, and the same value goes to top and bottom; for example, type 0
      // or a null item gets the message padding on both edges.
      float1 = this.contentLayout.getResources().getDimension(v ? DimenRes.home_list_item_vert_padding_page : DimenRes.home_list_item_vert_padding_message);

      ViewBindingAdapter.setPaddingTop(this.contentLayout, float1);
      ViewBindingAdapter.setPaddingBottom(this.contentLayout, float1);
    }
    if ((dirtyFlags & 0x103L) != 0) {
      TextViewBindingAdapter.setText(this.headerText, item_header);
    }
    if ((dirtyFlags & 0x105L) != 0) {
      // Visibility is set separately from the header text, so a change to headerVisible alone
      // leaves the text as it was.
      this.headerText.setVisibility(boolean0);
    }
    if ((dirtyFlags & 0x141L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, item_title);
    }
    if ((dirtyFlags & 0x121L) != 0) {
      TextViewBindingAdapter.setText(this.bodyText, item_text);
    }
  }
}
