/*
 * Builds the super-user settings screen in code with a single switch. The switch is stored under
 * PREF_SU_SETTING_SHOW_FUTURE_ITEMS and is off by default. The fragment reports itself to
 * navigation as the super-user settings item.
 */
package org.meldafen.ecdc.ui.settings.su

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.R
import navigation.NavigationItem
import navigation.NavigationItemProvider

/**
 * The super user's settings, opened from the agenda: whether content of future days is shown
 * (PREF_SU_SETTING_SHOW_FUTURE_ITEMS, read by FutureItemsPrefs).
 */
class SuperUserSettingsFragment : PreferenceFragmentCompat(), NavigationItemProvider {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // No XML resource is used; the screen and its switch are built here and set as the
        // fragment's preference screen.
        val screen = preferenceManager.createPreferenceScreen(requireContext())
        screen.title = getString(R.string.settings_super_user)
        screen.addPreference(SwitchPreferenceCompat(requireContext()).apply {
            key = "PREF_SU_SETTING_SHOW_FUTURE_ITEMS"
            // Off until the user turns it on; the summary text follows the switch state.
            setDefaultValue(false)
            title = getString(R.string.settings_su_show_all_content)
            summaryOn = getString(R.string.settings_su_show_all_content_summ_on)
            summaryOff = getString(R.string.settings_su_show_all_content_summ_off)
        })
        preferenceScreen = screen
    }

    override fun getNavigationItem(): NavigationItem = NavigationItem.SU_SETTINGS

    override fun getContentPageType(): Int = -1
}
