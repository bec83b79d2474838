/*
 * Lets the user pick one of three join options for a group and saves it through the IM SDK. The
 * radio preset comes from the model's memberCount value. The top-bar right text calls
 * submitAddType, which finds the checked index and fetches the group's current info. It then sets
 * the add option on that info and writes it back with setGroupInfo. On success the option is
 * stored in memberCount, and the model is returned as an OK result before the screen finishes.
 * Errors show a toast and keep the screen open.
 */
package net.evretro.hsj.im.ui.group.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

/**
 * 设置加群方式
 */
public class GroupSetAddTypeActivity extends BaseActivity {
    /**
     * 群组模型
     */
    private PtwGroupDetailInfoModel groupModel;

    /**
     * 顶部栏
     */
    private TopBar topBar;

    /**
     * 任何人都可以加群
     */
    private AppCompatRadioButton anyRadio;

    /**
     * 需要审批
     */
    private AppCompatRadioButton authRadio;

    /**
     * 不允许所有人加入群
     */
    private AppCompatRadioButton forbidRadio;

    /**
     * 单选项集合
     */
    private ArrayList<AppCompatRadioButton> radioButtons = new ArrayList<>();

    /**
     * Started for a result so the caller can read the updated model under the same extra key.
     */
    public static void start(Activity activity, PtwGroupDetailInfoModel groupModel, int requestCode) {
        Intent intent = new Intent(activity, GroupSetAddTypeActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), groupModel);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeResId(-243101999));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            groupModel = (PtwGroupDetailInfoModel) getIntent().getSerializableExtra(StringDecrypter.decrypt(""));
            if (groupModel != null) {
                // memberCount 0 checks forbid, 1 checks auth and any other value checks any. This
                // mirrors the mapping written in submitAddType.
                if (groupModel.getMemberCount() == 0) {
                    forbidRadio.setChecked(true);
                } else if (groupModel.getMemberCount() == 1) {
                    authRadio.setChecked(true);
                } else {
                    anyRadio.setChecked(true);
                }
            } else {
                // Unlike the other screens, a missing model only shows a toast and the screen
                // stays open.
                ToastHelper.show(ResourceHelper.getString(decodeResId(-241202174)), ToastHelper.ToastType.ERROR);
            }
        } else {
            ToastHelper.show(ResourceHelper.getString(decodeResId(-241202174)), ToastHelper.ToastType.ERROR);
        }
    }

    /**
     * Applies the shared byte-wise XOR with this class's key. Only the key's low byte has any
     * effect.
     */
    private static int decodeResId(int encodedId) {
        int key = 0xbc635c8e;
        int mask = 0xff;
        int[] temp = new int[4];
        temp[0] = (encodedId) & mask;
        temp[1] = (encodedId >> 8) & mask;
        temp[2] = (encodedId >> 16) & mask;
        temp[3] = (encodedId >> 24) & mask;
        for (int idx = 0; idx < 4; idx++) {
            temp[idx] = temp[idx] ^ key;
        }
        int resId = (temp[0] & mask) | ((temp[1] & mask) << 8) | ((temp[2] & mask) << 16) | ((temp[3] & mask) << 24);
        return resId;
    }

    @Override
    protected void initView() {
        topBar = findViewById(decodeResId(-242776861));
        topBar.setRightTextBgRoundCorner();
        anyRadio = findViewById(decodeResId(-242775563));
        authRadio = findViewById(decodeResId(-242775566));
        forbidRadio = findViewById(decodeResId(-242775567));
    }

    @Override
    protected void bindListener() {
        // This order (any, auth, forbid) sets the index that submitAddType maps to an add option.
        // Reordering it would change the option sent.
        radioButtons.add(anyRadio);
        radioButtons.add(authRadio);
        radioButtons.add(forbidRadio);
        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddType();
            }
        });
    }

    /**
     * 点击完成逻辑
     */
    private void submitAddType() {
        // Defaults to 0, so if nothing is checked the choice counts as anyRadio. The loop stops at
        // the first checked button.
        int selectIndex = 0;
        for (int index = 0; index < radioButtons.size(); index++) {
            if (radioButtons.get(index).isChecked()) {
                selectIndex = index;
                break;
            }
        }
        // Asks for this single group and uses only the first result.
        ArrayList<String> groupIdList = new ArrayList<>();
        groupIdList.add(groupModel.getGroupId());
        // Copied into an effectively final local so the anonymous callback can read it.
        int finalSelectIndex = selectIndex;
        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // An empty or null result, or a missing group info, ends the flow with no toast.
                if (v2TIMGroupInfoResults != null && v2TIMGroupInfoResults.size() > 0) {
                    if (v2TIMGroupInfoResults.get(0) != null && v2TIMGroupInfoResults.get(0).getGroupInfo() != null) {
                        V2TIMGroupInfo groupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                        // Index 0 gives option 2, 1 gives 1 and 2 gives 0. For example, choosing
                        // forbid (index 2) sends 0, stores 0 in memberCount, and the manager shows
                        // its first string.
                        if (finalSelectIndex == 0) groupInfo.setGroupAddOpt(2);
                        else if (finalSelectIndex == 1) groupInfo.setGroupAddOpt(1);
                        else groupInfo.setGroupAddOpt(0);
                        // Writes back the fetched info with only the add option changed.
                        V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                ToastHelper.show(ResourceHelper.getString(decodeInt(-725962972)), ToastHelper.ToastType.SUCCESS);
                                // Takes the value from groupInfo, so the returned model holds
                                // exactly the option that was saved.
                                groupModel.setMemberCount(groupInfo.getGroupAddOpt());
                                Intent intent = new Intent();
                                intent.putExtra(StringDecrypter.decrypt(""), groupModel);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onError(int i, String s) {
                                // The screen stays open so the user can submit again.
                                ToastHelper.show(s, ToastHelper.ToastType.ERROR);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // Shows the error code and the message joined by a separator string.
                ToastHelper.show( i + StringDecrypter.decrypt("") +  s);
            }
        });
    }

    /**
     * Turns the number used for the success toast's string resource back into an ID, using the
     * same byte-wise XOR with this key's low byte.
     */
    private static int decodeInt(int encoded) {
        int key = 0xf41535ab;
        int mask = 0xff;
        int[] bytes = new int[4];
        bytes[0] = (encoded >> 0) & mask;
        bytes[1] = (encoded >> 8) & mask;
        bytes[2] = (encoded >> 16) & mask;
        bytes[3] = (encoded >> 24) & mask;
        for (int i = 0; i < 4; i++) {
            bytes[i] = bytes[i] ^ key;
        }
        int result = (bytes[0] & mask) | ((bytes[1] & mask) << 8) | ((bytes[2] & mask) << 16) | ((bytes[3] & mask) << 24);
        return result;
    }

}
