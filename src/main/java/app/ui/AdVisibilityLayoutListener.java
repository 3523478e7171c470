/*
 * Shows or hides the banner AdView after each layout pass of the activity's root LinearLayout. It
 * infers the soft keyboard from how much shorter that layout is than the window's root view. It
 * reads an ads-free flag from the app's default shared preferences and combines it with the
 * holder's enableAds switch. The ad is visible only when ads are enabled, the user is not ads-free
 * and the keyboard is judged hidden.
 */
package app.ui;

import ads.AdHolder;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.evlera.billcalculator3.MainActivity;
import com.evlera.billcalculator3.R;
import com.google.android.gms.ads.AdView;

public final class AdVisibilityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LinearLayout $activityRootView;
    public final AdHolder $ad;

    public AdVisibilityLayoutListener(LinearLayout view, AdHolder ad) {
        this.$activityRootView = view;
        this.$ad = ad;
    }

    @Override
    public final void onGlobalLayout() {
        int visible;
        View view = this.$activityRootView;
        AdHolder ad = this.$ad;
        int unsetValue = MainActivity.UNSET_VALUE;
        Intrinsics.checkNotNullParameter(view, "$activityRootView");
        Intrinsics.checkNotNullParameter(ad, "$ad");
        int height = view.getHeight();
        // This is the height the layout loses to the keyboard. For example, a root of 2000 px and
        // a layout of 1950 px give 50, so the keyboard counts as hidden. A layout of 1200 px gives
        // 800, so the keyboard counts as shown and the ad goes.
        int diff = view.getRootView().getHeight() - height;
        Log.d("MainActivity", "Visible height = " + height + ", diff = " + diff);
        // A small difference means the soft keyboard is not covering the layout
        boolean keyboardHidden = diff < 400;
        View adRoot = (View) ad.rootView;
        // Searches the holder's rootView when it is set, otherwise the whole activity.
        AdView adView = (AdView) (adRoot == null ? ((Activity) ad.activity).findViewById(R.id.ad) : adRoot.findViewById(R.id.ad));
        if (adView == null) {
            Object owner = (View) ad.rootView;
            Log.w("Ads", "No AdView is found in ".concat((owner == null ? (Activity) ad.activity : owner).getClass().getName()));
            return;
        }
        Activity activity = (Activity) ad.activity;
        // Mode 0 is private, and a missing key counts as not ads-free.
        boolean adsFree = activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).getBoolean("KEY_ADS_FREE", false);
        if (adsFree) {
            Log.i("Ads", "Adview (R.id.ad) will be hidden since isAdsFree = true");
        }
        if (ad.enableAds && !keyboardHidden) {
            Log.w("Ads", "Adview (R.id.ad) will be hidden since R.bool.enable_ads is false");
        }
        if (!adsFree && ad.enableAds && keyboardHidden) {
            visible = 1;
        } else {
            visible = 0;
        }
        Log.i("Ads", "Adview (R.id.ad) will be ".concat(visible != 0 ? "visible" : "gone"));
        // 0 and 8 are View.VISIBLE and View.GONE.
        adView.setVisibility((visible != 0) ? 0 : 8);
    }
}
