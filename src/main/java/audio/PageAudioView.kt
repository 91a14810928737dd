package audio

import app.base.BaseView

/**
 * A screen with the play buttons of a page's audio files, in the order of the files.
 */
interface PageAudioView : BaseView {
    val audioProgressables: List<AudioProgressable>

    fun setAudioButtonsPositionOnLayout(position: Int, hasHeaderImage: Boolean)
}
