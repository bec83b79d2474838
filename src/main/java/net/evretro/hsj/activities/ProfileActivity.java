/*
 * Runs the profile editor for the user held in AppState2.currentUser: avatar, nickname, sex,
 * address and signature. initData fills the rows from that user. Each row opens a picker or dialog
 * that changes a local field and sets modified and clears saved. The top bar's right button checks
 * the nickname, loads the wallet, checks the edit lock and the one-week window, then asks for
 * confirmation. After confirmation, uploadAndSave uploads a newly picked avatar through
 * OssUploader before saveProfile sends every field in one Retrofit call. On success, the cached
 * profile items of type 24 and 25 are refreshed and the page closes, and a back press warns
 * whenever edits are unsaved.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.fans.FansActions;

import net.evretro.draw.utils.DialogHelper;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinelia.addresschoose.ChooserActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.api.UserApi;
import net.evretro.hsj.callback.CompletionCallback;
import app.AppState2;
import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.enums.NextStepType;
import net.evretro.idea.events.StringListHolder;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.ChangeProfileResult;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.InputValidator;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.TopBar;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人资料编辑页面
 *
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener
        , ImagePicker.ImagePickCallback, EasyPermissions.PermissionCallbacks {
    private TopBar topBar;
    private View headLayout, areaLayout, nickLayout, signatureLayout, sexLayout;
    private TextView birthdayText;
    private TextView flagText;
    private TextView nickText, sexView, addressText, instructionText;
    private ImageView headImage;
    private final ImagePicker imagePicker = new ImagePicker();
    private ProgressDialog progressDialog;
    /**
     * modified turns true on any edit and stays true; saved turns true only after a successful
     * saveProfile and is reset by every later edit, so onBackPressed leaves silently only when
     * nothing changed or the last change was saved.
     */
    private boolean modified, saved = false;
    private String nick, address, instruction;
    private OssUploader ossUploader;
    /**
     * avatarPath stays null until onImagePath delivers a picked image, and uploadAndSave uses that
     * to decide whether to upload. uploadName stays "" unless an upload is started, and that value
     * is sent to the server either way.
     */
    private String avatarPath, uploadName = "";
    private int sex;
    /**
     * Holds the value of the cached profile item of type 24, a date string that saveProfile sets
     * to the current date on success, and canChangeBirthday measures the one-week window from it.
     */
    private String birthdayValue = null;
    /**
     * Parsed from the profile item of type 25. A value of 1 locks every edit through
     * isEditAllowed, any positive value shows flagText, and 0 or below hides it.
     */
    private int flagValue = 0;
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    break;
                case 101:
                    break;
            }

        }
    };


    /**
     * 创建自定义的BroadcastReceiver
     */
    private final BroadcastReceiver avatarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the one filtered action is handled. Its string extra becomes both the shown and
            // the submitted address, so it counts as an unsaved edit.
            String action = intent.getAction();
            if (action.equals(StringDecrypter.decrypt(""))) {
                String value = intent.getStringExtra(StringDecrypter.decrypt(""));
                //把读取到的字符串显示在TextView上
                setAddress(value);
                ProfileActivity.this.modified = true;
                saved = false;
            }
        }
    };

    /**
     * Holds the sex choice while the sex dialog is open. It is seeded from sex each time, so -1
     * only appears before the first dialog.
     */
    int pendingSex = -1;

    @Override
    protected void setActiContentView() {
        setContentView(unmaskInt(1662000279));
    }

    @Override
    protected void initView() {
        // Builds the top bar, registers the address receiver and looks up every row view.
        // initData's setters write into these views, so this must run before initData.
        topBar = findViewById(unmaskInt(1662326385));
        topBar.setTitle(getString(unmaskInt(1661802588)));
        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.setRightText(getString(unmaskInt(1661802969)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测参数，上传到服务器，反馈结果
                if (TextUtils.isEmpty(nick)) {
                    ToastHelper.showToast(StringDecrypter.decrypt(""));
                    return;
                }
                new WalletDialogManager(mActivity).loadWalletThen(new CompletionCallback() {
                    @Override
                    public void onCompleted() {
                        // The lock and the one-week window are checked only after the wallet has
                        // loaded. A locked profile just shows a warning toast, and a save inside
                        // the window gets an information dialog with no way to go on.
                        if (!isEditAllowed()) return;
                        if (!canChangeBirthday()) {
                            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                            builder.setMessage(unmaskSaveDialogInt(811487153));
                            builder.setNeutralButton(unmaskSaveDialogInt(811486690), null);
                            builder.build().show();
                            return;
                        }
                        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                        builder.setMessage(unmaskSaveDialogInt(811486942));
                        builder.setFirstButton(unmaskSaveDialogInt(811487164), null);
                        // Only this confirmation button starts the save; the first button only
                        // closes the dialog.
                        builder.setSecondButton(unmaskSaveDialogInt(811485430), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                uploadAndSave();
                            }
                        });
                        builder.build().show();
                    }
                });
            }
        });
        //设置BroadcastReceiver接收器过滤的广播Action
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecrypter.decrypt(""));
        //注册BroadcastReceiver
        registerReceiver(avatarReceiver, filter);


        headLayout = findViewById(R.id.layout_head);
        areaLayout = findViewById(R.id.layout_area);
        nickLayout = findViewById(R.id.layout_nick);
        signatureLayout = findViewById(R.id.layout_sig);
        sexLayout = findViewById(R.id.layout_sex);

        headImage = findViewById(R.id.imageView_head);
        nickText = findViewById(unmaskInt(1662326263));
        sexView = findViewById(unmaskInt(1662326247));
        addressText = findViewById(unmaskInt(1662326266));
        instructionText = findViewById(unmaskInt(1662326241));
        birthdayText = findViewById(unmaskInt(1662326539));
        flagText = findViewById(unmaskInt(1662326632));
    }

    @Override
    protected void bindListener() {
        headLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no signed-in user there is nothing to edit, so the page closes before the uploader,
        // picker or any view is filled.
        if (AppState2.currentUser == null) {
            finish();
            return;
        }
        initUploader();
        // Requests a square crop (1:1) capped at a width of 300, saved under one fixed file name
        // in the temp directory.
        ImagePicker.CropConfig cropConfig = new ImagePicker.CropConfig();
        cropConfig.aspectX = 1;
        cropConfig.aspectY = 1;
        cropConfig.maxWidth = 300;
        cropConfig.fileName = StringDecrypter.decrypt("");
        imagePicker.init(this, FileHelper.getTempDir(),
                DeviceUtils.getAppDirectoryName(),
                cropConfig);
        imagePicker.setCallback(this);
        // true selects the cached remote load in loadAvatar, unlike a freshly picked local file.
        loadAvatar(AppState2.currentUser.getAvatar(), true);
        setNick(AppState2.currentUser.getNick());
        setSex(AppState2.currentUser.getSex());
        setAddress(AppState2.currentUser.getAddr());
        setInstruction(AppState2.currentUser.getInstruction());
        loadBirthday();
        updateFlagText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued handler messages so none arrive after destruction. dismissProgress also
        // closes a dialog left open by an upload or request still in flight.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(avatarReceiver);
        dismissProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to both EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied, and the image picker, which may have made its own request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        hidePermissionAlert();
        ToastHelper.showToast(unmaskInt(1661802671));
        // The granted permission list is broadcast on the default EventBus for any subscriber.
        EventBus.getDefault().post(new StringListHolder(list));
        // PICK_AVATAR's ordinal is the request code passed when storage access was first denied in
        // onClick, so a later grant reopens the avatar options sheet directly.
        if (requestCode == NextStepType.PICK_AVATAR.ordinal()) {
            DialogHelper.showOptionsSheet(ProfileActivity.this, imagePicker);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        hidePermissionAlert();
        // Records the denied permissions as already asked, through BaseActivity's
        // setHasRequestStoragePermission.
        ProfileActivity.this.setHasRequestStoragePermission(list, true);
        ToastHelper.showToast(unmaskInt(1661802670));
    }

    @Override
    public void onImagePath(String path) {
        // Only the local path is kept here. The file is uploaded at save time, and the preview
        // loads it without caching.
        modified = true;
        saved = false;
        avatarPath = path;
        loadAvatar(path, false);
    }

    @Override
    public void onImageFile(File file) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Three outcomes: nothing changed, or the last change was saved, closes at once; unsaved
        // edits open a dialog whose positive button finishes without saving and whose negative
        // button keeps the page open.
        if (modified) {
            if (saved) {
                super.onBackPressed();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(StringDecrypter.decrypt(""));
                builder.setMessage(StringDecrypter.decrypt(""));
                builder.setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // One lock check covers every row, so a profile flagged 1 opens no editor at all.
        if (!isEditAllowed()) return;
        switch (v.getId()) {
            case R.id.layout_head:
                // A grant opens the options sheet straight away. A denial shows an explanation
                // dialog tagged with PICK_AVATAR's ordinal so onPermissionsGranted can resume.
                PermissionHelper.requestStoragePermissions(mActivity, new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onDenied(String[] permissions) {
                        DialogUtils.showMicrophonePermissionDialog(mActivity,
                                StringDecrypter.decrypt(""), NextStepType.PICK_AVATAR.ordinal(),
                                null);
                    }

                    @Override
                    public void onGranted() {
                        DialogHelper.showOptionsSheet(mActivity, imagePicker);
                    }
                });

                break;
            case R.id.layout_nick:
                showNickDialog();
                break;
            case R.id.layout_area:
                openAddressChooser();
                break;
            case R.id.layout_sig:
                showSignatureDialog();
                break;
            case R.id.layout_sex:
                showSexDialog();
                break;
        }
    }

    /**
     * Draws the avatar as a circle crop with one placeholder for both loading and error. Memory
     * caching is always skipped; disk caching is AUTOMATIC for the server avatar and NONE for a
     * local pick. Because the crop output name is fixed, a later pick can reuse the same path, and
     * caching would then show the older image. Load failures from GlideUtil are only printed.
     */
    private void loadAvatar(String path, boolean isHttp) {
        RequestOptions requestOptions = new RequestOptions();
        int placeholder = unmaskInt(1662262998);
        requestOptions = requestOptions.fitCenter()
                .placeholder(placeholder)
                .error(placeholder)
                .skipMemoryCache(true)
                .transform(new CircleCropTransformation());
        if (isHttp) {
            try {
                GlideUtil.requestWithContext(this).load(path).apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(headImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        } else {
            try {
                GlideUtil.requestWithContext(this).load(path).apply(requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)).into(headImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 显示资料修改日期提示
     */
    private void loadBirthday() {
        // Reset first so a profile with no type-24 item leaves the value null and
        // canChangeBirthday allows saving. The first matching item wins.
        birthdayValue = null;
        ArrayList<HHUser.UserPrivateItem> profiles = AppState2.currentUser.getProfile();
        if (profiles != null && profiles.size() > 0) {
            for (HHUser.UserPrivateItem privateItem : profiles) {
                if (privateItem.getType() == 24) {
                    birthdayValue = privateItem.getVal();
                    break;
                }
            }
        }
        // The tip always has its first line, and adds a second line with the stored date only when
        // one exists.
        StringBuffer tipBuffer = new StringBuffer();
        tipBuffer.append(ResourceHelper.getString(unmaskInt(1661803745)));
        if (!TextUtils.isEmpty(birthdayValue)) {
            tipBuffer.append("\n");
            tipBuffer.append(ResourceHelper.getString(unmaskInt(1661804411)));
            tipBuffer.append(birthdayValue);
        }
        birthdayText.setText(tipBuffer.toString());
    }

    /**
     * 编辑资料是否开启
     */
    private boolean isEditAllowed() {
        // Shows the same text used by updateFlagText for state 1 as a warning toast, so callers
        // only need to return on false.
        if (flagValue == 1) {
            ToastHelper.showToast(ResourceHelper.getString(unmaskInt(1661802768)), ToastHelper.ToastType.WARNING);
            return false;
        }
        return true;
    }

    /**
     * 距上次修改不足一周时不能再次修改
     */
    private boolean canChangeBirthday() {
        // Math.abs makes the window symmetric. A stored date 3 days in the past or 3 days in the
        // future both give under 604800 seconds (7 × 24 × 3600) and block the save, while 8 days
        // gives 691200 and allows it. A value that fails to parse is treated as allowing the save.
        if (!TextUtils.isEmpty(birthdayValue)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecrypter.decrypt(""));
            try {
                Date date = simpleDateFormat.parse(birthdayValue);
                long beforeSeconds = Math.abs(System.currentTimeMillis() - date.getTime()) / 1000;
                if (beforeSeconds < 7 * 24 * 3600) {//1周
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 更新资料状态提示
     */
    private void updateFlagText() {
        // No break, so if several type-25 items exist the last parsable one wins. A value that
        // fails to parse, including null, leaves the previous flagValue, which starts at 0.
        ArrayList<HHUser.UserPrivateItem> profiles = AppState2.currentUser.getProfile();
        if (profiles != null) {
            for (HHUser.UserPrivateItem item : profiles) {
                if (item.getType() == 25) {
                    try {
                        flagValue = Integer.valueOf(item.getVal());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // State 1 (locked) and any other positive state each get their own text and colour; 0 or a
        // negative value hides the line.
        if (flagValue > 0) {
            if (flagValue == 1) {
                flagText.setText(ResourceHelper.getString(unmaskInt(1661802768)));
                flagText.setTextColor(Color.parseColor(StringDecrypter.decrypt("")));
            } else {
                flagText.setText(ResourceHelper.getString(unmaskInt(1661802770)));
                flagText.setTextColor(Color.parseColor(StringDecrypter.decrypt("")));
            }
            flagText.setVisibility(View.VISIBLE);
        } else {
            flagText.setVisibility(View.GONE);
        }
    }

    private void setNick(String nick) {
        nickText.setText(nick);
        // The field is never null after this, which keeps the empty-nick check before saving
        // working.
        this.nick = nick == null ? "" : nick;
    }

    private void setSex(int sex) {
        // A sex of 0 picks one label; any other value picks the other.
        sexView.setText(StringDecrypter.decrypt(sex == 0 ? "" : ""));
        this.sex = sex;
    }

    private void setAddress(String address) {
        // An empty address is replaced by a fixed default, and that default is also stored, so it
        // is what saveProfile submits.
        if (TextUtils.isEmpty(address)) {
            address = StringDecrypter.decrypt("");
        }
        addressText.setText(address);
        this.address = address;
    }

    private void setInstruction(String instruction) {
        // The full text is kept for editing and submitting; only the label is shortened. For
        // example, a 20-character signature shows its first 14 characters plus a suffix, while a
        // 15-character one is shown whole.
        this.instruction = instruction;
        if (TextUtils.isEmpty(instruction)) {
            instruction = StringDecrypter.decrypt("");
        } else if (instruction.length() > 15) {
            instruction = instruction.substring(0, 14) + StringDecrypter.decrypt("");
        }
        instructionText.setText(instruction);
    }

    private void showProgress() {
        // Reuses a dialog that is still showing, so the second call made when an avatar upload
        // succeeds and saveProfile starts opens no extra dialog. The dialog can be cancelled by
        // touch or back.
        if (progressDialog == null || !progressDialog.isShowing()) {
            DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
            options.setMessage(StringDecrypter.decrypt(""));
            options.setCanceledOnTouchOutside(true);
            options.setCancelable(true);
            progressDialog = DialogHelper.createProgressDialog(this, options);
        }
    }

    private void dismissProgress() {
        // Nulling the reference makes a repeat call, such as the one in onDestroy, do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void initUploader() {
        ossUploader = new OssUploader();
    }

    //*****************************************************dialog action*********************************************************************//
    private void showNickDialog() {
        // The positive button gets no listener at build time and is replaced after show(), so an
        // invalid nickname keeps the dialog open and shows the error from InputValidator on the
        // input layout.
        View view = LayoutInflater.from(this).inflate(unmaskInt(1662000811), null, false);
        final CompatibalTextInputLayut textLayout = view.findViewById(R.id.layout_text);
        textLayout.setHint(StringDecrypter.decrypt(""));
        final EditText editText = textLayout.getEditText();
        if (!TextUtils.isEmpty(nick)) {
            editText.setText(nick);
            editText.setSelection(nick.length());
        }
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(true);
        editText.getLayoutParams().height = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(60.0F);
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(StringDecrypter.decrypt(""));
        builder.setCustomContent(view);
        builder.setPositiveButton(StringDecrypter.decrypt(""), null);
        final CommonDialog dialog = builder.build();
        dialog.show();
        dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input_nick = editText.getText().toString().trim();
                // The input is trimmed first, so "  ab " is checked and stored as "ab".
                if (InputValidator.validateInput(1, input_nick, textLayout)) {
                    modified = true;
                    saved = false;
                    setNick(input_nick);
                    dialog.dismiss();
                }
            }
        });
    }

    private void openAddressChooser() {
        // The result comes back as the broadcast handled by avatarReceiver, not through
        // onActivityResult.
        ChooserActivity.startChooser(this, null, 0);
    }

    private void showSignatureDialog() {
        View view = LayoutInflater.from(this)
                .inflate(unmaskInt(1662000804), null, false);
        final CompatibalTextInputLayut textLayout = view.findViewById(R.id.layout_text);
        textLayout.setHint(StringDecrypter.decrypt(""));
        final EditText editText = textLayout.getEditText();
        // Pre-fills the full stored signature, not the shortened label.
        if (!TextUtils.isEmpty(instruction)) {
            editText.setText(instruction);
            editText.setSelection(instruction.length());
        }
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(false);
        editText.getLayoutParams().height = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(120.0F);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringDecrypter.decrypt("")).setView(view);
        builder.setPositiveButton(StringDecrypter.decrypt(""), null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Replacing the button listener after show() keeps the dialog open while the text is over
        // 50 characters. It allows 50 characters and rejects 51; unlike the nickname, the text is
        // not trimmed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String instruction = editText.getText().toString();
                if (instruction == null)
                    instruction = "";
                if (instruction.length() > 50) {
                    textLayout.setError(StringDecrypter.decrypt(""));
                } else {
                    modified = true;
                    saved = false;
                    setInstruction(instruction);
                    dialog.dismiss();
                }
            }
        });

    }

    private void uploadAndSave() {
        // With no edits it only warns. With no picked image it saves directly and submits the
        // current uploadName. Otherwise it makes a unique uploadName, uploads, and saves only
        // after onSuccess.
        if (modified) {
            if (TextUtils.isEmpty(avatarPath)) {
                saveProfile();
            } else {
                // The name is set before the upload starts, because saveProfile reads this field
                // to send the new avatar's name.
                uploadName = FansActions.buildUniqueNameSimple(1);
                showProgress();
                ossUploader.uploadFileDefault(avatarPath, uploadName
                        , new OssUploader.UploadListener() {

                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                            }

                            @Override
                            public void onSuccess(String fileName) {
                                handler.sendEmptyMessage(100);
                                saveProfile();
                            }

                            @Override
                            public void onError(String message) {
                                handler.sendEmptyMessage(101);
                                // A failed upload only closes the progress dialog. modified stays
                                // true, so the user can press save again.
                                dismissProgress();
                            }
                        });
            }
        } else {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
        }
    }

    private void showSexDialog() {
        //以当前性别初始化单选列表
        pendingSex = sex;
        final String[] SEX = {StringDecrypter.decrypt(""), StringDecrypter.decrypt("")};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(ResourceHelper.getString(unmaskInt(1661803534)));
        dialog.setSingleChoiceItems(SEX, sex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Picking an item already marks the form edited, even if the dialog is then
                // dismissed without the positive button.
                modified = true;
                saved = false;
                pendingSex = which;
            }
        });
        dialog.setPositiveButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pendingSex != -1) {
                    setSex(pendingSex);
                    modified = true;
                    saved = false;
                }
            }
        });
        dialog.show();
    }

    private void saveProfile() {
        // Sends two maps: integers (user id and sex) and strings (address, nick, upload name,
        // signature). Every field goes each time, whether or not it changed.
        showProgress();
        int userId = AppState2.currentUser.getId();
        HashMap<String, Integer> data = new HashMap<>();
        data.put(StringDecrypter.decrypt(""), userId);
        data.put(StringDecrypter.decrypt(""), sex);

        HashMap<String, String> profile = new HashMap<>();
        profile.put(StringDecrypter.decrypt(""), address);
        profile.put(StringDecrypter.decrypt(""), nick);
        profile.put(StringDecrypter.decrypt(""), uploadName);
        profile.put(StringDecrypter.decrypt(""), instruction);
        RetrofitManager.getInstance().createApi(UserApi.class)
                .updateProfile(data, profile)
                .enqueue(new Callback<ChangeProfileResult>() {
                    @Override
                    public void onFailure(Call<ChangeProfileResult> call, Throwable t) {
                        ToastHelper.showToast(StringDecrypter.decrypt("") + t.getMessage(), ToastHelper.ToastType.ERROR);
                        dismissProgress();
                    }

                    @Override
                    public void onResponse(Call<ChangeProfileResult> call, Response<ChangeProfileResult> response) {
                        ChangeProfileResult result = response.body();
                        // Only a body with status 1 counts as success. A null body, from an HTTP
                        // error or an empty response, is reported with a generic error toast.
                        if (result != null && result.getStatus() == 1) {
                            ArrayList<HHUser.UserPrivateItem> profiles = AppState2.currentUser.getProfile();
                            boolean existBirthday = false, existFlag = false;
                            if (profiles != null && profiles.size() > 0) {
                                // Existing items are updated in place: type 24 gets today's date
                                // in the same pattern canChangeBirthday parses, and type 25 gets a
                                // fixed value, so the next visit measures its one-week window from
                                // this save.
                                for (int i = 0; i < profiles.size(); i++) {
                                    HHUser.UserPrivateItem privateItem = profiles.get(i);
                                    if (privateItem.getType() == 24) {
                                        existBirthday = true;
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecrypter.decrypt(""));
                                        String birthday = simpleDateFormat.format(new Date());
                                        profiles.get(i).setVal(birthday);
                                    }
                                    if (privateItem.getType() == 25) {
                                        existFlag = true;
                                        profiles.get(i).setVal(StringDecrypter.decrypt(""));
                                    }
                                }
                            }
                            if (!existBirthday) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecrypter.decrypt(""));
                                String birthday = simpleDateFormat.format(new Date());
                                HHUser.UserPrivateItem uPrivateItem = new HHUser.UserPrivateItem();
                                uPrivateItem.setType(24);
                                uPrivateItem.setVal(birthday);
                                // Items are appended when missing. setProfile is called only in
                                // these branches, because updates in place already change the list
                                // the user object returned.
                                if (profiles == null) profiles = new ArrayList<>();
                                profiles.add(uPrivateItem);
                                AppState2.currentUser.setProfile(profiles);
                            }
                            if (!existFlag) {
                                HHUser.UserPrivateItem uPrivateItem = new HHUser.UserPrivateItem();
                                uPrivateItem.setType(25);
                                uPrivateItem.setVal(StringDecrypter.decrypt(""));
                                if (profiles == null) profiles = new ArrayList<>();
                                profiles.add(uPrivateItem);
                                AppState2.currentUser.setProfile(profiles);
                            }
                            // Setting saved before showing the result dialog lets onBackPressed
                            // leave without its warning. The dialog cannot be cancelled, so its
                            // button, which finishes the page, is the only way out.
                            saved = true;
                            setResult(RESULT_OK);
                            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                            builder.setTitle(unmaskResultDialogInt(-1110196176));
                            builder.setCancelable(false);
                            builder.setCanceledOnTouchOutside(false);
                            builder.setMessage(StringDecrypter.decrypt(""));
                            builder.setNeutralButton(unmaskResultDialogInt(-1110196113), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            builder.build().show();
                        } else {
                            if (result == null) {
                                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                            } else {
                                ToastHelper.showToast(StringDecrypter.decrypt("") + result.getMsg(), ToastHelper.ToastType.ERROR);
                            }
                        }
                        // Runs after both the success and error branches; onFailure closes the
                        // dialog itself.
                        dismissProgress();
                    }
                });

    }

    // 解码混淆过的整型常量
    private static int unmaskInt(int value) {
        // Splits the value into four bytes, low byte first, XORs each with the key and rebuilds
        // the int. The & 0xFF masks throw away the sign-extended high bits from >>, so only the
        // key's low byte 0x1c counts. For example, 0x01020304 becomes 0x1d1e1f18, and applying it
        // again restores the input.
        int[] arr = new int[4];
        arr[3] = value >> 24;
        arr[2] = value >> 16;
        arr[1] = value >> 8;
        arr[0] = value;
        for (int i = 0; i < arr.length; ++i) {
            arr[i] ^= 0x4b77081c;
        }

        return (arr[0] & 0xFF)
                | ((arr[1] & 0xFF) << 8)
                | ((arr[2] & 0xFF) << 16)
                | ((arr[3] & 0xFF) << 24);
    }

    // 解码保存确认对话框用到的混淆整型常量
    private static int unmaskSaveDialogInt(int value) {
        // Same byte-wise XOR as unmaskInt, but only the key's low byte 0x4f counts. For example,
        // 0x01020304 becomes 0x4e4d4c4b.
        int[] arr = new int[4];
        arr[3] = value >> 24;
        arr[2] = value >> 16;
        arr[1] = value >> 8;
        arr[0] = value;
        for (int i = 0; i < arr.length; ++i) {
            arr[i] ^= 0xd193404f;
        }

        return (arr[0] & 0xFF)
                | ((arr[1] & 0xFF) << 8)
                | ((arr[2] & 0xFF) << 16)
                | ((arr[3] & 0xFF) << 24);
    }

    // 解码保存结果对话框用到的混淆整型常量
    private static int unmaskResultDialogInt(int value) {
        // Same byte-wise XOR as unmaskInt, but only the key's low byte 0xc2 counts. For example,
        // 0x01020304 becomes 0xc3c0c1c6.
        int[] arr = new int[4];
        arr[3] = value >> 24;
        arr[2] = value >> 16;
        arr[1] = value >> 8;
        arr[0] = value;
        for (int i = 0; i < arr.length; ++i) {
            arr[i] ^= 0x8df7abc2;
        }

        return (arr[0] & 0xFF)
                | ((arr[1] & 0xFF) << 8)
                | ((arr[2] & 0xFF) << 16)
                | ((arr[3] & 0xFF) << 24);
    }


}
