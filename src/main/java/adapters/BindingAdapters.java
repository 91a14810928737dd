package adapters;

import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Binding adapter of the app's layouts that the data-binding library does not have.
 */
public abstract class BindingAdapters {

    /**
     * Applies a text appearance style resource; 0 keeps the current appearance.
     */
    public static void setTextAttribute(TextView textView, int textAppearanceRes) {
        if (textAppearanceRes != 0) {
            TextViewCompat.setTextAppearance(textView, textAppearanceRes);
        }
    }
}
