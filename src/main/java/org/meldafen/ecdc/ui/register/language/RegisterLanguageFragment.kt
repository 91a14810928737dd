/*
 * Builds one radio button per supported language code from two resource arrays read by the same
 * index. The current profile language is checked at start, and on continue the chosen code is
 * saved as both the profile's languages and its current language before registration moves to its
 * next phase.
 */
package org.meldafen.ecdc.ui.register.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import app.R
import app.files.UserProfileHelper
import app.prefs.AppPreferences
import io.realm.Realm
import registration.RegistrationCallbacks

/**
 * First registration step when several languages are supported: the user picks the content
 * language, which becomes the profile's language.
 */
class RegisterLanguageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.register_page_language, container, false)
        val group = view.findViewById<RadioGroup>(R.id.radio_group_language)!!
        // names is read with the index of codes, so it must list the languages in the same order
        // and be at least as long.
        val codes = resources.getStringArray(R.array.config_supported_languages)
        val names = resources.getStringArray(R.array.settings_user_languages_entries)
        // use closes the Realm instance once the current language is read; that language decides
        // which button starts checked.
        val current = Realm.getDefaultInstance().use { UserProfileHelper.getUserProfile(it).currentLanguage }
        // Button ids are the index plus one, so they stay positive: the third code gets id 3 and
        // maps back to codes[2].
        codes.forEachIndexed { i, code ->
            group.addView(RadioButton(requireContext()).apply { id = i + 1; text = names[i] })
            if (code == current) group.check(i + 1)
        }
        view.findViewById<View>(R.id.button_continue)!!.setOnClickListener {
            // With nothing checked the id is -1, so the click does nothing.
            if (group.checkedRadioButtonId > 0) saveLanguage(codes[group.checkedRadioButtonId - 1])
        }
        return view
    }

    private fun saveLanguage(language: String) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val profile = UserProfileHelper.getUserProfile(it)
                profile.languages = language
                profile.currentLanguage = language
                // Marked dirty outright, as the languages setter marks it only on a real change
                // and the current-language setter not at all.
                profile.isDirty = true
            }
        }
        // The phase is stored only after the transaction has committed; then the host activity,
        // which must implement RegistrationCallbacks or the cast fails, is told to go on.
        AppPreferences.RegistrationPrefs.setRegistrationPhase(requireContext(), "SAVE_USER_DETAILS")
        (requireActivity() as RegistrationCallbacks).onNext()
    }
}
