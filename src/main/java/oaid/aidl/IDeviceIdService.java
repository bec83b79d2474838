/*
 * Declares a Binder interface for a remote device-ID service, along with a client-side proxy that
 * marshals each call into Parcels. asInterface returns the in-process implementation when one
 * exists, and otherwise wraps the binder in Proxy. Each proxy method writes the interface token,
 * transacts with a fixed code, rethrows any remote exception, and then reads the reply.
 */
package oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

    String getId() throws RemoteException;

    boolean isLimited() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdService {

        public static IDeviceIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface query = iBinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            // Only a same-process object registered under this descriptor is used directly, which
            // skips parceling.
            if (query != null && query instanceof IDeviceIdService) {
                return (IDeviceIdService) query;
            }

            // Any other binder, including one in another process, is wrapped so that calls go
            // through transact.
            return new Stub.Proxy(iBinder);
        }

        public static class Proxy implements IDeviceIdService {
            public IBinder remote;

            public Proxy(IBinder iRemote) {
                this.remote = iRemote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Code 1 selects getId, so it has to match the code the service side handles.
                    remote.transact(1, data, reply, 0);
                    // This must run before the payload is read, so that an exception written by
                    // the service is rethrown here instead of being read as data.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are returned to the pool even when transact or a read throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Code 3 selects isLimited on the service side.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, so 1 gives true and 0 gives false.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
