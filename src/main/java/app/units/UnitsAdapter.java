/*
 * Contract the presenter uses to fill, read and redraw the list of theme items.
 */
package app.units;

import java.util.List;

import app.home.themelist.HomeThemeItem;

public interface UnitsAdapter {
    void refresh();

    HomeThemeItem getItem(int position);

    int getItemCount();

    void setItems(List<? extends HomeThemeItem> items);
}
