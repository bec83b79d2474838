/*
 * Binds to a Samsung service, waits for its binder and reads the device id through
 * IDeviceIdService. ServiceWaiter passes the binder from the connection callback to the calling
 * thread through a blocking queue. resolveId unbinds after the read attempt, whether the read
 * returns or throws.
 */
package app.oaid.supplier;

import app.identity.IdentityProvider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import device.id.aidl.IDeviceIdService;

/**
 * OAID provider based on Samsung device id service.
 */
public class SamsungOaidProvider implements IdentityProvider {
    @Override
    public String resolveId(Context context) {
        ServiceWaiter waiter = new ServiceWaiter();
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice",
            "com.samsung.android.deviceidservice.DeviceIdService");
        // When binding fails, no unbind is made and null is returned. Any exception from the wait
        // or the remote call is swallowed and also gives null.
        if (context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            try {
                return IDeviceIdService.Stub.asInterface(waiter.takeBinder()).getDeviceId();
            } catch (Exception ignored) {
            } finally {
                context.unbindService(waiter);
            }
        }
        return null;
    }

    public static final class ServiceWaiter implements ServiceConnection {
        /**
         * The queue is unbounded, so put in onServiceConnected does not block waiting for space.
         */
        public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
        public boolean connectCalled = false;

        /** Waits up to five seconds for the bound service; may only be called once. */
        public IBinder takeBinder() throws InterruptedException {
            if (connectCalled) {
                throw new IllegalStateException();
            }
            connectCalled = true;
            // Returns null if no connection arrives within five seconds.
            return binders.poll(5L, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binders.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
