/*
 * Shows a dialog with a slider tied to the device's music-stream volume and an icon that switches
 * to a muted image when that volume is zero. onCreateView positions the window, inflates the
 * binding and gets the AudioManager. It then calls initViews to copy the bound views into fields
 * before initButtons reads them through non-null assertions, so that order must hold. The slider
 * writes the volume only when the user lets go, then refreshes the icon.
 */
package org.meldafen.ecdc.ui.common.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.databinding.AudioSettingsDialogBinding
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.RAnim

class AudioSettingsDialogFragment : DialogFragment() {

    companion object {
        fun newInstance() = AudioSettingsDialogFragment().apply {
            // An empty Bundle is attached so that arguments is non-null from the start.
            this.arguments = Bundle()
        }
    }

    private var volumeImg: ImageView? = null
    /**
     * The getter is public, but only this class can assign the field.
     */
    var volumeSlider: SeekBar? = null
        private set

    private var rootView: LinearLayout? = null
    private var audioManager: AudioManager? = null
    private var binding: AudioSettingsDialogBinding? = null

    private fun initButtons() {
        volumeSlider!!.progressDrawable.setColorFilter(
            ContextCompat.getColor(requireActivity(), ColorRes.colorAccent),
            PorterDuff.Mode.SRC_ATOP
        )
        volumeSlider!!.run {
            // The slider uses the stream's own range, so progress maps to a volume index without
            // scaling; for example, a maximum of 15 gives positions 0 to 15.
            max = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
        updateVolumeIcon()
        volumeSlider!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // A flags value of 0 asks for no system volume UI or sound while the new index is
                // applied.
                audioManager!!.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    volumeSlider!!.progress,
                    0
                )
                updateVolumeIcon()
            }

            // Left empty, so dragging changes nothing until the touch is released.
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
            }
        })
    }

    private fun initViews() = binding.run {
        rootView = this?.rootLayout
        volumeSlider = this?.volumeSlider
        volumeImg = this?.volumeImg
    }

    /**
     * Reads the volume the system reports rather than the slider position; a null audioManager
     * gives null, which falls to the else branch.
     */
    private fun updateVolumeIcon() = when (audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)) {
        0 -> volumeImg!!.setImageResource(DrawableRes.ic_volume_off_white_24dp)
        else -> volumeImg!!.setImageResource(DrawableRes.ic_volume_white_24dp)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window?.let { it.attributes.windowAnimations = RAnim.slideInRightDialogAnimation }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog!!.window?.run {
            setGravity(Gravity.TOP or Gravity.RIGHT)
            // Window features must be requested before the dialog's content is set, so this runs
            // here and not in onActivityCreated.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        binding = AudioSettingsDialogBinding.inflate(inflater, container, false)
        audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        initViews()
        initButtons()

        return binding!!.root
    }
}
