/*
 * Client-side handle for the measurement manager that wraps a binder with its interface descriptor
 * and adds no calls.
 */
package app.ads.client;

import android.os.IBinder;

public final class MeasurementManagerProxy extends BaseRemoteProxy implements MeasurementManager {
    public MeasurementManagerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.measurement.IMeasurementManager", 0);
    }
}
