/*
 * Hosts a WebView page and answers its JavaScript bridge requests with native work: picking,
 * cropping, compressing and uploading images, videos, drafts, brushes and zipped logs; installing
 * bought brushes and templates; paying orders; sharing; and opening chats. Page requests arrive
 * through the WebJsBridge registered in initView. Native screens are started for results, and
 * onActivityResult routes each request code to an upload or a reply. Almost every reply goes back
 * by formatting a decrypted script template and passing it to WebJsBridge.runJavascript. Shared
 * fields such as pickMode, cutMode, cropFile and the size limits carry a request's settings from
 * the call that starts a picker to the result that finishes it.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.DialogHelper;

import file.FileUtils2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OooO0OO_2;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.api.OrderApi;
import app.api.WalletApi;
import app.im.ImLoginManager;
import app.chat2.ChatMessageManager;
import net.evretro.hsj.common.StringTable;
import app.AppState2;
import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.enums.NextStepType;
import net.evretro.hsj.log.XlogManager;
import net.evretro.idea.events.FlagPair2;
import app.data.model.ClipInfo;
import net.evretro.idea.events.RowMixer;
import net.evretro.idea.events.StringBox;
import net.evretro.idea.events.StringListHolder;
import net.evretro.idea.events.XorHelperC;
import net.evretro.hsj.fragments.FansFragment;
import app.collect.CallbackDispatcher;
import app.collect.AutoGiftManager;
import app.collect.LoginGuard;
import app.collect.SocialHelper;
import app.collect.PublishLauncher;
import chat.message.BuyProductWarnMessage;
import chat.message.ChatMessageItem;
import chat.message.LeaveMessageItem;
import net.evretro.hsj.im.ui.ChatActivity;
import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.DeepLinkHandler;
import app.draft.db.DraftDao;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.BuyProductWarnBean;
import net.evretro.hsj.model.CommodityShareData;
import net.evretro.hsj.model.JSModel;
import net.evretro.hsj.model.LocalLeaveMessageData;
import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.model.result.Order;
import net.evretro.hsj.model.result.PrePayOrderResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.CheckMoneyBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.product.DelProductParam;
import app.gif.GifUtils;
import app.brush2.BrushManager;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawInfo;
import payment.WxPayHandler;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.PolicyDialog;
import net.evretro.draw.utils.CloudUploadController;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImageLoader2;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.ImageUtils;
import app.util3.JsonUtils;
import net.evretro.draw.utils.PermissionHelper;
import app.util3.UriPathHelper;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.AppPreferences;
import app.util3.TaskExecutor;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.draw.utils.WifiInfoSpoofer;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.TopBar;
import app.jsbridge.WebJsBridge;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebViewActivity extends BaseActivity implements ImagePicker.ImagePickCallback, ResponseCallback, EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra keys, decrypted once when the class loads; the launch methods write them, and
     * initData and onNewIntent read them.
     */
    public static final String EXTRA_URL = StringDecrypter.decrypt("");

    public static final String EXTRA_TITLE = StringDecrypter.decrypt("");

    public static final String EXTRA_HIDE_RIGHT_ICON = StringDecrypter.decrypt("");

    public static final String EXTRA_PAY_RESULT = StringDecrypter.decrypt("");

    /**
     * Views bound from activity_webview by ButterKnife; maskView is shown only in dark mode, as
     * initView decides.
     */
    @BindView(R.id.webview)
    WebView         webview;
    @BindView(R.id.top_bar)
    TopBar          topBar;
    @BindView(R.id.progressBar)
    ProgressBar     progressBar;
    @BindView(R.id.circle_progress)
    View            maskView;
    /**
     * Number of order status queries made for the current WeChat payment. It is static, so all
     * instances share it; onNewIntent resets it to 0, and handlePayFailure stops retrying once it
     * reaches 5.
     */
    private static int  payCheckCount = 0;
    /**
     * Brushes and drafts read when results 20005 and 20006 arrive and passed to the cloud upload
     * controller; static, so every instance sees the same lists.
     */
    public static ArrayList<BrushModel.Brush.Builder> pendingBrushes = new ArrayList<>();
    public static ArrayList<DrawInfo> pendingDrafts = new ArrayList<>();
    /**
     * Crop or compression output. It is assigned when result 20002 arrives and read by the crop
     * result and by the non-GIF branch of processImage, so it must be set before either runs.
     */
    private File              cropFile;
    /**
     * Aspect ratio for page uploads; 0 by 0 means the picked image is not cropped but is
     * size-checked and compressed instead.
     */
    private int               cropWidth = 0;
    private int               cropHeight = 0;
    private Order             currentOrder;
    /**
     * Starts at the default web address and is replaced by the launch extra and by currentPageUrl
     * during navigation; also the fallback URL when sharing has no data of its own.
     */
    public  String            currentUrl = StringTable.webBaseUrl;
    /**
     * Title from the launch extra; while it is set, titles reported by the page do not replace it.
     */
    private String            pageTitle;
    private WebJsBridge       jsBridge;
    private OooO0OO_2          shareDialog;
    private OssUploader        ossUploader;
    /**
     * Which flow the next result 20002 belongs to: 0 for a page upload started by setCropConfig, 1
     * for the WebView file chooser started by openImagePicker.
     */
    private int               pickMode = 0;
    /**
     * Reused for several values: the selection count set by setCropConfig (read again in
     * onPermissionsGranted), the type passed to the draft picker, and the cut value carried from
     * the picker result through cropping to the upload. Uploads and the crop result reset it to 0.
     */
    private int               cutMode = 0;
    private ValueCallback<Uri> fileCallback; // 回调处理
    /**
     * File chooser callback stored by onShowFileChooser; it is answered once, with a Uri array or
     * with null by clearFileCallbacks, and then cleared.
     */
    private ValueCallback<Uri[]> filesCallback;
    /**
     * True from the start of a WeChat payment until the next onResume, which dismisses the loading
     * dialog.
     */
    private boolean            waitingPayResult = false;
    /**
     * Makes the script that runs at the first full page load run only once.
     */
    private boolean            firstPageLoad   = true;
    private NetContract.Presenter presenter;
    private CloudUploadController cloudTransferController;
    private final ImagePicker       imagePicker = new ImagePicker();
    /**
     * Size limit in megabytes for picked photos and videos, and the GIF compression target in
     * megabytes; setCropConfig caps both and uploadVideo overwrites the first.
     */
    private float                   maxFileSizeMb = 10.0f;
    private float                   compressSizeMb = 3;

    /**
     * Carries upload results to the page: code 581 sends the uploaded key and code 580 sends an
     * empty string. The handler is created while the activity is constructed, so it runs on the
     * main thread even when the upload callback does not.
     */
    Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if(msg.what == 581) {
                String keyPath = (String)msg.obj;
                callJsWithArg(keyPath);
                return true;
            } else if(msg.what == 580) {
                callJsWithArg("");
                return true;
            }

            // Unknown codes are consumed without any reply to the page.
            return true;
        }
    });

    /**
     * Audio focus taken in onPause and released in onResume.
     */
    private AudioManager                   audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * The running download, cancelled when the loading dialog is cancelled; downloadCanceled then
     * stops progress updates from writing to the dialog.
     */
    Call<ResponseBody> downloadCall;
    boolean downloadCanceled;
    /**
     * Main-thread handler used to space out order status retries.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Starts the page with the right icon shown.
     */
    public static void launch(Context activity, String title, String url){
        launchWithOptions(activity, title, url, false);
    }

    /**
     * Same extras as launchWithOptions, but the caller gets a result; setResultOk sets RESULT_OK
     * before finishing.
     */
    public static void launchForResult(Activity activity, String title, String url, boolean hideRightIcon, int requestCode){
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HIDE_RIGHT_ICON, hideRightIcon);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchWithOptions(Context activity, String title, String url, boolean hideRightIcon){
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HIDE_RIGHT_ICON, hideRightIcon);
        activity.startActivity(intent);
    }

    @Override
    protected void setActiContentView() {
        // Before the policy is agreed, WifiInfoSpoofer is enabled for both this activity and the
        // application context with the same decrypted argument; onDestroy disables it.
        if(!PolicyDialog.isAgreed()) {
            WifiInfoSpoofer.enableSpoofing(StringDecrypter.decrypt(""), this);
            WifiInfoSpoofer.enableSpoofing(StringDecrypter.decrypt(""), getApplicationContext());
        }
        // The translucent pixel format is set before the content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_webview);
    }

    /**
     * Creates the cloud controller on first use and binds it to the WebView; every use of
     * cloudTransferController calls this first.
     */
    private void initCloudUploader() {
        if(cloudTransferController == null) {
            cloudTransferController = new CloudUploadController(mActivity);
            cloudTransferController.setWebView(webview);
        }
    }

    /**
     * Asks for storage permission and opens the draft picker for result 20008. On denial the
     * permission dialog carries PICK_DRAFT, so a later grant in onPermissionsGranted opens the
     * picker with the cutMode saved here.
     */
    public void openDraftSelect(int limitCount, int type) {
        cutMode = type;
        PermissionHelper.requestStoragePermissions(mActivity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                DraftActivity.startForResult(mActivity, 6, 20008, limitCount, cutMode);
            }
            @Override
            public void onDenied(String[] deniedPermissions) {
                DialogUtils.showMicrophonePermissionDialog(mActivity, ResourceHelper.getString(R.string.local_import_hint), NextStepType.PICK_DRAFT.ordinal(), null);
            }
        });
    }

    /**
     * flowStep is reset before the bind phone screen starts, and its result comes back as request
     * 20008.
     */
    public void openBindPhone() {
        Intent intent = new Intent(mActivity, BindPhoneActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), true);
        BindPhoneActivity.flowStep = 0;
        mActivity.startActivityForResult(intent, 20008);
    }

    /**
     * Replies to the page by formatting the argument into a decrypted script template; an empty
     * argument tells the page that an upload or zip failed.
     */
    private void callJsWithArg(String arg) {
        final String jsStr = String.format(StringDecrypter.decrypt(""), arg);
        WebJsBridge.runJavascript(webview, jsStr);
    }

    /**
     * Stores the page's limits, then asks for storage permission and opens the picker, whose image
     * reaches onActivityResult as 20002 with pickMode 0. Limits out of range fall back: a
     * maxFileSize of 60 becomes 10, a compressSize of 25 becomes 3, and a width or height of 0 or
     * less turns cropping off.
     */
    public void setCropConfig(int width, int height, float maxFileSize, float compressSize, int maxSelectCount) {
        maxFileSizeMb = maxFileSize;
        compressSizeMb = compressSize;
        cutMode = maxSelectCount;

        if(maxFileSizeMb > 50f) {
            maxFileSizeMb = 10f;
        }

        if(compressSizeMb > 20f) {
            compressSizeMb = 3;
        }

        if(width <= 0 || height <= 0) {
            cropWidth = cropHeight = 0;
        } else {
            cropWidth = width;
            cropHeight = height;
        }

        // Marks the coming 20002 result as a page upload rather than a file chooser request.
        pickMode = 0;

        PermissionHelper.requestStoragePermissions(mActivity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openLocalImagePicker(maxSelectCount);
            }
            @Override
            public void onDenied(String[] deniedPermissions) {
                // The dialog carries PICK_IMAGE, so a later grant reopens the picker with cutMode,
                // which now holds maxSelectCount.
                DialogUtils.showMicrophonePermissionDialog(mActivity, ResourceHelper.getString(R.string.local_storage_hint), NextStepType.PICK_IMAGE.ordinal(), null);
            }
        });
    }

    /**
     * Default limits: 10 MB per photo and a 3 MB GIF compression target.
     */
    public void setCropRatioWithDefaults(int width, int height, int maxSelectCount) {
        setCropConfig(width, height, 10f, 3f, maxSelectCount);
    }

    /**
     * Updates the cached user's level, posts the user on EventBus, and stores it through DraftDao.
     */
    public void updateMemberLevel(int level) {
        AppState2.currentUser.setLevel(level);
        EventBus.getDefault().post(AppState2.currentUser);
        DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);
    }

    public void postUpdateEvent(){
        EventBus.getDefault().post(new XorHelperC());
    }

    public void postTextEvent(String text) {
        if(!TextUtils.isEmpty(text)) {
            EventBus.getDefault().post(new StringBox(text));
        }
    }

    public void postRefreshEvent() {
        EventBus.getDefault().post(new RowMixer());
    }

    @Override
    public void finish() {
        super.finish();
        // The EventBus registration made in initView is dropped when the activity finishes.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Reports to the page each template whose size is above the memory limit from CanvasRateView,
     * with the RAM it needs. Null items are skipped, and a list with none above the limit is still
     * sent. The work runs on the UI thread because it calls into the WebView.
     */
    public void checkTemplateSizes(ArrayList<JSModel.CheckTemplateSizeItem> itemList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long oomLevel = CanvasRateView.getMemoryLimit(WebViewActivity.this);
                ArrayList<JSModel.CheckTemplateSizeRetItem> result = new ArrayList<>();
                for(JSModel.CheckTemplateSizeItem item : itemList) {
                    if(item != null) {
                        if(item.getTemplateSize() > oomLevel) {
                            JSModel.CheckTemplateSizeRetItem retItem = new JSModel.CheckTemplateSizeRetItem();
                            retItem.setId(item.getId());
                            // Four bytes per unit of template size. Example: a size of 300,000,000
                            // gives 1,200,000,000 bytes; dividing by 1,073,741,824 gives 1 with a
                            // remainder, so minRam becomes 2.
                            long size = item.getTemplateSize() * 4L;
                            // minimum RAM in whole GB, rounded up
                            int minRam = (int)(size / (1024 * 1024 * 1024));
                            if(size % (1024 * 1024 * 1024) != 0) {
                                minRam = minRam + 1;
                            }
                            retItem.setMinRam(minRam);
                            retItem.setName(item.getName());
                            result.add(retItem);
                        }
                    }
                }

                final String jsStr = String.format(StringDecrypter.decrypt(""), JsonUtils.toJsonString(result));
                WebJsBridge.runJavascript(webview, jsStr);
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runOnUiThread(runnable);
        }
    }

    /**
     * Reads two query parameters of a page URL; when either equals its decrypted value, the top
     * bar or its right icon is hidden. Nothing here shows them again, so hiding lasts for the
     * activity. A null URL changes nothing.
     */
    private void applyUrlFlags(String pageUrl) {
        if (pageUrl != null) {
            Uri pageUri = Uri.parse(pageUrl);
            String hideNav = pageUri.getQueryParameter(StringDecrypter.decrypt(""));
            if (StringDecrypter.decrypt("").equals(hideNav)) {
                topBar.setVisibility(View.GONE);
            }
            String hideMenu = pageUri.getQueryParameter(StringDecrypter.decrypt(""));
            if (StringDecrypter.decrypt("").equals(hideMenu)) {
                topBar.hiddenRightIconAndText();
            }
        }
    }

    /**
     * Before finishing, starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP when no screen would
     * remain behind this one. That is when the tracker holds at most one activity, or two where
     * the bottom one is neither MainActivity nor FlashActivity.
     */
    public void finishToMain() {
        int size = ActivityTracker2.getInstance().activities.size();
        if(size <= 1 || (size == 2 && !(ActivityTracker2.getInstance().activities.firstElement() instanceof MainActivity) && !(ActivityTracker2.getInstance().activities.firstElement() instanceof FlashActivity))) {
            Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Opens a fixed decrypted address through DeepLinkHandler; callService uses it.
     */
    public void openLink() {
        DeepLinkHandler.openUriString(WebViewActivity.this, StringDecrypter.decrypt(""), "", net.evretro.hsj.enums.VerifyLinkSource.NONE);
    }

    /**
     * File chooser path: pickMode 1 sends the 20002 result to a 5:3 JPEG crop whose file answers
     * filesCallback.
     */
    public void openImagePicker() {
        pickMode = 1;
        Intent intent = new Intent(this, LocalImageActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), 2);
        intent.putExtra(StringDecrypter.decrypt(""), 1);
        startActivityForResult(intent, 20002);
    }

    /**
     * Leaves pickMode as the caller set it; setCropConfig sets it to 0 before calling this.
     */
    public void openLocalImagePicker(int maxSelectCount) {
        Intent intent = new Intent(this, LocalImageActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), 2);
        intent.putExtra(StringDecrypter.decrypt(""), 1);
        intent.putExtra(StringDecrypter.decrypt(""), maxSelectCount);
        startActivityForResult(intent, 20002);
    }

    /**
     * Inserts a local warning message into the chat with toUserId after the product message, then
     * opens the chat. A failed insert is ignored, and the chat is not opened.
     */
    private void sendProductWarning(String toUserId) {
        BuyProductWarnBean warnBean = new BuyProductWarnBean();
        warnBean.setContent(ResourceHelper.getString(R.string.daigou_txt));
        ChatMessageItem item = new BuyProductWarnMessage(warnBean);

        ChatMessageManager.getInstance().insertC2CMessage(item.getMessage(), toUserId, String.valueOf(AppState2.currentUser.getId()), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                checkUserAndChat(toUserId);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Inserts the product as a leave message into the one-to-one chat as the current user, then
     * adds the warning and opens the chat; an insert error is shown with its code and description.
     */
    private void sendProductMessage(JSModel.LeaveMessageModel model) {
        String userId = String.valueOf(model.getToUserId());
        ChatMessageItem item = buildLeaveMessage(model);
        if(item == null) {
            return;
        }

        if(model.getProduct() != null) {
            ChatMessageManager.getInstance().insertC2CMessage(item.getMessage(), userId, String.valueOf(AppState2.currentUser.getId()), new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    sendProductWarning(userId);
                }

                @Override
                public void onError(int code, String desc) {
                    ToastHelper.showMessage(StringDecrypter.decrypt("") + code + StringDecrypter.decrypt("") + desc);
                }
            });
        } else {
            checkUserAndChat(String.valueOf(model.getToUserId()));
        }
    }

    /**
     * Copies the product fields and the leave time into LocalLeaveMessageData; without a product
     * it returns null and sendProductMessage stops.
     */
    private ChatMessageItem buildLeaveMessage(JSModel.LeaveMessageModel model) {
        if(model.getProduct() != null) {
            JSModel.ProductInfoModel productInfoModel = model.getProduct();
            LocalLeaveMessageData messageData = new LocalLeaveMessageData();
            messageData.setUserId(productInfoModel.getUserId());
            messageData.setProductId(productInfoModel.getProductId());
            messageData.setTitle(productInfoModel.getTitle());
            messageData.setCoverUrl(productInfoModel.getCoverUrl());
            messageData.setMinPrice(productInfoModel.getMinPrice());
            messageData.setMaxPrice(productInfoModel.getMaxPrice());
            messageData.setLeaveTime(model.getLeaveTime());
            messageData.setShowMessage(model.isShowMessage());

            return new LeaveMessageItem(messageData);
        }

        return null;
    }

    /**
     * Looks up the user on the IM service and opens ChatActivity for result 20003 only when at
     * least one profile comes back. Both outcomes dismiss the loading dialog. Error code 40002
     * picks a different message from all other errors.
     */
    private void checkUserAndChat(final String toUserId) {
        List<String> userIdList = new ArrayList<String>();
        userIdList.add(toUserId);
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                dismissBaseLoadingDialog();
                if (v2TIMUserFullInfos != null && v2TIMUserFullInfos.size() > 0) {
                    ChatActivity.startForResult(mActivity, toUserId, 1, 20003);
                } else {
                    ToastHelper.showMessage(StringDecrypter.decrypt(""));
                }
            }

            @Override
            public void onError(int code, String desc) {
                dismissBaseLoadingDialog();
                ToastHelper.showToast(ResourceHelper.getString(code == 40002 ? R.string.im_status_return : R.string.im_status_not_support), ToastHelper.ToastType.NORMAL);
            }
        });
    }

    /**
     * Builds the share image URL as the cached host followed by the uploaded key. When no host is
     * cached, the dictionary is synced first and the host is read again on success; a failure is
     * shown on the UI thread.
     */
    private void shareWithUploadedImage(final String imageKey, final JSModel.CommodityShare share) {
        String imageHost = AppPreferences.getStringByKey(StringDecrypter.decrypt(""), "");
        if (TextUtils.isEmpty(imageHost)) {
            // the image host is not cached yet, load the config first
            AutoGiftManager.getInstance().syncDictionary(new CallbackDispatcher.ResultListener() {
                @Override
                public void onFailed(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
                            dismissBaseLoadingDialog();
                        }
                    });
                }

                @Override
                public void onSuccess(Object result) {
                    dismissBaseLoadingDialog();
                    String imageUrl = AppPreferences.getStringByKey(StringDecrypter.decrypt(""), "") + imageKey;
                    share.setImage(imageUrl);
                    showShare(share);
                }
            });
        } else {
            share.setImage(imageHost + imageKey);
            showShare(share);
            dismissBaseLoadingDialog();
        }
    }

    /**
     * Builds the share menu. shareType 0 is a product and 1 a user; other types share empty
     * fields, and a null share uses the top bar title and the current URL. The member share entry
     * appears only with a share, and the copy link entry always appears. A logged-in user also
     * gets report on someone else's item, or delete and withdraw on their own product.
     */
    public void showShareDialog(int shareType, JSModel.CommodityShare share) {
        shareDialog = new OooO0OO_2();
        shareDialog.OooO00o();

        String title = topBar.getTitle();
        String url;
        String desc;
        String image;
        if (share == null) {
            url = currentUrl;
            desc = topBar.getTitle();
            image = currentUrl;
        } else {
            if (shareType == 0) {
                // A missing product title or description falls back to decrypted defaults.
                title = !TextUtils.isEmpty(share.getTitle()) ? share.getTitle() : StringDecrypter.decrypt("");
                desc = !TextUtils.isEmpty(share.getDesc()) ? share.getDesc() : StringDecrypter.decrypt("");
                url = share.getUrl();
                image = share.getImage();
            } else if (shareType == 1) {
                title = share.getTitle();
                url = share.getUrl();
                desc = share.getDesc();
                image = share.getImage();
            } else {
                url = "";
                desc = "";
                image = "";
            }
        }

        if(share != null) {
            Bitmap resShare = ImageUtils.getBitmap(WebViewActivity.this, R.drawable.ic_share_commdity_share);
            final String shareTitle = title;
            final String shareImage = image;
            final String shareUrl = url;
            final String shareDesc = desc;
            shareDialog.OooO0o0(resShare, StringDecrypter.decrypt(""), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!LoginGuard.redirectIfNotLoggedIn(WebViewActivity.this)) {
                        // Levels below 2 only see a warning.
                        if(AppState2.currentUser.getLevel() < 2) {
                            VipDialogUtils.showWarningToast();
                            return;
                        }
                        Intent intent = new Intent(WebViewActivity.this, MemberSelectActivity.class);
                        CommodityShareData data = new CommodityShareData();
                        data.setCommodityName(shareTitle);
                        data.setImgUrl(shareImage);
                        data.setUrl(shareUrl);
                        data.setShareDes(shareDesc);
                        intent.putExtra(StringDecrypter.decrypt(""), data);
                        startActivity(intent);
                    }
                }
            });
        }

        Bitmap resLink = ImageUtils.getBitmap(WebViewActivity.this, R.drawable.ic_share_link);
        String resDesc = StringDecrypter.decrypt("");
        final String textToCopy = url;
        shareDialog.OooO0Oo(resLink, resDesc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(textToCopy);
            }
        });

        if(AppState2.currentUser.hasLogin() && share != null) {
            if (share.getUserId() != AppState2.currentUser.getId()) {
                Bitmap reportRes = ImageUtils.getBitmap(WebViewActivity.this, R.drawable.ic_share_report);
                String reportDesc = StringDecrypter.decrypt("");
                shareDialog.OooO0Oo(reportRes, reportDesc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports a product as type 6 with its product id, and a user as type 2
                        // with the user id.
                        int moduleId = share.getProductId();
                        int type = 6;
                        if (shareType == 0) {
                            moduleId = share.getProductId();
                        } else if (shareType == 1) {
                            moduleId = share.getUserId();
                            type = 2;
                        }
                        ReportActivity.startWithTargetId(WebViewActivity.this, type, share.getRealName(), moduleId, true);
                    }
                });
            } else if(shareType == 0) {
                // The user's own product: delete asks for confirmation and then calls the
                // presenter, whose onSuccess tells the page; withdraw tells the page straight
                // away.
                Bitmap deleteRes = ImageUtils.getBitmap(WebViewActivity.this, R.drawable.ic_share_product_delete);
                String deleteDesc = StringDecrypter.decrypt("");
                shareDialog.OooO0Oo(deleteRes, deleteDesc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(WebViewActivity.this);
                        builder.setMessage(R.string.product_delete);
                        builder.setMessageGravity(Gravity.CENTER);
                        builder.setCanceledOnTouchOutside(true);
                        builder.setCancelable(true);
                        builder.setPositiveButton(R.string.confirm_label, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DelProductParam param = new DelProductParam(share.getProductId());
                                presenter.get(param);
                            }
                        });
                        builder.setNegativeButton(R.string.button_cancel, null);
                        builder.create().show();
                    }
                });

                Bitmap withdrawRes = ImageUtils.getBitmap(WebViewActivity.this, R.drawable.ic_share_withdraw);
                String withdrawDes = StringDecrypter.decrypt("");
                shareDialog.OooO0Oo(withdrawRes, withdrawDes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(share == null) {
                            return;
                        }

                        final String jsStr = String.format(StringDecrypter.decrypt(""), "" + share.getProductId());
                        WebJsBridge.runJavascript(webview, jsStr);
                    }
                });
            }
        }

        // The chosen title, URL, description and image are passed to the dialog last, so the
        // branches above only decide which values and entries are used.
        shareDialog.OooOO0o(title);
        shareDialog.OooOOO0(url);
        shareDialog.OooOO0O(desc);
        shareDialog.OooO0oo(image);
        shareDialog.OooOOO(url);
        shareDialog.OooO(title);
        shareDialog.OooOO0(title);
        shareDialog.OooOOOo(this, true, false);
    }

    /**
     * Share menu for an image the page made. Its one extra entry starts publishing from
     * share.getLocalImagePath, which handleShareImage sets.
     */
    public void showShare(JSModel.CommodityShare share){
        shareDialog = new OooO0OO_2();
        shareDialog.OooO00o();

        String title = topBar.getTitle();// 分享的标题
        String text;// 分享的内容
        String imageUrl;// 分享图片的路径
        String url;// 分享的路径
        if(share == null){
            url = currentUrl;
            text = topBar.getTitle();
            imageUrl = currentUrl;
        } else{
            title = share.getTitle();
            url = share.getUrl();
            text = share.getDesc();
            imageUrl = share.getImage();
        }

        // A null URL is passed to the dialog as an empty string.
        if(url == null) {
            url = "";
        }

        Bitmap publishRes = ImageUtils.getBitmap(WebViewActivity.this, 0x7f0e00de);
        String publishDesc = StringDecrypter.decrypt("");
        shareDialog.OooO0o0(publishRes, publishDesc, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!LoginGuard.redirectIfNotLoggedIn(WebViewActivity.this)) {
                    PublishLauncher.startPublishLocal(mActivity, share.getLocalImagePath());
                }
            }
        });

        shareDialog.OooOO0o(title);
        shareDialog.OooOOO0(url);
        shareDialog.OooOO0O(text);
        shareDialog.OooO0oo(imageUrl);
        shareDialog.OooOOO(url);
        shareDialog.OooO(title);
        shareDialog.OooOO0(title);
        shareDialog.OooOOOo(this, true, false);
    }

    /**
     * Copies the text as plain clip data and confirms with a toast.
     */
    private void copyToClipboard(String message){
        ClipboardManager cm = (ClipboardManager) getSystemService(StringDecrypter.decrypt(""));
        ClipData mClipData = ClipData.newPlainText(StringDecrypter.decrypt(""), message);
        cm.setPrimaryClip(mClipData);
        ToastHelper.showToast(getString(R.string.the_link_has_been_copied), ToastHelper.ToastType.INFO);
    }

    public void openAtFriend() {
        // Opens the friend list in GIVE_VIP mode with 2; onAddAtUser forwards ClipInfo events
        // whose duration is 2 to the page as the gift recipient.
        AtFriendActivity.start(this, FansFragment.SHOWING_TYPE.GIVE_VIP, 2);
    }

    /**
     * Result 2001 makes onActivityResult run a decrypted script on the page.
     */
    public void openWithdraw(CheckMoneyBean.DataBean data) {
        Intent intent = new Intent(this, WithDrawActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), data);
        intent.putExtra(StringDecrypter.decrypt(""), 3);
        startActivityForResult(intent, 2001);
    }

    public void onBackClick(View v) {
        finishToMain();
    }

    /**
     * Rejects an image whose size cannot be read, uploads it under a name built for type 12, and
     * sends the page the uploaded URL with the image's width and height. Both outcomes reset
     * cutMode and dismiss the loading dialog.
     */
    private void uploadAndSendImage(final String imagePath, final boolean isGif, final int cut) {
        final int[] size = ImageUtils.getImageSize(imagePath);
        if (size[0] <= 0 || size[1] <= 0) {
            ToastHelper.showMessage(StringDecrypter.decrypt(""));
            dismissBaseLoadingDialog();
            return;
        }
        if (ossUploader == null) {
            ossUploader = new OssUploader();
        }

        ossUploader.uploadFile(imagePath, SocialHelper.buildNameByType(12, imagePath, isGif, 0), cut, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess4(String path) {
                cutMode = 0;
                dismissBaseLoadingDialog();
                ToastHelper.showMessage(StringDecrypter.decrypt(""));
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        JSModel.UploadImgModel model = new JSModel.UploadImgModel();
                        model.setUrl(path);
                        model.setImgWidth(size[0]);
                        model.setImgHeight(size[1]);
                        final String jsStr = String.format(StringDecrypter.decrypt(""), JsonUtils.toJsonString(model));
                        WebJsBridge.runJavascript(webview, jsStr);
                    }
                };

                // The reply touches the WebView, so it runs on the main thread whatever thread
                // delivers the callback.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run();
                } else {
                    runOnUiThread(runnable);
                }
            }

            @Override
            public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onError(String msg) {
                cutMode = 0;
                dismissBaseLoadingDialog();
                ToastHelper.showMessage(StringDecrypter.decrypt(""));
            }
        });
    }

    /**
     * Uploads a file under a fresh timestamp key and gives the page that key through
     * uploadHandler, or an empty string on failure; mask decides whether a loading dialog is
     * shown.
     */
    private void uploadImageFile(final String imagePath, final boolean mask) {
        if(mask) {
            showBaseLoadingDialog(false, false, ResourceHelper.getString(R.string.convert_file_info));
        }

        final String loadkey = PublishLauncher.buildTimestampKey();
        if (ossUploader == null) {
            ossUploader = new OssUploader();
        }

        ossUploader.uploadFile(imagePath, loadkey, 1, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess4(String path) {
                dismissBaseLoadingDialog();
                Message msg = new Message();
                msg.what = 581;
                msg.obj = loadkey;
                uploadHandler.sendMessage(msg); // 将key传给页面
            }

            @Override
            public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onError(String msg) {
                dismissBaseLoadingDialog();
                uploadHandler.sendEmptyMessage(580);
            }
        });
    }

    /**
     * Zips the local paintings and uploads the zip; the page gets its key or an empty string. A
     * directory contributes only its direct, non-empty files, and a single file path is taken as
     * it is. Any old zip at the export path is deleted first.
     */
    public void uploadLocalFiles(boolean showDialog) {
        List<File> fileList = new ArrayList<File>();
        String localPaint = FileHelper.getLocalPaintingPath();
        boolean isSuccess = false;
        if(TextUtils.isEmpty(localPaint) == false) {
            File localPainting = new File(localPaint);
            if(localPainting.exists()) {
                if(localPainting.isDirectory()) {
                    File[] paintFiles = localPainting.listFiles();
                    if (paintFiles != null && paintFiles.length > 0) {
                        for (int i = 0; i < paintFiles.length; i++) {
                            File paintFile = paintFiles[i];
                            if (paintFile.exists() && paintFile.isFile() && paintFile.length() > 0) {
                                fileList.add(paintFile);
                            }
                        }
                    }
                } else {
                    fileList.add(localPainting);
                }
            }
        }

        // No files, or a failed zip, skips the upload and answers with an empty string.
        if(fileList.size() <= 0) {
            isSuccess = false;
        } else {
            try {
                File backFile = new File(FileHelper.getExportZipPath(0));
                if (backFile.exists()) {
                    backFile.delete();
                }

                if (com.vondear.rxtools.o000oOoO.OooO0oO(fileList, FileHelper.getExportZipPath(0))) {
                    isSuccess = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                String.format(ResourceHelper.getString(R.string.export_paint_file_error), e.getLocalizedMessage());
            }
        }

        if(isSuccess) {
            uploadImageFile(FileHelper.getExportZipPath(0), showDialog);
        } else {
            callJsWithArg("");
        }
    }

    /** The app's logs, crash logs among them, zipped and uploaded like the local paintings; the page gets the key. */
    public void uploadCrashLog(JSModel.UploadV2Model model) {
        // Pending log data is flushed before the directory is listed. The zip goes to the same
        // export path as uploadLocalFiles, and the loading dialog shows unless the model turns it
        // off.
        XlogManager.flush();
        File[] logFiles = new File(FileHelper.getLogDir()).listFiles();
        String zipPath = FileHelper.getExportZipPath(0);
        boolean isSuccess = false;
        if (logFiles != null && logFiles.length > 0) {
            try {
                isSuccess = com.vondear.rxtools.o000oOoO.OooO0oO(Arrays.asList(logFiles), zipPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (isSuccess) {
            uploadImageFile(zipPath, model == null || model.isShowLoading());
        } else {
            callJsWithArg("");
        }
    }

    /**
     * Decides page navigation. Returning false lets the WebView load URLs with the first prefix
     * itself. A link that DeepLinkHandler handles, or a parse error, stops here, and links with
     * other schemes open through DeepLinkHandler or, on whitelisted pages, in another app.
     * Anything left is loaded by hand with a header holding the current page URL, and true is
     * returned so the WebView does not load it twice.
     */
    private boolean handleUrl(String url) {
        if(url.startsWith(StringDecrypter.decrypt(""))){
            return false;
        }

        if (DeepLinkHandler.handleUriString(WebViewActivity.this, url, "", true, net.evretro.hsj.enums.VerifyLinkSource.NONE, 0)) {
            return true;
        }

        if(!url.startsWith(StringDecrypter.decrypt("")) && !url.startsWith(StringDecrypter.decrypt(""))) {
            try {
                Uri uri = Uri.parse(url);
                if(StringDecrypter.decrypt("").equals(uri.getScheme())) {
                    return DeepLinkHandler.openUriSimple(WebViewActivity.this, uri, net.evretro.hsj.enums.VerifyLinkSource.NONE);
                }
                currentUrl = currentPageUrl();
                // links opened from such pages are handed to another app
                if(jsBridge.isWhitelistedHost(currentUrl)) {
                    Intent intent = new Intent(StringDecrypter.decrypt(""), uri);
                    startActivity(intent);
                    // For this prefix, the page closes 500 ms after the other app starts.
                    if(url.startsWith(StringDecrypter.decrypt(""))){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
        }

        // The top bar flags are read from the page being left, not from the new URL.
        currentUrl = currentPageUrl();
        applyUrlFlags(currentUrl);
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put(StringDecrypter.decrypt(""), currentUrl);
        webview.loadUrl(url, extraHeaders);

        return true;
    }

    public void setResultOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Downloads one file on TaskExecutor with a loading dialog, and progress comes back through
     * onDownloadProgress. Cancelling the dialog cancels downloadCall and sets downloadCanceled.
     * Type 1 is used for templates and type 2 for PSD files.
     */
    public void installBrushOrTemplate(JSModel.InstallBrushOrTemplate template, int type) {
        int orderId = template.getOrderId();
        String fileUrl = template.getFileUrl();
        String savePath = FileHelper.getDownloadPath(fileUrl);
        showBaseLoadingDialog();
        mBaseLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (downloadCall != null && !downloadCall.isCanceled()) {
                    downloadCall.cancel();
                    downloadCall = null;
                }
                downloadCanceled = true;
            }
        });
        WebViewDownloadListener progressListener = new WebViewDownloadListener(this);
        TaskExecutor.instance.execute(new WebViewActivity$DownloadTask(this, progressListener, fileUrl, savePath, type, orderId));
    }

    /**
     * An empty or missing URL list only shows a message chosen by downtype. Otherwise, with
     * storage permission, the URLs become one CloudFolderModel for the order. Downtype 1 imports
     * brushes, 3 imports templates, and any other value downloads the files.
     */
    public void installBrushes(final JSModel.InstallBrushOrTemplates brushes, final int downtype) {
        if(brushes==null||brushes.getFileUrls()==null||brushes.getFileUrls().size()==0){
            String msg="";
            if(downtype == 1) {
                msg = StringDecrypter.decrypt("");
            }else if(downtype == 3) {
                msg = StringDecrypter.decrypt("");
            }else{
                msg = StringDecrypter.decrypt("");
            }
            ToastHelper.showMessage(msg);
            return;
        }

        PermissionHelper.requestStoragePermissions(mActivity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                int orderId = brushes.getOrderId();
                CloudFolderModel folderModel = new CloudFolderModel();
                folderModel.setOrderId(orderId);
                folderModel.setCate(downtype);
                ArrayList<CloudFileModel> files = new ArrayList<CloudFileModel>();
                for (int i = 0; i < brushes.getFileUrls().size(); i++) {
                    CloudFileModel file = new CloudFileModel();
                    file.setId(0);
                    file.setFileUrl((String) brushes.getFileUrls().get(i));
                    files.add(file);
                }
                folderModel.setFiles(files);

                initCloudUploader();
                if(downtype == 1) {
                    cloudTransferController.importBrushFolder(folderModel, 1, null);
                }else if(downtype == 3) {
                    cloudTransferController.importTemplateFolder(folderModel, 1, null);
                }else{
                    cloudTransferController.downloadFolderFiles(folderModel, 1, true);
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                DialogUtils.showMicrophonePermissionDialog(WebViewActivity.this, "", NextStepType.INSTALL_FILES.ordinal(), null);
            }
        });
    }

    /**
     * Sends the page the order id with those queried brush ids that BrushManager reports as
     * default brushes; a null id list gives an empty list.
     */
    public void checkBrushes(final JSModel.QueryBrushes queryBrushes) {
        ArrayList<String> toGetBrushIds = new ArrayList<>();
        ArrayList<String> brushIds = queryBrushes.getBrushIds();
        if(brushIds != null) {
            for(String itemBrushId : brushIds) {
                if (BrushManager.getInstance().hasDefaultBrush(itemBrushId)) {
                    toGetBrushIds.add(itemBrushId);
                }
            }
        }

        JSModel.QueryBrushes toGetBrushes = new JSModel.QueryBrushes();
        toGetBrushes.setOrderId(queryBrushes.getOrderId());
        toGetBrushes.setBrushIds(toGetBrushIds);

        final String jsStr = String.format(StringDecrypter.decrypt(""), JsonUtils.toJsonString(toGetBrushes));
        WebJsBridge.runJavascript(webview, jsStr);
    }

    /**
     * Sends the page the order id with the template ids that DraftDao finds as drawings of the
     * current user.
     */
    public void checkTemplates(final JSModel.QueryTemplates checkTemplates) {
        ArrayList<String> toGetTemplateIds = new ArrayList<>();
        ArrayList<String> templateIds = checkTemplates.getTemplateIds();
        if(templateIds != null) {
            for(String itemTemplateId : templateIds) {
                DrawInfo drawInfo = DraftDao.getInstance().queryDrawInfo(itemTemplateId, true, AppState2.currentUser.getId());
                if (drawInfo != null) {
                    toGetTemplateIds.add(itemTemplateId);
                }
            }
        }

        JSModel.QueryTemplates toGetTemplates = new JSModel.QueryTemplates();
        toGetTemplates.setOrderId(checkTemplates.getOrderId());
        toGetTemplates.setTemplateIds(toGetTemplateIds);

        final String jsStr = String.format(StringDecrypter.decrypt(""), JsonUtils.toJsonString(toGetTemplates));
        WebJsBridge.runJavascript(webview, jsStr);
    }

    /**
     * Clears the WebView cache and all cookies, syncs the cookie store, then runs a decrypted
     * script on the page. Does nothing before the WebView is bound.
     */
    public void clearWebCache() {
        if (webview != null) {
            webview.clearCache(true);
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webview.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieSyncManager.sync();
            WebJsBridge.runJavascript(webview, StringDecrypter.decrypt(""));
        }
    }

    /**
     * Opens the image picker for result 20007 with at least one selection; the picked paths go to
     * the cloud controller.
     */
    public void openImagePickerWithCount(int maxSelectCount) {
        Intent intent = new Intent(this, LocalImageActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), 2);
        intent.putExtra(StringDecrypter.decrypt(""), Math.max(maxSelectCount, 1));
        startActivityForResult(intent, 20007);
    }

    private void showDefaultShareMenu() {
        showShareDialog(-1, null);
    }

    public void startFaceVerify() {
        FaceVerifyActivity.start(mActivity, true);
    }

    /**
     * Always answers the page with one of two decrypted values, chosen by canPay; a toast comes
     * first when WeChat payment cannot be used.
     */
    public void checkWechatPayAvailable() {
        WxPayHandler wechatPayment = new WxPayHandler(this);
        if (!wechatPayment.canPay()) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
        }
        final String jsStr = String.format(StringDecrypter.decrypt(""), StringDecrypter.decrypt(wechatPayment.canPay() ? "" : ""));
        WebJsBridge.runJavascript(webview, jsStr);
    }

    /**
     * payType 1 pays from the wallet through WalletDialogManager, payType 2 starts WeChat payment
     * with the prepared id, and any other type does nothing. For WeChat the order is kept in
     * currentOrder, and the outcome arrives through onNewIntent, which starts checkPrepayStatus.
     */
    public void payOrder(final JSModel.CommodityOrder commodityOrder){
        final int payType = commodityOrder.getPayType();
        String orderId = commodityOrder.getOrderId();
        final int price = commodityOrder.getPrice();

        if(payType == 1){
            // 钱包支付
            showBaseLoadingDialog();
            final WalletDialogManager walletDialogManager = new WalletDialogManager(this);
            walletDialogManager.fetchWallet(new WebViewActivity$WalletCallback(this, walletDialogManager, price, orderId));
        }else if(payType == 2){
            // 微信支付
            WxPayHandler wechatPayment = new WxPayHandler(this);
            if(wechatPayment.canPay()){
                showBaseLoadingDialog();
                waitingPayResult = true;
                this.currentOrder = new Order();
                this.currentOrder.setPrepay_id(commodityOrder.getPrepareId());
                this.currentOrder.setOrderId(commodityOrder.getOrderId());
                wechatPayment.startPay(this.currentOrder, StringDecrypter.decrypt(""));
            } else {
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
            }
        }

    }

    /**
     * Reports the order status to the server. Status 1 in the reply counts as success, closes the
     * wallet dialog and tells the page; any other status or a failed call shows a message. Every
     * path dismisses the loading dialog.
     */
    public void submitOrderAction(String orderId, String status, final WalletDialogManager walletDialogManager) {
        RetrofitManager.getInstance().createApi(OrderApi.class)
                .updateOrderStatus(AppState2.currentUser.getId(), orderId, status)
                .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        ResultBase result = response.body();
                        if (result != null && result.getStatus() == 1) {
                            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                            WebJsBridge.runJavascript(webview, StringDecrypter.decrypt(""));
                            if(walletDialogManager != null) {
                                walletDialogManager.dismissDialog();
                            }
                        } else {
                            // The server message is appended only when it is present.
                            ToastHelper.showToast(StringDecrypter.decrypt("") + (result == null || TextUtils.isEmpty(result.getMsg()) ? "" : StringDecrypter.decrypt("") + result.getMsg()), ToastHelper.ToastType.NORMAL);
                        }
                        dismissBaseLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                        ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
                        dismissBaseLoadingDialog();
                    }
                });
    }

    /**
     * Shows the percentage and the total size in the loading dialog. Example: 512 of 2048 bytes
     * gives 0.25 times 100, so 25 percent.
     */
    public void updateDownloadProgress(long downloaded, long total) {
        if(mBaseLoadingDialog != null && downloadCanceled==false){
            final String message = String.format(ResourceHelper.getString(R.string.replay_loading_hint), (int) (downloaded * 1.0f / total * 100), FileUtils2.formatSize(total));
            mBaseLoadingDialog.setMessage(message);
        }
    }

    @Override
    public void onFailure(IParam param, ApiException ex) {
        // Presenter callbacks: code 110002 is the product deletion started from the share menu,
        // and only that code is handled.
        if(param.code()==110002) {
            ToastHelper.showToast(StringDecrypter.decrypt("") + ex.getErrorMessage(), ToastHelper.ToastType.NORMAL);
        }
    }

    @Override
    public void onSuccess(IParam param, Object result) {
        if(param.code()==110002) {
            // Code 110002 comes from DelProductParam, so the cast holds; the page is told which
            // product was removed.
            DelProductParam delParam = (DelProductParam) param;
            final String jsStr = String.format(StringDecrypter.decrypt(""), "" + delParam.getProductId());
            WebJsBridge.runJavascript(webview, jsStr);
        }
    }

    public void onLeaveMessage(JSModel.LeaveMessageModel model) {
        sendLeaveMessage(model);
    }

    /**
     * Called from the download thread, so the dialog is updated on the UI thread.
     */
    public void onDownloadProgress(long downloaded, long total, boolean finished) {
        runOnUiThread(() -> updateDownloadProgress(downloaded, total));
    }

    /**
     * Shows the loading dialog, logs in to IM first when needed, then sends the product message; a
     * failed login shows its description.
     */
    private void sendLeaveMessage(final JSModel.LeaveMessageModel model) {
        showBaseLoadingDialog();
        if(ImLoginManager.getInstance().isLoggedIn()) {
            sendProductMessage(model);
        } else {
            ImLoginManager.getInstance().verifySession(new ImLoginManager.LoginCallback() {
                @Override
                public void onStart() {
                }
                @Override
                public void onLoginSuccess() {
                    sendProductMessage(model);
                }
                @Override
                public void onFailed(String desc) {
                    dismissBaseLoadingDialog();
                    ToastHelper.showToast(desc, ToastHelper.ToastType.NORMAL);
                }
            });
        }
    }

    /**
     * Status 1 opens the settings screen to refresh login; any other status closes the page.
     */
    public void handleCloseAction(int status) {
        if(status == 1) {
            SettingActivity.startRefreshLogin(this, false);
        } else {
            finish();
        }
    }

    /**
     * EasyPermissions result. The request code is the NextStepType ordinal given to the permission
     * dialog, so PICK_IMAGE and PICK_DRAFT continue the picker that was refused before.
     */
    @Override
    public void onPermissionsGranted(int code, @NonNull List<String> perms) {
        hidePermissionAlert();
        EventBus.getDefault().post(new StringListHolder(perms));
        ToastHelper.showToastRes(R.string.request_permissions_success, ToastHelper.ToastType.NORMAL);

        if(code == NextStepType.PICK_IMAGE.ordinal()) {
            openLocalImagePicker(cutMode);
        } else if(code == NextStepType.PICK_DRAFT.ordinal()) {
            DraftActivity.launch(mActivity, cutMode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        hidePermissionAlert();
        // Records the refused permissions as already asked.
        setHasRequestStoragePermission(perms, true);
        ToastHelper.showToastRes(R.string.request_permissions_error, ToastHelper.ToastType.NORMAL);
    }

    /**
     * Reads the size first and stops on an unreadable image. With needCompress, a GIF is
     * compressed toward compressSizeMb on a new thread, while other images are scaled, rotated by
     * EXIF and saved as PNG into cropFile. Without it, the file is uploaded as it is.
     */
    private void processImage(final String imagePath, final boolean needCompress, final int cut) {
        final int[] size = ImageUtils.getImageSize(imagePath);
        if (size[0] <= 0 || size[1] <= 0) {
            ToastHelper.showMessage(StringDecrypter.decrypt(""));
            return;
        }

        showBaseLoadingDialog(false, true, ResourceHelper.getString(R.string.bitmap_loading_hint));

        final boolean isGif = GifUtils.isGifFile(new File(imagePath));
        if(needCompress) {
            if(isGif) {
                final String outPath = FileHelper.getGifOutputDir() + File.separator + System.currentTimeMillis();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileInputStream inputStream = new FileInputStream(imagePath);
                            // The target is in bytes: 3 MB gives 3,145,728. When the compressor
                            // returns false, the original GIF is uploaded instead.
                            boolean hasFlag = GifUtils.compressGifToFile(inputStream, inputStream.available(), (long)(compressSizeMb*1024*1024),
                                    size[0]*size[1], 250000L, outPath);
                            if(hasFlag) {
                                runOnUiThread(() -> uploadAndSendImage(outPath, true, cut));
                            } else {
                                runOnUiThread(() -> uploadAndSendImage(imagePath, true, cut));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            WebViewActivity.this.runOnUiThread(() -> dismissBaseLoadingDialog());
                        }
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int degree = ImageUtils.getExifRotation(imagePath);
                        int[] sizes = ImageUtils.getImageSize(imagePath);
                        int width=sizes[0];
                        int height=sizes[1];
                        int max_width=720;
                        int max_height=720;
                        // scale the shorter side down to 720
                        if(width>=height){
                            if(height>max_height){
                                // Example: 4000 by 3000 gives a height of 720 and a width of 4000
                                // times 0.24, so 960 by 720.
                                width=(int)(width*(max_height*1.0f/height));
                                height=max_height;
                            }
                        }else{
                            if(width>max_width){
                                height=(int)(height*(max_width*1.0f/width));
                                width=max_width;
                            }
                        }
                        Bitmap bitmap = com.vondear.rxtools.OooOOO0.OooO0oo(imagePath, width, height);
                        if(bitmap != null) {
                            if(degree != 0) {
                                bitmap = ImageUtils.rotateBitmap(degree, bitmap);
                            }
                        }
                        if(bitmap == null) {
                            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
                            WebViewActivity.this.runOnUiThread(() -> dismissBaseLoadingDialog());
                            return;
                        }

                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(cropFile);
                            // PNG at quality 100 keeps the scaled image without loss before
                            // upload.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            WebViewActivity.this.runOnUiThread(() -> uploadAndSendImage(cropFile.getPath(), false, cut));
                        } catch (FileNotFoundException e) {
                            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
                            WebViewActivity.this.runOnUiThread(() -> dismissBaseLoadingDialog());
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
            }
        } else {
            uploadAndSendImage(imagePath, isGif, cut);
        }
    }

    /**
     * Queries the order once and counts the query. Status 1 tells the page and dismisses the
     * dialog; any other reply or a failed call goes to handlePayFailure.
     */
    private void checkPrepayStatus() {
        if(currentOrder == null){
            return;
        }

        payCheckCount++;

        RetrofitManager.getInstance().createApi(WalletApi.class)
                .queryOrder(AppState2.currentUser.getId(), currentOrder.getOrderId(), 2)
                .enqueue(new Callback<PrePayOrderResult>() {

            @Override
            public void onResponse(Call<PrePayOrderResult> call, Response<PrePayOrderResult> response) {
                PrePayOrderResult result = response.body();
                if(result != null && result.getOrder().getStatus() == 1) {
                    dismissBaseLoadingDialog();
                    ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                    WebJsBridge.runJavascript(webview, StringDecrypter.decrypt(""));
                } else {
                    handlePayFailure();
                }
            }

            @Override
            public void onFailure(Call<PrePayOrderResult> call, Throwable t) {
                handlePayFailure();
            }
        });
    }

    private void handlePayFailure() {
        // retry the order query a few times before giving up
        if (payCheckCount < 5) {
            Runnable delayedTask = () -> checkPrepayStatus();
            // With the count reset to 0 in onNewIntent, at most five queries are made, two seconds
            // apart, before the failure message.
            mainHandler.postDelayed(delayedTask, 2000L);
        } else {
            dismissBaseLoadingDialog();
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
        }
    }

    /**
     * share.getImage holds encoded image data. The part after the decrypted separator is
     * Base64-decoded into a bitmap and saved as PNG at the share path, replacing any old file.
     * Action 1 copies it to the gallery and deletes the local file; action 2 uploads it and shares
     * the uploaded image. Empty or undecodable data shows a message.
     */
    public void handleShareImage(int action, final JSModel.CommodityShare share) {
        if (TextUtils.isEmpty(share.getImage())) {
            ToastHelper.showMessage(StringDecrypter.decrypt(""));
            return;
        }
        Bitmap bitmap = null;
        try {
            // A missing separator throws, is caught, and leaves bitmap null.
            byte[] bytes = Base64.decode(share.getImage().split(StringDecrypter.decrypt(""))[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            ToastHelper.showMessage(StringDecrypter.decrypt(""));
            dismissBaseLoadingDialog();
            return;
        }
        final String imagePath = FileHelper.getShareImagePath();
        if (new File(imagePath).exists()) {
            com.vondear.rxtools.OooOO0O.OooOOoo(imagePath);
        }
        if (!com.vondear.rxtools.OooOOO0.OooOOO0(bitmap, imagePath, Bitmap.CompressFormat.PNG)) {
            ToastHelper.showMessage(StringDecrypter.decrypt(""));
            dismissBaseLoadingDialog();
            return;
        }
        share.setLocalImagePath(imagePath);
        if (action == 1) {
            ImageLoader2.copyToGallery(imagePath);
            com.vondear.rxtools.OooOO0O.OooOOoo(imagePath);
            dismissBaseLoadingDialog();
        } else if (action == 2) {
            if (ossUploader == null) {
                ossUploader = new OssUploader();
            }
            final String imageKey = SocialHelper.buildTypedName(25);
            ossUploader.uploadFile(imagePath, imageKey, 0, new OssUploader.UploadCallback() {
                @Override
                public void onSuccess4(String path) {
                    shareWithUploadedImage(imageKey, share);
                }

                @Override
                public void onError(String msg) {
                    dismissBaseLoadingDialog();
                    ToastHelper.showMessage(StringDecrypter.decrypt(""));
                    com.vondear.rxtools.OooOO0O.OooOOoo(imagePath);
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
        }
    }

    @Override
    public void onImagePath(String imagePath) {
    }

    @Override
    public void onImageFile(File imageFile) {
    }

    @Override
    protected void bindListener() {
        // Unlike the back key, the top bar's back arrow never steps back in the page history; it
        // goes straight to finishToMain.
        topBar.setNavigationClickListener(v -> onBackClick(v));
    }

    @Override
    protected void initData(Bundle bundle) {
        // Takes the URL, title and icon flag from the intent, applies the URL flags and loads the
        // page. It uses jsBridge, so initView must have run first.
        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_URL)){
            currentUrl = intent.getStringExtra(EXTRA_URL);
        }
        applyUrlFlags(currentUrl);

        if(intent.hasExtra(EXTRA_TITLE)){
            pageTitle = intent.getStringExtra(EXTRA_TITLE);
            topBar.setTitle(pageTitle);
        }
        if(intent.getBooleanExtra(EXTRA_HIDE_RIGHT_ICON, false)){
            topBar.getImageView_right().setVisibility(View.GONE);
        }

        webview.loadUrl(currentUrl);

        // When the URL contains jsBridge's marker and checkYouthClosed returns false, a dialog
        // that cannot be dismissed closes the page on confirm.
        if(jsBridge.containsMarker(currentUrl) && !AppState2.currentUser.checkYouthClosed()){
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(StringDecrypter.decrypt(""));
            builder.setPositiveButton(R.string.confirm_label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            builder.setMessageGravity(Gravity.CENTER);
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.create().show();
        }


    }

    @Override
    protected void initView() {
        // Creates the bridge and presenter, registers for EventBus, configures the WebView and its
        // clients, and adds the bridge under a decrypted name.
        jsBridge = new WebJsBridge(this, webview);
        presenter = new NetPresenter(this);
        EventBus.getDefault().register(this);

        topBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefaultShareMenu();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);//interface is used,JavaScript start must be
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSupportZoom(true);//Can zoom, the default is true
        webview.getSettings().setDisplayZoomControls(false);//Hide the zoom control, the default is true
        webview.getSettings().setBuiltInZoomControls(true);//Multi-touch
        webview.getSettings().setUseWideViewPort(true); //view for the specified-sized page, does not exceed the width of the view
        webview.getSettings().setLoadWithOverviewMode(true);//Content scrolling full screen display ( zoom out or zoom )
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//Support content 重新布局
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation inside the page goes through handleUrl.
                return handleUrl(url);
            }
        });

        webview.requestFocus();
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    // The first time loading reaches 100, a decrypted script runs, and only once.
                    if(firstPageLoad) {
                        WebJsBridge.runJavascript(webview, StringDecrypter.decrypt(""));
                        firstPageLoad = false;
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(topBar != null && TextUtils.isEmpty(pageTitle)) {
                    topBar.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Keeps the callback and opens the picker in file chooser mode. Returning true
                // means the callback must be answered later, which the crop result or
                // clearFileCallbacks does.
                filesCallback = filePathCallback;
                openImagePicker();
                return true;
            }
        });

        webview.addJavascriptInterface(jsBridge, StringDecrypter.decrypt(""));


        // A dark theme shows the mask view over the page.
        boolean isDarkMode = (ThemeUtils.resolveThemeAttr(WebViewActivity.this, R.attr.dark_state).data == 1);
        if(isDarkMode){
            maskView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAtUser(ClipInfo user) {
        // ClipInfo fields are reused: position is the id, author the avatar and title the name,
        // and only duration 2 is sent to the page.
        if(user.duration == 2) {
            JSModel.GiveVipUser giveVipUser = new JSModel.GiveVipUser();
            giveVipUser.setId(user.position);
            giveVipUser.setAvatar(user.author);
            giveVipUser.setName(user.title);

            final String jsStr = String.format(StringDecrypter.decrypt(""), JsonUtils.toJsonString(giveVipUser));
            WebJsBridge.runJavascript(webview, jsStr);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history before leaving.
        if(webview.canGoBack()) {
            webview.goBack();
        } else {
            finishToMain();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WifiInfoSpoofer.disableSpoofing();
        try{
            // The WebView is detached, stopped, cleared and pointed at a decrypted URL before it
            // is destroyed; any exception during this is ignored.
            if(webview != null){
                ViewParent parent = webview.getParent();
                if(parent != null){
                    ((ViewGroup)webview.getParent()).removeView(webview);
                }

                webview.stopLoading();
                webview.getSettings().setJavaScriptEnabled(false);
                webview.clearHistory();
                webview.loadUrl(StringDecrypter.decrypt(""));
                webview.removeAllViews();
                webview.destroy();
            }
        }catch (Exception ex){
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceResultChange(FlagPair2 pair) {
        // Only events with second set reach the page; first chooses which of two decrypted values
        // is sent.
        if(pair.second) {
            final String jsStr = String.format(StringDecrypter.decrypt(""), StringDecrypter.decrypt(pair.first ? "" : ""));
            WebJsBridge.runJavascript(webview, jsStr);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to ImagePicker, then to the base class, then to EasyPermissions, which calls
        // onPermissionsGranted or onPermissionsDenied.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results; ImagePicker sees every result first. With RESULT_OK, 600 uploads a
        // packed brush image, 500 and 20008 upload a draft as a template, and other codes go to
        // the branches below. Without it, 20003 sends the chatted user id to the page, and
        // RESULT_CANCELED answers file chooser callbacks with null.
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
        if(RESULT_OK == resultCode) {
            if (requestCode == 600) {
                if (ossUploader == null) {
                    ossUploader = new OssUploader();
                }
                final String pngPath = data.getStringExtra(StringDecrypter.decrypt(""));
                final ArrayList<String> keyPaths = data.getStringArrayListExtra(StringDecrypter.decrypt(""));
                final ArrayList<String> brushIds = data.getStringArrayListExtra(StringDecrypter.decrypt(""));
                // The packed brush image is uploaded, and the page gets its path with the brush
                // names and ids from the picker.
                ossUploader.uploadFileDefault(pngPath, SocialHelper.buildTypedName(13), new OssUploader.UploadCallback() {
                    @Override
                    public void onError(String msg) {
                        ToastHelper.showMessage(StringDecrypter.decrypt(""));
                    }

                    @Override
                    public void onSuccess4(final String path) {
                        ToastHelper.showMessage(StringDecrypter.decrypt(""));

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                JSModel.UploadBrushInfo uploadBrushInfo = new JSModel.UploadBrushInfo();
                                uploadBrushInfo.setBrushPath(path);
                                uploadBrushInfo.setNames(keyPaths);
                                uploadBrushInfo.setBrushIds(brushIds);
                                final String jsStr = String.format(StringDecrypter.decrypt(""), JsonUtils.toJsonString(uploadBrushInfo));
                                WebJsBridge.runJavascript(webview, jsStr);
                            }
                        };

                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            runnable.run();
                        } else {
                            runOnUiThread(runnable);
                        }
                    }

                    @Override
                    public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) { }
                });
            } else if (requestCode != 500 && requestCode != 20008) {
                if (requestCode == 2001) {
                    WebJsBridge.runJavascript(webview, StringDecrypter.decrypt(""));
                } else if (requestCode == 20002) {
                    // Result of the local picker: the picked path and its cut value.
                    String localATXImagePath = data.getStringExtra(StringDecrypter.decrypt(""));
                    int cut = data.getIntExtra(StringDecrypter.decrypt(""), 0);
                    if (pickMode == 0) {
                        cropFile = new File(FileHelper.getCropDir(), StringDecrypter.decrypt(""));
                        // With a ratio set, the image is cropped to it at no more than 720 by 1080
                        // and is processed when the crop result arrives; cutMode keeps the cut
                        // value until then.
                        if (this.cropWidth > 0 && this.cropHeight > 0) {
                            UCrop.Options options = new UCrop.Options();
                            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                            options.setShowCropGrid(false);
                            UCrop.of(Uri.fromFile(new File(localATXImagePath)), Uri.fromFile(cropFile))
                                    .withAspectRatio(this.cropWidth, this.cropHeight)
                                    .withMaxResultSize(720, 1080)
                                    .withOptions(options)
                                    .start(this);
                            cutMode = cut;
                            return;
                        }

                        File sourceFile = new File(localATXImagePath);
                        long photoSize = sourceFile.length();
                        // A file over the limit only gets a notice. Example: a 10 MB limit rejects
                        // files over 10,485,760 bytes.
                        if (photoSize > (1024 * 1024) * maxFileSizeMb) {
                            CommonDialog.Builder builder = new CommonDialog.Builder(this);
                            DecimalFormat df = new DecimalFormat(StringDecrypter.decrypt(""));
                            builder.setMessage(String.format(ResourceHelper.getString(R.string.upload_photo_prompt_size2), df.format(maxFileSizeMb)));
                            builder.setPositiveButton(R.string.kown_string, null);
                            builder.setCancelable(false);
                            builder.create().show();
                            return;
                        }

                        processImage(localATXImagePath, true, cut);
                    } else if (pickMode == 1) {
                        // File chooser images are cropped to 5:3, at no more than 1080 by 720.
                        cropFile = new File(FileHelper.getCropDir(), StringDecrypter.decrypt(""));
                        UCrop.Options options = new UCrop.Options();
                        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                        options.setShowCropGrid(false);
                        UCrop.of(Uri.fromFile(new File(localATXImagePath)), Uri.fromFile(cropFile))
                                .withAspectRatio(5.0f, 3.0f)
                                .withMaxResultSize(1080, 720)
                                .withOptions(options)
                                .start(this);
                        cutMode = cut;
                    }
                } else if (UCrop.REQUEST_CROP == requestCode) {
                    if(pickMode == 0) {
                        if (cropFile.exists()) {
                            // The crop is already the final size, so it is uploaded without
                            // compression.
                            processImage(cropFile.getPath(), false, cutMode);
                        } else {
                            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
                        }
                    } else if (pickMode == 1) {
                        if (cropFile.exists()) {
                            // files chosen for the page are kept under 2 MB
                            if (cropFile.length() > 2097152) {
                                File file = com.vondear.rxtools.OooOOO0.OooO0o(com.vondear.rxtools.OooOOO0.OooO0oO(cropFile), 2097152L, cropFile);
                                if (file != null) {
                                    if(filesCallback != null) {
                                        filesCallback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                                        filesCallback = null;
                                    } else if(fileCallback != null) {
                                        fileCallback.onReceiveValue(Uri.fromFile(file));
                                        fileCallback = null;
                                    }
                                } else {
                                    ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
                                    // A failed compression still answers the chooser, with null.
                                    clearFileCallbacks();
                                }
                            } else {
                                if(filesCallback != null) {
                                    filesCallback.onReceiveValue(new Uri[]{Uri.fromFile(cropFile)});
                                    filesCallback = null;
                                } else if(fileCallback != null) {
                                    fileCallback.onReceiveValue(Uri.fromFile(cropFile));
                                    fileCallback = null;
                                }
                            }
                        } else {
                            clearFileCallbacks();
                            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
                        }
                    }

                    // Reset after every crop result, in either mode.
                    cutMode = 0;
                } else if (requestCode == 20004) {
                    final String jsStr = String.format(StringDecrypter.decrypt(""));
                    WebJsBridge.runJavascript(webview, jsStr);
                } else if (requestCode == 20005) {
                    initCloudUploader();
                    cloudTransferController.uploadBrushes(0, pendingBrushes, 1, null);
                } else if (requestCode == 20006) {
                    initCloudUploader();
                    cloudTransferController.uploadDrafts(0, pendingDrafts, 1, null);
                } else if (requestCode == 20007) {
                    initCloudUploader();
                    if(data != null) {
                        // The paths of the picked images are handed to the cloud controller;
                        // missing data shows a message.
                        ArrayList<String> pickedList = data.getStringArrayListExtra(StringDecrypter.decrypt(""));
                        cloudTransferController.uploadImages(0, pickedList, 1, null, false);
                    } else {
                        ToastHelper.showMessage(StringDecrypter.decrypt(""));
                    }
                } else if (requestCode == 20009) {
                    // The gallery Uri is turned into a path for the size check and the upload.
                    uploadAndSendVideo(UriPathHelper.getPathFromUri(mActivity, data.getData()));
                } else if (requestCode == 20008) {
                    final String jsStr = String.format(StringDecrypter.decrypt(""));
                    WebJsBridge.runJavascript(webview, jsStr);
                }
            } else {
                // Draft picker result: the packed draft path, names, template ids, cut value and
                // sizes. After the upload, the page gets them with the uploaded path.
                final String draftPath = data.getStringExtra(StringDecrypter.decrypt(""));
                final ArrayList<String> names = data.getStringArrayListExtra(StringDecrypter.decrypt(""));
                final ArrayList<String> templateIds = data.getStringArrayListExtra(StringDecrypter.decrypt(""));
                final int cut = data.getIntExtra(StringDecrypter.decrypt(""), 0);
                final long[] sizes = data.getLongArrayExtra(StringDecrypter.decrypt(""));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBaseLoadingDialog(false, false, ResourceHelper.getString(R.string.bitmap_loading_hint));
                    }
                });

                if (ossUploader == null) {
                    ossUploader = new OssUploader();
                }

                ossUploader.uploadFile(draftPath, SocialHelper.buildTypedName(4), cut, new OssUploader.UploadCallback() {
                    @Override
                    public void onError(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissBaseLoadingDialog();
                            }
                        });
                        ToastHelper.showMessage(StringDecrypter.decrypt(""));
                    }

                    @Override
                    public void onSuccess4(final String path) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissBaseLoadingDialog();
                            }
                        });
                        ToastHelper.showMessage(StringDecrypter.decrypt(""));

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                JSModel.UploadTemplateInfo uploadTemplateInfo = new JSModel.UploadTemplateInfo();
                                uploadTemplateInfo.setDraftPath(path);
                                uploadTemplateInfo.setNames(names);
                                uploadTemplateInfo.setTemplateIds(templateIds);
                                ArrayList<Long> sizeList = new ArrayList<>();
                                // Each long size is boxed into the list sent to the page.
                                for (long itemSize : sizes) {
                                    sizeList.add(itemSize);
                                }
                                uploadTemplateInfo.setTemplateSize(sizeList);
                                final String jsStr = String.format(StringDecrypter.decrypt(""), JsonUtils.toJsonString(uploadTemplateInfo));
                                WebJsBridge.runJavascript(webview, jsStr);
                            }
                        };

                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            runnable.run();
                        } else {
                            runOnUiThread(runnable);
                        }
                    }

                    @Override
                    public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) { }
                });
            }
        } else if(requestCode == 20003) {
            if(data != null) {
                // User id sent back by ChatActivity; values of 0 or less are not sent.
                int userId = data.getIntExtra(StringDecrypter.decrypt(""), -1);
                if(userId > 0) {
                    final String jsStr = String.format(StringDecrypter.decrypt(""), userId);
                    WebJsBridge.runJavascript(webview, jsStr);
                }
            }
        } else if(RESULT_CANCELED == resultCode) {
            clearFileCallbacks();
        }
    }

    /**
     * 弹出dialog回传清除图片监听
     */
    private void clearFileCallbacks() {
        // Answering with null ends the page's file request, so later chooser requests can be
        // served.
        if(filesCallback != null) {
            filesCallback.onReceiveValue(null);
            filesCallback = null;
        }
        if(fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // briefly take audio focus so media playing in the page is interrupted
        audioManager = (AudioManager) getSystemService(StringDecrypter.decrypt(""));
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };

        if (audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (null != audioManager) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        // Releases any focus still held from onPause.
        if (null != audioManager) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }

        super.onResume();

        // Returning from WeChat ends the wait for its result and dismisses the loading dialog.
        if(waitingPayResult) {
            waitingPayResult = false;
            dismissBaseLoadingDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A pay result of 0 starts a fresh round of order queries; any other value only dismisses
        // the dialog.
        if(intent.hasExtra(EXTRA_PAY_RESULT)) {
            if(intent.getIntExtra(EXTRA_PAY_RESULT, -1) == 0){
                changeBaseLoadingDialogMessage(StringDecrypter.decrypt(""));
                payCheckCount = 0;
                checkPrepayStatus();
            } else {
                dismissBaseLoadingDialog();
            }
        }
    }

    public String currentPageUrl(){
        // Prefers the URL the WebView reports, and falls back to currentUrl when that is empty or
        // the WebView is absent.
        String result = currentUrl;
        if(webview != null && !TextUtils.isEmpty(webview.getUrl())) {
            result = webview.getUrl();
        }
        return result;
    }

    // The web pages' requests (WebJsBridge) that this page answers with the pickers and uploads it has.

    /** Tells the page whether an app is installed. */
    public void checkAppInstall(String packageName) {
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for an app that is not installed; the
            // page gets "true" or "false" through callJsWithArg.
            getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            installed = false;
        }
        callJsWithArg(String.valueOf(installed));
    }

    public void login() {
        // Only opens login when the user is not logged in.
        LoginGuard.redirectIfNotLoggedIn(this);
    }

    /** One of the user's drafts, uploaded when picked (result 20008). */
    public void selectWork(int type) {
        // One draft is allowed, and type becomes cutMode for the picker.
        openDraftSelect(1, type);
    }

    /** Brushes to upload: the brush picker answers with the packed brushes (result 600). */
    public void selectBrush(JSModel.UploadV2Model model) {
        ChooseBrushActivity.startSaveSelect(this, false);
    }

    public void selectBrushWithCover(JSModel.UploadV2Model model) {
        selectBrush(model);
    }

    /** Drafts to upload as templates (result 20008). */
    public void selectTemplate(JSModel.UploadV2Model model) {
        // At least one draft can be chosen, with type 0.
        openDraftSelect(Math.max(model.getMaxCount(), 1), 0);
    }

    public void selectTemplateWithCover(JSModel.UploadV2Model model) {
        selectTemplate(model);
    }

    public void uploadPsd(JSModel.UploadV2Model model) {
        // One draft, type 0, as for a single template.
        openDraftSelect(1, 0);
    }

    /** An image, cropped to the page's ratio and size limits, then uploaded. */
    public void uploadImage(JSModel.UploadV2Model model) {
        // At least one image, with the page's ratio and limits, which setCropConfig caps.
        setCropConfig(model.getRateW(), model.getRateH(), model.getMaxSize(), model.getCompressSize(), Math.max(model.getMaxCount(), 1));
    }

    public void uploadImagesWithCover(JSModel.UploadV2Model model) {
        // Uses openImagePickerWithCount, so the result is 20007 and the images go to the cloud
        // controller.
        openImagePickerWithCount(model.getMaxCount());
    }

    /** A video from the gallery, as CreateDrawIdeaActivity picks one, within the page's size limit (result 20009). */
    public void uploadVideo(JSModel.UploadV2Model model) {
        // maxFileSizeMb is shared with the image flow, so the page's video limit also applies to
        // later photo checks until setCropConfig sets it again.
        maxFileSizeMb = model.getMaxSize();
        PermissionHelper.requestStoragePermissions(mActivity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                // Type and action are decrypted; the chosen video comes back as result 20009.
                intent.setType(StringDecrypter.decrypt(""));
                intent.setAction(StringDecrypter.decrypt(""));
                startActivityForResult(intent, 20009);
            }
            @Override
            public void onDenied(String[] deniedPermissions) {
                DialogUtils.showMicrophonePermissionDialog(mActivity, ResourceHelper.getString(R.string.local_storage_hint), NextStepType.PICK_IMAGE.ordinal(), null);
            }
        });
    }

    /** Uploads the picked video as uploadAndSendImage uploads an image, and answers the page with its address. */
    private void uploadAndSendVideo(final String videoPath) {
        // An empty path, or a file over the limit when the limit is positive, is refused. Example:
        // a 50 MB limit allows up to 52,428,800 bytes, and a limit of 0 allows any size.
        if (TextUtils.isEmpty(videoPath) || (maxFileSizeMb > 0 && new File(videoPath).length() > (1024 * 1024) * maxFileSizeMb)) {
            ToastHelper.showMessage(StringDecrypter.decrypt(""));
            return;
        }
        showBaseLoadingDialog(false, true, ResourceHelper.getString(R.string.bitmap_loading_hint));
        if (ossUploader == null) {
            ossUploader = new OssUploader();
        }
        // Named like type 12 images and uploaded with 0; the page gets only the URL, without
        // dimensions.
        ossUploader.uploadFile(videoPath, SocialHelper.buildNameByType(12, videoPath, false, 0), 0, new OssUploader.UploadCallback() {
            @Override
            public void onSuccess4(String path) {
                runOnUiThread(() -> {
                    dismissBaseLoadingDialog();
                    JSModel.UploadImgModel model = new JSModel.UploadImgModel();
                    model.setUrl(path);
                    WebJsBridge.runJavascript(webview, String.format(StringDecrypter.decrypt(""), JsonUtils.toJsonString(model)));
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    dismissBaseLoadingDialog();
                    ToastHelper.showMessage(StringDecrypter.decrypt(""));
                });
            }
        });
    }

    /** A template bought on the page: downloaded and installed like the page's other templates. */
    public void templateInstallAndOpen(String json) {
        // A parse failure gives null, and nothing happens; type 1 installs a template.
        JSModel.InstallBrushOrTemplate template = JsonUtils.parseJson(JSModel.InstallBrushOrTemplate.class, json);
        if (template != null) {
            installBrushOrTemplate(template, 1);
        }
    }

    /** PSD files bought on the page: downloaded like the page's pictures. */
    public void downloadPsd(JSModel.DownloadPsdModel model) {
        // Each URL is a separate download with type 2 and no order id set.
        for (String fileUrl : model.getFileUrls()) {
            JSModel.InstallBrushOrTemplate file = new JSModel.InstallBrushOrTemplate();
            file.setFileUrl(fileUrl);
            installBrushOrTemplate(file, 2);
        }
    }

    /** The page's customer service is a web page of its own: it is opened here. */
    public void callService() {
        openLink();
    }

    /** The page's warning about a risky chat has been read: the chat goes on, nothing is kept here. */
    public void ignoreRisk() {
    }
}
