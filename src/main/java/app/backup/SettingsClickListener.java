package app.backup;

import strings.StringUtils;

import navigation.NavControllerHolder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.preference.Preference;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.settings.SettingsFragment;

import prefs.PreferenceClickListener;

/**
 * Handles settings entries by type: 1 opens restore, 2 opens purchase, any other value opens the
 * store link.
 */
public final class SettingsClickListener implements PreferenceClickListener {
    public final int type;

    public final SettingsFragment fragment;

    public SettingsClickListener(final SettingsFragment fragment,
                          final int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onPreferenceClick(final Preference preference) {

        switch (type) {
            case 1:
                NavControllerHolder.find(this.fragment).navigate(R.id.menu_restore, null, null);
                break;

            case 2:
                NavControllerHolder.find(fragment).navigate(R.id.menu_purchase, null, null);
                break;

            default:
                Context ctx = fragment.T();
                String url = ctx.getString(R.string.store_url);
                // An empty store url does nothing. An empty package leaves the intent open to any
                // app that can handle the link.
                if(!StringUtils.isEmpty(url)) {
                    Log.i("Common", "R.string.store_url value = " + url);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    String pkg = ctx.getString(R.string.store_package);
                    if(!StringUtils.isEmpty(pkg)) {
                        i.setPackage(pkg);
                    }
                    ctx.startActivity(i);
                }
        }
    }
}
