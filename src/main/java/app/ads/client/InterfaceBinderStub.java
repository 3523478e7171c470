/*
 * Server-side binder base that registers itself as the local implementation for a descriptor and
 * routes every incoming call to the subclass's dispatchTransact. User-range calls must carry a
 * matching interface token before dispatch.
 */
package app.ads.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceBinderStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() { return this; }

    public InterfaceBinderStub(String descriptor) {
        // attachInterface lets queryLocalInterface in the same process return this object
        // directly.
        attachInterface(this, descriptor);
    }


    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user transaction range are offered to Binder first
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the parcel's leading token differs from this stub's
            // descriptor, before any argument is read.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransact(code, data, reply);
    }

    /**
     * Returns true when the code was handled.
     */
    public abstract boolean dispatchTransact(int code, Parcel data, Parcel reply) throws RemoteException;
}
