/*
 * Builds the settings screen as a list of string-array rows, one row per setting, taking their
 * text from the default shared preferences. Clicking a row opens the dialog for that setting or a
 * store page for rating. Dialogs report changes back through onSettingChanged, which edits a row's
 * array in place and refreshes the list. The stored language is applied before any layout is
 * inflated, so the screen's text uses the chosen locale.
 */
package com.evlera.BillCalculator3.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlera.BillCalculator3.AdHelper;
import com.evlera.BillCalculator3.R;
import com.evlera.BillCalculator3.StoreHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends androidx.appcompat.app.AppCompatActivity implements AdapterView.OnItemClickListener, SettingChangeListener{
    private ListView listView;
    private SettingsAdapter adapter;
    private SharedPreferences preferences;

    /**
     * Each array is one row: index 0 is the title and index 1, present only for the currency and
     * name rows, is the subtitle. onItemClick matches rows by reference, so these fields must hold
     * the exact arrays given to the adapter; a row that was not added leaves its field null.
     */
    private String[] currencyItems;
    private String[] nameItems;
    private String[] resetItems;
    private String[] languageItems;
    private String[] aboutItems;
    private String[] rateItems;

    /**
     * Maps the stored "lang" value to a locale: "en", "zh-TW" and "zh-CN" are recognised. A
     * missing or unrecognised value leaves the configuration's locale as it was, but
     * updateConfiguration still runs.
     */
    public static void applyLanguage(Activity activity) {
        Configuration configuration = activity.getBaseContext().getResources().getConfiguration();
        String lang = PreferenceManager.getDefaultSharedPreferences(activity).getString("lang", null);
        if (lang != null) {
            if (lang.equals("en")) {
                configuration.locale = Locale.ENGLISH;
                Log.d("SettingsActivity", "Language: english");
            } else if (lang.equals("zh-TW")) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                Log.d("SettingsActivity", "Language: tchinese");
            } else if (lang.equals("zh-CN")) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                Log.d("SettingsActivity", "Language: schinese");
            } else {
                Log.d("SettingsActivity", "Language: unknown");
            }
        }
        activity.getBaseContext().getResources().updateConfiguration(configuration, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onSettingChanged(String key, String value) {
        // The key must not be null, since it is compared with equals. A "currency" value replaces
        // the whole subtitle, including the decimal-places text built in onCreate. Unknown keys
        // change nothing but still refresh the list.
        if (key.equals("currency"))
        {
            currencyItems[1] = value;
        }
        else if (key.equals("default_name"))
        {
            nameItems[1] = value;
        }
        else if (key.equals("show")) {
            adapter.remove(resetItems);
        }
        // The arrays were edited in place and the adapter shares them, so notifying a change is
        // enough to redraw the new text.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and setTitle so that the layout and the title string are
        // resolved in the stored locale.
        applyLanguage(this);

        setContentView(R.layout.activity_settings);
        setTitle(getResources().getString(R.string.settings_app_name));

        listView = (ListView)findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        List<String[]> items = new ArrayList<String[]>();

        // The subtitle joins the symbol with the decimal places; with "€" and dp 3 it reads "€, "
        // + the dp_colon text + " 3". The defaults give "$" and 2.
        currencyItems = new String[]{getResources().getString(R.string.currency_default), preferences.getString("currency", "$") + ", " + getResources().getString(R.string.dp_colon) + " " + String.valueOf(preferences.getInt("dp", 2))};
        items.add(currencyItems);

        // The subtitle shows the enable or disable text, depending on "ask_name", which defaults
        // to false.
        String nameString = preferences.getBoolean("ask_name", false) ? getResources().getString(R.string.enable) : getResources().getString(R.string.disable);
        nameItems = new String[]{getResources().getString(R.string.quick_add_bills), nameString};
        items.add(nameItems);

        // Both flags default to true. The reset row is added only when at least one of them has
        // been set false; for example, show=true with sql_tips=false adds the row.
        boolean isResetshow = preferences.getBoolean("show", true) && preferences.getBoolean("sql_tips", true);

        if (!isResetshow) {
            resetItems = new String[]{getResources().getString(R.string.reset_dialogs)};
            items.add(resetItems);
        }

        languageItems = new String[]{getResources().getString(R.string.language)};
        items.add(languageItems);

        aboutItems = new String[]{getResources().getString(R.string.about)};
        items.add(aboutItems);

        //Add rate button if the target store is Google Play or Samsung.
        String installer = StoreHelper.getStore(this);

        // The rate row appears only when the installer matches the Google or Samsung target-store
        // string; otherwise rateItems stays null.
        if (installer.equals(getResources().getString(R.string.target_store_google))
                || installer.equals(getResources().getString(R.string.target_store_samsung))) {
            rateItems = new String[]{getResources().getString(R.string.rate)};
            items.add(rateItems);
        }

        // Row order is currency, name, optional reset, language, about, optional rate.
        adapter = new SettingsAdapter(this, 0, items);
        listView.setAdapter(adapter);

        AdHelper.load(this, R.id.adView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from this screen's own list are handled.
        if (parent == listView)
        {
            String[] item = adapter.getItem(position);
            // Reference comparison decides which row was clicked. Each dialog is shown under its
            // own tag in the fragment manager.
            if (item == currencyItems) {
                CurrencyDialog currencyDialog = new CurrencyDialog();
                currencyDialog.show(getSupportFragmentManager(), "curr");
            }
            else if (item == nameItems) {
                NameDialog nameDialog = new NameDialog();
                nameDialog.show(getSupportFragmentManager(), "name");
            }
            else if (item == resetItems){
                ResetDialog resetDialog = new ResetDialog();
                resetDialog.show(getSupportFragmentManager(), "reset");
            }
            else if (item == languageItems) {
                LanguageDialog languageDialog = new LanguageDialog();
                languageDialog.show(getSupportFragmentManager(), "lang");
            }
            else if (item == aboutItems) {
                AboutDialog aboutDialog = new AboutDialog();
                aboutDialog.show(getSupportFragmentManager(), "about");
            }
            else if (item == rateItems) {
                // The store is looked up again at click time. If it is neither target store, the
                // click does nothing; otherwise the store app opens at this package's details
                // page.
                String installer = StoreHelper.getStore(this);

                if (installer.equals(getResources().getString(R.string.target_store_google))) {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
                }
                else if (installer.equals(getResources().getString(R.string.target_store_samsung))) {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("samsungapps://ProductDetail/" + getPackageName())));
                }
            }
        }
    }
}
