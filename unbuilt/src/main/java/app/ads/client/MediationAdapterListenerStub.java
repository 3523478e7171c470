/*
 * Receives mediation adapter-listener calls over Binder and relays some of them to a RemoteAdapter
 * proxy. dispatchTransact decodes each transaction code, reads its arguments, runs the no-data
 * check and writes an empty success reply. Codes 1, 2, 3, 5 and 6 go through the matching on*
 * method, while codes 13, 16 and 18 forward inline. Each forwarded call wraps the stored listener
 * in an ObjectWrapper as its first argument and sends a transaction on the adapter's proxy. When
 * adapter is null nothing is sent, but the reply still reports success.
 */
package app.ads.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads.internal.LoadedData;
import dynamic.ObjectWrapper;

public final class MediationAdapterListenerStub extends InterfaceBinderStub implements MediationAdapterListener 
{
	/**
	 * Wrapped in a new ObjectWrapper and written as the first argument of every transaction
	 * forwarded to adapter.
	 */
	public final mediation.AdapterListener listener;
    /**
     * May be null, in which case events are acknowledged but not relayed; when set it must be a
     * RemoteAdapterProxy, because every forwarding path casts it to that type.
     */
    public final RemoteAdapter adapter;

    public MediationAdapterListenerStub(mediation.AdapterListener listener, RemoteAdapter adapter)
    {
        super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");

        this.listener = listener;
        this.adapter = adapter;
    }

    /**
     * Returns null for a null binder. Returns the local object when the binder lives in this
     * process and implements the listener interface, and otherwise a new
     * MediationAdapterListenerProxy around the binder.
     */
    public static MediationAdapterListener asInterface(IBinder binder)
    {
        if (binder == null)
        {
            return null;
        }

        IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");

        if (iinterface instanceof MediationAdapterListener)
        {
            return (MediationAdapterListener) iinterface;
        }

        return new MediationAdapterListenerProxy(binder);
    }

    /**
     * Returns true after writeNoException for each code from 1 to 24, and false for any other
     * code, which leaves that transaction unhandled here.
     */
    @Override
    public final boolean dispatchTransact(int code, Parcel data, Parcel reply) throws RemoteException
	{
        mediation.AdapterListener listener = this.listener;
        RemoteAdapter adapter = this.adapter;

		// Incoming code maps to outgoing adapter transaction as follows: 1→8, 2→6, 3→9 plus the
		// int, 5→4, 6→3, 13→5, 16→7 plus the reward, and 18→11.
		switch (code)
		{
			case 1:
			{
				onAdRequested();
				reply.writeNoException();
				return true;
			}

			case 2:
			{
				onAdLoaded();
				reply.writeNoException();
				return true;
			}
			
			case 3:
			{
				int value = data.readInt();
				// The no-data check runs after every argument is read and before the event is
				// forwarded, so the int is passed on only after that check has run.
				ParcelUtil.enforceNoDataAvail(data);
				onAdFailedToLoad(value);
				reply.writeNoException();
				return true;
			}

			case 4:
			{
				reply.writeNoException();
				return true;
			}

			case 5:
			{
				onAdOpened();
				reply.writeNoException();
				return true;
			}

			case 6:
			{
				onAdClicked();
				reply.writeNoException();
				return true;
			}

			case 7:
			{
				IBinder binder = data.readStrongBinder();

				if (binder != null)
				{
					binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationResponseMetadata");
				}

				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}

			case 8:
			{
				reply.writeNoException();
				return true;
			}

			case 9:
			{
				data.readString();
				data.readString();
				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}

			case 10:
			{
				IBinder binder = data.readStrongBinder();

				if (binder != null)
				{
					IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
					
					if (iinterface instanceof AdInfo)
					{
						AdInfo adInfo = (AdInfo) iinterface;
					}
				}

				data.readString();
				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}

			case 11:
			{
				reply.writeNoException();
				return true;
			}

			case 12:
			{
				data.readString();
				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}

			case 13:
			{
				if (adapter != null)
				{
					// Forwards adapter transaction 5, carrying only the wrapped listener.
					ObjectWrapper wrapper = new ObjectWrapper(listener);
					BaseRemoteProxy proxy = (RemoteAdapterProxy) adapter;
					Parcel parcel = proxy.obtainData();
					ParcelUtil.writeStrongInterface(parcel, wrapper);
					proxy.sendTransaction(5, parcel);
				}
				
				reply.writeNoException();
				return true;
			}

			case 14:
			{
				RewardItem reward = (RewardItem) ParcelUtil.readParcelable(data, RewardItem.CREATOR);
				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}

			case 15:
			{
				reply.writeNoException();
				return true;
			}

			case 16:
			{
				// A binder from this process that implements RewardItemInterface is used directly,
				// and any other binder becomes a RewardItemProxy. A null binder leaves no item,
				// and then nothing is forwarded.
				IBinder binder = data.readStrongBinder();
				RewardItemInterface rewarditem;
				
				if (binder == null)
				{
					rewarditem = null;
				}
				else
				{
					IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
					
					if (iinterface instanceof RewardItemInterface)
					{
						rewarditem = (RewardItemInterface) iinterface;
					}
					else
					{
						rewarditem = new RewardItemProxy(binder);
					}
				}

				ParcelUtil.enforceNoDataAvail(data);

				// Without a reward item there is nothing to forward.
				if (adapter != null && rewarditem != null)
				{
					ObjectWrapper wrapper = new ObjectWrapper(listener);

					// Reads the reward's type and amount through the interface, so an item in this
					// process works as well as a remote one. For a remote item these are two
					// separate synchronous calls, made in that order.
					String type = rewarditem.getType();
					int amount = rewarditem.getAmount();

					// Copies the type and amount into a parcelable RewardItem, so the adapter
					// receives plain values and no reward binder.
					RewardItem item = new RewardItem(type, amount);
					BaseRemoteProxy proxy = (RemoteAdapterProxy) adapter;
					Parcel parcel = proxy.obtainData();
					// Parcel argument order is the wrapped listener first, then the reward item.
					ParcelUtil.writeStrongInterface(parcel, wrapper);
					ParcelUtil.writeParcelable(parcel, item);
					proxy.sendTransaction(7, parcel);
				}

				reply.writeNoException();
				return true;
			}

			case 17:
			{
				data.readInt();
				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}

			case 18:
			{
				if (adapter != null)
				{
					// Forwards adapter transaction 11, carrying only the wrapped listener.
					ObjectWrapper wrapper = new ObjectWrapper(listener);
					BaseRemoteProxy proxy = (RemoteAdapterProxy) adapter;
					Parcel parcel = proxy.obtainData();
					ParcelUtil.writeStrongInterface(parcel, wrapper);
					proxy.sendTransaction(11, parcel);
				}

				reply.writeNoException();
				return true;
			}

			case 19:
			{
				Bundle bundle = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}

			case 20:
			{
				reply.writeNoException();
				return true;
			}

			case 21:
			{
				data.readString();
				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}

			case 22:
			{
				data.readInt();
				data.readString();
				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}

			case 23:
			{
				LoadedData loadedData = (LoadedData) ParcelUtil.readParcelable(data, LoadedData.CREATOR);
				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}

			case 24:
			{
				LoadedData loadedData = (LoadedData) ParcelUtil.readParcelable(data, LoadedData.CREATOR);
				ParcelUtil.enforceNoDataAvail(data);
				reply.writeNoException();
				return true;
			}
		}

		return false;
	}

	/**
	 * Handles incoming code 1 as well as direct calls. It sends adapter transaction 8 with only
	 * the wrapped listener.
	 */
	@Override
	public final void onAdRequested()
	{
		if (adapter != null)
		{
			// Each forwarding call builds a fresh ObjectWrapper around the same listener instead
			// of reusing one.
			ObjectWrapper wrapper = new ObjectWrapper(listener);
			BaseRemoteProxy proxy = (RemoteAdapterProxy) adapter;
			Parcel parcel = proxy.obtainData();
			ParcelUtil.writeStrongInterface(parcel, wrapper);
			proxy.sendTransaction(8, parcel);
		}
	}

	@Override
	public final void onLoadedWithData(LoadedData loadedData)
	{

	}

	/**
	 * Handles incoming code 2 and sends adapter transaction 6.
	 */
	@Override
	public final void onAdLoaded()
	{
		if (adapter != null)
		{
			ObjectWrapper wrapper = new ObjectWrapper(listener);
			BaseRemoteProxy proxy = (RemoteAdapterProxy) adapter;
			Parcel parcel = proxy.obtainData();
			ParcelUtil.writeStrongInterface(parcel, wrapper);
			proxy.sendTransaction(6, parcel);
		}
	}

	/**
	 * Handles incoming code 3. The error code is written after the wrapped listener, so a failure
	 * code 3 reaches the adapter as transaction 9 with arguments (listener, 3).
	 */
	@Override
	public final void onAdFailedToLoad(int code)
	{
		if (adapter != null)
		{
			ObjectWrapper wrapper = new ObjectWrapper(listener);
			BaseRemoteProxy proxy = (RemoteAdapterProxy) adapter;
			Parcel parcel = proxy.obtainData();
			ParcelUtil.writeStrongInterface(parcel, wrapper);
			parcel.writeInt(code);
			proxy.sendTransaction(9, parcel);
		}
	}

	@Override
	public final void onAdClosed()
	{

	}

	/**
	 * Handles incoming code 5 and sends adapter transaction 4.
	 */
	@Override
	public final void onAdOpened()
	{
		if (adapter != null)
		{
			ObjectWrapper wrapper = new ObjectWrapper(listener);
			BaseRemoteProxy proxy = (RemoteAdapterProxy) adapter;
			Parcel parcel = proxy.obtainData();
			ParcelUtil.writeStrongInterface(parcel, wrapper);
			proxy.sendTransaction(4, parcel);
		}
	}

	/**
	 * Handles incoming code 6 and sends adapter transaction 3.
	 */
	@Override
	public final void onAdClicked()
	{
		if (adapter != null)
		{
			ObjectWrapper wrapper = new ObjectWrapper(listener);
			BaseRemoteProxy proxy = (RemoteAdapterProxy) adapter;
			Parcel parcel = proxy.obtainData();
			ParcelUtil.writeStrongInterface(parcel, wrapper);
			proxy.sendTransaction(3, parcel);
		}
	}

	@Override
	public final void onAppEvent(String s, String s1)
	{
		
	}

	@Override
	public final void onAdFailedWithMessage(String s, int i)
	{

	}

	@Override
	public final void onAdapterResponse(AdInfo adInfo, String s)
	{
		
	}
}
