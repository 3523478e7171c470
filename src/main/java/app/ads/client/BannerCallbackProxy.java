/*
 * Wraps a remote IBinder in a BaseRemoteProxy tagged with the rtb IBannerCallback interface
 * descriptor.
 */
package app.ads.client;

import android.os.IBinder;

public final class BannerCallbackProxy extends BaseRemoteProxy
{
	public BannerCallbackProxy(IBinder remote)
	{
		super(remote, "com.google.android.gms.ads.internal.mediation.client.rtb.IBannerCallback", 0);
	}
}
