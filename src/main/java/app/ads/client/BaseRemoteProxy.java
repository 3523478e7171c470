/*
 * Client-side base for binder interfaces that keeps the remote binder and its interface descriptor
 * and sends requests by transaction code. A subclass calls newRequestParcel, writes its arguments,
 * then hands the parcel to one of the transact methods. Each transact method recycles the request
 * parcel when it finishes, so the caller must not touch it afterwards.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseRemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;
    /**
     * Read only by newRequestParcel, where every value yields the same kind of parcel.
     */
    public final int type;

    public BaseRemoteProxy(IBinder binder, String descriptor, int type) {
        this.type = type;
        this.binder = binder;
        this.descriptor = descriptor;
    }


    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * Gets a pooled parcel and writes the descriptor first, which the receiving stub checks with
     * enforceInterface. Both switch cases do this, so type does not change the result.
     */
    public final Parcel newRequestParcel() {
        int type = this.type;
        String descriptor = this.descriptor;
        switch (type) {
            case 0:
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(descriptor);
                return parcel;
            default:
                Parcel otherParcel = Parcel.obtain();
                otherParcel.writeInterfaceToken(descriptor);
                return otherParcel;
        }
    }


    /**
     * Sends data and returns the reply positioned after its exception header; on success the
     * caller owns the reply and must recycle it. A remote exception recorded in the reply is
     * rethrown by readException. On a RuntimeException the reply is recycled before rethrowing.
     */
    public final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /**
     * Sends data and checks the reply for a remote exception but returns nothing, recycling both
     * parcels here. Flag 0 still waits for the reply. Any failure, a checked RemoteException
     * included, leaves undeclared through sneakyThrow.
     */
    public final void transactOneWay(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same steps and parcel ownership rules as transactAndRead.
     */
    public final Parcel transactSync(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
