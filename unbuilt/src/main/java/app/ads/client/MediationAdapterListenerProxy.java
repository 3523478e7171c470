/*
 * Sends each MediationAdapterListener call over a binder. Each call starts a parcel with the
 * listener descriptor, writes any arguments and passes it under a fixed code to transactOneWay,
 * which recycles the parcel and rethrows failures unchecked. The codes are 1 requested, 2 loaded,
 * 3 failed with code, 5 opened, 6 clicked, 8 closed, 9 app event, 10 adapter response, 22 failed
 * with message and 23 loaded with data.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.Parcel;
import app.ads.internal.LoadedData;

public final class MediationAdapterListenerProxy  extends BaseRemoteProxy implements MediationAdapterListener {

    public MediationAdapterListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener", 0);
    }


    @Override
    public final void onLoadedWithData(LoadedData data) {
        Parcel newRequestParcel = newRequestParcel();
        ParcelUtil.writeLoadedData(newRequestParcel, data);
        transactOneWay(23, newRequestParcel);
    }


    @Override
    public final void onAdClosed() {

        transactOneWay(8, newRequestParcel());
    }

    @Override
    public final void onAppEvent(String name, String data) {
        Parcel newRequestParcel = newRequestParcel();
        // name is written before data, so the receiver must read the two strings in this order.
        newRequestParcel.writeString(name);
        newRequestParcel.writeString(data);
        transactOneWay(9, newRequestParcel);
    }


    @Override
    public final void onAdLoaded() {
        transactOneWay(2, newRequestParcel());
    }

    @Override
    public final void onAdapterResponse(AdInfo info, String string) {
        Parcel newRequestParcel = newRequestParcel();
        // ParcelUtil writes the info first and the string follows, so the receiver must read them
        // in this order.
        ParcelUtil.writeAdInfo(newRequestParcel, info);
        newRequestParcel.writeString(string);
        transactOneWay(10, newRequestParcel);
    }


    @Override
    public final void onAdOpened() {
        transactOneWay(5, newRequestParcel());
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeInt(errorCode);
        transactOneWay(3, newRequestParcel);
    }

    @Override
    public final void onAdFailedWithMessage(String message, int errorCode) {
        Parcel newRequestParcel = newRequestParcel();
        // The error code goes first and the message second, the reverse of the parameter order.
        newRequestParcel.writeInt(errorCode);
        newRequestParcel.writeString(message);
        transactOneWay(22, newRequestParcel);
    }

    @Override
    public final void onAdClicked() {
        transactOneWay(6, newRequestParcel());
    }

    @Override
    public final void onAdRequested() {
        transactOneWay(1, newRequestParcel());
    }
}
