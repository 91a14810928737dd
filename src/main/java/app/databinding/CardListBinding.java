/*
 * Holds the views of a theme card layout together with the item model shown on it, on top of the
 * data binding base class. The constructor only stores the views it is given. A concrete subclass
 * implements setModel, and any binding of the model to these views happens there.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.home.themelist.HomeThemeItemViewModel;

/**
 * Base of the card list data binding. header is the CardView, not a text view.
 */
public abstract class CardListBinding extends ViewDataBinding {

    public final LinearLayout row2;

    public final LinearLayout row3;

    public final LinearLayout headerDesc;

    public final LinearLayout row4;

    public final CardView header;

    public final ImageView image;

    public final LinearLayout footer;

    public final LinearLayout checkBoxes;

    public final TextView titleText;

    public final TextView edgeDetail;

    public final LinearLayout row1;

    /**
     * This stays null until a subclass's setModel stores a model in it.
     */
    public HomeThemeItemViewModel mModel;

    public CardListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout row2
        , LinearLayout row3
        , LinearLayout headerDesc
        , LinearLayout row4
        , CardView header
        , ImageView image
        , LinearLayout footer
        , LinearLayout checkBoxes
        , TextView titleText
        , TextView edgeDetail
        , LinearLayout row1
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.row2 = row2;
        this.row3 = row3;
        this.headerDesc = headerDesc;
        this.row4 = row4;
        this.header = header;
        this.image = image;
        this.footer = footer;
        this.checkBoxes = checkBoxes;
        this.titleText = titleText;
        this.edgeDetail = edgeDetail;
        this.row1 = row1;
    }

    /**
     * Returns whatever model was last stored. The base class itself never sets it, so the result
     * depends on the subclass's setModel.
     */
    @Nullable
    public HomeThemeItemViewModel getModel() {
        return mModel;
    }

    /**
     * Subclasses decide whether storing a model also marks bindings dirty or schedules a rebind.
     */
    public abstract void setModel(@Nullable HomeThemeItemViewModel model);
}
