/*
 * Info dialog with a title, an optional icon and an HTML body shown in a WebView. The constructor
 * inflates the layout and binds its five views, both buttons just dismiss the dialog, and callers
 * fill it through setTitleText, loadHtml and showIcon or hideIcon.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.imageview.ShapeableImageView;

import app.util.StringUtils;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringResources;

public final class InfoDialog extends Dialog {
    public final Button closeButton;
    public final WebView contentView;
    public final ShapeableImageView iconView;
    public final Button okayButton;
    public final TextView titleView;

    public InfoDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // The layout must be set before the lookups; each findViewById result is null-checked, so
        // a layout lacking any of these ids throws during construction.
        setContentView(LayoutRes.info_pop_dialog);
        View findViewById = findViewById(IdRes.btn_close);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.closeButton = (Button) findViewById;
        View findViewById2 = findViewById(IdRes.btn_okay);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.okayButton = (Button) findViewById2;
        View findViewById3 = findViewById(IdRes.tv_title);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.titleView = (TextView) findViewById3;
        View findViewById4 = findViewById(IdRes.web_view_content);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.contentView = (WebView) findViewById4;
        View findViewById5 = findViewById(IdRes.info_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.iconView = (ShapeableImageView) findViewById5;
        // Okay and close behave the same: either one dismisses the dialog.
        this.okayButton.setOnClickListener(view -> onOkayClick(InfoDialog.this, view));
        this.closeButton.setOnClickListener(view -> onCloseClick(InfoDialog.this, view));
    }

    public static final void onOkayClick(InfoDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    public static final void onCloseClick(InfoDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    public final void loadHtml(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // The header and footer come from string resources, so the markup around the body text is
        // defined there.
        String headerHtml = getContext().getResources().getString(StringResources.birdseed_pop_up_html_header);
        Intrinsics.checkNotNullExpressionValue(headerHtml, "getString(...)");
        String footerHtml = getContext().getResources().getString(StringResources.birdseed_activity_html_end);
        Intrinsics.checkNotNullExpressionValue(footerHtml, "getString(...)");
        // The text goes between the header and footer taken from resources.
        String html = headerHtml + StringUtils.escapeHtml(text) + footerHtml;
        this.contentView.getSettings().setJavaScriptEnabled(true);
        // Loaded with no base URL and no history URL, as UTF-8 HTML.
        this.contentView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public final void setTitleText(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.titleView.setText(title);
    }

    public final void showIcon(int drawableResId) {
        // Makes the icon visible before setting its image, which undoes an earlier hideIcon.
        this.iconView.setVisibility(View.VISIBLE);
        this.iconView.setImageResource(drawableResId);
    }

    public final void hideIcon() {
        // GONE rather than INVISIBLE, so the icon also gives up its space in the layout.
        this.iconView.setVisibility(View.GONE);
    }
}
