/*
 * AlertDialog around the dialog_simple layout, inflated once in the constructor, with references
 * kept to its title, message, button and progress views. Progress arrives in percent, is scaled by
 * ten onto a horizontal bar, and animates from the last value to the new one. With quotes enabled,
 * rotateMessage cycles the secondary message view through the list from setMessages with a fade
 * out and in.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import app.util.StringUtils;

public class ProgressDialog extends AlertDialog {

	public TextView titleView, messageView, secondaryMessageView;
	public View contentView;

	public String[] messages;
	public int messageIndex;
	public boolean quotesEnabled;

	public View okayButton;
	public View progressSpinner;
	public ProgressBar progressBar;

	public int progress;

	public ProgressDialog(Context context) {
		super(context);

		initViews(context);
	}

	public final void initViews(Context context) {
		contentView = LayoutInflater.from(context).inflate(LayoutRes.dialog_simple, null);
		setView(contentView);

		progressBar = (ProgressBar) contentView.findViewById(IdRes.progress_bar_horizontal);
		// A max of 1000 matches toProgressValue's factor of ten: 45 percent becomes 450 of 1000,
		// and the animation can move in steps finer than whole percents.
		progressBar.setMax(100 * 10);

		progressSpinner = contentView.findViewById(IdRes.progress_bar);
		titleView = (TextView) contentView.findViewById(IdRes.title);
		messageView = (TextView) contentView.findViewById(IdRes.text_message_primary);
		secondaryMessageView = (TextView) contentView.findViewById(IdRes.text_message_secondary);

		okayButton = contentView.findViewById(IdRes.button_okay);
	}

	public final int toProgressValue(int percent) {
		return percent * 10;
	}

	public final void animateProgress(int progress) {
		progressBar.clearAnimation();
		ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), toProgressValue(progress));
		animation.setDuration(250);
		animation.start();
	}

	public View getContentView() {
		return contentView;
	}

	public void setProgress(int progress) {
		// Snaps the bar to the previous stored value first, ending any half-run animation there,
		// so each animation starts from a known point. Going from 40 to 60 sets 400, then animates
		// 400 to 600 over 250 ms.
		progressBar.setProgress(toProgressValue(this.progress));
		animateProgress(progress);
		this.progress = progress;
	}

	/**
	 * The messages are the quotes that rotate under the main text; a dialog without quotes enabled
	 * ignores them.
	 */
	public void setMessages(String[] messages) {
		// Messages passed before setQuotesEnabled(true) are dropped, not stored for later. An
		// empty array is stored but leaves the secondary view untouched.
		if (!quotesEnabled)
			return;

		this.messages = messages;
		if (messages.length > 0) {
			secondaryMessageView.setVisibility(View.VISIBLE);
			secondaryMessageView.setText(StringUtils.fromHtml(messages[0]));
		}
	}

	public void setMessageText(String text) {
		messageView.setText(text);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void rotateMessage() {
		if (messages == null)
			return;

		// Wraps round: with three messages the index goes 1, 2, 0.
		messageIndex++;
		if (messageIndex >= messages.length)
			messageIndex = 0;

		secondaryMessageView.clearAnimation();
		secondaryMessageView.animate().setListener(
			new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);

					// Skips the swap once the dialog is no longer showing, which leaves the view
					// faded out.
					if (isShowing()) {
						secondaryMessageView.setText(StringUtils.fromHtml(messages[messageIndex]));
						// The view's animator keeps its listener, so clearing it stops the
						// fade-in's end from running this callback again.
						secondaryMessageView.animate().alpha(1f).setListener(null);
					}
				}
			}
		).alpha(0f);
	}

	public void setSpinnerVisible(boolean visible) {
		progressSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setProgressBarVisible(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOkayVisible(boolean visible) {
		okayButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setQuotesEnabled(boolean enabled) {
		quotesEnabled = enabled;
	}
}
