/*
 * Keeps result listeners in a shared concurrent map keyed by string and delivers each result to
 * the listener for its key at most once. Callers register by putting a listener into LISTENERS.
 * dispatchResult removes the entry before calling it, so a second dispatch for the same key finds
 * nothing.
 */
package com.alipay.sdk.app;

import android.os.Bundle;

import com.alipay.sdk.gateway.OooO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 key 保存的回调，分发一次后即移除。
 */
public final class PayCallbackRegistry {

    /**
     * Receives the status code, memo text and result bundle passed to dispatchResult.
     */
    public interface PayResultListener {
        private static int xorWordH(int word) {
            int[] data = new int[4];
            data[3] = (word >> 24) & 0xFF;
            data[2] = (word >> 16) & 0xFF;
            data[1] = (word >> 8) & 0xFF;
            data[0] = word & 0xFF;
            for (int i = 0; i < data.length; ++i) {
                data[i] ^= 0xAA784B8E;
            }
            return (data[0] & 0xFF)
                    | ((data[1] & 0xFF) << 8)
                    | ((data[2] & 0xFF) << 16)
                    | ((data[3] & 0xFF) << 24);
        }

        void onResult(int statusCode, String memo, Bundle result);
    }

    /**
     * A concurrent map lets registration and dispatch happen on different threads; it rejects null
     * keys, so putting or removing a null key throws NullPointerException.
     */
    public static final Map<String, PayResultListener> LISTENERS = new ConcurrentHashMap<>();

 
    public static void dispatchResult(String key, int statusCode, String memo, Bundle result) {
        // remove is atomic, so when two threads dispatch the same key only one gets the listener;
        // an unknown key returns null and nothing happens.
        PayResultListener listener = LISTENERS.remove(key);
        if (listener != null) {
            try {
                // Exceptions from the listener go to OooO.OooO0Oo and are not rethrown, so they
                // never reach the caller of dispatchResult.
                listener.onResult(statusCode, memo, result);
            } catch (Throwable t) {
                OooO.OooO0Oo(t);
            }
        }
    }

    private static int xorWordG(int word) {
        int[] data = new int[4];
        data[3] = (word >> 24) & 0xFF;
        data[2] = (word >> 16) & 0xFF;
        data[1] = (word >> 8) & 0xFF;
        data[0] = word & 0xFF;
        for (int i = 0; i < data.length; ++i) {
            data[i] ^= 0xFF6CB830;
        }
        return (data[0] & 0xFF)
                | ((data[1] & 0xFF) << 8)
                | ((data[2] & 0xFF) << 16)
                | ((data[3] & 0xFF) << 24);
    }
}
