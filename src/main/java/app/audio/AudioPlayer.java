/*
 * Plays one audio URL at a time and reports progress through AudioPlayerListener callbacks. play
 * builds the engine through prepare when none exists, then loads the URL as a progressive source
 * and starts it. The engine's isPlaying changes then drive notifyPlaying, which starts a position
 * poll, or notifyProgress, which cancels the poll, drops the engine and reports a percentage.
 * position, duration and the poll Runnable are shared state between the poll and these notify
 * methods.
 */
package app.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;


import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

/**
 * Wraps one ExoPlayer, forwards its events to every listener and polls the playback position
 * while playing. The engine is built lazily and released whenever playback stops.
 */
public class AudioPlayer {
    /**
     * Null until prepare runs and again after release; every method that touches it checks for
     * null first.
     */
    public ExoPlayer player;
    /**
     * Each notify method iterates this ArrayList directly, so a listener must not be added or
     * removed from inside a callback while a notification is being sent.
     */
    public List<AudioPlayerListener> listeners = new ArrayList<>();
    /**
     * Highest playback position in ms read by the poll since play reset it to 0; it only moves
     * forward while polling.
     */
    public long position;
    /**
     * Engine duration in ms, read once when polling starts; play resets it to 0, which makes
     * notifyProgress report 0 percent.
     */
    public long duration;
    /**
     * The currently scheduled poll, or null when none is scheduled; stopProgressUpdates uses it to
     * cancel.
     */
    public Runnable progressUpdater;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this object.
     */
    public Handler handler = new Handler();

    public void addListener(AudioPlayerListener listener) {
        listeners.add(listener);
    }

    /**
     * Does nothing if an engine already exists, so repeated calls keep the same engine and its
     * single event listener.
     */
    public final void prepare(final Context context) {
        if( player != null ) {
            return;
        }
        player = new ExoPlayer.Builder(context).build();
        player.stop();
        // A change to not playing while the track is still loaded (a pause or buffering) only stops
        // polling. Any other change goes through notifyProgress, which releases the engine.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // Ends the session first, so the engine is released and listeners hear onEnded
                // before the error is logged.
                notifyEnded();
                Logger.error(error);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if( isPlaying ) {
                    notifyPlaying();
                } else if( player != null && ( player.getPlaybackState() == Player.STATE_BUFFERING
                        || player.getPlaybackState() == Player.STATE_READY ) ) {
                    stopProgressUpdates();
                } else {
                    // The state here is idle or ended, for example when the track finished, so the
                    // session is closed with a final percentage.
                    notifyProgress();
                }
            }
        });
    }

    public void release() {
        if( player != null ) {
            player.release();
            player = null;
        }
    }

    /**
     * Boxed result; false when no engine exists.
     */
    public Boolean isPlaying() {
        if( player != null ) {
            return player.isPlaying();
        }
        return false;
    }

    public final void notifyEnded() {
        // Reports the final percentage, which also cancels polling and releases the engine, before
        // any listener hears onEnded.
        notifyProgress();
        for( AudioPlayerListener listener : listeners ) {
            listener.onEnded();
        }
    }

    public final void notifyPlaying() {
        for( AudioPlayerListener listener : listeners ) {
            listener.onPlaying();
        }
        // Listeners are told first, so onPlaying comes before the first onPositionChanged.
        startProgressUpdates();
    }

    public final void notifyProgress() {
        stopProgressUpdates();

        release();

        for( AudioPlayerListener listener : listeners ) {
            int progressPercent = 0;
            if( duration > 0 ) {
                // Percentage of the last polled position, for example 30000 ms of 120000 ms gives
                // 30000*100/120000 = 25. The duration > 0 guard covers a reset duration of 0 and
                // an unknown one, which ExoPlayer reports as a negative constant.
                progressPercent = (int) (position * 100 / duration);
            }
            listener.onProgress(progressPercent);
        }
    }

    public void play(Context context, String audioUrl) {
        for( AudioPlayerListener listener : listeners ) {
            // Every listener hears the request, even when the call then ends at once.
            listener.onPlayRequested();
        }

        if( context == null ) {
            notifyEnded();
            return;
        }

        if( player == null ) {
            prepare(context);
        }

        // TextUtils.isEmpty treats null and empty alike. Either case ends the request, which also
        // releases the engine prepare may just have built.
        if( TextUtils.isEmpty(audioUrl) || player == null ) {
            notifyEnded();
            return;
        }

        // Reset so that the poll's position == 0 check accepts the first reading of the new track.
        position = 0;
        duration = 0;

        String userAgent = Util.getUserAgent(context, "sample_app");
        // The default data source factory handles both network and local URIs, using the app's
        // user agent for HTTP.
        DefaultDataSourceFactory dataSource = new DefaultDataSourceFactory(context, userAgent);
        ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(dataSource).createMediaSource(MediaItem.fromUri(Uri.parse(audioUrl)));
        player.setMediaSource(source);
        player.prepare();
        // Playback begins once the engine is ready; the resulting isPlaying change starts polling
        // through notifyPlaying.
        player.setPlayWhenReady(true);
    }

    public void seekTo(long positionMs) {
        // Ignored when no engine exists. During polling a backward seek does not lower position,
        // because the poll only accepts larger readings.
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    public void removeListener(AudioPlayerListener listener) {
        listeners.remove(listener);
    }

    public final void startProgressUpdates() {
        Logger.tag("audioTag").log("startUpdatingProgress::called");
        if( player == null ) {
            return;
        }

        // Captured once; a later change in the engine's duration is only seen when polling
        // restarts.
        duration = player.getDuration();
        // Polls the playback position every 60 ms until stopped
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if( player != null ) {
                    float currentPosition = player.getCurrentPosition();
                    // Keeps position monotonic. With position at 5000, a reading of 3000 is
                    // ignored and a reading of 5060 replaces it; at 0, any reading is taken.
                    if( position == 0 || currentPosition > position ) {
                        position = player.getCurrentPosition();
                    }

                    for( AudioPlayerListener listener : listeners ) {
                        listener.onPositionChanged(position, duration);
                    }
                }
                // Re-posts itself every 60 ms even when the engine is gone; only
                // stopProgressUpdates ends the loop.
                handler.postDelayed(this, 60);
            }
        };
        // The first run is posted rather than called, so it happens on the handler's looper after
        // this method returns.
        handler.post(progressUpdater);
    }

    public void resume() {
        if (player != null) {
            player.stop();
        }
    }

    public final void stopProgressUpdates() {
        if( progressUpdater != null ) {
            // Removes the pending post; clearing the field makes a second stop do nothing.
            handler.removeCallbacks(progressUpdater);
            progressUpdater = null;
        }
    }
}
