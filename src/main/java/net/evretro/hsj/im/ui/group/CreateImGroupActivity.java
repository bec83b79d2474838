/*
 * Screen for creating an IM group or editing an existing one. A group model passed in the launch
 * intent switches it into edit mode and prefills the avatar, name and description. Tapping the
 * avatar opens the image picker, whose cropped result returns through onActivityResult and
 * onImagePath and is shown locally. Submitting validates the inputs, uploads a newly picked avatar
 * through OssUploader, then posts a create or update request through the presenter, whose reply
 * arrives in onSuccess or onFailure. The editing flag, headImageUrl and headImageChanged are the
 * state shared along that path.
 */
package net.evretro.hsj.im.ui.group;

import net.evretro.draw.utils.DialogHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import app.RoundedCornersTransformation;
import net.evretro.hsj.common.OssUploader;
import net.evretro.idea.events.TextBundle;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.imgroup.ImGroupCreateParam;
import net.evretro.hsj.net.param.imgroup.ImGroupUpdateParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for the avatar, response callback for the presenter and image
 * pick callback, so every asynchronous result lands on this instance.
 */
public class CreateImGroupActivity extends BaseActivity implements View.OnClickListener, ResponseCallback<ResultBase>, ImagePicker.ImagePickCallback {
    @BindView(R.id.topBar)
    TopBar topBar;

    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.et_title)
    EditText et_title;//圈子名称

    @BindView(R.id.et_subTitle)
    EditText et_subTitle;//圈子介绍
    @BindView(R.id.textView_tip12)
    TextView textView_tip12;

    @BindView(R.id.textView_tip100)
    TextView textView_tip100;
    /**
     * Set only in initData when a group model arrives; sendGroupRequest uses it to choose between
     * update and create.
     */
    private boolean editing = false;//是否正在编辑
    private NetContract.Presenter presenter;

    private OssUploader imageUploader;//OSS上传工具
    /**
     * Holds either the edited group's remote face URL or, after a pick, a local file path; submit
     * uploads it only when headImageChanged is true.
     */
    private String headImageUrl;//头像图片地址
    /**
     * Only onImagePath sets this, so in edit mode an untouched avatar is resent as its existing
     * URL without uploading.
     */
    private boolean headImageChanged = false;//头像是否已经修改
    /**
     * Null whenever dismissProgress has run, so the next showProgress builds a fresh dialog.
     */
    private ProgressDialog progressDialog;//进度条

    private ImagePicker imagePicker = new ImagePicker();
    private PtwGroupDetailInfoModel groupDetail;

    // 还原经过混淆的整型资源 id：每个字节与固定掩码异或
    private static int unmaskInt(int masked) {
        // Splits the value into four bytes, XORs each with the mask and joins them again; the &
        // 0xff drops the mask's upper bits, so each byte b simply becomes b ^ 0xcf.
        int[] bytes = new int[4];
        bytes[3] = masked >> 24 & 0xff;
        bytes[2] = masked >> 16 & 0xff;
        bytes[1] = masked >> 8 & 0xff;
        bytes[0] = masked & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x5f1053cf;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public static void start3(Activity context, int requestCode, PtwGroupDetailInfoModel groupDetail) {
        Intent intent = new Intent(context, CreateImGroupActivity.class);
        // A null model leaves the extra out, which initData reads as create mode; the key is the
        // same one initData reads back.
        if (groupDetail != null) {
            intent.putExtra(StringDecrypter.decrypt(""), groupDetail);
        }
        // Started for result so the caller receives RESULT_OK after a successful submit.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setActiContentView() {
        setContentView(unmaskInt(-1329344527));
        // The presenter gets this activity as its callback, so posted requests report back to
        // onSuccess and onFailure.
        presenter = new NetPresenter(this);
    }

    @Override
    protected void bindListener() {
        img_head.setOnClickListener(this);

        //圈子名称输入监听
        TextWatcher titleTextWather = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A paste can push the text far past 30 characters; this cut removes only one, and
                // the byte loop below removes the rest.
                if (s.length() > 30)// 判断长度，如果过长删除最后一个字符
                {
                    s.delete(s.length() - 1, s.length());
                }
                // Limits bytes rather than characters: with UTF-8, the Android default, 11 Chinese
                // characters take 33 bytes, so the loop removes one and leaves 10 characters and
                // 30 bytes. Each delete also fires this watcher again on the shorter text.
                int length = s.toString().getBytes().length;
                while (length > 30) {
                    s.delete(s.length() - 1, s.length());
                    length = s.toString().getBytes().length;
                }
            }
        };

        //圈子介绍输入监听
        TextWatcher remarkTextWather = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming as the name field, with a 240-byte limit; submit itself only
                // checks that the description is not empty.
                if (s.length() > 240)// 判断长度，如果过长删除最后一个字符
                {
                    s.delete(s.length() - 1, s.length());
                }
                int length = s.toString().getBytes().length;
                while (length > 240) {
                    s.delete(s.length() - 1, s.length());
                    length = s.toString().getBytes().length;
                }
            }
        };
        et_title.addTextChangedListener(titleTextWather);
        et_subTitle.addTextChangedListener(remarkTextWather);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ImagePicker.CropConfig config = new ImagePicker.CropConfig();

        // Crops to a square at most 300 wide, and the file name is a fixed value, the same for
        // every pick.
        config.aspectX = 1;
        config.aspectY = 1;
        config.maxWidth = 300;
        config.fileName = StringDecrypter.decrypt("");

        imagePicker.init(this, FileHelper.getImageDir(), DeviceUtils.getAppDirectoryName(), config);
        imagePicker.setCallback(this);
        topBar.setNavigationClickListener(null);

        // Button text for create mode; in edit mode it is replaced below with a different string.
        topBar.setRightText(getResources().getString(unmaskInt(-1327577032)), submitListener);
        imageUploader = new OssUploader();
        getIntent();
        if (getIntent() != null) {
            // Reads the model under the same key start3 writes; when it is absent the screen stays
            // in create mode.
            groupDetail = (PtwGroupDetailInfoModel) getIntent().getSerializableExtra(StringDecrypter.decrypt(""));

        }
        if (groupDetail != null) {
            // headImageUrl starts as the group's remote face URL, so submit passes the avatar
            // check and, with headImageChanged still false, resends this URL.
            editing = true;
            headImageUrl = groupDetail.getFaceUrl();
            topBar.setRightText(getResources().getString(unmaskInt(-1327575830)), submitListener);
            try {
                // DATA keeps the downloaded original in the disk cache; the corners use radius 4
                // here, while a freshly picked image uses 5.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(new RoundedCornersTransformation(4));
                GlideUtil.requestWithContext(this)
                        .load(headImageUrl)
                        .apply(options)
                        .into(img_head);
            } catch (GlideUtil.GlideException e) {
                // A failed load is only logged; the form stays usable.
                e.printStackTrace();
            }
            et_title.setText(groupDetail.getGroupName());
            et_title.requestFocus();
            // Places the cursor at the end of the prefilled name.
            et_title.setSelection(et_title.length());

            et_subTitle.setText(groupDetail.getOwner());
            et_subTitle.setSelection(et_subTitle.length());
        } else {
            et_title.requestFocus();
        }

    }

    @Override
    protected void initView() {
        topBar.setRightTextBgRoundCorner();

        try {
            GlideUtil.requestWithContext(this).load(unmaskInt(-1329475895)).into(img_head);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        //头像的圆角背景
        img_head.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(4f),
                                                                               ThemeUtils.resolveThemeAttr(this,
                                                                                                                  unmaskInt(-1328821170)).data));

    }

    private void submit() {
        String title = et_title.getText().toString();
        String subTitle = et_subTitle.getText().toString();

        // Checks run in order and stop at the first failure with an error toast: avatar, name
        // through checkTitle, then description; nothing is sent until all pass.
        if (TextUtils.isEmpty(headImageUrl)) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return;
        }

        if (!checkTitle(title)) {
            return;
        }


        if (TextUtils.isEmpty(subTitle)) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return;
        }

        if (!editing && TextUtils.isEmpty(headImageUrl)) {
            ToastHelper.showToastRes(unmaskInt(-1327576275),
                                            ToastHelper.ToastType.ERROR);
            return;
        }

        // Shown before any upload starts and dismissed only by an upload error or by the
        // presenter's onSuccess or onFailure.
        showProgress();

        // A newly picked image is still a local path and must be uploaded first; the remote name
        // passed to onSuccess4 goes into the request in place of that path.
        if (headImageChanged) {
            //先使用OSS上传文件
            imageUploader.uploadFileDefault(headImageUrl, FansActions.buildUniqueNameSimple(14),
                                                   new OssUploader.UploadListener() {
                        @Override
                        public void onError(String s) {
                            // An upload failure ends this submit; the form stays open and the user
                            // can press submit again.
                            dismissProgress();
                            ToastHelper.show(s, ToastHelper.ToastType.ERROR);
                        }

                        @Override
                        public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {

                        }

                        @Override
                        public void onSuccess4(String remoteFileName) {
                            // The progress dialog stays up across both the upload and the group
                            // request.
                            sendGroupRequest(title, subTitle, remoteFileName);
                        }
                    }
            );
        } else {
            //如果没有修改到图片，则直接使用之前的数据
            sendGroupRequest(title, subTitle, headImageUrl);
        }
    }

    //提交创建和修改圈子信息请求
    private void sendGroupRequest(String name, String description, String remoteFileName) {
        // Edit mode sends the existing group id with the new values, while create mode sends only
        // name, description and avatar. Either way presenter.post answers asynchronously through
        // onSuccess or onFailure.
        IParam param = null;
        if (editing) {
            param = new ImGroupUpdateParam(groupDetail.getGroupId(),
                                                     name,
                                                     description,
                                                     remoteFileName);
        } else {
            param = new ImGroupCreateParam(name,
                                                     description,
                                                     remoteFileName);
        }
        presenter.post(param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker and crop results so the picker can call back into onImagePath.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    //提交数据按钮点击事件监听
    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Attached to the top bar's right text in initData.
            CreateImGroupActivity.this.submit();
        }
    };

    /**
     * Rechecks the 30-byte limit that the name watcher enforces while typing, and returns false
     * after a toast so submit stops.
     */
    private boolean checkTitle(String txt) {
        if (TextUtils.isEmpty(txt)) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return false;
        }
        if (txt.getBytes().length > 30) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return false;
        }
        return true;
    }

    @Override
    public void onImagePath(String path) {
        // Stores the local path and marks it changed, so submit uploads it instead of reusing the
        // old URL.
        headImageUrl = path;
        headImageChanged = true;
        try {
            // Skipping both memory and disk caches makes Glide decode the file again, even when
            // the picker returns a path it has loaded before.
            RequestOptions options = new RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new RoundedCornersTransformation(5));
            GlideUtil.requestWithContext(this)
                    .load(path)
                    .apply(options)
                    .into(img_head);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageFile(File file) {
    }

    /**
     * 检查创建圈子的结果
     */
    @Override
    public void onSuccess(IParam param, ResultBase resultBase) {
        // Dismisses first; both branches then set RESULT_OK and the activity finishes.
        dismissProgress();
        // Branches on the code of the request parameter that succeeded, not on resultBase.
        if (param.code() == 111002) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            setResult(RESULT_OK);
            // After an update, reads the group back from the IM SDK and posts its id, name,
            // introduction, face URL and member count as a TextBundle on the default EventBus; the
            // SDK's error callback does nothing.
            if (param instanceof ImGroupUpdateParam) {
                ImGroupUpdateParam updateParam = (ImGroupUpdateParam) param;
                ArrayList<String> groupIDList = new ArrayList<>();
                groupIDList.add(updateParam.groupId);
                V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                        if (v2TIMGroupInfoResults != null && v2TIMGroupInfoResults.size() > 0 && v2TIMGroupInfoResults.get(0) != null && v2TIMGroupInfoResults.get(0).getGroupInfo() != null) {
                            V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                            EventBus.getDefault().post(new TextBundle(v2TIMGroupInfo.getGroupID(), v2TIMGroupInfo.getGroupName(), v2TIMGroupInfo.getIntroduction(), v2TIMGroupInfo.getFaceUrl(), v2TIMGroupInfo.getMemberCount()));
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
            }
        } else {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            setResult(RESULT_OK, new Intent());
        }

        // Runs at once, without waiting for the IM SDK lookup above, whose callback only posts to
        // the EventBus.
        finish();
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        dismissProgress();
        // The activity stays open with its inputs kept; an empty error message leaves only the
        // dialog dismissal.
        if (!TextUtils.isEmpty(e.getErrorMessage())) {
            ToastHelper.show(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }
    }

    private void dismissProgress() {
        // A second call does nothing, because the reference is cleared here.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showProgress() {
        // Keeps a second dialog from stacking if submit is pressed while one is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();

        options.setMessage(StringDecrypter.decrypt(""));
        // Nothing here listens for the cancel, so hiding the dialog does not stop the upload or
        // request.
        options.setCanceledOnTouchOutside(true);
        options.setCancelable(true);

        progressDialog = DialogHelper.createProgressDialog(this, options);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head) {
            // Picker choices return later through onActivityResult and onRequestPermissionsResult,
            // both forwarded to imagePicker.
            DialogHelper.showOptionsSheet(this, imagePicker);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending presenter requests when the screen goes away.
        presenter.cancelAll();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Lets the picker act on the result of permissions it requested.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
