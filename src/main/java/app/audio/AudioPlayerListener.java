/*
 * Callbacks an audio player sends as playback is requested, starts, moves and ends.
 */
package app.audio;

public interface AudioPlayerListener {
    void onPlaying();
    void onProgress(int progressPercent);
    void onPlayRequested();
    void onPositionChanged(long position, long duration);
    void onEnded();
}
