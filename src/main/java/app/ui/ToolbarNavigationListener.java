/*
 * Updates the activity's toolbar on every navigation destination change. If the destination's
 * arguments carry true under the key_show_close string key and the preference store is not
 * enabled, the navigation icon becomes the close drawable. The subtitle is then cleared on every
 * change either way.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import helpers.Holder;

import android.os.Bundle;

import com.evlera.billcalculator3.MainActivity;
import com.evlera.billcalculator3.R;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import settings.PreferenceStore;

public final class ToolbarNavigationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;
    public final PreferenceStore prefs;

    public ToolbarNavigationListener(MainActivity mainActivity, PreferenceStore preferenceStore) {
        this.activity = mainActivity;
        this.prefs = preferenceStore;
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination navDestination, Bundle bundle) {
        MainActivity mainActivity = this.activity;
        int unsetValue = MainActivity.UNSET_VALUE;
        PreferenceStore preferenceStore = this.prefs;

        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(preferenceStore, "$pref");
        Intrinsics.checkNotNullParameter(navController, "controller");
        Intrinsics.checkNotNullParameter(navDestination, "destination");
        // A null arguments bundle or a missing key skips the icon swap, because getBoolean
        // defaults to false.
        if (bundle != null && bundle.getBoolean(mainActivity.getString(R.string.key_show_close)) && !preferenceStore.isEnabled()) {
            Holder binding = mainActivity.binding;
            if (binding == null) {
                // An unset binding aborts with Kotlin's uninitialized-property exception, so the
                // throw after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding.child.setNavigationIcon(ResourcesCompat.getDrawable(mainActivity.getResources(), R.drawable.ic_close, mainActivity.getTheme()));
        }
        Holder binding = mainActivity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((MaterialToolbar) binding.child).setSubtitle("");
    }
}
