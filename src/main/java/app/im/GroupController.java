/*
 * Drives joining an IM group through the Tencent IM SDK and shows a share dialog from which the
 * user can ask to join. A reason typed in the dialog goes through requestJoinGroup, which first
 * checks it with the app's GroupApi service and calls joinGroupDirect only on status 1. An empty
 * reason goes straight to joinGroupDirect, which hands off through joinGroupAndNotify to
 * GroupHelper.joinGroup2. Group details come either from a GroupDetailBean the caller already
 * holds or, when that is null, from GroupInfoManager after the dialog opens. The instance methods
 * wrap SDK calls for attributes, member pages and quitting, and forward results to optional
 * callbacks.
 */
package app.im;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.GroupApi;
import app.draft.db.ApiManager;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import app.AppState2;
import app.text.TextCodec;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.GroupShareData;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.GroupDetailBean;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CircleCropTransformation;

public class GroupController {
    /**
     * Lazily created by getInstance; volatile so a thread that reads it as non-null also sees the
     * fully constructed object.
     */
    public static volatile GroupController instance;


    /**
     * Checks the join reason with the server for the current user before joining; groupId is used
     * only after a positive reply, and the method returns before the asynchronous call completes.
     */
    public static void requestJoinGroup(String groupId, String reason) {
        ApiManager.getInstance()
                .createDefaultService(GroupApi.class)
                .verifyApplyMessage(AppState2.currentUser.getId(), reason)
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                        ResultBase result = response.body();
                        // Status 1 is the only value treated as approval; a null body or any other
                        // status shows the server's msg, or a TextCodec fallback text when msg is
                        // empty, and no join is made.
                        if (result != null && result.getStatus() == 1) {
                            joinGroupDirect(groupId, reason);
                        } else {
                            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                                ToastHelper.showToast(result.getMsg());
                            } else {
                                ToastHelper.showToast(TextCodec.decryptText(""));
                            }
                        }

                    }

                    @Override
                    public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                        // After a transport failure only the throwable's message is shown and no
                        // join is attempted.
                        ToastHelper.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Entry point used when a reason is given; it is the same as requestJoinGroup, so joining
     * waits for server verification.
     */
    public static void joinGroup(String groupId, String reason) {
        requestJoinGroup(groupId, reason);
    }

    /**
     * Skips server verification and joins through the IM SDK at once.
     */
    public static void joinGroupDirect(String groupId, String reason) {
        joinGroupAndNotify(groupId, reason);
    }


    public static void joinGroupAndNotify(String groupId, String reason) {
        // On error the toast concatenates two TextCodec texts with the SDK code and description,
        // e.g. code 42 and desc "x" give text1 + "42" + text2 + "x".
        GroupHelper.joinGroup2(groupId, reason, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ToastHelper.showToast(TextCodec.decryptText(""));
            }

            @Override
            public void onError(int i, String s) {
                ToastHelper.showToast(TextCodec.decryptText("") + i + TextCodec.decryptText("") + s);
            }
        });
    }


    /**
     * Double-checked locking: the first check avoids locking once the instance is set, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static GroupController getInstance() {
        if (instance == null) {
            synchronized (GroupController.class) {
                if (instance == null) {
                    instance = new GroupController();
                }
            }
        }
        return instance;
    }


    /**
     * Builds a non-cancelable dialog with the group's name, member count and avatar plus a reason
     * field, taking the group id from shareData. A non-null groupDetailBean fills the views at
     * once; otherwise a spinner shows until GroupInfoManager answers.
     */
    public static void showGroupShareDialog(Activity activity, GroupShareData shareData, GroupDetailBean groupDetailBean) {
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.item_dialog_group_share, null);
        TextView nameView = view.findViewById(R.id.tv_group_name);
        TextView amountView = view.findViewById(R.id.tv_group_amount);
        ImageView avatarView = view.findViewById(R.id.iv_group_avatar);
        EditText editText = view.findViewById(R.id.et_reason);
        ProgressBar progressBar = view.findViewById(R.id.pb_loading);
        View contentLayout = view.findViewById(R.id.content);
        // INVISIBLE rather than GONE keeps the content's space in the layout while the spinner
        // shows.
        if (groupDetailBean == null) {
            progressBar.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        String groupId = shareData.getGroupId();
        CommonDialog dialog = dialogBuilder.setCustomView(view).setCancelable(false).setPositiveButton(TextCodec.decryptText(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason;
                if (editText.getText() != null) {
                    reason = editText.getText().toString();
                } else {
                    reason = "";
                }
                // A whitespace-only reason counts as empty and joins without verification, but the
                // untrimmed text is what gets passed on.
                if (!TextUtils.isEmpty(reason.trim())) {
                    joinGroup(groupId, reason);
                } else {
                    joinGroupDirect(groupId, reason);
                }
            }
        }).setNegativeButton(R.string.cancel, null).create();
        // Shown before the fetch starts, so the spinner is visible while the request runs.
        dialog.show();
        if (groupDetailBean == null) {
            GroupInfoManager.getInstance().fetchGroupInfo(groupId, new GroupInfoManager.GroupInfoCallback() {
                @Override
                public void onResult(List<V2TIMGroupInfoResult> resultList, int error, String errorMsg) {
                    // No result closes the dialog; errorMsg is null on success, so an empty list
                    // closes it without a toast.
                    if (resultList == null || resultList.size() == 0) {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastHelper.showToast(errorMsg);
                        }
                        return;
                    }
                    V2TIMGroupInfo v2TIMGroupInfo = resultList.get(0).getGroupInfo();
                    if (v2TIMGroupInfo != null) {
                        // The dialog may have been closed while the request ran, so the views are
                        // updated only while it is still showing.
                        if (dialog.isShowing()) {
                            progressBar.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            nameView.setText(v2TIMGroupInfo.getGroupName());
                            long maxCount = v2TIMGroupInfo.getMemberMaxCount();
                            // Shows the member count, a TextCodec separator, then the maximum,
                            // except that a maximum of exactly 500 is replaced by another
                            // TextCodec text; e.g. 12 of 200 gives 12 + separator + 200.
                            amountView.setText(v2TIMGroupInfo.getMemberCount() + TextCodec.decryptText("") + (maxCount == 500L ? TextCodec.decryptText("") : maxCount));
                            // A GlideUtil.GlideException from the image request is caught and
                            // ignored, so the name and count still show.
                            try {
                                RequestOptions options = new RequestOptions().placeholder(R.mipmap.user).error(R.mipmap.user).transform(new CircleCropTransformation());
                                GlideUtil.requestWithActivity(activity).load(v2TIMGroupInfo.getFaceUrl()).apply(options).into(avatarView);
                            } catch (GlideUtil.GlideException e) {
                            }
                        }
                    } else {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastHelper.showToast(errorMsg);
                        }
                    }
                }
            });
        } else {
            // On this path the member limit is shown as is, without the substitution for 500 used
            // with SDK data.
            nameView.setText(groupDetailBean.getName());
            amountView.setText(groupDetailBean.getMemberCount() + TextCodec.decryptText("") + groupDetailBean.getMemberLimit());
            try {
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.user).error(R.mipmap.user).transform(new CircleCropTransformation());
                GlideUtil.requestWithActivity(activity).load(groupDetailBean.getFaceUrl()).apply(options).into(avatarView);
            } catch (GlideUtil.GlideException e) {
            }
        }
    }


    /**
     * Requests a single attribute key from the group and forwards the SDK's map or error
     * unchanged; with a null callback the result is dropped.
     */
    public void fetchGroupAttributes(String groupId, String attr, V2TIMValueCallback<Map<String, String>> callback) {
        List<String> keyList = new ArrayList<>();
        keyList.add(attr);
        V2TIMManager.getGroupManager().getGroupAttributes(groupId, keyList, new V2TIMValueCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> attrMap) {
                if (callback != null) {
                    callback.onSuccess(attrMap);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * Fetches one page of members filtered by type, starting at seq; nextSeq from the result goes
     * to the callback so it can be passed back as seq for the next page.
     */
    public void fetchGroupMembers(String gruopId, int type, long seq, GroupMemberCallback callback) {
        V2TIMManager.getGroupManager().getGroupMemberList(gruopId, type, seq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                if (callback != null) {
                    callback.onSuccess2(v2TIMGroupMemberInfoResult.getNextSeq(), v2TIMGroupMemberInfoResult.getMemberInfoList());
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError2(code, desc);
                }
            }
        });
    }

    /**
     * Leaves the group through the SDK and forwards the outcome; it behaves like
     * GroupHelper.quitGroup2, but as an instance method.
     */
    public void quitGroup3(String id, V2TIMCallback callback) {
        V2TIMManager.getInstance().quitGroup(id, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Callback for fetchGroupMembers; onError2 receives the SDK error code and description.
     */
    public interface GroupMemberCallback {
        void onSuccess2(long nextSeq, List<V2TIMGroupMemberFullInfo> members);

        void onError2(int code, String desc);
    }


}
