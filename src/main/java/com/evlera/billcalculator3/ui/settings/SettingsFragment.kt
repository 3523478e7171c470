/*
 * Builds the settings list from the root_preferences XML, fills in the version entry's summary and
 * attaches a SettingsClickListener, told apart by its number, to three entries. While the fragment
 * is resumed, a LanguagePreferenceListener watches the shared preferences.
 */
package com.evlera.billcalculator3.ui.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.evlera.billcalculator3.R
import app.backup.LanguagePreferenceListener
import app.backup.SettingsClickListener

/**
 * This fragment shows the setting options as a list.
 * 설정을 보여주는 preference fragment
 */
class SettingsFragment : PreferenceFragmentCompat() {

    companion object {
        const val DEFAULT_MODE: Int = 0
    }

    lateinit var listener: LanguagePreferenceListener

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)

        // Each lookup is null-checked, so a key that is absent from the XML is simply skipped.
        findPreference<Preference>(getString(R.string.version_key))?.let {
            it.summary = "2.4 (29)  " + getString(R.string.github_url)
        }
        findPreference<Preference>(getString(R.string.github_key))?.onPreferenceClickListener = SettingsClickListener(this, 3)
        findPreference<Preference>(getString(R.string.make_new_bill_key))?.onPreferenceClickListener = SettingsClickListener(this, 1)
        findPreference<Preference>(getString(R.string.master_of_all_key))?.onPreferenceClickListener = SettingsClickListener(this, 2)
    }

    override fun onResume() {
        super.onResume()
        // A new listener is made on every resume and unregistered in onPause, so registrations
        // stay paired and no listener outlives the visible fragment.
        listener = LanguagePreferenceListener(this)
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onPause() {
        super.onPause()
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
