/*
 * Declares an abstract data binding base that holds a card view and a nullable ProgressItem
 * variable, whose setter subclasses implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import progressitem.ProgressItem;

public abstract class CardBaseBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    // variables
    @Nullable
    public ProgressItem data;

	public abstract void setData(@Nullable ProgressItem Data);

    /**
     * The subclass casts the card view from its mapped views before passing it in.
     */
    public CardBaseBinding(Object bindingComponent, View root, int localFieldCount, androidx.cardview.widget.CardView CardView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = CardView;
    }
}
