/*
 * Shows a time picker for the daily activity notification. It starts at the stored "H:mm" time, or
 * at the current time when none is given. Setting a time stores it through
 * AppPreferences.SettingsPrefs, and the neutral button clears the stored time instead. newInstance
 * puts the time into the arguments that onCreateDialog reads.
 */
package org.meldafen.ecdc.ui.settings

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.DialogFragment
import app.R
import app.prefs.AppPreferences
import java.util.Calendar

/**
 * Picks the daily reminder time ("H:mm"); the neutral button goes back to the default (no time).
 */
class TimePickerFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = Calendar.getInstance()
        // Splits e.g. "7:05" into hour 7 and minute 5; a null argument leaves both to fall back to
        // the clock.
        val time = requireArguments().getString(PARAM_TIME)?.split(":")
        val hour = time?.get(0)?.toInt() ?: now.get(Calendar.HOUR_OF_DAY)
        val minute = time?.get(1)?.toInt() ?: now.get(Calendar.MINUTE)
        // The callbacks hold the application context, not the activity.
        val context = requireContext().applicationContext
        val dialog = TimePickerDialog(requireActivity(), { _, h, m ->
            AppPreferences.SettingsPrefs.setActivityNotificationTime(context, h, m)
        }, hour, minute, DateFormat.is24HourFormat(activity))
        // The dialog itself is the positive button's listener, so Save runs the time-set callback
        // above.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.settings_time_picker_save), dialog)
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.settings_notification_time_default_use_default)) { _, _ ->
            AppPreferences.SettingsPrefs.clearActivityNotificationTime(context)
        }
        return dialog
    }

    companion object {
        private const val PARAM_TIME = "PARAM_TIME"

        fun newInstance(time: String?): TimePickerFragment {
            val fragment = TimePickerFragment()
            fragment.arguments = Bundle().apply { putString(PARAM_TIME, time) }
            return fragment
        }
    }
}
