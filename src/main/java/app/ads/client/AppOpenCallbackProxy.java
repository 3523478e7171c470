/*
 * Wraps a remote IBinder in a BaseRemoteProxy tagged with the rtb IAppOpenCallback interface
 * descriptor.
 */
package app.ads.client;

import android.os.IBinder;

public final class AppOpenCallbackProxy extends BaseRemoteProxy
{
	public AppOpenCallbackProxy(IBinder remote)
	{
		super(remote, "com.google.android.gms.ads.internal.mediation.client.rtb.IAppOpenCallback", 0);
	}
}
