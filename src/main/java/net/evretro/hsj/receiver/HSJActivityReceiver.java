/*
 * Receives app broadcasts and, when delivered to a BaseActivity, shows one of three dialogs: a
 * forced-logout notice, an invitation to join a shared multi-user painting room, or a server
 * message that leads to SMS verification. The action and extra constants are the keys that senders
 * must use. The join path first checks for an open painting or replay screen. It then asks the
 * room API for room info and passes the result to MPRoomListActivity.joinRoom. The login and
 * message paths share the activity's mIsShowLoginStateErrorDialog flag, so neither shows while a
 * dialog from either is open.
 */
package net.evretro.hsj.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import java.lang.ref.WeakReference;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.MPRoomListActivity;
import net.evretro.hsj.activities.PaintActivity;
import net.evretro.hsj.activities.ReplayActivity;
import net.evretro.hsj.activities.SMSVerifyActivity;
import net.evretro.hsj.activities.SettingActivity;
import net.evretro.hsj.api.MultiPaintRoomApi;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.database.managers.ActivityTracker2;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.MultiRoomShareData;
import net.evretro.hsj.model.result.MPRoomInfoResult;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every branch of onReceive needs a BaseActivity context, so a registration with any other context
 * receives broadcasts but never acts on them.
 */
public class HSJActivityReceiver extends BroadcastReceiver {

    /**
     * Broadcasts with this action must carry EXTRA_TOKEN, and only a token equal to the current
     * user's token triggers the logout dialog.
     */
    public static final String ACTION_LOGIN_ERROR = StringDecrypter.decrypt("");

    // 分享多人协作房间
    public static final String ACTION_SHARE_ROOM = StringDecrypter.decrypt("");
    /**
     * String extra that is compared with the logged-in user's token, so a broadcast about an older
     * session is ignored.
     */
    public static final String EXTRA_TOKEN = StringDecrypter.decrypt("");
    // 多人协作房间的信息
    public static final String EXTRA_SHARE_DATA = StringDecrypter.decrypt("");
    // 显示提示信息的广播和字符串extra
    public static final String ACTION_SHOW_MESSAGE = StringDecrypter.decrypt("");
    /**
     * String extra holding the text to show; a null or empty value makes the broadcast a no-op.
     */
    public static final String EXTRA_MESSAGE = StringDecrypter.decrypt("");

    /**
     * Set per receiver instance just before the share dialog is built and cleared by its dismiss
     * listener, so at most one invitation dialog is open from this receiver.
     */
    private boolean isShareDialogShowing = false;

    /**
     * Walks the tracked activities in order and stops at the first PaintActivity or ReplayActivity
     * that is not finishing. It shows a notice on that activity rather than on the receiving one
     * and returns true; it returns false when no such screen exists. It is called both before the
     * invitation is shown and again when the user accepts, since a painting screen may open in
     * between.
     */
    private boolean showActivityConflictDialog() {
        for (Activity activity : ActivityTracker2.getInstance().activities) {
            // 具体的activity,如果正在创作或者正在回放,提示用户退出当前页面
            if (activity instanceof PaintActivity && !activity.isFinishing()) {
                CommonDialog.Builder builder1 = new CommonDialog.Builder(activity);
                // The painting and replay cases differ only in the message resource; the second
                // button has no listener of its own.
                builder1.setMessage(xorDecodeInt(174355574));
                builder1.setSecondButton(xorDecodeInt(174356440), null);
                builder1.setCancelable(true);
                builder1.setCanceledOnTouchOutside(false);
                builder1.setMessageGravity(Gravity.CENTER);
                CommonDialog dialog = builder1.create();
                dialog.show();
                return true;
            } else if (activity instanceof ReplayActivity && !activity.isFinishing()) {
                CommonDialog.Builder builder1 = new CommonDialog.Builder(activity);
                builder1.setMessage(xorDecodeInt(174355569));
                builder1.setSecondButton(xorDecodeInt(174356440), null);
                builder1.setCancelable(true);
                builder1.setCanceledOnTouchOutside(false);
                builder1.setMessageGravity(Gravity.CENTER);
                CommonDialog dialog = builder1.create();
                dialog.show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any other context type makes the whole broadcast a no-op.
        if( context instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) context;

            String action = intent.getAction();
            if (ACTION_LOGIN_ERROR.equals(action)) {
                // 登录错误广播
                if( AppState2.currentUser.hasLogin() &&
                        !baseActivity.mIsShowLoginStateErrorDialog ) {
                    String token = intent.getStringExtra(EXTRA_TOKEN);
                    // Without a token on either side there is nothing to compare, so no dialog is
                    // shown.
                    if( TextUtils.isEmpty(token) || AppState2.currentUser.getTokeninfo() == null ){
                        return;
                    }
                    // A mismatch means the error refers to a token the user no longer holds, for
                    // example after logging in again.
                    if( !token.equals(AppState2.currentUser.getTokeninfo()
                            .getToken())){
                        return;
                    }
                    // Set before show so that a second login-error or message broadcast arriving
                    // while this dialog is up fails its flag check and is dropped.
                    baseActivity.mIsShowLoginStateErrorDialog = true;
                    CommonDialog.Builder builder = new CommonDialog.Builder(baseActivity);
                    builder.setMessage(xorDecodeInt(174354750));
                    builder.setMessageGravity(Gravity.CENTER);
                    builder.setCancelable(false);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setSecondButton(xorDecodeInt(174354929),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // The flag is cleared before logout so that a later login
                                    // error can raise the dialog again.
                                    baseActivity.mIsShowLoginStateErrorDialog = false;
                                    SettingActivity.performLogout(baseActivity, true);
                                }
                            });
                    CommonDialog dialog = builder.create();
                    dialog.show();
                }
            } else if(ACTION_SHARE_ROOM.equals(action)) {
                // 分享加入房间广播
                if( showActivityConflictDialog() ){
                    // An open painting or replay screen takes priority; the invitation is dropped,
                    // not queued.
                    return;
                }
                // 不重复显示该房间的弹框
                if (isShareDialogShowing) {
                    // A second invitation arriving while one is open is dropped, even if it names
                    // a different room.
                    return;
                }
                // With no parcelable share data nothing is shown and isShareDialogShowing stays
                // false.
                final MultiRoomShareData data = intent
                        .getParcelableExtra(EXTRA_SHARE_DATA);
                if( data != null){
                    // A null nick becomes empty so that getNick().length() below cannot throw,
                    // giving a zero-length span.
                    if( data.getNick() == null ){
                        data.setNick("");
                    }
                    CommonDialog.Builder builder = new CommonDialog.Builder(baseActivity);
                    String message = baseActivity.getString(xorDecodeInt(174355135));
                    // The index is found in the template before formatting, so the span from index
                    // to index plus the nick length covers the nick only if the nick is inserted
                    // at that position. The template must contain the searched text, because a
                    // result of -1 is rejected by setSpan.
                    int index = message.indexOf(StringDecrypter.decrypt(""));
                    message = String.format(message, data.getNick());
                    SpannableString sp = new SpannableString(message);
                    // The nick is colored with the data of a theme attribute resolved against the
                    // receiving activity, so it follows that activity's theme.
                    sp.setSpan(new ForegroundColorSpan(
                                    ThemeUtils.resolveThemeAttr(baseActivity,
                                                    xorDecodeInt(175207811))
                                            .data),
                            index, index + data.getNick().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // This flag is reset only by the dismiss listener registered below.
                    isShareDialogShowing = true;
                    builder.setMessage(sp);
                    builder.setMessageGravity(Gravity.CENTER);

                    builder.setCancelable(true);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setSecondButton(xorDecodeInt(174355148), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The check is repeated at click time, so accepting while a painting
                            // or replay screen is open shows that notice and joins nothing.
                            if( showActivityConflictDialog() ){
                                return;
                            }
                            ((BaseActivity) context).showBaseLoadingDialog();
                            // 加入房间具体逻辑
                            // 需要先获取房间信息
                            MultiPaintRoomApi api = RetrofitManager.getInstance()
                                    .createLegacyApi(MultiPaintRoomApi.class);
                            // The room is looked up by the shared room id and the current user id;
                            // Retrofit delivers the enqueue callbacks on the Android main thread.
                            Call<MPRoomInfoResult> call = api.getRoomInfo(
                                    data.getRoomId(), AppState2.currentUser.getId());
                            call.enqueue(new Callback<MPRoomInfoResult>() {
                                @Override
                                public void onResponse(
                                        Call<MPRoomInfoResult> call,
                                        Response<MPRoomInfoResult> response) {
                                    // The call counts as an error unless both the body and its
                                    // data are present; a null body, as Retrofit gives for a
                                    // non-2xx response, keeps it true.
                                    boolean isError = true;
                                    if( response.body() != null ){
                                        MPRoomInfoResult result = response.body();
                                        MPRoomInfoResult.MPRoomInfo info = result.getData();
                                        if( info != null ){
                                            isError = false;
                                            // Only the error paths dismiss the loading dialog
                                            // here. On success, joinRoom receives the password
                                            // from the shared data and the version, group, canvas
                                            // type and size from the response.
                                            MPRoomListActivity.joinRoom(
                                                    info.getPaintVersion(),
                                                    data.getRoomId(),
                                                    info.getGroupId(),
                                                    new WeakReference<>(baseActivity),
                                                    data.getPwd(),
                                                    info.getCanvasType(),
                                                    info.getWidth(),
                                                    info.getHeight(),
                                                    true);
                                        }
                                    }
                                    if(isError) {
                                        ToastHelper.show(StringDecrypter.decrypt(""));
                                        ((BaseActivity) context).dismissBaseLoadingDialog();
                                    }
                                }

                                @Override
                                public void onFailure(Call<MPRoomInfoResult> call,
                                                      Throwable t) {
                                    // A network or conversion failure takes the same
                                    // toast-and-dismiss path as an empty response.
                                    ToastHelper.show(StringDecrypter.decrypt(""));
                                    ((BaseActivity) context).dismissBaseLoadingDialog();
                                }
                            });

                        }
                    });
                    // The first button has no listener.
                    builder.setFirstButton(xorDecodeInt(174355846), null);
                    CommonDialog dialog = builder.create();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The flag is reset on every dismissal, whether by a button, back, or
                            // the join flow.
                            isShareDialogShowing = false;
                        }
                    });
                    dialog.show();
                }
            } else if(ACTION_SHOW_MESSAGE.equals(action)) {
                // 后台提示信息
                if(baseActivity.mIsShowLoginStateErrorDialog) {
                    // A message shares the login-error flag, so it is dropped while a logout
                    // dialog or another message is showing.
                    return;
                }
                String message = intent.getStringExtra(EXTRA_MESSAGE);
                if(TextUtils.isEmpty(message)) {
                    return;
                }
                // Claims the shared flag just as the login path does, which blocks a later
                // login-error dialog until the button clears it.
                baseActivity.mIsShowLoginStateErrorDialog = true;
                CommonDialog.Builder builder = new CommonDialog.Builder(baseActivity);
                builder.setMessage(message);
                builder.setMessageGravity(Gravity.CENTER);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setSecondButton(xorDecodeInt(174354929),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The button clears the flag and opens SMS verification instead of
                                // logging out.
                                baseActivity.mIsShowLoginStateErrorDialog = false;
                                SMSVerifyActivity.start(context);
                            }
                        });
                CommonDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Splits the value into four bytes, XORs each with the mask, keeps the low 8 bits and
     * reassembles them in the same order. Only the mask's lowest byte, 0x75, survives the masking,
     * so the result equals val ^ 0x75757575. For example, a byte 0x01 becomes 0x74. The results
     * are passed where the dialog builder and getString take resource ids.
     */
    private static int xorDecodeInt(int val) {
        int[] b = new int[4];
        b[3] = (val >> 24) & 0xFF;
        b[2] = (val >> 16) & 0xFF;
        b[1] = (val >> 8) & 0xFF;
        b[0] = (val) & 0xFF;
        for (int i = 0; i < b.length; i++) {
            b[i] ^= 0xEF926D75;
        }
        int result = (0xFF & b[0]) | (0xFF & b[1]) << 8
                | (0xFF & b[2]) << 16 | (0xFF & b[3]) << 24;
        return result;
    }
}
