/*
 * Declares the view fields and the item variable shared by home list item bindings. A concrete
 * subclass passes in the views and implements setItem to push an item's data into them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import home.HomeListItem;

public abstract class BaseHomeListItemBinding extends ViewDataBinding {
  // views
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView messageText;

  // variables
  public HomeListItem item;

  /**
   * localFieldCount goes to ViewDataBinding and sets how many observable fields a subclass can
   * register; the view arguments are stored as given.
   */
  public BaseHomeListItemBinding(Object bindingComponent, View root, int localFieldCount,
      CardView cardView, ImageView leftImage, ImageView rightImage, RelativeLayout container,
      TextView titleText, TextView subtitleText, TextView messageText) {
    super(bindingComponent, root, localFieldCount);

    this.cardView = cardView;
    this.leftImage = leftImage;
    this.container = container;
    this.rightImage = rightImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
  }

  public abstract void setItem(@Nullable HomeListItem item);
}
