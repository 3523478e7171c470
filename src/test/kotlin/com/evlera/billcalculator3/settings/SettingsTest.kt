/*
 * Tests of the settings screen using BackupTestSupport helpers. The activity starts lazily, and
 * the settings fragment is opened on first use, so each test gets a fresh screen. WorkManager is
 * initialised before anything runs. pref looks preferences up by their string-resource keys. The
 * tests cover the version summary and its link, the per-app locale, the two navigation entries,
 * and the currency, decimal places and quick add that a new bill takes from settings.
 */
package com.evlera.billcalculator3.settings

import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import android.view.View
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.SwitchPreferenceCompat
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2
import androidx.preference.Preference
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.backup.BackupTestSupport
import com.evlera.billcalculator3.backup.BackupTestSupport.app
import com.evlera.billcalculator3.backup.BackupTestSupport.idle
import com.evlera.billcalculator3.backup.BackupTestSupport.open
import com.evlera.billcalculator3.ui.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** Settings: version line and link, language, the entries to the backup screens, the defaults a new bill takes. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val activity by lazy { BackupTestSupport.start() }
    private val screen by lazy { open<SettingsFragment>(activity, R.id.navigation_settings) }

    @Before
    fun setUp() = BackupTestSupport.initWork()

    private fun pref(key: Int) = screen.findPreference<Preference>(app.getString(key))!!

    @Test
    fun versionLineAndLinkOpenTheBrowser() {
        val url = app.getString(R.string.github_url)
        // The summary is the version name, the build number in parentheses, two spaces and then
        // the URL.
        assertEquals("2.4 (29)  $url", pref(R.string.version_key).summary)
        // Intents started earlier are drained first, so nextStartedActivity returns the one from
        // this click.
        BackupTestSupport.drainStarted()
        pref(R.string.github_key).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)
    }

    @Test
    fun languageSetsThePerAppLocale() {
        val language = pref(R.string.key_applocale) as ListPreference
        // Values use the resource-qualifier form "zh-rTW", and the per-app locale gets the tag
        // "zh-TW".
        language.value = "zh-rTW"
        idle()
        assertEquals("zh-TW", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        language.value = "zh-rCN"
        idle()
        assertEquals("zh-CN", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        language.value = "en"
        idle()
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // An unlisted value takes the language of the default locale.
        language.value = ""
        idle()
        assertEquals(Locale.getDefault().language, AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun entriesOpenTheBackupScreens() {
        // By these asserts, this entry opens menu_restore and the next opens menu_purchase;
        // popBackStack returns to settings in between.
        pref(R.string.make_new_bill_key).performClick()
        idle()
        assertEquals(R.id.menu_restore, activity.navController.currentDestination?.id)
        activity.navController.popBackStack()
        idle()
        pref(R.string.master_of_all_key).performClick()
        idle()
        assertEquals(R.id.menu_purchase, activity.navController.currentDestination?.id)
    }

    @Test
    fun newBillTakesTheDefaults() {
        (pref(R.string.key_currency_symbol) as EditTextPreference).text = "€"
        (pref(R.string.key_decimal_places) as ListPreference).value = "3"
        (pref(R.string.key_quick_add) as SwitchPreferenceCompat).isChecked = true
        // Going back to home makes its add button reachable.
        activity.navController.popBackStack()
        idle()
        // No name typed: the new bill takes the default name in the language now in force.
        RuntimeEnvironment.setQualifiers("zh-rTW")
        // Quick add: the new bill opens without the name dialog.
        activity.findViewById<View>(R.id.home_fab).performClick()
        idle()
        assertEquals(R.id.edit_dialog, activity.navController.currentDestination?.id)
        // The new bill is read from the detail fragment's view model.
        val bill = BackupTestSupport.current<DetailFragmentV2>(activity).viewModel.txnLive.value!!.txnMetaData
        assertEquals("€", bill.currency)
        assertEquals(3, bill.dp)
        // With no name typed, the bill takes the default name from the zh-rTW resources set above.
        assertEquals("新帳單", bill.name)
    }
}
