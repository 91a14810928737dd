/*
 * An alert dialog that inflates a data-bound layout, hands its root to DialogBuilder, and acts as
 * the view for an audio presenter and a media presenter built from a ContentPage. Construction
 * inflates the views, then opens a Realm instance and prepares the audio progress list and the
 * touch listener. setContentPage later creates and refreshes both presenters. While started, the
 * dialog is registered on the default EventBus so font-size events resize its text, and dismissal
 * closes the Realm, stops both presenters and then calls the close callback.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import audio.PageAudioPresenter;
import audio.PageAudioView;
import app.common.CloseCallback;
import app.common.TouchListener;
import app.content2.AudioContentPresenter;
import app.content2.ContentView;
import app.databinding.DialogFancyBinding;
import app.device.ColorResolver;
import app.resources2.DimenRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.CountHolder;

import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.Ratable;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FancyDialog extends AlertDialog implements PageAudioView, ContentView {

    public DialogFancyBinding binding;
    /**
     * Holds only audioButton; presenters read it through getAudioProgressables.
     */
    public List audioProgressables;
    public ProgressableFloatingActionButton audioButton;
    public PageAudioPresenter audioPresenter;
    public ContentPage contentPage;
    public AudioContentPresenter mediaPresenter;
    public ViewGroup contentView;
    public CloseCallback closeCallback;
    /**
     * Passed to PageAudioPresenter when the presenters are created, so it must be set before
     * setContentPage.
     */
    public int styleMode;
    public TouchListener touchListener;
    public Realm realm;

    /**
     * initViews must run before initialize, because initialize wraps audioButton in the progress
     * list and would otherwise store null.
     */
    public FancyDialog(Context context, CloseCallback closeCallback) {
        super(context);
        this.closeCallback = closeCallback;
        initViews(context);
        initialize();
    }

    /**
     * Tapping the audio button seeks the audio presenter back to the start; before a page is set,
     * it does nothing.
     */
    private void onAudioButtonClick(View view) {
        rewindAudio();
    }

    private void onDismiss(DialogInterface dialogInterface) {
        releaseResources();
    }

    @Override
    public void createPresenter(Bundle b) {
        // Without a page there are no ids to load, so any existing presenters are left as they
        // are.
        if (contentPage == null) return;
        mediaPresenter = new AudioContentPresenter(getContext(), this, contentPage.getId(),
                contentPage.getGroupId());

        // The audio presenter is given the media presenter, which is why the media presenter is
        // built first.
        audioPresenter = new PageAudioPresenter(getContext(), this,
                mediaPresenter, contentPage.getId(), contentPage.getGroupId(),
                styleMode, -1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is reported to touchListener before normal dispatch; initialize sets
        // touchListener during construction.
        touchListener.onTouch(null, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public List getAudioProgressables() {
        return audioProgressables;
    }

    @Override
    public Realm getRealm() {
        return realm;
    }

    @Override
    public void setAudioButtonsPositionOnLayout(int matchParent, boolean boardingPass) {
    }

    public final void initViews(Context context) {
        // Inflated without a parent and then passed to setView, so the AlertDialog hosts this root
        // as its custom view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutRes.dialog_fancy, null, false);
        contentView = (ViewGroup) binding.getRoot();
        setView(contentView);
        audioButton = (ProgressableFloatingActionButton) contentView.findViewById(IdRes.button_audio_1);
        audioButton.setOnClickListener(this::onAudioButtonClick);
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChangedEvent(CountHolder e) {
        updateTextSize(e.count);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so font-size events arrive only while the
        // dialog is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void openImageZoomDialog(String imagePath, int orientation) {

    }

    @Override
    public void openRatingDialog(Ratable item, String positiveLabel, int b, int v, int position, String s1) {

    }

    public final void initialize() {
        // A new Realm is opened only when none is held or the held one is closed, and the dismiss
        // listener that closes it is attached at the same time.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            // on dismiss, release the realm instance
            setOnDismissListener(this::onDismiss);
        }

        audioProgressables = new ArrayList(Collections.singletonList(audioButton));
        touchListener = new TouchListener(getContext(), null);
    }

    public void setContentPage(ContentPage contentPage) {
        this.contentPage = contentPage;

        if (contentPage != null) {
            // The audio button is shown only when the page has at least one media file; with a
            // null page it keeps its layout state.
            audioButton.setVisibility((contentPage.getMediaFilesAsList().size() > 0) ? View.VISIBLE : View.GONE);
        }

        // Presenters are rebuilt on each call and then refreshed; with a null page, the refresh
        // applies to whatever presenters already exist.
        createPresenter(null);
        refreshPresenters();
    }

    @Override
    public void showProgressBar(boolean b) {
        // no-op
    }

    @Override
    public void showEmptyPlaceHolder(boolean b) {
        // no-op
    }

    @Override
    public boolean isActive() {
        // Follows isShowing, so it only becomes true after show().
        return isShowing();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startYoutubeVideo(String videoId) {
        // no-op
    }

    public final void rewindAudio() {
        if (audioPresenter != null) {
            audioPresenter.seekTo(0);
        }
    }

    public final void refreshPresenters() {
        if (audioPresenter != null) {
            audioPresenter.refresh(false);
        }

        if (mediaPresenter != null) {
            mediaPresenter.refresh(false);
        }
    }

    public void setStyleMode(int styleMode) {
        this.styleMode = styleMode;
    }

    public final void releaseResources() {
        // Runs from the dismiss listener; the close callback fires last, after the Realm and both
        // presenters have been released.
        if (realm != null) {
            realm.close();
        }

        if (audioPresenter != null) {
            audioPresenter.stop();
        }

        if (mediaPresenter != null) {
            mediaPresenter.stop();
        }

        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    public final void updateTextSize(int sp) {
        // Children of the text container get the new size in sp, the unit setTextSize(float) uses,
        // while the title is reset to its fixed pixel dimension so it does not follow the
        // preference.
        for (int i = 0; i < binding.textContainer.getChildCount(); i++) {
            View child = binding.textContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(sp);
            }
        }
        binding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ColorResolver.getDimension(getContext(),
                        DimenRes.title_text_size));
    }
}
