/*
 * Handles a click on a settings preference with an action fixed by the type given at construction.
 * Types 1 and 2 navigate the fragment's NavController to the menu_restore and menu_purchase
 * destinations, and any other type opens the github_url link. onPreferenceClick returns true in
 * every case, telling the preference framework the click was handled.
 */
package app.backup;

import android.text.TextUtils;

import androidx.navigation.fragment.NavHostFragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.preference.Preference;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.settings.SettingsFragment;

import androidx.preference.Preference.OnPreferenceClickListener;

/**
 * Handles settings entries by type: 1 opens the local backup, 2 the Google Drive backup, any other
 * value opens the project link.
 */
public final class SettingsClickListener implements OnPreferenceClickListener {
    public final int type;

    public final SettingsFragment fragment;

    public SettingsClickListener(final SettingsFragment fragment,
                          final int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {

        switch (type) {
            case 1:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.menu_restore, null, null);
                break;

            case 2:
                NavHostFragment.findNavController(fragment).navigate(R.id.menu_purchase, null, null);
                break;

            default:
                Context ctx = fragment.requireContext();
                String url = ctx.getString(R.string.github_url);
                // An empty github_url string makes the click do nothing beyond returning true.
                if(!TextUtils.isEmpty(url)) {
                    Log.i("Common", "R.string.github_url value = " + url);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // When store_package is non-empty, the intent is limited to that app. If no
                    // activity there can handle the link, startActivity throws
                    // ActivityNotFoundException and the catch retries without the restriction.
                    String pkg = ctx.getString(R.string.store_package);
                    if(!TextUtils.isEmpty(pkg)) {
                        i.setPackage(pkg);
                    }
                    try {
                        ctx.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // The store app is not installed: any app that can handle the link opens it.
                        i.setPackage(null);
                        ctx.startActivity(i);
                    }
                }
        }
        return true;
    }
}
