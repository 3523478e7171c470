/*
 * Callbacks for a mediation adapter's ad lifecycle: requested, loaded, opened, clicked, closed,
 * failed, app events and adapter responses. MediationAdapterListenerProxy sends each call across a
 * binder.
 */
package app.ads.client;

import android.os.IInterface;
import app.ads.internal.LoadedData;

public interface MediationAdapterListener extends IInterface {
    void onLoadedWithData(LoadedData loadedData);

    void onAdFailedToLoad(int errorCode);

    void onAdFailedWithMessage(String message, int errorCode);

    void onAdClicked();

    void onAdClosed();

    void onAdLoaded();

    void onAdOpened();

    void onAdRequested();

    void onAdapterResponse(AdInfo adInfo, String data);

    void onAppEvent(String name, String data);
}
