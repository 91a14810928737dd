/*
 * Abstract base that holds the five views of an image card and the header model they show. A
 * subclass receives the model through setViewModel and does the drawing. The constructor only
 * stores the views it is handed, so the subclass must look them up first.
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

import header.HeaderViewModel;

/**
 * Base of search_overview_list_item: a card with an image, an icon and a title.
 */
public abstract class CardItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView image;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView icon;
    @Nullable
    public HeaderViewModel item;

    public CardItemBaseBinding(Object bindingComponent, View root, int localFieldCount, CardView cardView,
            ImageView image, RelativeLayout container, TextView title, ImageView icon) {
        // localFieldCount is the number of observables the subclass will register.
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.image = image;
        this.container = container;
        this.title = title;
        this.icon = icon;
    }

    public abstract void setViewModel(@Nullable HeaderViewModel viewModel);
}
