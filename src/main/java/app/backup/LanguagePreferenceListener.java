/*
 * Applies the app language chosen in settings. For the app-locale key it reads the stored value,
 * maps it to a locale list and passes that to AppCompatDelegate.setApplicationLocales; other keys
 * return at once. The SettingsFragment supplies both the key string and the context, and
 * requireContext throws if the fragment is not attached when a change arrives.
 */
package app.backup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.settings.SettingsFragment;

import java.util.Locale;
import java.util.Objects;

public final class LanguagePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsFragment fragment;

    public LanguagePreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if(!Objects.equals(key, fragment.getString(R.string.key_applocale))) {
            return;
        }
        Context context = fragment.requireContext();
        // The value is read from the file named after the package plus "_preferences", the default
        // shared preferences name, not from the sharedPreferences argument.
        SharedPreferences p = context.getSharedPreferences(context.getPackageName()
                +"_preferences", Context.MODE_PRIVATE);
        String nval = p.getString(context.getString(R.string.key_applocale), null);
        if(nval==null) {
            nval= "";
        }
        LocaleListCompat appLocale;
        fun:
        {
            // Each branch compares the hash with a constant and then confirms with equals, so only
            // the exact values "en", "zh-rTW" and "zh-rCN" select a locale; each assigns appLocale
            // and breaks out of the labelled block, skipping the fallback. Stored values use an
            // r-prefixed region, which is rewritten as a language tag, for example "zh-rCN"
            // becomes "zh-CN".
            int i = nval.hashCode();
            if (i != -704712386) {
                if (i != -704711850) {
                    if (i == 3241 && nval.equals("en")) {
                        Log.d("PreferenceHelper","Language: english");
                        appLocale = LocaleListCompat.forLanguageTags("en");
                        break fun;
                    }
                } else if (nval.equals("zh-rTW")) {
                    Log.d("PreferenceHelper","Language: tranditional chinese");
                    appLocale = LocaleListCompat.forLanguageTags("zh-TW");
                    break fun;
                }
            } else if (nval.equals("zh-rCN")) {
                Log.d("PreferenceHelper","Language: simplifed chinese");
                appLocale = LocaleListCompat.forLanguageTags("zh-CN");
                break fun;
            }
            // Missing, empty or unknown values fall back to the language of the default locale.
            Log.d("PreferenceHelper","Language: default");
            String defLanguage = Locale.getDefault().getLanguage();
            Log.d("PreferenceHelper","Default Language is "+defLanguage);
            appLocale = LocaleListCompat.forLanguageTags(defLanguage);
        }
        Log.d("PreferenceHelper","Final appLocale = " + appLocale);
        AppCompatDelegate.setApplicationLocales(appLocale);
    }
}
