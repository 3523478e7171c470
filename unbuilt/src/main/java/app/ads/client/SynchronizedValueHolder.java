/*
 * Holds one ValueData that may be replaced from any thread.
 */
package app.ads.client;

import app.ads.internal.ValueData;
import app.ads.internal.ValueHolderBase;

public final class SynchronizedValueHolder extends ValueHolderBase {
    public final Object lock = new Object();
    public volatile ValueData value;

    public final void setValue(ValueData newValue) {
        // Writes happen under lock, and because value is volatile, a reader without the lock still
        // sees the latest object set here.
        synchronized (this.lock) {
            this.value = newValue;
        }
    }
}
