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
 * Base of the card list data binding. toggle1 to toggle3 are bindings of included settings-row
 * layouts. header is the CardView, not a text view.
 */
public abstract class CardListBinding extends ViewDataBinding {

    public final LinearLayout innerRow;

    public final LinearLayout innerRow2;

    public final LinearLayout headerDesc;

    public final LinearLayout innerRow3;

    public final CardView header;

    public final ImageView image;

    public final SettingsRowBinding toggle1;

    public final SettingsRowBinding toggle2;

    public final SettingsRowBinding toggle3;

    public final LinearLayout headerText;

    public final LinearLayout checkBoxes;

    public final TextView edgeTitle;

    public final TextView edgeDetail;

    public final LinearLayout row1;

    /**
     * Bound variable value. setModel accepts null.
     */
    public HomeThemeItemViewModel mModel;

    public CardListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout innerRow
        , LinearLayout innerRow2
        , LinearLayout headerDesc
        , LinearLayout innerRow3
        , CardView header
        , ImageView image
        , SettingsRowBinding toggle1
        , SettingsRowBinding toggle2
        , SettingsRowBinding toggle3
        , LinearLayout headerText
        , LinearLayout checkBoxes
        , TextView edgeTitle
        , TextView edgeDetail
        , LinearLayout row1
        ) {
        // _localFieldCount tells ViewDataBinding how many observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.innerRow = innerRow;
        this.innerRow2 = innerRow2;
        this.headerDesc = headerDesc;
        this.innerRow3 = innerRow3;
        this.header = header;
        this.image = image;
        this.toggle1 = toggle1;
        this.toggle2 = toggle2;
        this.toggle3 = toggle3;
        this.headerText = headerText;
        this.checkBoxes = checkBoxes;
        this.edgeTitle = edgeTitle;
        this.edgeDetail = edgeDetail;
        this.row1 = row1;
    }

    public abstract void setModel(@Nullable HomeThemeItemViewModel model);
}
