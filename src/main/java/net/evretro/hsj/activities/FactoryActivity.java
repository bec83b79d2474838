/*
 * Developer settings screen: initView looks up the views, initData fills them from preferences and
 * global app state, and bindListener attaches the switch and click handlers. Exporting runs in
 * steps: an export row calls showTypeSheet, which stores the type field; the sheet's choice sets
 * uploadType and calls collectAndExport. That method zips the collected files to
 * FileHelper.getExportZipPath(type), then shares them over QQ or hands them to uploadAndShare.
 * Upload results come back through mHandler, and a success deletes the exported files. Turning on
 * the token switch or opening the account editor first needs a code in showVerficationDialog.
 */
package net.evretro.hsj.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.meishu.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.TokenInfo;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.LocalShareUtil;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.BaseBottomSheetDialog;
import net.evretro.hsj.view.VerificationCodeView;

import app.util.ZipUtils;

import app.text.TextCodec;

import app.im.ImLoginManager;

import app.draft.db.DraftDao;
import app.draft.db.PushManager;
import app.draft.db.ApiManager;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.LogWriter;
import app.util3.AppPreferences;

import app.api.LogApi;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import app.AppState;
import app.AppState2;
import app.OssUploader;

/**
 * All clickable rows registered in bindListener, plus the cloud-draft row registered in initView,
 * send their clicks to this class's onClick, which branches on the view id.
 */
public class FactoryActivity extends BaseActivity implements View.OnClickListener {
    public SwitchCompat scUseCache;
    public SwitchCompat swOss;
    public View vAdmin;
    public View vWorkIdCheck;
    public View vWorkDetail;
    public SwitchCompat scShowCache;
    public View vCache;
    public View vToken;
    public View vCrashCollect;
    public View vResetAccount;
    public View vCacheDraftAll;
    public View vExportZip;
    /**
     * Made non-clickable in initView, so its state changes only through vToken row clicks or a
     * matched verification code.
     */
    public SwitchCompat scToken;
    public SwitchCompat scDebtAop;
    public SwitchCompat scUseBrush;
    public TextView tvRegistrationId;
    public TextView tvDeviceId;
    public TextView tvUserId;
    /**
     * 点击后复制对应的ID
     */
    public TextView tvCopyUserId;
    /**
     * These copy views, and tvCopyUserId above, are looked up by raw numeric ids, and onClick
     * matches the same three numbers.
     */
    public TextView tvCopyRegistrationId;
    public TextView tvCopyDeviceId;
    /**
     * A new sheet is created on each showTypeSheet call; its click handlers dismiss whichever
     * instance this field holds at that moment.
     */
    public BaseBottomSheetDialog mActionSheet;
    public View vCopy;


    /**
     * 上传失败消息的WHAT值
     */
    public final int MSG_UPDATE_ERROR = 561;
    /**
     * 上传成功消息的WHAT值
     */
    public final int MSG_UPDATE_SUCCESS = 562;
    /**
     * 导出方式（1为通过QQ分享，其他为上传到OSS）
     */
    public int uploadType = 1;
    /**
     * 文件类型
     */
    public int type =  0;
    /**
     * 处理上传结果
     */
    public Handler mHandler = new Handler(){
        // The Handler is built with the no-argument constructor, so it binds to the Looper of the
        // thread that creates the activity; toasts and file deletion run there whatever thread the
        // upload callbacks use.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_UPDATE_ERROR: {
                    // obj is always a String from uploadAndShare, where null messages are turned
                    // into "" so the formatted toast shows nothing instead of the text "null".
                    String erroMsg = (String) msg.obj;
                    ToastHelper.show(String.format(ResourceHelper.getString(R.string.toast_collect_files_failed), erroMsg), ToastHelper.ToastType.TOAST_TYPE_ERROR);

                }
                break;
                case MSG_UPDATE_SUCCESS:
                    // Removes the exported files before the success toast, using the type that was
                    // stored when the sheet was opened.
                    deleteSelected();
                    ToastHelper.showToastRes(R.string.success_upload, ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                    break;
            }
        }
    };

    /**
     * Deletes the zip at the export path for the current type field; for type 0 it also deletes
     * the draft cache path, and for type 1 the temp unzip path.
     */
    public final void deleteSelected() {
        String path = FileHelper.getExportZipPath(type);
        File cacheFile = new File(path);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        // Stays empty for types 2 and 3, so the isEmpty check below skips the second delete and
        // only the zip is removed.
        String tempUnzipPath = "";
        if (type == 0) {
            tempUnzipPath = FileHelper.getDraftCachePath();
        } else if (type == 1) {
            tempUnzipPath = FileHelper.getTempUnzipPath();
        }
        if (!TextUtils.isEmpty(tempUnzipPath)) {
            File temp = new File(tempUnzipPath);
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /**
     * The parameter type shadows the field, so this branches on the argument: 0 turns the token
     * flag on, 1 opens the account editor. Nothing in the export flow reads it.
     */
    public final void showVerficationDialog(int type) {
        View verificationDialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_verification_code, null, false);
        TextView tvTitle = verificationDialogView.findViewById(R.id.tv_title);
        TextView tvCount = verificationDialogView.findViewById(R.id.tv_count);
        TextView tvFalseLogout = verificationDialogView.findViewById(R.id.tv_false_logout);
        VerificationCodeView verificationCodeView = verificationDialogView.findViewById(R.id.code_view);
        // The counter and logout views belong to the shared verification layout and are hidden
        // because this dialog only checks a code.
        tvTitle.setText(TextCodec.decryptText(""));
        tvCount.setVisibility(View.GONE);
        tvFalseLogout.setVisibility(View.GONE);

        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle).setCancelable(true).setView(verificationDialogView).create();
        alertDialog.show();
        ImageView ivClose = verificationDialogView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificationCodeView.hideSoftInput();
                alertDialog.dismiss();
            }
        });

        // Listeners are attached after show(); nothing can finish entering a code before that,
        // because input only starts once the keyboard is requested below.
        verificationCodeView.setOnCompleteListener(new VerificationCodeView.VerificationCodeListener() {
            @Override
            public void onCodeIncomplete() {
            }

            @Override
            public void onCodeComplete(String code) {
                // The keyboard is hidden and the dialog dismissed before the code is compared, so
                // a wrong code also closes it and the row must be clicked again.
                verificationCodeView.hideSoftInput();
                alertDialog.dismiss();
                if (TextCodec.decryptText("").equals(code)) {
                    if (type == 0) {
                        // The runtime flag, the switch and the stored preference are all set
                        // together, matching the turn-off branch in onClick, so initData reloads
                        // the same state later.
                        AppState.tokenEnabled = true;
                        scToken.setChecked(true);
                        AppPreferences.setTokenEnabled(true);
                        ToastHelper.show(TextCodec.decryptText(""));
                    } else if (type == 1) {
                        showAccountEditDialog();
                    }
                } else  {
                    ToastHelper.show(TextCodec.decryptText(""));
                }
            }

            @Override
            public void onClose() {
            }
        });
        // Posted to the view's queue so the keyboard is requested after the dialog view has been
        // attached by show().
        verificationCodeView.post(new Runnable() {
            @Override
            public void run() {
                verificationCodeView.showSoftInput();
            }
        });
    }

    /**
     * Created on the first upload and reused by later uploads from this activity.
     */
    public OssUploader ossUtil = null;

    /**
     * Shows a blocking loading dialog and starts upload. In the shown callbacks, success is
     * reported only from putObject's onSuccess inside onRetry. Each final callback dismisses the
     * dialog before posting a result message to mHandler.
     */
    public final void uploadAndShare(String dstPath) {
        showBaseLoadingDialog(false, false, ResourceHelper.getString(R.string.please_wait));
        if (null == ossUtil) {
            ossUtil = new OssUploader(18);
        }
        ossUtil.upload(101, dstPath, false, 1, new OssUploader.UploadCallback() {
            @Override
            public void onFailure(String erroMsg) {
                dismissBaseLoadingDialog();
                Message msg = new Message();
                msg.what = MSG_UPDATE_ERROR;
                msg.obj = erroMsg == null ? "" : erroMsg;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onRetry(String filePath, int retry) {
                // Retries with the path and retry count the uploader passes back, keeping dstPath
                // as the local source.
                ossUtil.putObject(dstPath, filePath, retry, 22, new OssUploader.ProgressCallback() {
                    @Override
                    public void onFailure(String erroMsg) {
                        dismissBaseLoadingDialog();
                        Message msg = new Message();
                        msg.what = MSG_UPDATE_ERROR;
                        msg.obj = erroMsg == null ? "" : erroMsg;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(String resultFilePath) {
                        dismissBaseLoadingDialog();
                        // After the success message is posted, the uploaded result path is
                        // reported through LogApi.uploadCrashCollect together with the user id and
                        // channel.
                        mHandler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
                        LogApi logApi = ApiManager.getInstance().createDefaultService(LogApi.class);
                        // Sends -1 as the user id when no user is logged in, for example after a
                        // logout, so the call does not dereference a null user.
                        ApiCall<ResultBase> call = logApi.uploadCrashCollect(AppState2.currentUser == null ? -1 : AppState2.currentUser.getId(), resultFilePath, TextCodec.decryptText(""), AppState2.getChannel());
                        call.enqueue(new ApiCallback<ResultBase>() {
                            @Override
                            public void onResponse(ApiCall<ResultBase> call, ApiResponse<ResultBase> response) {
                                ResultBase loadResult = response.body();
                                if (null != loadResult) {
                                    loadResult.getStatus();
                                }
                            }

                            @Override
                            public void onFailure(ApiCall<ResultBase> call, Throwable throwable) {
                            }
                        });
                    }

                    @Override
                    public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });
            }
        });
    }

    /**
     * Maps type to a root path: 0 is the draft cache, 1 the temp unzip folder, 3 the draft backup.
     * Any other type, such as 2, gets no root. Type 0 also adds two folders under the app's
     * internal files directory and, only with storage permission, one folder on external storage.
     */
    public final void collectFilesForType(List<File> list, int type) {
        String path = "";
        if (type == 0) {
            path = FileHelper.getDraftCachePath();
        } else if (type == 1) {
            path = FileHelper.getTempUnzipPath();
        } else if (type == 3) {
            path = FileHelper.getDraftBackupPath();
        }
        if (!TextUtils.isEmpty(path)) {
            File resultFile = new File(path);
            // A missing path is harmless, because collectFiles only acts on something that is a
            // directory or passes isValidFile, and both require the file to exist.
            collectFiles(list, resultFile, type);
        }
        if (type == 0) {
            File innerFilesFile = DrawApplication.getInstance().getFilesDir();
            File dbFolder = new File(innerFilesFile, TextCodec.decryptText(""));
            collectFiles(list, dbFolder, type);
            File dxFolder = new File(innerFilesFile, TextCodec.decryptText(""));
            collectFiles(list, dxFolder, type);
            if (PermissionHelper.hasStoragePermission(this)) {
                File idxFolder = new File(FileHelper.getStorageDir(true), TextCodec.decryptText(""));
                collectFiles(list, idxFolder, type);
            }
        }
    }

    /**
     * Scans one level only: for a directory, each direct child that passes isValidFile is added,
     * and subdirectories fail the isFile test, so they are not descended into. A plain file is
     * checked by itself.
     */
    public final void collectFiles(List<File> list, File file, int type) {
        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be read, hence the check.
            File[] dir = file.listFiles();
            if (null != dir) {
                for (File item : dir) {
                    if (isValidFile(item, type)) {
                        // File.equals compares path names, so the same file reached through two
                        // different path strings would be added twice. The contains check makes
                        // each add a linear scan.
                        if (!list.contains(item)) {
                            list.add(item);
                        }
                    }
                }
            }
        } else {
            if (isValidFile(file, type)) {
                if (!list.contains(file)) {
                    list.add(file);
                }
            }
        }
    }

    /**
     * Accepts only existing regular files with at least one byte; a zero-length file is rejected.
     * For type 3, paths containing the decoded marker text are rejected as well.
     */
    public final boolean isValidFile(File item, int type) {
        if (item.exists() && item.isFile() && item.length() > 0) {
            if (type == 3 && item.getPath().contains(TextCodec.decryptText(""))) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 通过QQ分享文件
     */
    public final void shareViaQq(String path) {
        // Shares from mActivity, which comes from BaseActivity, rather than this.
        LocalShareUtil.share(mActivity, path, LocalShareUtil.ShareType.QQ);
    }

    @Override
    public void setActiContentView() {
        setContentView(R.layout.activity_factory_devel);
    }

    /**
     * Registers the cloud-draft row's click here because no field keeps a reference to that view;
     * all other click listeners are set in bindListener.
     */
    @Override
    public void initView() {
        vAdmin         = findViewById(R.id.v_id);
        vResetAccount  = findViewById(R.id.v_reset_account);
        vWorkIdCheck = findViewById(R.id.v_work_id_check);
        vWorkDetail = findViewById(R.id.v_work_detail);

        vExportZip          = findViewById(R.id.v_export_zip);
        vCacheDraftAll      = findViewById(R.id.v_cache_draft_all);
        findViewById(R.id.v_cache_draft_yun).setOnClickListener(this);

        scShowCache = findViewById(R.id.sc_show_cache);
        vCopy = findViewById(R.id.v_copy_setting);

        scDebtAop = findViewById(R.id.sc_debt_aop);
        vCrashCollect = findViewById(R.id.v_crash_collect);
        scUseCache = findViewById(R.id.sc_use_cache);
        scUseBrush = findViewById(R.id.sc_use_brush2);

        vCache = findViewById(R.id.v_cache);
        vToken = findViewById(R.id.v_token);
        scToken = findViewById(R.id.sc_token);
        scToken.setClickable(false);
        tvUserId = findViewById(R.id.tv_user_id);
        tvRegistrationId = findViewById(R.id.tv_registration_id);
        tvDeviceId = findViewById(R.id.tv_device_id);
        tvCopyUserId = findViewById(2131300169);
        tvCopyRegistrationId = findViewById(2131300244);
        tvCopyDeviceId = findViewById(2131300303);
        swOss = findViewById(R.id.sw_oss);
        // The OSS switch mirrors the static LogWriter.enabled flag, which its listener updates
        // directly without saving to preferences.
        swOss.setChecked(LogWriter.enabled);

    }

    /**
     * Dereferences AppState2.currentUser without a check, so a user must be logged in before this
     * screen opens.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        boolean showCache = AppPreferences.isShowCache();
        scShowCache.setChecked(showCache);
        vCache.setVisibility(showCache ? View.VISIBLE : View.GONE);

        // An identity level of 100 or more shows the admin rows, such as work lookup, account
        // edit, crash collect and reset. Below 100 they are all hidden.
        if (AppState2.currentUser.getIdentityLevel() >= 100) {
            vWorkDetail.setVisibility(View.VISIBLE);
            vWorkIdCheck.setVisibility(View.VISIBLE);
            vAdmin.setVisibility(View.VISIBLE);
            vCrashCollect.setVisibility(View.VISIBLE);
            vResetAccount.setVisibility(View.VISIBLE);
        } else {
            vWorkDetail.setVisibility(View.GONE);
            vWorkIdCheck.setVisibility(View.GONE);
            vAdmin.setVisibility(View.GONE);
            vCrashCollect.setVisibility(View.GONE);
            vResetAccount.setVisibility(View.GONE);
        }
        scUseCache.setChecked(AppPreferences.isUseCache());
        scDebtAop.setChecked(AppState2.debugAopEnabled);
        scUseBrush.setChecked(AppPreferences.isShowCopySetting());
        AppState.tokenEnabled = AppPreferences.isTokenEnabled();
        // The token row is hidden only when the user is below level 100 and the token is off. For
        // example, level 50 with the token on still sees the row and can turn it off, while level
        // 50 with it off does not.
        if (!(AppState2.currentUser.getIdentityLevel() >= 100) && !AppState.tokenEnabled) {
            vToken.setVisibility(View.GONE);
        } else {
            vToken.setVisibility(View.VISIBLE);
        }
        scToken.setChecked(AppState.tokenEnabled);
        vCopy.setVisibility(AppPreferences.isShowCopySetting() ? View.VISIBLE : View.GONE);
        // Each label is a decoded prefix followed by the value, or a decoded fallback when the
        // value is null.
        tvUserId.setText(TextCodec.decryptText("") + (AppState2.extraInfo == null ? TextCodec.decryptText("") : AppState2.extraInfo));
        tvRegistrationId.setText(TextCodec.decryptText("") + (PushManager.registrationId == null ? TextCodec.decryptText("") : PushManager.registrationId));
        tvDeviceId.setText(TextCodec.decryptText("") + (PushManager.deviceToken == null ? TextCodec.decryptText("") : PushManager.deviceToken));
    }

    @Override
    public void bindListener() {
        vCacheDraftAll.setOnClickListener(this);
        vExportZip.setOnClickListener(this);
        vCache.setOnClickListener(this);
        vWorkIdCheck.setOnClickListener(this);
        vWorkDetail.setOnClickListener(this);
        tvCopyUserId.setOnClickListener(this);
        tvCopyRegistrationId.setOnClickListener(this);
        tvCopyDeviceId.setOnClickListener(this);
        vToken.setOnClickListener(this);
        vAdmin.setOnClickListener(this);
        vResetAccount.setOnClickListener(this);
        scShowCache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setShowCache(isChecked);
                vCache.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Saving the preference alone is not enough; initRetrofits rebuilds the API clients so
        // later requests use the new cache setting.
        scUseCache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setUseCache(isChecked);
                ApiManager.getInstance();
                ApiManager.initRetrofits();
            }
        });

        // Changes only the runtime flag; nothing here stores it, so initData shows whatever the
        // flag holds in memory.
        scDebtAop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppState2.debugAopEnabled = isChecked;
            }
        });

        scUseBrush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This switch and its layout row use the copy-setting preference, and the handler
                // shows or hides vCopy to match.
                AppPreferences.setShowCopySetting(isChecked);
                vCopy.setVisibility(isChecked ?  View.VISIBLE: View.GONE);
            }
        });

        swOss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogWriter.enabled = isChecked;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.v_reset_account: {
                throw null;
            }
            case R.id.v_token: {
                // Turning the token off needs no code, while turning it on goes through
                // verification type 0, which sets all three places if the code matches.
                if (scToken.isChecked()) {
                    AppState.tokenEnabled = false;
                    scToken.setChecked(false);
                    AppPreferences.setTokenEnabled(false);
                } else {
                    showVerficationDialog(0);
                }
            }
                break;
            // The four export rows pass types 0 to 3 to showTypeSheet, which stores the value for
            // the zip path and for deleteSelected.
            case R.id.v_export_zip:
                showTypeSheet(0);
                break;
            case R.id.v_cache:
                showTypeSheet(1);
                break;
            case R.id.v_cache_draft_yun:
                showTypeSheet(2);
                break;
            case R.id.v_cache_draft_all:
                showTypeSheet(3);
                break;
            case R.id.v_work_id_check:
                GoToWorkDetailFromIdActivity.start(mActivity, 1);
                break;
            case R.id.v_work_detail:
                GoToWorkDetailFromIdActivity.start(mActivity, 2);
                break;
            case 2131300169:
            case 2131300244:
            case 2131300303: {
                String id = "";
                String typeDesc = "";
                // Chooses the value and its label by which copy view was clicked; the last branch
                // covers the device-token view.
                if (v.getId() == 2131300169) {
                    id = AppState2.extraInfo;
                    typeDesc = TextCodec.decryptText("");
                } else if (v.getId() == 2131300244) {
                    id = PushManager.registrationId;
                    typeDesc = TextCodec.decryptText("");
                } else {
                    id = PushManager.deviceToken;
                    typeDesc = TextCodec.decryptText("");
                }
                // A null or empty id shows a toast and leaves the clipboard unchanged.
                if (TextUtils.isEmpty(id)) {
                    ToastHelper.show(TextCodec.decryptText(""));
                } else {
                    // Gets the clipboard service by a decoded service name and stores the id as
                    // plain text, then toasts the label plus a decoded suffix.
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(TextCodec.decryptText(""));
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(TextCodec.decryptText(""), id));
                    ToastHelper.show(typeDesc + TextCodec.decryptText(""));
                }
            }
            break;
            case R.id.v_id: {
                showVerficationDialog(1);
            }
            break;
        }
    }

    /**
     * Stores the type before the sheet appears, because both sheet handlers call collectAndExport,
     * which reads the field rather than a parameter.
     */
    public final void showTypeSheet(int type) {
        this.type = type;
        mActionSheet = new BaseBottomSheetDialog(this, R.style.SheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_upload_type, null);
        TextView tvShareQQ = contentView.findViewById(R.id.tv_big_pic);
        tvShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActionSheet.dismiss();
                // uploadType 1 shares the zip over QQ, and 2 sends it to uploadAndShare.
                uploadType = 1;
                collectAndExport();
            }
        });
        TextView tvUploadCloud = contentView.findViewById(R.id.tv_gif);
        tvUploadCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActionSheet.dismiss();
                uploadType = 2;
                collectAndExport();
            }
        });
        mActionSheet.setContentView(contentView);
        mActionSheet.show();
    }

    /**
     * Always collects sources of types 0 and 3 into one list; the type field only chooses the zip
     * output path. For example, type 2 still zips the draft cache and backup files.
     */
    public final void collectAndExport() {
        List<File> allFile = new ArrayList<>();
        collectFilesForType(allFile, 0);
        collectFilesForType(allFile, 3);
        if (allFile.size() > 0) {
            try {
                File cacheFile = new File(FileHelper.getExportZipPath(type));
                if (cacheFile.exists()) {
                    //先删除原文件
                    cacheFile.delete();
                }
                // Any old zip was deleted just before this call. When zipToPath returns false,
                // neither share nor upload runs and no toast appears; only exceptions reach the
                // error toast below.
                boolean result = ZipUtils.zipToPath(allFile, FileHelper.getExportZipPath(type));
                if (result) {
                    if (uploadType == 1) {
                        shareViaQq(FileHelper.getExportZipPath(type));
                    } else {
                        uploadAndShare(FileHelper.getExportZipPath(type));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.show(String.format(ResourceHelper.getString(R.string.toast_collect_files_failed), e.getLocalizedMessage()), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        } else {
            // Reached when no source yielded a non-empty file.
            ToastHelper.show(ResourceHelper.getString(R.string.toast_file_list_empty), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
    }

    /**
     * Both fields must be non-empty. The current user's id and token are then overwritten, the IM
     * session is logged out, the account-changed flag is set in memory and in preferences, and
     * DraftDao.removeLoginUser gets the id from before the change.
     */
    public final void showAccountEditDialog() {
        View account = LayoutInflater.from(this).inflate(R.layout.layout_dialog_edit_account, null, false);
        EditText userId = account.findViewById(R.id.et_user_id);
        EditText token = account.findViewById(R.id.et_token);
        new CommonDialog.Builder(this)
                .setCustomContent(account)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Editable userIdE = userId.getText();
                        Editable tokenE = token.getText();
                        String userIdStr = null, tokenStr = null;
                        if (null != userIdE) {
                            userIdStr = userIdE.toString();
                        }
                        if (null != tokenE) {
                            tokenStr = tokenE.toString();
                        }
                        if (!TextUtils.isEmpty(userIdStr) && !TextUtils.isEmpty(tokenStr)) {
                            try {
                                // Captured before setId so removeLoginUser can still find the
                                // previous user.
                                int originId = AppState2.currentUser.getId();
                                // parseInt runs before setId, so input such as "12a" throws
                                // NumberFormatException and leaves the user unchanged. An
                                // exception from a later step would leave the earlier changes in
                                // place.
                                AppState2.currentUser.setId(Integer.parseInt(userIdStr));
                                // Creates a TokenInfo when the user has none, so setToken does not
                                // dereference null.
                                if (null == AppState2.currentUser.getTokeninfo()) {
                                    AppState2.currentUser.setTokeninfo(new TokenInfo());
                                }
                                AppState2.currentUser.getTokeninfo().setToken(tokenStr);
                                ImLoginManager.getInstance().logout();
                                AppState.accountChanged = true;
                                AppPreferences.setAccountChanged(true);
                                boolean result = DraftDao.getInstance().removeLoginUser(originId, AppState2.currentUser, 1);
                                ToastHelper.show(TextCodec.decryptText(result ? "" : ""));
                            } catch (Exception e) {
                                // The error toast adds the exception message to a decoded prefix;
                                // the dialog's own dismissal is left to CommonDialog.
                                ToastHelper.show(TextCodec.decryptText("") + e.getMessage());
                            }
                        } else {
                            ToastHelper.show(TextCodec.decryptText(""));
                        }

                    }
                })
                .create()
                .show();
    }
}
