/*
 * Holds the views of an item detail layout, including three included settings rows as nested
 * bindings, together with the theme item model they show. Concrete subclasses implement setModel,
 * and the base class passes the remaining constructor arguments to the data binding base.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.home.themelist.HomeThemeItemViewModel;

public abstract class ItemDetailBinding extends ViewDataBinding {

    public final ImageView detailImage ;

    /**
     * row1, row2 and row3 are bindings of included layouts, so their own views are reached through
     * these objects rather than directly.
     */
    public final SettingsRowBinding row1;

    public final SettingsRowBinding row2;

    public final SettingsRowBinding row3;

    public final TextView detailTitle;

    public final TextView detailDescription;

    public final LinearLayout container;

    /**
     * This stays null until a subclass's setModel assigns it. getModel only reads it back.
     */
    public HomeThemeItemViewModel mModel;

    public ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView detailImage
        , SettingsRowBinding row1
        , SettingsRowBinding row2
        , SettingsRowBinding row3
        , TextView detailTitle
        , TextView detailDescription
        , LinearLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailImage = detailImage;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.detailTitle = detailTitle;
        this.detailDescription = detailDescription;
        this.container = container;
    }

    @Nullable
    public HomeThemeItemViewModel getModel() {
        return mModel;
    }

    /**
     * Subclasses store the model here and decide how the detail views react to it.
     */
    public abstract void setModel(@Nullable HomeThemeItemViewModel model);
}
