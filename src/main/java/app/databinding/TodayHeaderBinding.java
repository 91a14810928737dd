/*
 * Keeps the image and subtitle views of main_home_list_today_header, found by id, and accepts a
 * TodayHeaderItem as its only variable; no view is updated from that item in this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.resources2.BR;
import home.TodayHeaderItem;

/**
 * Data binding for main_home_list_today_header: the image, title and subtitle above today's items.
 */
public class TodayHeaderBinding extends ViewDataBinding {
  /**
   * Two ids in slots 1 and 2; mapBindings is asked for three, and the constructor does not read
   * slot 0.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.image_header, 1);
    sViewsWithIds.put(R.id.text_header_subtitle, 2);
  }

  @NonNull
  public final ImageView headerImage;
  @NonNull
  public final TextView headerSubtitle;
  @Nullable
  public TodayHeaderItem item;

  public TodayHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private TodayHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
    // localFieldCount is 0: nothing is registered for observation, so no field change ever reaches
    // onFieldChange.
    super(bindingComponent, root, 0);
    headerImage = (ImageView) b[1];
    headerSubtitle = (TextView) b[2];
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
    // Only BR.item is accepted; any other id returns false, telling the caller the variable was
    // not set.
    if (BR.item != variableId) {
      return false;
    }
    setItem((TodayHeaderItem) variable);
    return true;
  }

  public void setItem(@Nullable TodayHeaderItem item) {
    // Only the field is stored; no rebind is requested here.
    this.item = item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
