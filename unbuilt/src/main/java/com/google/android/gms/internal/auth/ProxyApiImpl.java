/*
 * Implements the proxy API by wrapping each request in a call object and submitting it through the
 * client's write path, returning that call's pending result.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.api.proxy.ProxyApi;
import com.google.android.gms.auth.api.proxy.ProxyRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.internal.ApiClientBridge;
import preconditions.NullChecks;

public final class ProxyApiImpl implements ProxyApi {
    @Override
    public final PendingResult getSpatulaHeader(GoogleApiClient apiClient) {
        // Arguments are null-checked before any call object is built.
        NullChecks.checkNotNull(apiClient);
        SpatulaHeaderRequest spatulaHeaderRequest = new SpatulaHeaderRequest(apiClient);
        // The client is cast to ApiClientBridge, so any other GoogleApiClient type throws
        // ClassCastException.
        return ((ApiClientBridge) apiClient).api.doWrite(spatulaHeaderRequest);
    }

    @Override
    public final PendingResult performProxyRequest(GoogleApiClient apiClient, ProxyRequest proxyRequest) {
        NullChecks.checkNotNull(apiClient);
        NullChecks.checkNotNull(proxyRequest);
        ProxyRequestCall proxyRequestCall = new ProxyRequestCall(apiClient, proxyRequest);
        return ((ApiClientBridge) apiClient).api.doWrite(proxyRequestCall);
    }
}
