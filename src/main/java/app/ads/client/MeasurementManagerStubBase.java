/*
 * Server-side base for the measurement manager that registers the stub with a null descriptor.
 */
package app.ads.client;

public abstract class MeasurementManagerStubBase extends InterfaceBinderStub implements MeasurementManager {
    public static final int FLAG_NONE = 0;

    protected MeasurementManagerStubBase() {
        super(null);
    }
}
