/*
 * Keeps the card's views, found once when the layout is inflated, and the home list item they
 * show; setItem is left to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import home.HomeListItem;

/**
 * Base of main_home_list_item: a card with an image, a header, a title and a body text.
 */
public abstract class AbstractHomeListItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView bodyText;

  @Nullable
  public HomeListItem item;

  /**
   * The views are stored as given, in parameter order: card, image, content layout, then header,
   * title and body text.
   */
  public AbstractHomeListItemBinding(Object bindingComponent, View root, int localFieldCount,
      CardView cardView, ImageView imageView, ConstraintLayout contentLayout, TextView headerText,
      TextView titleText, TextView bodyText) {
    super(bindingComponent, root, localFieldCount);
    this.cardView = cardView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.headerText = headerText;
    this.titleText = titleText;
    this.bodyText = bodyText;
  }

  public abstract void setItem(@Nullable HomeListItem item);
}
