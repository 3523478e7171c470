/*
 * Wraps a remote IBinder as a proxy that talks to it under the sign-in service interface
 * descriptor.
 */
package app.signin.api;

import android.os.IBinder;

import app.ads.client.BaseRemoteProxy;

public final class SignInServiceProxy extends BaseRemoteProxy {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService", 1);
    }
}
