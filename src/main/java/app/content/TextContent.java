/*
 * Holds an HTML text item and renders it into a TextView inflated from a layout. The HTML is
 * converted and a single trailing newline is dropped, then gravity, colour and optional link
 * handling are applied.
 */
package app.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.StringUtils;
import app.links.LinkClickMovementMethod;
import links.LinkOpener;
import app.resources2.ColorRes;
import app.resources2.LayoutRes;

public class TextContent extends ContentItem2 {
    public String text;

    public TextContent(String text, int gravity) {
        this.text = text;
        this.setGravity(gravity);
    }

    @Override
    public View createView(Context ctx, ItemClickListener listener, int gravityOverride, int textColor, int maxWidth, boolean clickable, boolean linksEnabled) {
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView textView = (TextView) inflater.inflate(LayoutRes.displayable_text,null);
        // Link taps are handled only when linksEnabled; each tapped URL is passed to LinkOpener
        // with the same context.
        if (linksEnabled) {
            textView.setMovementMethod(new LinkClickMovementMethod() {
                @Override
                public void onLinkClicked(String url) {
                    LinkOpener.open(ctx, url);
                }
            });
        }

        textView.setText(this.trimTrailingNewline(StringUtils.fromHtml(this.text)));
        textView.setGravity(gravityOverride == 0 ? this.getGravity() : gravityOverride);
        // Integer.MIN_VALUE, which createSimpleView passes, means keep the colour from the layout.
        if (textColor != Integer.MIN_VALUE) {
            textView.setTextColor(textColor);
        }

        textView.setLinkTextColor(ContextCompat.getColor(ctx, ColorRes.colorAccent));
        return textView;
    }

    /**
     * text must be non-null, since concat is called on it; prependText also needs a non-null
     * prefix.
     */
    public void appendText(String suffix) {
        this.text = this.text.concat(suffix);
    }

    public void prependText(String prefix) {
        this.text = prefix.concat(this.text);
    }

    public String getText() {
        return this.text;
    }

    /**
     * Removes at most one newline, so text ending in two newlines keeps one; null or empty input
     * is returned unchanged.
     */
    public final CharSequence trimTrailingNewline(CharSequence sequence) {
        if (TextUtils.isEmpty(sequence)) {
            return sequence;
        } else {
            char lastChar = sequence.charAt(sequence.length() - 1);
            return lastChar == '\n' ? sequence.subSequence(0, sequence.length() - 1) : sequence;
        }
    }

    public void setText(String text) {
        this.text = text;
    }
}
