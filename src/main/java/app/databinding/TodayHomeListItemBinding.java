package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Data binding for main_home_list_item_today: the card row of main_home_list_item, used for
 * today's item.
 */
public class TodayHomeListItemBinding extends HomeListItemBinding {
  public TodayHomeListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
