/*
 * Turns register and unregister results into command messages and hands them, with a key read from
 * the result, to the listener held in the static field OooO0O0; registration also fires a pending
 * callback found under that key.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.push.ew;
import com.xiaomi.push.id;
import com.xiaomi.push.ij;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Oooo000 {
    private static OooO00o_2 OooO0O0;
    /**
     * Callbacks keyed by a register result's OooOO0o(); this class reads entries but never adds or
     * removes them.
     */
    private static Map<String, o00000O.OooO00o_2> OooO00o = new HashMap<>();

    static {
        new HashMap<>();
    }

    public static class OooO00o_2 {
        public void OooO00o(String str, MiPushCommandMessage miPushCommandMessage) {
            throw null;
        }

        public void OooO0O0(String str, MiPushCommandMessage miPushCommandMessage) {
            throw null;
        }
    }

    public static void OooO00o(Context context, id registerResult) {
        MiPushCommandMessage createCommandMessage;
        List<String> list;
        String key = registerResult.OooOO0o();
        // The callback fires only when OooO0o0() returns 0 and a callback exists for the key.
        if (registerResult.OooO0o0() == 0L && OooO00o.get(key) != null) {
            o00000O.OooO00o_2 callback = OooO00o.get(key);
            callback.OooO0o0(registerResult.OooO0oO, registerResult.OooO0oo);
            o00000O.OooO0OO(context).OooO0oo(key, callback);
        }
        // A null or empty OooO0oO gives a null argument list, not an empty one.
        if (!TextUtils.isEmpty(registerResult.OooO0oO)) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(registerResult.OooO0oO);
            list = arrayList;
        } else {
            list = null;
        }
        createCommandMessage = o0OoOo0.OooO00o(ew.COMMAND_REGISTER.OooO00o, list, registerResult.OooO0o0, registerResult.OooO0o, null);
        OooO00o_2 listener = OooO0O0;
        if (listener != null) {
            listener.OooO00o(key, createCommandMessage);
            throw null;
        }
    }

    public static void OooO0O0(Context context, ij unregisterResult) {
        MiPushCommandMessage createCommandMessage;
        // Unregister messages carry no arguments and skip the callback map.
        createCommandMessage = o0OoOo0.OooO00o(ew.COMMAND_UNREGISTER.OooO00o, null, unregisterResult.OooO0o0, unregisterResult.OooO0o, null);
        String key = unregisterResult.OooO0o0();
        OooO00o_2 listener = OooO0O0;
        if (listener != null) {
            listener.OooO0O0(key, createCommandMessage);
            throw null;
        }
    }
}
