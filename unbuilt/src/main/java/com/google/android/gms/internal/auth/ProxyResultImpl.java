/*
 * Result of a proxy request: either a failure status with no response, or a response with success
 * status.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.api.proxy.ProxyApi;
import com.google.android.gms.auth.api.proxy.ProxyResponse;
import com.google.android.gms.common.api.Status;

public final class ProxyResultImpl implements ProxyApi.ProxyResult {
    public ProxyResponse response;
    public final Status status;

    /**
     * Failure form: the response stays null.
     */
    public ProxyResultImpl(Status status) {
        this.status = status;
    }

    /**
     * Success form: the status is always RESULT_SUCCESS.
     */
    public ProxyResultImpl(ProxyResponse proxyResponse) {
        this.response = proxyResponse;
        this.status = Status.RESULT_SUCCESS;
    }

    @Override
    public final ProxyResponse getResponse() {
        return this.response;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
