/*
 * Collects dialog settings through chained setters and turns them into a shown FancyDialog in
 * build(). build fills in the title, then either an HTML message or a media list, then the top
 * icon and two buttons. When an accent colour resource is set, it also tints the title, the icon
 * background and the buttons. The dialog is shown before any ContentPage is attached, and its
 * window background is then made transparent. Clicks come back here: OK runs the callback and may
 * dismiss, Cancel always dismisses, and a link in the message dismisses only when LinkHandler
 * reports it handled.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.OkayCallback;
import app.common.CloseCallback;
import app.content.ContentItem2;
import app.device.ColorResolver;
import app.util.StringUtils;
import display.ContentDisplayer;
import app.links.LinkHandler;
import app.links.LinkClickMovementMethod;
import app.prefs.AppPreferences;
import app.resources2.DimenRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;

public class DialogBuilder {
    public Context context;
    public String title = null;
    /**
     * When non-null, build shows this text and hides the media container; when null, mediaFiles
     * are rendered instead.
     */
    public String message;
    /**
     * Drawable resource for the top icon; the value -1 hides the icon view.
     */
    public int iconRes = -1;
    public boolean showCancelButton;
    /**
     * Null keeps the button text from the layout; the setters fill these from string resources.
     */
    public String okText = null;
    public String cancelText = null;
    public OkayCallback okCallback;
    public boolean dismissOnOk = true;
    public CloseCallback closeCallback;
    public int styleMode;
    /**
     * A colour resource id rather than a colour value, since it is resolved through
     * ContextCompat.getColor; -1 skips all tinting.
     */
    public int accentColor = -1;
    public ContentPage contentPage;
    public List mediaFiles;
    public ContentItem2.ItemClickListener mediaListener;

    /**
     * Media files and their click listener are taken up front because build renders them whenever
     * no message is set.
     */
    public DialogBuilder(Context context, List files, ContentItem2.ItemClickListener itemClickListener) {
        this.context = context;
        this.mediaFiles = files;
        this.mediaListener = itemClickListener;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public DialogBuilder setShowCancelButton(boolean show) {
        showCancelButton = show;
        return this;
    }

    /**
     * Resolves the string immediately, which works because the constructor has already stored the
     * context.
     */
    public DialogBuilder setOkTextRes(int label) {
        okText = context.getString(label);
        return this;
    }

    public DialogBuilder setCancelTextRes(int label) {
        cancelText = context.getString(label);
        return this;
    }

    public DialogBuilder setOkCallback(OkayCallback callback) {
        okCallback = callback;
        return this;
    }

    public DialogBuilder setContentPage(ContentPage contentPage) {
        this.contentPage = contentPage;
        return this;
    }

    public DialogBuilder setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
        return this;
    }

    public DialogBuilder setStyleMode(int styleMode) {
        this.styleMode = styleMode;
        return this;
    }

    public DialogBuilder setDismissOnOk(boolean dismiss) {
        this.dismissOnOk = dismiss;
        return this;
    }

    public DialogBuilder setAccentColor(int color) {
        accentColor = color;
        return this;
    }

    public Dialog build() {
        // FancyDialog inflates its own layout in its constructor, so every view looked up below
        // already exists.
        final Dialog dialog = new FancyDialog(context, closeCallback);
        dialog.setCancelable(true);

        View contentView = ((FancyDialog) dialog).getContentView();

        TextView titleView = contentView.findViewById(IdRes.title);
        // The dimension is returned in pixels, so the unit must be COMPLEX_UNIT_PX; treating that
        // pixel value as sp would scale it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ColorResolver.getDimension(context,
                        DimenRes.title_text_size));
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (accentColor != -1) {
            titleView.setTextColor(ContextCompat.getColor(context, accentColor));
        }

        TextView messageView = contentView.findViewById(IdRes.text_message_primary);
        ViewGroup contentContainer = contentView.findViewById(IdRes.content_container);

        if (message != null) {
            // show the message, hide the media content
            contentContainer.setVisibility(View.GONE);
            setupMessageText(dialog, messageView, message);
        } else {
            // show the media content, hide the message
            messageView.setVisibility(View.GONE);
            // Media text size comes from the stored font-size preference rather than from a fixed
            // dimension.
            int textSize = AppPreferences.FontSizePrefs.getFontSizeSp(context);
            new ContentDisplayer(context, mediaListener).display(contentContainer, mediaFiles, textSize);
        }

        ImageView imageView = contentView.findViewById(IdRes.image_top_icon);

        if (iconRes == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(iconRes);
        }

        if (accentColor != -1) {
            // The oval behind the icon gets the same accent tint as the title; if the drawable is
            // missing, the default background is kept.
            Drawable bgDrawable = ContextCompat.getDrawable(context, DrawableRes.button_activity_secondary_oval);
            if (bgDrawable != null) {
                bgDrawable = ColorResolver.tint(bgDrawable, ContextCompat.getColor(context, accentColor));
                ColorResolver.setBackground(imageView, bgDrawable);
            }
        }

        setupButtons(dialog, contentView);

        ((FancyDialog) dialog).setStyleMode(styleMode);
        // show() runs before the content page is attached, so the presenters that setContentPage
        // creates already see isActive() as true.
        dialog.show();

        if (contentPage != null) {
            applyContentPage((FancyDialog) dialog);
        }

        Window window = dialog.getWindow();
        if (window != null) {
            // A colour value of 0 is fully transparent, so only the inflated layout's own
            // background stays visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        return dialog;
    }

    public final void applyContentPage(FancyDialog dialog) {
        dialog.setContentPage(contentPage);
    }

    public final void setupButtons(Dialog dialog, View content) {
        Button cancelButton = content.findViewById(IdRes.button_cancel);
        setupButton(cancelButton, cancelText, showCancelButton, (v) -> {
            dismissDialog(dialog, v);
        });

        Button okButton = content.findViewById(IdRes.button_okay);
        // OK is always visible; only Cancel depends on showCancelButton.
        setupButton(okButton, okText, true, (v) -> {
            onOkClicked(dialog, v);
        });

        // A single tinted drawable instance becomes the background of both buttons.
        if (accentColor != -1) {
            Drawable bgDrawable = ContextCompat.getDrawable(context, DrawableRes.button_accent_dark_ripple_accent_nocorner_bg);
            if (bgDrawable != null) {
                bgDrawable = ColorResolver.tint(bgDrawable, ContextCompat.getColor(context, accentColor));
                ColorResolver.setBackground(cancelButton, bgDrawable);
                ColorResolver.setBackground(okButton, bgDrawable);
            }
        }
    }

    /**
     * Hiding only sets GONE; the text and listener are still applied, so a hidden button stays
     * fully configured.
     */
    public final void setupButton(Button button, String text, boolean show, View.OnClickListener onClickListener) {
        if (!show) {
            button.setVisibility(View.GONE);
        }

        if (text != null) {
            button.setText(text);
        }

        button.setOnClickListener(onClickListener);
    }

    /**
     * The callback runs before any dismiss, so it executes while the dialog is still showing; with
     * dismissOnOk false, the dialog stays open.
     */
    private void onOkClicked(Dialog dialog, View v) {
        if (okCallback != null) {
            okCallback.onOkay();
        }

        if (dismissOnOk) {
            dialog.dismiss();
        }
    }

    public final void setupMessageText(final Dialog dialog, TextView textView, String message) {
        // A custom movement method catches taps on links inside the HTML text and passes each
        // tapped URL to handleLinkClick.
        LinkClickMovementMethod linkMovement = new LinkClickMovementMethod() {
            @Override
            public void onLinkClicked(String url) {
                handleLinkClick(dialog, textView.getContext(), url);
            }
        };

        textView.setText(StringUtils.fromHtml(message));
        textView.setGravity(Gravity.CENTER);
        // For an empty message the media container is already hidden, so this also collapses the
        // message view and the dialog shows neither text nor media.
        textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        textView.setMovementMethod(linkMovement);
    }

    public void handleLinkClick(final Dialog dialog, Context context, String url) {
        // Only a return value of 1 dismisses the dialog; any other value leaves it open.
        int handled = LinkHandler.handle(context, url);
        if (handled == 1) {
            dialog.dismiss();
        }
    }

    /**
     * Static and ignores the view; it serves as the Cancel button's click action.
     */
    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }
}
