/*
 * Builds a long toast whose custom view is a dark row holding an icon and a white message. The
 * chained setters store resource ids, and show() builds the row from them.
 */
package toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A long toast that shows an icon beside its message.
 */
public final class IconToast {
    private final Context context;
    /**
     * Stays 0 unless setIcon is called before show().
     */
    private int iconRes;
    private int messageRes;

    public IconToast(Context context) {
        this.context = context;
    }

    public IconToast setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public IconToast setMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels; at density 2.0 this is 32 px, and the cast drops any
        // fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // The 0xCC alpha is 204 of 255, so the black background is about 80% opaque.
        layout.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(context);
        text.setText(messageRes);
        text.setTextColor(0xFFFFFFFF);
        // Only the left side is padded, which puts one padding width between the icon and the
        // message.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
