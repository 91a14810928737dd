/*
 * Declares an abstract data binding base with title and subtitle text views and three variables:
 * title text, subtitle text and a visibility flag. Each variable has an abstract setter.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TitleSubtitleBaseBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView subtitle;
    // variables
    @Nullable
    public String titleText;
    public boolean visible;
    @Nullable
    public String subtitleText;

	public abstract void setTitle(@Nullable String Title);
	public abstract void setSubtitle(@Nullable String Subtitle);
		public abstract void setVisible(boolean Visible);

    /**
     * The subclass passes both text views already cast, title first.
     */
    public TitleSubtitleBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView TextViewTitle, android.widget.TextView TextViewSubtitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.title = TextViewTitle;
        this.subtitle = TextViewSubtitle;
    }
}
