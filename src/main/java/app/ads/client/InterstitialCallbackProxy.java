/*
 * Wraps a remote IBinder in a BaseRemoteProxy that carries the rtb IInterstitialCallback interface
 * descriptor.
 */
package app.ads.client;

import android.os.IBinder;

public final class InterstitialCallbackProxy extends BaseRemoteProxy
{
	public InterstitialCallbackProxy(IBinder remote)
	{
		super(remote, "com.google.android.gms.ads.internal.mediation.client.rtb.IInterstitialCallback", 0);
	}
}
