/*
 * Shows a long-lasting snackbar on a view, with a blue background and a notification icon to the
 * left of the text. showSnackbarResource only resolves a string resource and passes it to
 * showSnackbar.
 */
package app.files;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import androidx.core.content.ContextCompat;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;

import app.device.ColorResolver;

public abstract class SnackbarHelper {

    public static void showSnackbarResource(View view, int resource)
    {
        showSnackbar(view,view.getResources().getString(resource));
    }
    public static void showSnackbar(View view, String message)
    {
        // LENGTH_LONG sets the display time; the snackbar attaches to a parent that Snackbar.make
        // finds from the given view.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(view.getContext(), ColorRes.md_blue_500));  // change Snackbar's background color;

        TextView textView = sbView.findViewById(IdRes.snackbar_text);  // snackbar's text view;
        textView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_notification, 0,0,0);  // Drawable at left
        // The padding is 20 dp, converted to pixels for the device density.
        textView.setCompoundDrawablePadding(ColorResolver.dpToPx(20)); // Drawable padding
        snackbar.show();
    }
}
