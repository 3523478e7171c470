/*
 * Reads and writes the app's default SharedPreferences, looking up each key from string resources
 * through the held Context. The fields sharedPreferences, prefs and preferences all hold the same
 * instance, so a write through any of them shows in the others. Setters use apply(), which updates
 * memory at once and saves to disk in the background.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.evlera.billcalculator3.R

/**
 * The app's preferences: the default shared preferences (`<package>_preferences`), which the
 * settings screen writes and every other screen reads.
 */
class PreferenceStore(@JvmField val context: Context) {
    @JvmField
    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    @JvmField
    val prefs: SharedPreferences = sharedPreferences
    @JvmField
    val preferences: SharedPreferences = sharedPreferences

    /** The detail screen shows its help dialog once. */
    var isHelpShown: Boolean
        get() = sharedPreferences.getBoolean(context.getString(R.string.key_help_shown), false)
        set(value) = sharedPreferences.edit().putBoolean(context.getString(R.string.key_help_shown), value).apply()

    /**
     * When the key is absent, the default comes from the default_compact_mode boolean resource
     * rather than from false.
     */
    var isCompact: Boolean
        get() = sharedPreferences.getBoolean(
            context.getString(R.string.key_compact), context.resources.getBoolean(R.bool.default_compact_mode)
        )
        set(value) = sharedPreferences.edit().putBoolean(context.getString(R.string.key_compact), value).apply()

    /**
     * Delegates to isCompact, so it uses the same resource default.
     */
    fun isCompactMode(): Boolean = isCompact

    fun isAutoAddEnabled(): Boolean = sharedPreferences.getBoolean(context.getString(R.string.key_auto_add), false)

    fun isEnabled(): Boolean = sharedPreferences.getBoolean(context.getString(R.string.key_show_close), false)

    /** The name a new bill gets. */
    fun readName(): String = sharedPreferences.getString(context.getString(R.string.key_default_name), null)
        ?.takeIf { it.isNotBlank() } ?: context.getString(R.string.default_bill_name)

    /**
     * Same result as readName: a missing, empty or blank stored name, such as "  ", gives the
     * default_bill_name string.
     */
    fun defaultBillName(): String = readName()
}
