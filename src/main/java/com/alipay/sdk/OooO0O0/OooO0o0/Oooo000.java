/*
 * Reads a device identifier from a vendor device-ID system service. Method a binds that service
 * with a one-shot connection, waits on the connection's queue for the binder, and passes the
 * binder to a helper whose a() supplies the string. It returns null when binding is refused, no
 * binder arrives, or the lookup throws.
 */
package com.alipay.sdk.OooO0O0.OooO0o0;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.sdk.OooO0O0.OooO0OO.OooO00o_2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Oooo000 implements OooO00o_2 {
    public static final class OooO0O0_2 implements ServiceConnection {
        public boolean OooO0O0 = false;
        /**
         * The connection callback puts the binder here, and the caller's thread polls it, handing
         * the binder between threads.
         */
        public final LinkedBlockingQueue<IBinder> OooO0OO = new LinkedBlockingQueue<>();

        public OooO0O0_2() {
        }

        // Waits up to five seconds for the bound service's binder; may be called only once
        public IBinder OooO00o() throws InterruptedException {
            if (this.OooO0O0) {
                throw new IllegalStateException();
            }
            this.OooO0O0 = true;
            // Yields null if no binder arrives within five seconds.
            return this.OooO0OO.poll(5, TimeUnit.SECONDS);
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.OooO0OO.put(service);
            } catch (InterruptedException e) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    public String a(Context context) {
        OooO0O0_2 connection = new OooO0O0_2();
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        // Flag 1 is BIND_AUTO_CREATE, so the service is created if needed. A false result means no
        // binding exists, so there is nothing to unbind.
        if (context.bindService(intent, connection, 1)) {
            try {
                return com.alipay.sdk.OooO0O0.OooOOo.OooOO0O.OooO00o_2.OooO0O0(connection.OooO00o()).a();
            } catch (Exception e) {
            } finally {
                // Runs after a successful bind whether the lookup succeeds or throws, so the
                // connection is released.
                context.unbindService(connection);
            }
        }
        return null;
    }
}
