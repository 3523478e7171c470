package app.backup;

import locale.AppLocale;
import locale.AppLocaleSupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.action.AppLocaleManager;
import app.action.LocaleConverter;
import app.action.LocaleSetter;
import app.action.LocaleStore;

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
        // Reacts only to the app locale key; other preference changes are ignored.
        if(!Objects.equals(key, fragment.n(R.string.key_applocale))) {
            return;
        }
        Context context = fragment.T();
        // Reads the default preferences file, which is named after the package with the suffix
        // _preferences.
        SharedPreferences p = context.getSharedPreferences(context.getPackageName()
                +"_preferences", Context.MODE_PRIVATE);
        String nval = p.getString(context.getString(R.string.key_applocale), null);
        if(nval==null) {
            nval= "";
        }
        AppLocale appLocale;
        fun:
        {
            // Hash values are only a prefilter; each branch is confirmed with equals, so a
            // colliding string falls to the default. For example "en" hashes to 101 * 31 + 110 =
            // 3241.
            int i = nval.hashCode();
            if (i != -704712386) {
                if (i != -704711850) {
                    if (i == 3241 && nval.equals("en")) {
                        Log.d("PreferenceHelper","Language: english");
                        appLocale = AppLocale.of("en");
                        break fun;
                    }
                } else if (nval.equals("zh-rTW")) {
                    Log.d("PreferenceHelper","Language: tranditional chinese");
                    // The resource-style "r" is dropped to form a language tag: zh-rTW becomes
                    // zh-TW.
                    appLocale = AppLocale.of("zh-TW");
                    break fun;
                }
            } else if (nval.equals("zh-rCN")) {
                Log.d("PreferenceHelper","Language: simplifed chinese");
                appLocale = AppLocale.of("zh-CN");
                break fun;
            }
            // Missing, empty or unknown values fall back to the display language of the default
            // locale.
            Log.d("PreferenceHelper","Language: default");
            String defLanguage = Locale.getDefault().getDisplayLanguage();
            Log.d("PreferenceHelper","Default Language is "+defLanguage);
            appLocale = AppLocale.of(defLanguage);
        }
        Log.d("PreferenceHelper","Final appLocale = " + appLocale);
        LocaleStore localeStore = AppLocaleManager.localeStore;
        // With the platform locale service available the locales are set through it, and nothing
        // happens when the service is null. Otherwise they are stored and applied under the
        // manager's lock, and only when they differ from the current request.
        if (AppLocaleSupport.isAvailable()) {
            Object localeService = AppLocaleManager.getLocaleService();
            if (localeService != null) {
                LocaleSetter.setApplicationLocales(localeService,
                        LocaleConverter.forLanguageTags(appLocale.locales.toLanguageTags()));
            }
        } else if (!appLocale.equals(AppLocaleManager.requestedLocales)) {
            synchronized (AppLocaleManager.lock) {
                AppLocaleManager.requestedLocales = appLocale;
                AppLocaleManager.applyLocales();
            }
        }
    }
}
