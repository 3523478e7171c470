/*
 * Holds one adapter object for the wrapper base; the final field is set once in the constructor.
 */
package app.ads.client;

import app.ads.internal.AdapterWrapperBase;

public final class MediationAdapterWrapper extends AdapterWrapperBase {
    public final com.google.ads.mediation.b_2 adapter;

    public MediationAdapterWrapper(com.google.ads.mediation.b_2 adapter) {
        this.adapter = adapter;
    }
}
