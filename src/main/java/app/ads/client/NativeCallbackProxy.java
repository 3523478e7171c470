/*
 * Wraps a remote IBinder in a BaseRemoteProxy tagged with the rtb INativeCallback interface
 * descriptor.
 */
package app.ads.client;

import android.os.IBinder;

public final class NativeCallbackProxy extends BaseRemoteProxy
{
	public NativeCallbackProxy(IBinder remote)
	{
		super(remote, "com.google.android.gms.ads.internal.mediation.client.rtb.INativeCallback", 0);
	}
}
