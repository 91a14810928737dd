/*
 * Declares an abstract data binding base with one text view and a nullable TextItemViewModel
 * variable, which is set through an abstract setData.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import textitem.TextItemViewModel;

public abstract class TextItemBaseBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView text;
    // variables
    @Nullable
    public TextItemViewModel data;

	public abstract void setData(@Nullable TextItemViewModel Data);

    /**
     * The subclass casts the text view before passing it in.
     */
    public TextItemBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView TextViewText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.text = TextViewText;
    }
}
