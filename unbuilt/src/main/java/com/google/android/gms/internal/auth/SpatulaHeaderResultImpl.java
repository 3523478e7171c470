/*
 * Result of a header request holding a status and header text, built from either a failure status
 * or a successful header.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.api.proxy.ProxyApi;
import com.google.android.gms.common.api.Status;
import preconditions.NullChecks;

public final class SpatulaHeaderResultImpl implements ProxyApi.SpatulaHeaderResult {
    public final Status status;
    public final String spatulaHeader;

    public SpatulaHeaderResultImpl(Status status) {
        NullChecks.checkNotNull(status);
        this.status = status;
        // A status-only result reports an empty header rather than null.
        this.spatulaHeader = "";
    }

    public SpatulaHeaderResultImpl(String str) {
        // A null header is rejected before anything is stored.
        NullChecks.checkNotNull(str);
        this.spatulaHeader = str;
        this.status = Status.RESULT_SUCCESS;
    }

    @Override
    public final String getSpatulaHeader() {
        return this.spatulaHeader;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
