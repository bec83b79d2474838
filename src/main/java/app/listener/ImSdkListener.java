/*
 * Turns two IM SDK session-loss callbacks into broadcasts sent through the application instance,
 * each carrying an integer extra that is 1 for being kicked offline and 2 for an expired UserSig.
 */
package app.listener;

import android.content.Intent;

import com.tencent.imsdk.v2.V2TIMSDKListener;

import net.evretro.hsj.DrawApplication;

import app.text.TextCodec;

public class ImSdkListener extends V2TIMSDKListener {

    @Override
    public void onKickedOffline() {
        final Intent intent = new Intent(TextCodec.decryptText(""));
        intent.putExtra(TextCodec.decryptText(""), 1);
        DrawApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onUserSigExpired() {
        final Intent intent = new Intent(TextCodec.decryptText(""));
        intent.putExtra(TextCodec.decryptText(""), 2);
        DrawApplication.getInstance().sendBroadcast(intent);
    }
}
