/*
 * Call object for the header request, built on ProxyApiCall with the given client.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.GoogleApiClient;

public final class SpatulaHeaderRequest extends ProxyApiCall {
    public SpatulaHeaderRequest(GoogleApiClient apiClient) {
        super(apiClient);
    }
}
