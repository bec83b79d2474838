/*
 * Defines a one-method Binder callback and the stub and proxy pair that carries it between
 * processes. A receiver extends AidlCallbackStub, whose onTransact unpacks each incoming call and
 * invokes call. asInterface gives a caller either that local object or an AidlCallbackProxy, which
 * packs the payload into a Parcel and sends it one-way. Both sides share DESCRIPTOR,
 * TRANSACTION_call and one layout: the interface token, then a presence int, then the payload when
 * present.
 */
package com.huawei.hms.core.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback interface.
 */
public interface AidlCallback extends IInterface {

    /**
     * real processing logic on callback.
     * @param payload the callback payload, may be null
     * @throws RemoteException
     */
    void call(CallbackPayload payload) throws RemoteException;

    private static int maskIntForCallback(int i) {
        int[] iArr = {i, i >> 8, i >> 16, i >> 24};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xa4884a80;
        }
        return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }

    abstract class  AidlCallbackStub extends Binder implements AidlCallback {

        /**
         * The value 1 equals IBinder.FIRST_CALL_TRANSACTION. The proxy sends this code and
         * onTransact dispatches on it.
         */
        static final int TRANSACTION_call = 1;
        private static final String DESCRIPTOR = "com.huawei.hms.core.aidl.IAIDLCallback";

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this same
         * object when caller and receiver are in one process.
         */
        public AidlCallbackStub() { this.attachInterface(this, DESCRIPTOR); }

        /**
         * to wrap remote IBinder object with class 'AidlCallback' object.
         * @param obj IBinder
         * @return AidlCallback
         */
        public static AidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A match means the binder lives in this process, so calls go straight to the object
            // with no parceling.
            if(iInterface != null && iInterface instanceof AidlCallback) {
                return (AidlCallback)iInterface;
            }

            return new AidlCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() { return this; }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if(code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if(code == TRANSACTION_call) {
                // Throws unless the parcel starts with the DESCRIPTOR token that the proxy writes
                // first.
                data.enforceInterface(DESCRIPTOR);
                // The leading int is the proxy's presence flag. Any nonzero value means a
                // CallbackPayload follows, and zero delivers a null payload to call.
                CallbackPayload payload = (data.readInt() != 0) ? CallbackPayload.CREATOR.createFromParcel(data) : null;
                this.call(payload);
                return true;
            }

            // Codes other than these two go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static int maskIntForStub(int i) {
            int[] iArr = {i, i >> 8, i >> 16, i >> 24};
            for (int i2 = 0; i2 < iArr.length; i2++) {
                iArr[i2] = iArr[i2] ^ 0x329fd930;
            }
            return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
        }

        private static class AidlCallbackProxy implements AidlCallback {

            private IBinder remote;

            AidlCallbackProxy(IBinder iBinder) { this.remote = iBinder; }

            @Override
            public IBinder asBinder() { return this.remote; }

            @Override
            public void call(CallbackPayload payload) throws RemoteException {
                // The parcel is recycled in finally, so it returns to the pool even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writing 1 or 0 before the payload lets the stub tell a null payload apart
                    // from an empty one.
                    if(payload != null) {
                        _data.writeInt(1);
                        payload.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // one-way transaction, no reply parcel
                    this.remote.transact(TRANSACTION_call, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            private static int maskIntForProxy(int i) {
                int[] iArr = {i, i >> 8, i >> 16, i >> 24};
                for (int i2 = 0; i2 < iArr.length; i2++) {
                    iArr[i2] = iArr[i2] ^ 0x4cf1d3d2;
                }
                return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
            }
        }
    }
}
