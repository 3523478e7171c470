/*
 * Immutable holder of a root view, an activity and a flag; all three are final, set once by the
 * constructor and read directly as public fields.
 */
package ads;

import android.app.Activity;
import android.view.View;

/** Where the ad banner (R.id.ad) is looked up, and whether ads are enabled (R.bool.enable_ads). */
public final class AdHolder {
    public final View rootView;
    public final Activity activity;
    public final boolean enableAds;

    public AdHolder(View rootView, Activity activity, boolean enableAds) {
        this.rootView = rootView;
        this.activity = activity;
        this.enableAds = enableAds;
    }
}
