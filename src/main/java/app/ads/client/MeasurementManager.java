/*
 * Binder interface for the measurement manager that declares no methods of its own.
 */
package app.ads.client;

import android.os.IInterface;

public interface MeasurementManager extends IInterface {
}
