/*
 * Builds and shows a ProgressDialog from options gathered through chained setters, each of which
 * stores a field and returns the builder. show() takes the dialog's content view, finds its child
 * views by id, and applies title, messages, icon, background, buttons, cancel handling and
 * progress before displaying it. Clicks on the buttons and on links inside the message texts come
 * back to this builder, which runs the stored callbacks and dismisses according to its flags.
 * Listeners and dismiss flags are read when a click happens, while layout options take effect only
 * on the next show().
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import app.resources2.AnimRes;
import app.resources2.BoolRes;
import app.resources2.IdRes;

import androidx.core.view.ViewCompat;

import app.links.LinkClickMovementMethod;
import app.links.LinkHandler;

import app.util.StringUtils;

import app.callbacks.CancelCallback;
import app.callbacks.OkayCallback;

/**
 * Collects options and applies them all in show(). For iconResId, the colours and backgroundResId,
 * -1 means unset and the layout's default is kept. The okay button is shown by default; the cancel
 * button is not. A fullscreen dialog fills the screen, stacked buttons stand one above the other,
 * and a dialog with quotes shows the texts handed to its setMessages.
 */
public class DialogBuilder {
	public String title = null;
	/**
	 * Set by either constructor. It may hold HTML, which setMessageText renders through
	 * StringUtils.fromHtml.
	 */
	public String primaryMessage;

	public String secondaryMessage = null;

	public int iconResId = -1;
	public String okayText = null;
	public int okayColor = -1;
	public int cancelColor = -1;
	public String cancelText = null;
	public boolean centerText = true;
	public boolean cancelable = true;
	public boolean showOkayButton = true;
	/**
	 * Starts false. setCancelTextRes switches it on, but setCancelText only sets the label.
	 */
	public boolean showCancelButton;
	public boolean canceledOnTouchOutside;
	public boolean dismissOnButtonClick = true;
	public boolean dismissOnLinkClick = true;
	public CancelCallback cancelListener;
	public OkayCallback okayListener;
	public boolean showProgress;
	public boolean showProgressBar;
	public Context context;
	/**
	 * Stays null until show() creates one, unless setDialog supplied one. It is kept so that later
	 * show() calls and link clicks use the same dialog.
	 */
	public ProgressDialog dialog;
	public int backgroundResId = -1;
	public int backgroundColor = -1;
	public boolean fullscreen;
	public boolean stacked;
	public boolean quotesEnabled;

	public DialogBuilder(Context context, String message) {
		this.context = context;
		this.primaryMessage = message;
	}

	/**
	 * The resource is resolved at once with context.getString, so context must be non-null here,
	 * unlike the String constructor, which only stores it.
	 */
	public DialogBuilder(Context context, int messageRes) {
		this.context = context;
		this.primaryMessage = context.getString(messageRes);
	}

	public DialogBuilder setDismissOnLinkClick(boolean dismissOnLinkClick) {
		this.dismissOnLinkClick = dismissOnLinkClick;
		return this;
	}

	/**
	 * Reuses a dialog passed to setDialog, otherwise creates one on the first call. Everything but
	 * the full-screen window is configured before dialog.show().
	 */
	public ProgressDialog show() {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
		}

		final View view = dialog.getContentView();

		dialog.setProgressBarVisible(showProgressBar);

		dialog.setQuotesEnabled(quotesEnabled);

		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

		TextView titleView = (TextView) view.findViewById(IdRes.title);
		// Only null hides the title; an empty string leaves the view visible with no text.
		if (title == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}

		TextView tv;
		tv = (android.widget.TextView) view.findViewById(IdRes.text_message_primary);
		// Both message views go through the same helper, so a null or empty secondaryMessage hides
		// its view.
		setMessageText(tv, primaryMessage);
		tv = (android.widget.TextView) view.findViewById(IdRes.text_message_secondary);
		setMessageText(tv, secondaryMessage);

		ImageView imageView = (ImageView) view.findViewById(IdRes.image);
		if (iconResId == -1) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setImageResource(iconResId);
		}

		// backgroundResId wins when both are set. backgroundColor is a colour resource id resolved
		// through ContextCompat.getColor, not a raw colour value.
		if (backgroundResId != -1) {
			view.setBackgroundResource(backgroundResId);
		} else if (backgroundColor != -1) {
			view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, backgroundColor));
		}

		setupButtons(dialog, view);

		dialog.setCancelable(cancelable);

		// Runs for back presses and outside touches. The buttons call dismiss() rather than
		// cancel(), so a cancel-button click reaches cancelListener once, through onCancelClicked.
		dialog.setOnCancelListener((dialogInterface) -> onDialogCancel(dialogInterface));

		setupProgress(view);

		dialog.show();
		// A floating window is sized to its content when shown, so it is made full-screen after
		// show(). The background colour then fills the screen in place of the dialog's card.
		if (fullscreen) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (backgroundColor != -1) {
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(androidx.core.content.ContextCompat.getColor(context, backgroundColor)));
			}
		}
		return dialog;
	}

	public DialogBuilder setShowCancelButton(boolean showCancelButton) {
		this.showCancelButton = showCancelButton;
		return this;
	}

	public DialogBuilder setShowProgressBar(boolean showProgressBar) {
		this.showProgressBar = showProgressBar;
		return this;
	}

	public DialogBuilder setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
		return this;
	}

	public DialogBuilder setShowOkayButton(boolean showOkayButton) {
		this.showOkayButton = showOkayButton;
		return this;
	}

	public DialogBuilder setTitleRes(int title) {
		this.title = context.getString(title);
		return this;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setCancelTextRes(int cancelText) {
		this.cancelText = context.getString(cancelText);
		setShowCancelButton(true);
		return this;
	}

	/**
	 * Unlike setCancelTextRes, this leaves showCancelButton as it was, so a visible button also
	 * needs setShowCancelButton(true).
	 */
	public DialogBuilder setCancelText(String cancelText) {
		this.cancelText = cancelText;
		return this;
	}

	public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		return this;
	}

	public DialogBuilder setCenterText(boolean centerText) {
		this.centerText = centerText;
		return this;
	}

	public DialogBuilder setDismissOnButtonClick(boolean dismiss) {
		dismissOnButtonClick = dismiss;
		return this;
	}

	/**
	 * Each call builds a fresh movement method tied to this TextView. Link clicks therefore report
	 * the view's own context and whatever dialog the builder holds at click time.
	 */
	public final void setMessageText(final TextView tv, String message) {
		LinkClickMovementMethod movementMethod = new LinkClickMovementMethod() {
			@Override
			public void onLinkClicked(String link) {
				onLinkClick(DialogBuilder.this.dialog, tv.getContext(), link);
			}
		};

		tv.setText(StringUtils.fromHtml(message));
		tv.setGravity(centerText ? Gravity.CENTER : Gravity.LEFT);
		// Visibility is judged on the raw message, not on the converted text: null or "" hides the
		// view.
		tv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		tv.setMovementMethod(movementMethod);
	}

	public DialogBuilder setOkayTextRes(int okayText) {
		this.okayText = context.getString(okayText);
		return this;
	}

	public DialogBuilder setOkayText(String okayText) {
		this.okayText = okayText;
		return this;
	}

	public DialogBuilder setCancelListener(CancelCallback cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	/**
	 * The dialog closes only when dismissOnLinkClick is set and LinkHandler.handle returns 1; any
	 * other return value keeps it open.
	 */
	public void onLinkClick(Dialog dialog, Context context, String link) {
		int type = LinkHandler.handle(context, link);
		if (dismissOnLinkClick) {
			if (type == 1) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * The listener runs first, and it runs even when dismissOnButtonClick is false, in which case
	 * the dialog stays open.
	 */
	private void onOkayClicked(Dialog dialog, View v) {
		if (okayListener != null) {
			okayListener.onOkay();
		}
		if (dismissOnButtonClick) {
			dialog.dismiss();
		}
	}

	public DialogBuilder setOkayListener(OkayCallback okayListener) {
		this.okayListener = okayListener;
		return this;
	}

	private void onCancelClicked(Dialog dialog, View v) {
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
		if (dismissOnButtonClick) {
			dialog.dismiss();
		}
	}

	private void onDialogCancel(DialogInterface dialogInterface) {
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
	}

	/**
	 * Lets an existing dialog be reconfigured: show() skips creation and reapplies every option to
	 * it.
	 */
	public DialogBuilder setDialog(ProgressDialog d) {
		this.dialog = d;
		return this;
	}

	/**
	 * Takes a colour resource id, which is resolved later with ContextCompat.getColor; passing -1
	 * returns it to unset.
	 */
	public DialogBuilder setBackgroundColor(int color) {
		this.backgroundColor = color;
		return this;
	}

	public DialogBuilder setCancelColor(int cancelColor) {
		this.cancelColor = cancelColor;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public DialogBuilder setOkayColor(int okayColor) {
		this.okayColor = okayColor;
		return this;
	}

	public DialogBuilder setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
		return this;
	}

	public DialogBuilder setStacked(boolean stacked) {
		this.stacked = stacked;
		return this;
	}

	public DialogBuilder setQuotesEnabled(boolean quotesEnabled) {
		this.quotesEnabled = quotesEnabled;
		return this;
	}

	/**
	 * Only ever hides the button and never sets it visible, so visibility otherwise stays as the
	 * layout or an earlier show() left it. A null text keeps the existing label, and the click
	 * listener is attached whether or not the button is shown.
	 */
	public final void setButton(Button button, String text, boolean showButton, View.OnClickListener clickListener) {
		if (!showButton) {
			button.setVisibility(View.GONE);
		}
		if (text != null) {
			button.setText(text);
		}

		button.setOnClickListener(clickListener);
	}

	/**
	 * Colours of -1 keep the layout's text colour. The cancel button is set up before the okay
	 * button. Stacked buttons stand in a column, the cancel button on top.
	 */
	public final void setupButtons(final Dialog dialog, View view) {
		Button button;
		button = (Button) view.findViewById(IdRes.button_cancel);
		if (cancelColor != -1) {
			button.setTextColor(androidx.core.content.ContextCompat.getColor(button.getContext(), cancelColor));
		}
		setButton(button, cancelText, showCancelButton, v -> onCancelClicked(dialog, v));

		button = (Button) view.findViewById(IdRes.button_okay);
		if (okayColor != -1) {
			button.setTextColor(androidx.core.content.ContextCompat.getColor(button.getContext(), okayColor));
		}
		setButton(button, okayText, showOkayButton, v -> onOkayClicked(dialog, v));

		((LinearLayout) button.getParent()).setOrientation(stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
	}

	/**
	 * A boolean config resource picks the style. With showProgress false, both the plain bar and
	 * the fancy view are hidden. With it true, the fancy view shows when the config is true and
	 * the plain bar shows otherwise. If the config asks for the fancy view and the layout lacks
	 * it, no progress view is shown.
	 */
	public final void setupProgress(View view) {
		boolean showFancyBar = context.getResources().getBoolean(BoolRes.config_sync_dialog_show_fancy_progress_bar);
		View progressBar = view.findViewById(IdRes.progress_bar);
		progressBar.setVisibility((showProgress && !showFancyBar) ? View.VISIBLE : View.GONE);

		View barFancy = view.findViewById(IdRes.progress_bar_fancy);

		if ((barFancy != null) && showProgress && showFancyBar) {
			// The animated child is optional too; without it the fancy view shows with no motion.
			View funItem = barFancy.findViewById(IdRes.progress_bar_fun_item);

			if (funItem != null) {
				if (funItem instanceof ImageView) {
					ImageView funIcon = (ImageView) funItem;
					if (funIcon.getDrawable() instanceof Animatable) {
						Animatable drawableAnim = (Animatable) ((ImageView) funItem).getDrawable();

						// restart the drawable animation each time it ends while the view is attached
						AnimatedVectorDrawableCompat.registerAnimationCallback(funIcon.getDrawable(), new Animatable2Compat.AnimationCallback() {
							@Override
							public void onAnimationEnd(Drawable drawable) {
								// The animation restarts only while the content view is attached,
								// so the loop stops once the view leaves its window.
								if (ViewCompat.isAttachedToWindow(view)) {
									drawableAnim.start();
								}
							}
						});
						drawableAnim.start();
					}
				}

				// The bobbing translation repeats without end and is applied to the child whether
				// or not it is an ImageView with an animatable drawable.
				Animation bobbingAnimation = AnimationUtils.loadAnimation(context, AnimRes.translate_up_down);
				bobbingAnimation.setRepeatCount(Animation.INFINITE);
				funItem.setAnimation(bobbingAnimation);
				bobbingAnimation.start();
			}
		} else if (barFancy != null) {
			barFancy.setVisibility(View.GONE);
		}
	}
}
