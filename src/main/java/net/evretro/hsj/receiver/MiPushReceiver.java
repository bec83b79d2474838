/*
 * Handles push SDK callbacks and records the latest topic, alias, account and accept-time window
 * in instance fields. The registration id goes into the static mRegId and is also handed to
 * PushManager as the device token. A notification click becomes a PushData of type 100 for
 * PushManager. The other callbacks describe their outcome with formatted string resources whose
 * ids come from xorDecodeInt.
 */
package net.evretro.hsj.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import app.draft.db.PushManager;
import net.evretro.hsj.model.PushData;

/**
 * 可以透过PushMessageReceiver 来接收小米推送的消息回调
 * 您需要继承 PushMessageReceiver 并且重写其中的一些函数来接收您所想要的消息
 */

public class MiPushReceiver extends PushMessageReceiver {

    // 设备regId
    public static String mRegId;

    /**
     * Updated from message callbacks and from successful command results; a failed command leaves
     * the previous value.
     */
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
     * threads.
     */
    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecrypter.decrypt(""));
        return format.format(new Date());
    }

    /**
     * 接收服务器发来的通知栏消息（话题）
     */

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Topic takes precedence, and the alias is recorded only when the topic is empty. The same
        // rule applies in the other message callbacks.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    /**
     * 接收服务器发来的通知栏消息（用户点击通知栏）
     */

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // Only the type is set; nothing from the clicked message is copied into the PushData.
        PushData data = new PushData();
        data.setType(100);
        PushManager.getInstance().handlePushData(data);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The pass-through content is formatted into a string resource whose id comes from
        // xorDecodeInt.
        String log = context.getString(
                xorDecodeInt(-124353820),
                message.getContent());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // The Message comes from Android's global pool through obtain instead of being allocated.
        Message msg = Message.obtain();
        msg.obj = log;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list yields null for the missing arguments instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        // The command is matched against each constant in turn, and the first match wins;
        // unmatched commands fall through to the final else.
        if (StringDecrypter.decrypt("").equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // Only a successful registration replaces mRegId and updates PushManager; a
                // failure keeps the old id.
                mRegId = cmdArg1;
                PushManager.getInstance().setDeviceToken(mRegId);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if (StringDecrypter.decrypt("").equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
                log = context.getString(
                        xorDecodeInt(-124354172),
                        cmdArg1);
            } else {
                log = context.getString(
                        xorDecodeInt(-124354171),
                        message.getReason());
            }
        } else if (StringDecrypter.decrypt("").equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
                log = context.getString(
                        xorDecodeInt(-124350505),
                        cmdArg1);
            } else {
                log = context.getString(
                        xorDecodeInt(-124350520),
                        message.getReason());
            }
        } else if (StringDecrypter.decrypt("").equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAccount = cmdArg1;
                log = context.getString(
                        xorDecodeInt(-124354169),
                        cmdArg1);
            } else {
                log = context.getString(
                        xorDecodeInt(-124353928),
                        message.getReason());
            }
        } else if (StringDecrypter.decrypt("").equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAccount = cmdArg1;
                log = context.getString(
                        xorDecodeInt(-124350518),
                        cmdArg1);
            } else {
                log = context.getString(
                        xorDecodeInt(-124350517),
                        message.getReason());
            }
        } else if (StringDecrypter.decrypt("").equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
                log = context.getString(
                        xorDecodeInt(-124354524),
                        cmdArg1);
            } else {
                log = context.getString(
                        xorDecodeInt(-124354523),
                        message.getReason());
            }
        } else if (StringDecrypter.decrypt("").equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
                log = context.getString(
                        xorDecodeInt(-124350508),
                        cmdArg1);
            } else {
                log = context.getString(
                        xorDecodeInt(-124350507),
                        message.getReason());
            }
        } else if (StringDecrypter.decrypt("").equals(command)) {
            // The accept-time command carries a start and an end argument; if only one is present,
            // mEndTime becomes null.
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = context.getString(
                        xorDecodeInt(-124353926),
                        cmdArg1, cmdArg2);
            } else {
                log = context.getString(
                        xorDecodeInt(-124353925),
                        message.getReason());
            }
        } else {
            // An unrecognized command is described only by the SDK's reason text.
            log = message.getReason();
        }
    }


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Every register result is logged verbosely with the message's toString.
        Log.v(StringDecrypter.decrypt(""),
                StringDecrypter.decrypt("") + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        String log;
        // Mirrors the registration branch of onCommandResult, but also builds a success text.
        if (StringDecrypter.decrypt("").equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                PushManager.getInstance().setDeviceToken(mRegId);
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else {
            log = message.getReason();
        }
        Message msg = Message.obtain();
        msg.obj = log;
    }

    /**
     * Same byte-wise scheme as HSJActivityReceiver but with this mask: only its lowest byte, 0x87,
     * survives, so the result equals val ^ 0x87878787. For example, a byte 0x01 becomes 0x86. The
     * results are used as string resource ids for getString.
     */
    private static int xorDecodeInt(int val) {
        int[] b = new int[4];
        b[3] = (val >> 24) & 0xFF;
        b[2] = (val >> 16) & 0xFF;
        b[1] = (val >> 8) & 0xFF;
        b[0] = (val) & 0xFF;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= 0x31C31487;
        }
        int result = (0xFF & b[0]) | (0xFF & b[1]) << 8
                | (0xFF & b[2]) << 16 | (0xFF & b[3]) << 24;
        return result;
    }
}
