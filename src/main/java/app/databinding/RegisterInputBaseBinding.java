/*
 * Abstract data-binding base for an input row made of an icon, a caption view and a value view. A
 * generated subclass passes the three views in through the constructor and implements the setters
 * for the caption text, the value text and the enabled flag.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of form_input_with_icon: a caption (title), its value (subtitle) and an icon.
 */
public abstract class RegisterInputBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageIcon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @Nullable
    public String mTitle;
    @Nullable
    public String mSubtitle;
    public boolean mEnabled;

    /**
     * localFieldCount goes straight to ViewDataBinding as the number of observable fields the
     * subclass may register.
     */
    public RegisterInputBaseBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView imageIcon, TextView title, TextView subtitle) {
        super(bindingComponent, root, localFieldCount);
        this.imageIcon = imageIcon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setEnabled(boolean enabled);
}
