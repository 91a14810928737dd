/*
 * Ties the player's callbacks to one button through the playing index: play sets it before the
 * engine starts, button() maps it to the view's button, and onProgress clears it to -1. refresh
 * must run first, because taps and seeks are ignored while page is null. Taps, visibility changes
 * and stop all halt audio through stopPlayback. A seek asked for before playback is held in
 * pendingSeekMs until onPlaying.
 */
package audio;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.List;

import app.analytics.ContentPageMediaLogger;
import app.audio.AudioPlayer;
import app.audio.AudioPlayerListener;
import app.base.BasePresenterImpl;
import app.content2.AudioContentPresenter;
import app.files.ContentPageUtils;
import db.ContentPageQueries;

import org.meldafen.ecdc.data.model.content.ContentPage;

/**
 * Plays the audio files of the page of a group, one play button per file. A file not yet on the
 * device is offered for download first. Tapping the playing button stops it; a button shows the
 * progress of its file while it plays.
 */
public class PageAudioPresenter extends BasePresenterImpl implements AudioPlayerListener {

    private final PageAudioView audioView;
    private final AudioContentPresenter mediaPresenter;
    private final int groupId;
    private final int defaultDayNumber;
    private final int buttonsPosition;
    private final AudioPlayer player = new AudioPlayer();
    private ContentPage page;
    /**
     * Index of the button whose file is loading or playing, or -1 for none.
     */
    private int playing = -1;
    /**
     * Seek position waiting for playback to start, or -1 for none.
     */
    private int pendingSeekMs = -1;

    public PageAudioPresenter(Context context, PageAudioView view, AudioContentPresenter mediaPresenter,
                              int pageId, int groupId, int defaultDayNumber, int buttonsPosition) {
        super(context, view);
        this.audioView = view;
        this.mediaPresenter = mediaPresenter;
        this.groupId = groupId;
        this.defaultDayNumber = defaultDayNumber;
        this.buttonsPosition = buttonsPosition;
        player.addListener(this);
    }

    @Override
    public void refresh(boolean force) {
        if (isDisposed()) {
            return;
        }
        // Looked up again on each refresh in the profile's current language, so a language change
        // shows that language's files.
        page = ContentPageQueries.findByGroupId(getRealm(), groupId, getUserProfile().getCurrentLanguage());
        // With no page the count is 0; for example, with 3 buttons and 0 files all three become
        // GONE.
        int count = page == null ? 0 : mediaFiles().size();
        List<AudioProgressable> buttons = audioView.getAudioProgressables();
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
        if (page != null) {
            audioView.setAudioButtonsPositionOnLayout(buttonsPosition, page.getHeaderImageUrl() != null);
        }
    }

    public void onPlayButtonClicked(int index) {
        pendingSeekMs = -1;
        // Taps that come before refresh has found a page, or that point past the last file, do
        // nothing.
        if (page == null || index >= mediaFiles().size()) {
            return;
        }
        // Read before stopPlayback, which resets playing to -1, so a tap on the playing button
        // only stops it.
        boolean wasPlaying = index == playing;
        stopPlayback();
        if (wasPlaying) {
            return;
        }
        String file = mediaFiles().get(index);
        String path = ContentPageUtils.getAudioFilePath(getContext(), page.getId(), file);
        if (new File(path).isFile()) {
            play(index, path);
        } else {
            mediaPresenter.confirmDownload(file, ContentPageUtils.getAudioDirectory(getContext(), page.getId()),
                    downloaded -> {
                        // The file plays only when the download reports success and the presenter
                        // has not been disposed in the meantime.
                        if (downloaded && !isDisposed()) {
                            play(index, path);
                        }
                    });
        }
    }

    /** Moves the playing audio to the position in milliseconds, or starts the first file there. */
    public void seekTo(int positionMs) {
        if (player.isPlaying()) {
            player.seekTo(positionMs);
        } else {
            // pendingSeekMs is set after this call because onPlayButtonClicked clears it;
            // onPlaying applies it once the first file starts.
            onPlayButtonClicked(0);
            pendingSeekMs = positionMs;
        }
    }

    /** Audio stops when the screen is hidden or shown again. */
    public void onVisibilityChanged() {
        stopPlayback();
    }

    @Override
    public void stop() {
        super.stop();
        stopPlayback();
    }

    private List<String> mediaFiles() {
        return page.getMediaFilesAsList();
    }

    private void play(int index, String path) {
        // Set before the engine starts so that onPlayRequested and the later callbacks find this
        // button.
        playing = index;
        ContentPageMediaLogger.logMediaFileOpened(page, defaultDayNumber, index, getContext());
        player.play(getContext(), path);
    }

    /**
     * AudioPlayer.resume stops the engine. A playing engine then reports its progress, which
     * releases it and resets the button; one still loading reports nothing, so that is done here.
     */
    private void stopPlayback() {
        if (playing >= 0) {
            player.resume();
            // Checked again because a progress report from resume runs onProgress, which has
            // already set playing to -1.
            if (playing >= 0) {
                player.release();
                onProgress(0);
            }
        }
    }

    private AudioProgressable button() {
        List<AudioProgressable> buttons = audioView.getAudioProgressables();
        // Null when nothing plays or when the view has fewer buttons than the index.
        return playing >= 0 && playing < buttons.size() ? buttons.get(playing) : null;
    }

    @Override
    public void onPlayRequested() {
        if (button() != null) {
            button().setLoading(true);
        }
    }

    @Override
    public void onPlaying() {
        if (button() != null) {
            button().setLoading(false);
        }
        // Applied once and then cleared, so a later start does not seek.
        if (pendingSeekMs >= 0) {
            player.seekTo(pendingSeekMs);
            pendingSeekMs = -1;
        }
    }

    @Override
    public void onPositionChanged(long position, long duration) {
        // A duration of 0 or less leaves the button as it is.
        if (button() != null && duration > 0) {
            button().setMax(duration);
            button().setProgress(position);
        }
    }

    @Override
    public void onProgress(int progressPercent) {
        AudioProgressable button = button();
        if (button != null) {
            button.setLoading(false);
            button.setProgress(0);
            // Completion is logged only for a report of 100 percent or more while the Realm page
            // is still valid; stopPlayback and onEnded pass 0 and log nothing.
            if (progressPercent >= 100 && page != null && page.isValid()) {
                ContentPageMediaLogger.logMediaFileComplete(page, defaultDayNumber, playing, getContext());
            }
        }
        // Cleared even when there is no button, so the next tap is not taken as a stop.
        playing = -1;
    }

    @Override
    public void onEnded() {
        onProgress(0);
    }
}
