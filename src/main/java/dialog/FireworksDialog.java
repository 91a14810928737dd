/*
 * Inflates the fireworks layout into a cancelable AlertDialog, fills in the optional title and top
 * icon, makes the window transparent without dimming, and shows the dialog before returning it.
 * The chained setters must run before create, because create reads title and iconRes only once. A
 * tap anywhere on the layout dismisses the dialog. If the layout contains a GravView, its
 * animation is stopped on dismiss or cancel.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.github.glomadrian.grav.GravView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

/**
 * Builds a transparent, undimmed dialog from the fireworks layout. Title and icon are optional and
 * are set through the chained setters before create is called.
 */
public class FireworksDialog {

    public String title = null;
    /**
     * -1 means no icon; create then makes the icon view INVISIBLE, so it keeps its space, whereas
     * a null title uses GONE and collapses.
     */
    public int iconRes = -1;

    public Context context;

    public FireworksDialog(Context context) {
        this.context = context;
    }

    public Dialog create() {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with a null parent because AlertDialog.Builder.setView attaches
        // it; create later searches this same view for the title, icon and GravView.
        @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(LayoutRes.dialog_fireworks, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(dialogLayout);

        final AlertDialog dialog = builder.create();

        final TextView titleView = dialogLayout.findViewById(IdRes.title);
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        AppCompatImageView topIconView = dialogLayout.findViewById(IdRes.image_top_icon);
        if (iconRes == -1) {
            topIconView.setVisibility(View.INVISIBLE);
        } else {
            topIconView.setVisibility(View.VISIBLE);
            topIconView.setImageResource(iconRes);
        }

        // getWindow can return null, and in that case the transparent background and no-dim
        // styling are skipped.
        Window window = dialog.getWindow();
        if (window != null) {
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(d);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        dialog.show();

        //make sure we stop the graff view when we exit
        final GravView graffityView = dialogLayout.findViewById(IdRes.graffityView);
        if (graffityView != null) {
            // Listeners are set for both dismiss and cancel, so the animation is stopped however
            // the dialog closes.
            dialog.setOnDismissListener(di -> graffityView.stop());
            dialog.setOnCancelListener(di -> graffityView.stop());
        }

        dialogLayout.setOnClickListener(v -> {
            // The isShowing guard keeps a late tap from dismissing a dialog that has already
            // closed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public FireworksDialog setTitle(int id) {
        // The string resource is resolved here, so context must already be set; if this is never
        // called, title stays null and the title view is hidden.
        this.title = context.getString(id);
        return this;
    }

    public FireworksDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }
}
