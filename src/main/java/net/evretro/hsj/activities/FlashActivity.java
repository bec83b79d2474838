/*
 * Runs the launch screen: it shows a splash picture, takes the user through the policy dialogs,
 * initializes app services and fetches a server dictionary. It then either routes a push, share or
 * deep-link intent, compares the app's own first-screen ad with several network splash loaders, or
 * goes straight to MainActivity. The usual path is onCreate, checkPolicyAndStart, startInit,
 * requestPermissions and fetchDictionary, which calls loadAdScopes to start one BaseAd per
 * configured ad id and then initView to decide whether the own ad may run. Loader callbacks and
 * initView end in checkAdsAndShow, which acts only once dictionaryReady is set and every loader
 * reports finished, and picks the highest normalized price. A timeout message, the OAID lookup and
 * a once-only bidding log share flags such as adShown, uploadingLog, oaid and pendingUploadModel,
 * and many late callbacks first check isFinishingOrDestroyed.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.utils.ThemeUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.core.oaid.DeviceID;
import com.meishu.sdk.core.oaid.DeviceIdentifier;
import com.meishu.sdk.core.oaid.IGetter;
import com.mob.pushsdk.MobPushUtils;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.conceal.ConcealHelper;
import net.evretro.hsj.enums.AdType;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.log.LogAppInfo;
import net.evretro.hsj.log.LogModelCache;
import net.evretro.hsj.log.PaintErrorReporter;
import net.evretro.hsj.log.TombstoneUploader;
import net.evretro.hsj.model.AdSaveModel;
import net.evretro.hsj.model.AdScopeUploadModel;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.OpenScreenModel;
import net.evretro.hsj.model.PushData;
import net.evretro.hsj.model.result.AdScopeResult;
import net.evretro.hsj.model.result.AppUpdateConfig;
import net.evretro.hsj.model.result.DictionaryResult;
import net.evretro.hsj.model.result.FirstScreenResult;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.SdkInitializer;
import logging.Logger;

import app.player.PlayerFactoryRegistry;
import app.player.PlayerInit;

import imageserver.ImageHttpServer;

import file.FileUtils2;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import app.text.TextCodec;

import app.zenvario.ZenvaRioTracker;

import app.chat2.ChatNotifier;

import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.ApiManager;
import app.draft.db.DeepLinkHandler;
import app.draft.db.DraftDao;
import app.draft.db.PushManager;

import app.brush2.BrushManager;

import app.api.FileDownloadApi;
import app.api.LogApi2;
import app.api.UserApi;

import app.util3.AppPreferences;
import app.util3.DigestUtil;
import app.util3.DisplayUtils;
import app.util3.JsonUtils;
import app.util3.OpenScreenSelector;
import app.util3.PolicyDialog;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.RuntimeFlags;
import app.util3.ShareIntentHelper;
import net.evretro.draw.utils.VipHelper;

import ad.splash.BaseAd;
import ad.splash.BeiZiSplashAd;
import ad.splash.GdtSplashAdapter;
import ad.splash.MeishuSplashAd;
import ad.splash.OctopusSplashAdapter;
import ad.splash.SplashAdListener2;
import ad.splash.WangmaiSplashAd;

import app.draft.stats.DraftStatistics;

import logupload.LogUploader;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import update.UpdateInfo;

import updater.UpdateManager;

import updatecallback.UpdateListener;

import app.AppState;
import app.AppState2;
import appstate.StartupState;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.XCrash;

/**
 * Acts as its own SplashAdListener2, so each BaseAd loader reports load, exposure, failure, skip
 * and close back into this activity.
 */
public class FlashActivity extends AppCompatActivity implements SplashAdListener2, View.OnClickListener {
    public static final String LOG_TAG = TextCodec.decryptText("");
    /**
     * Length of the skip countdown in seconds; startCountdown takes this many ticks, so with 5 the
     * label reads 4, 3, 2, 1, 0 and navigation follows the last tick.
     */
    public static int countdownSeconds;
    public ImageView splashBackground;
    public ImageView splashImage;
    public TextView skipText;
    public FrameLayout adContainer;
    public ViewGroup rootLayout;
    public View clickArea;
    public PolicyDialog privacyDialog;
    public AdScopeResult adScopeResult;
    /**
     * Price of the own first-screen ad, copied from its ext params in initView; checkAdsAndShow
     * starts its price bar from it when the own ad is allowed.
     */
    public float cpmPrice;
    public AdScopeUploadModel uploadModel;
    /**
     * Status sent with the bidding log: this file sets 1 for a logged-in VIP, 2 when no ad won and
     * 3 when the chosen ad failed or the user skipped, and submitAdLog resets it to 0 when it
     * drops a repeat call.
     */
    public int reportStatus;
    /**
     * Set once a bidding log request is enqueued, so later submitAdLog calls in the same run are
     * dropped; fetchDictionary clears it before each dictionary request.
     */
    public boolean uploadingLog;
    /**
     * Moment loadAdScopes began; checkAdsAndShow stores the time elapsed since then as the log's
     * all-cost.
     */
    public long startTime;
    /**
     * Once true, isFinishingOrDestroyed reports true, which stops goToMainActivity,
     * checkAdsAndShow and the image callbacks; the timeout handler sets it only after its own
     * navigation.
     */
    public boolean adFinished;
    /**
     * Preference key holding the JSON AdSaveModel with the show history of the own ad, read in
     * initView.
     */
    public final String adSaveKey = TextCodec.decryptText("");
    /**
     * Preference key holding the id of the own ad that the stored counts belong to; a different
     * positive id resets the counts.
     */
    public final String adIdKey = TextCodec.decryptText("");
    /**
     * Formats today's date as the key into showCounts and as the day string handed on to
     * SplashImageTarget.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(TextCodec.decryptText(""));
    /**
     * The what-code of the message loadAdScopes schedules on timeoutHandler.
     */
    public final int MSG_AD_TIMEOUT;
    /**
     * Holds the countdown subscription; startCountdown clears it before subscribing again, a
     * successful ad click disposes it and onDestroy clears it.
     */
    public CompositeDisposable disposable;
    /**
     * One-shot latch for goToMain, so countdown completion, skip clicks and ad results can all
     * call it without starting MainActivity twice.
     */
    public boolean navigatedToMain;
    /**
     * Runs the delayed initView after the dictionary request; finish removes its callbacks so
     * initView does not run on a finishing screen.
     */
    public Handler mainHandler;
    /**
     * Device advertising id sent in the bidding log; while it is empty submitAdLog parks its model
     * instead of sending it.
     */
    public String oaid;
    /**
     * Set by submitAdLog when it parks a model for lack of an OAID, and cleared by fetchOaid's
     * ready step after it resends that model.
     */
    public boolean dictionaryLoaded;
    /**
     * Last model parked by submitAdLog; a later park replaces it, so only one log waits for the
     * OAID.
     */
    public AdScopeUploadModel pendingUploadModel;
    /**
     * Flag shared by onResume, onPause and resumeAdCheck that pairs an ad result with the activity
     * being in front; resumeAdCheck explains the handshake.
     */
    public boolean wasPaused;
    /**
     * Set when checkAdsAndShow commits to the own ad or a network ad; it stops further checks and
     * makes the timeout handler do nothing.
     */
    public boolean adShown;
    /**
     * Set at the end of initView; until then checkAdsAndShow waits even if every loader has
     * already finished.
     */
    public boolean dictionaryReady;
    /**
     * True when initView found the own first-screen ad still within its end time, show limits and
     * user rules.
     */
    public boolean hasCpmAd;
    /**
     * Stored show history of the own ad, loaded from preferences in initView and reset to null at
     * the start of each initView.
     */
    public AdSaveModel adSaveModel;
    /**
     * Map from day string to show count inside adSaveModel, used for per-day limits.
     */
    public HashMap<String, Integer> showCounts;
    /**
     * Start of the dictionary request, used to hold initView back until at least 1000 ms have
     * passed.
     */
    public long requestStartTime;
    public final long minSplashDuration;
    /**
     * Whether the bottom logo strip is reserved; the picked open-screen model can turn it off, and
     * onCreate and onConfigurationChanged then use a zero logo height.
     */
    public boolean showLogo;
    /**
     * Every splash loader started by loadAdScopes, in start order BeiZiSplashAd, GdtSplashAdapter,
     * OctopusSplashAdapter, MeishuSplashAd, WangmaiSplashAd; that order decides ties in
     * checkAdsAndShow.
     */
    public ArrayList<BaseAd> adLoaders;
    /**
     * The current winner as type plus loader index; NONE with index 0 means none, and the
     * callbacks compare against it so only the winner's failure or exposure is logged.
     */
    public AdType selectedAdType;
    public int selectedAdIndex;
    /**
     * Set by the finish override and read by isFinishingOrDestroyed.
     */
    public boolean finishing;
    /**
     * Posts the delayed file hand-offs of handleSchemeIntent; finish does not clear this handler,
     * and those runnables call finish themselves.
     */
    public Handler navHandler;
    public Handler timeoutHandler;
    /**
     * Set when checkPolicyAndStart first shows the confirm dialog, so a new intent does not open a
     * second one.
     */
    public boolean splashShown;
    /**
     * Holds the 3500 ms OAID fallback timer; fetchOaid and the OAID callbacks remove it.
     */
    public Handler oaidHandler;

    static {
        // Loads the native library when the class is initialized, before any instance is created.
        System.loadLibrary(TextCodec.decryptText(""));
        countdownSeconds = 5;
    }

    {
        // Each Handler made here has no explicit looper, so it binds to the thread that creates
        // the activity.
        MSG_AD_TIMEOUT = 111;
        disposable = new CompositeDisposable();
        navigatedToMain = false;
        mainHandler = new Handler();
        oaid = "";
        dictionaryLoaded = false;
        pendingUploadModel = null;
        wasPaused = false;
        adShown = false;
        dictionaryReady = false;
        hasCpmAd = false;
        adSaveModel = null;
        showCounts = null;
        requestStartTime = 0L;
        minSplashDuration = 1000L;
        showLogo = true;
        adLoaders = new ArrayList<>();
        selectedAdType = AdType.NONE;
        selectedAdIndex = 0;
        finishing = false;
        navHandler = new Handler();
        // Fires when the ad networks have not answered in time: drops the loaders and goes on to the main screen
        timeoutHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Only the timeout message is handled; returning true tells Handler the message is
                // consumed either way.
                if (msg.what == MSG_AD_TIMEOUT) {
                    Logger.d(TextCodec.decryptText(""), TextCodec.decryptText("") + adShown);
                    // If an ad already started, the timeout does nothing and the ad keeps control
                    // of the screen.
                    if (!adShown) {
                        // Each loader is released; an exception while releasing ends the loop
                        // silently.
                        try {
                            if (adLoaders != null) {
                                for (int i = 0; i < adLoaders.size(); i++) {
                                    adLoaders.get(i).release();
                                }
                            }
                        } catch (Exception e) {
                        }
                        Logger.d(TextCodec.decryptText(""), TextCodec.decryptText(""));
                        // uploadModel stays null until checkAdsAndShow builds it, so an empty
                        // model is created to still send a log.
                        if (uploadModel == null) {
                            uploadModel = new AdScopeUploadModel();
                        }
                        // Filling in the fallback OAID first keeps submitAdLog from parking the
                        // model instead of sending it.
                        if (TextUtils.isEmpty(oaid)) {
                            oaid = TextCodec.decryptText("");
                        }
                        submitAdLog(uploadModel);
                        // adFinished is set only after navigating, because goToMainActivity does
                        // nothing once adFinished is true.
                        goToMainActivity();
                        adFinished = true;
                    }
                }
                return true;
            }
        });
        splashShown = false;
        oaidHandler = new Handler();
    }

    /**
     * Maps the JSON update config onto UpdateInfo field by field; returns null when JsonUtils
     * yields no config and lets parser exceptions propagate. initUpdateChecker installs it as the
     * UpdateManager parser.
     */
    public static UpdateInfo parseAppUpdate(String updateList) throws Exception {
        AppUpdateConfig appUpdateConfig = JsonUtils.parseJson(AppUpdateConfig.class, updateList);
        UpdateInfo info;
        if (appUpdateConfig != null) {
            info = new UpdateInfo();
            info.setForce(appUpdateConfig.isUpdate_force());
            info.setUrl(appUpdateConfig.getUpdate_url());
            info.setContent(appUpdateConfig.getUpdate_content());
            info.setVersionCode(appUpdateConfig.getUpdate_ver_code());
            info.setVersionName(appUpdateConfig.getUpdate_ver_name());
            info.setShowIgnore(appUpdateConfig.isUpdate_show_ignore());
        } else {
            info = null;
        }
        return info;
    }

    @Override
    public void onAdFailed(AdType adType, int adIndex) {
        Logger.d(LOG_TAG, TextCodec.decryptText("") + adType);
        if (adType == selectedAdType) {
            selectedAdType = AdType.NONE;
            selectedAdIndex = 0;
            reportStatus = 3;
            submitAdLog(uploadModel);
        }
    }

    @Override
    public void finish() {
        super.finish();
        finishing = true;
        mainHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    public final void initData() {
        // Prepares the Dictionary singleton that fetchDictionary fills and that initView,
        // checkAdsAndShow and showFirstScreenAd read.
        Dictionary.INSTANCE.init();
    }

    /**
     * Runs after the dictionary request ends, on success or failure. It lays out the image above
     * the logo strip, decides from the stored show history whether the own first-screen ad may
     * still be shown, reports the reason when it may not, then marks the dictionary ready and
     * tries the comparison.
     */
    public final void initView() {
        RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) splashImage.getLayoutParams();
        // The logo height here always comes from the default resource bitmap, whatever showLogo
        // is.
        int logoHeight = calcLogoHeight(null);
        int imageHeight = AppState2.screenHeight - logoHeight;
        adLayoutParams.setMargins(0, 0, 0, logoHeight);
        adjustAdLayout(logoHeight, imageHeight);
        FirstScreenResult firstScreenResult = Dictionary.INSTANCE.getFirstScreenResult();
        Logger.d(LOG_TAG, TextCodec.decryptText(""));
        adSaveModel = null;
        showCounts = null;
        String today = dateFormat.format(new Date());
        // report code for the own first screen ad, 0 means nothing to report
        int reportCode = 0;
        boolean useCpm = false;
        if (firstScreenResult != null) {
            Logger.d(LOG_TAG, TextCodec.decryptText("") + firstScreenResult.toString());
            int adId = firstScreenResult.getId();
            FirstScreenResult.ExtParam extParam = firstScreenResult.getExtParam();
            String endTime = firstScreenResult.getEndTime();
            // Without ext params or an end time nothing is checked, so the own ad is neither used
            // nor reported.
            if (extParam != null) {
                int timesPerUser = extParam.getShowTimes();
                int freqType = extParam.getShowFrequency();
                int rewardType = extParam.getShowUsers();
                SimpleDateFormat sdf = new SimpleDateFormat(TextCodec.decryptText(""));
                if (!TextUtils.isEmpty(endTime)) {
                    try {
                        // Missing JSON or a null parse result falls back to an empty model, and a
                        // missing map to an empty one stored in it.
                        String saveCache = AppPreferences.getStringByKey(adSaveKey, "");
                        Logger.d(LOG_TAG, TextCodec.decryptText("") + saveCache);
                        if (!TextUtils.isEmpty(saveCache)) {
                            adSaveModel = JsonUtils.parseJson(AdSaveModel.class, saveCache);
                        }
                        if (adSaveModel == null) {
                            adSaveModel = new AdSaveModel();
                        }
                        showCounts = adSaveModel.getHashMap();
                        if (showCounts == null) {
                            showCounts = new HashMap<>();
                            adSaveModel.setHashMap(showCounts);
                        }
                        // A new positive ad id starts a fresh history: the total count goes to 0,
                        // the day map is emptied and the new id is stored; an id of 0 or below
                        // never resets.
                        if (adId > 0 && AppPreferences.getIntByKey(adIdKey, 0) != adId) {
                            adSaveModel.setAdId(adId);
                            adSaveModel.setTotalShowCount(0);
                            showCounts = new HashMap<>();
                            adSaveModel.setHashMap(showCounts);
                            AppPreferences.setIntByKey(adIdKey, adId);
                        }
                        Date endDate = sdf.parse(endTime);
                        // From here the default report is 2, which stays when the end time has
                        // passed or the show limit is used up.
                        reportCode = 2;
                        if (endDate != null) {
                            if (endDate.getTime() > System.currentTimeMillis()) {
                                // A positive showTimes caps shows: frequency 1 counts today's
                                // shows from showCounts, any other value counts the total. For
                                // example showTimes 3 with 2 shows today passes and 3 shows today
                                // does not; 0 or less means no cap.
                                if (timesPerUser > 0) {
                                    if (freqType == 1) {
                                        int cnt = 0;
                                        Object obj;
                                        if (showCounts.containsKey(today) && (obj = showCounts.get(today)) != null) {
                                            cnt = (Integer) obj;
                                        }
                                        if (cnt < timesPerUser) {
                                            useCpm = true;
                                            reportCode = 0;
                                        }
                                    } else if (adSaveModel.getTotalShowCount() < timesPerUser) {
                                        useCpm = true;
                                        reportCode = 0;
                                    }
                                } else {
                                    useCpm = true;
                                    reportCode = 0;
                                }
                            }
                        } else {
                            // A null parse result clears the report and leaves the ad unused.
                            reportCode = 0;
                        }
                        // When getShowUsers gives 0 and the current user has a VIP id, an
                        // otherwise usable ad is withheld and reported as 6.
                        if (useCpm && rewardType == 0 && AppState2.currentUser.getVipId() > 0) {
                            reportCode = 6;
                            useCpm = false;
                        }
                    } catch (ParseException e) {
                        // An end time that does not parse makes the ad neither usable nor
                        // reportable.
                        reportCode = 0;
                        e.printStackTrace();
                    }
                }
            }
        }
        if (reportCode != 0) {
            reportFirstScreenAd(firstScreenResult, reportCode);
        }
        // cpmPrice keeps its earlier value when the ad is not used; checkAdsAndShow only lets it
        // count together with hasCpmAd. firstScreenResult is non-null here because useCpm is only
        // set inside that branch.
        if (useCpm) {
            hasCpmAd = true;
            if (firstScreenResult.getExtParam() != null) {
                cpmPrice = firstScreenResult.getExtParam().getCpmPrice();
            }
        } else {
            hasCpmAd = false;
        }
        // dictionaryReady is set only after hasCpmAd and cpmPrice are final, so checkAdsAndShow
        // cannot compare bids before the own ad's price is known.
        dictionaryReady = true;
        checkAdsAndShow();
    }

    @Override
    public void onAdLoaded(AdType adType, float price, int adIndex) {
        Logger.d(LOG_TAG, TextCodec.decryptText("") + adType);
        checkAdsAndShow();
    }

    @Override
    public void onAdExposed(AdType adType, float price, int adIndex) {
        Logger.d(LOG_TAG, TextCodec.decryptText("") + adType + TextCodec.decryptText("") + price);
        if (adType == selectedAdType) {
            submitAdLog(uploadModel);
        }
    }

    @Override
    public void onAdClosed() {
        goToMainActivity();
    }

    /**
     * Dialog shown after the first confirm dialog is cancelled: cancelling again ends the process,
     * confirming runs startInit(true).
     */
    public final void showPrivacyDialog() {
        (privacyDialog = new PolicyDialog(this, new PolicyDialog.DialogCallback() {
            @Override
            public void onCancel() {
                System.exit(0);
            }

            @Override
            public void onConfirm() {
                startInit(true);
            }
        })).showPolicyDialog();
    }

    /**
     * Opens MainActivity with a PushData of type 100 under the push extra key; handlePushIntent
     * uses it for chat pushes.
     */
    public final void pushMainWithPushData() {
        PushData pushData = new PushData();
        pushData.setType(100);
        Intent mainIntent2 = new Intent(this, MainActivity.class);
        mainIntent2.putExtra(TextCodec.decryptText(""), pushData);
        mainIntent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent2);
    }

    // Returns true when splash ads may be requested; VIP users skip them
    public final boolean checkVipSkip() {
        boolean hasLogin = AppState2.currentUser.hasLogin();
        boolean showAd = true;
        if (hasLogin && AppState2.currentUser.getVipId() > 0) {
            selectedAdType = AdType.NONE;
            selectedAdIndex = 0;
            reportStatus = 1;
            submitAdLog(new AdScopeUploadModel());
            return false;
        }
        if (PolicyDialog.isAgreed() && (!AppState2.currentUser.hasLogin() || AppState2.currentUser.getVipId() == 0)
                && adScopeResult != null) {
            Logger.d(LOG_TAG, TextCodec.decryptText(""));
        } else {
            showAd = false;
        }
        return showAd;
    }

    /**
     * Entry point from onCreate and onNewIntent. With the policy agreed and unchanged, SDKs start
     * and startInit(false) takes the permission, dictionary and ad path. Otherwise, only the first
     * time, the confirm dialog appears unless the policy was already confirmed; its confirm and a
     * prior confirmation both lead to startInit(true), which goes straight to MainActivity.
     */
    public final void checkPolicyAndStart() {
        boolean policyConfirmed = AppPreferences.isPolicyConfirmed();
        if (PolicyDialog.isAgreed() && !PolicyDialog.hasPolicyUpdate()) {
            SdkInitializer.initSdks(this);
            startInit(false);
        } else if (!splashShown) {
            if (!policyConfirmed) {
                new PolicyDialog(this, new PolicyDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        // Cancel opens showPrivacyDialog, whose own cancel ends the process.
                        showPrivacyDialog();
                    }

                    @Override
                    public void onConfirm() {
                        startInit(true);
                    }
                }).showConfirmDialog(true, false, "");
                // The splash background shows behind the dialog, and splashShown keeps a later new
                // intent from opening another dialog.
                splashBackground.setVisibility(View.VISIBLE);
                splashShown = true;
            } else {
                startInit(true);
            }
        }
    }

    /**
     * Ticks start at once on the io scheduler and are observed on the main thread, so the label
     * updates from the UI thread; errors are ignored.
     */
    public void startCountdown() {
        disposable.clear();
        disposable.add(Observable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .take(countdownSeconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long time) {
                        updateCountdown(countdownSeconds - 1 - time);
                    }

                    @Override
                    public void onComplete() {
                        goToMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Hands shared or opened files to MainActivity. The two action branches resolve a file path,
     * post the launch 1000 ms later on navHandler and return true at once; the third branch
     * forwards data with a matching MIME type straight away. False means nothing was handed off
     * and the caller goes on with its own flow.
     */
    public final boolean handleSchemeIntent(Intent startIntent) {
        String action = startIntent.getAction();
        if (TextCodec.decryptText("").equals(action)) {
            String target = ShareIntentHelper.extractSharedFilePath(this, startIntent);
            if (!TextUtils.isEmpty(target)) {
                navHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent act = new Intent(FlashActivity.this, MainActivity.class);
                        act.setType(TextCodec.decryptText(""));
                        act.setAction(TextCodec.decryptText(""));
                        act.putExtra(TextCodec.decryptText(""), target);
                        FlashActivity.this.startActivity(act);
                        FlashActivity.this.finish();
                    }
                }, 1000L);
                return true;
            }
        } else if (TextCodec.decryptText("").equals(action)) {
            Uri uri = startIntent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                if (TextCodec.decryptText("").equals(scheme) || TextCodec.decryptText("").equals(scheme)) {
                    String target = ShareIntentHelper.resolveUriPath(this, uri);
                    if (!TextUtils.isEmpty(target)) {
                        navHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent act = new Intent(FlashActivity.this, MainActivity.class);
                                act.setType(TextCodec.decryptText(""));
                                act.setAction(TextCodec.decryptText(""));
                                act.putExtra(TextCodec.decryptText(""), target);
                                FlashActivity.this.startActivity(act);
                                FlashActivity.this.finish();
                            }
                        }, 1000L);
                        return true;
                    }
                }
            }
        } else {
            String mimeType = startIntent.getType();
            Uri data = startIntent.getData();
            // For any other action the intent's data and type pass through unchanged when the type
            // matches.
            if (data != null && !TextUtils.isEmpty(mimeType) && mimeType.equals(TextCodec.decryptText(""))) {
                Intent act = new Intent(this, MainActivity.class);
                act.setDataAndType(data, mimeType);
                startActivity(act);
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Logo strip height: the given bitmap's height, or the default resource bitmap's when it is
     * null or recycled, plus 10% and truncated; a 200 px bitmap gives 220.
     */
    public final int calcLogoHeight(Bitmap bgBitmap) {
        return (int) ((bgBitmap != null && !bgBitmap.isRecycled() ? bgBitmap.getHeight()
                : BitmapFactory.decodeResource(getResources(), 2131624011).getHeight()) * 1.1F);
    }

    /**
     * Used by the storage dialog; it finishes the activity and then ends this process.
     */
    public final void exitApp() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Wraps the bitmap with its own nine-patch chunk and an empty padding rectangle; onCreate uses
     * it for the splash background.
     */
    public Drawable buildNinePatch(Bitmap bitmap) {
        byte[] chunk = bitmap.getNinePatchChunk();
        return new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null);
    }

    /**
     * With the policy accepted and a live MainActivity the link opens in place; otherwise the same
     * intent is retargeted to MainActivity with the link string as an extra.
     */
    public final void openDeepLink(Intent intent) {
        if (DrawApplication.getInstance().policyAccepted && isMainActivityAlive()) {
            DeepLinkHandler.openUriSimple(this, intent.getData(), VerifyLinkSource.NONE);
        } else {
            intent.setClass(this, MainActivity.class);
            intent.putExtra(TextCodec.decryptText(""), "" + intent.getData());
            startActivity(intent);
        }
    }

    /**
     * Unlike goToMainActivity it ignores finishing state but runs at most once, guarded by
     * navigatedToMain.
     */
    public final void goToMain() {
        Logger.d(LOG_TAG, TextCodec.decryptText(""));
        if (navigatedToMain) {
            return;
        }
        navigatedToMain = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Decides whether the launch intent is a push, chat push, deep link or file share and routes
     * it. True means the intent was handled and this activity finishes or has posted its own
     * navigation; false lets the caller continue, as when nothing matched or a link failed with
     * one tracked activity or fewer.
     */
    public final boolean handlePushIntent() {
        Intent startIntent = getIntent();
        // Push payloads arrive as a JSON array of objects; an object with both url keys supplies
        // the url and sets plugin mode, and any object with an id key sets pushId, later objects
        // overwriting earlier ones.
        JSONArray extraStringArray = MobPushUtils.parseMainPluginPushIntent(getIntent());
        String pushUrl = null;
        String pushId = "";
        boolean pluginMode = false;
        if (extraStringArray != null) {
            for (int idx = 0; idx < extraStringArray.length(); idx++) {
                try {
                    JSONObject obj = extraStringArray.getJSONObject(idx);
                    if (obj.has(TextCodec.decryptText("")) && obj.has(TextCodec.decryptText(""))) {
                        pluginMode = true;
                        Logger.d(LOG_TAG, TextCodec.decryptText(""));
                        pushUrl = obj.getString(TextCodec.decryptText(""));
                    }
                    if (obj.has(TextCodec.decryptText(""))) {
                        pushId = obj.getString(TextCodec.decryptText(""));
                    }
                } catch (JSONException json) {
                    json.printStackTrace();
                }
            }
        }
        Logger.d(LOG_TAG, TextCodec.decryptText("") + extraStringArray);
        // The scheme form is read only when the main form gave no url.
        if (pushUrl == null) {
            JSONArray localArray = MobPushUtils.parseSchemePluginPushIntent(getIntent());
            if (localArray.length() > 0) {
                for (int idx = 0; idx < localArray.length(); idx++) {
                    try {
                        JSONObject obj = localArray.getJSONObject(idx);
                        Logger.d(TextCodec.decryptText(""), TextCodec.decryptText("") + obj.has(TextCodec.decryptText("")));
                        Logger.d(TextCodec.decryptText(""), TextCodec.decryptText("") + obj.has(TextCodec.decryptText("")));
                        Logger.d(TextCodec.decryptText(""), TextCodec.decryptText("") + obj.has(TextCodec.decryptText("")));
                        if (obj.has(TextCodec.decryptText("")) && obj.has(TextCodec.decryptText(""))) {
                            pushUrl = obj.getString(TextCodec.decryptText(""));
                            pluginMode = true;
                            Logger.d(LOG_TAG, TextCodec.decryptText(""));
                        }
                        if (obj.has(TextCodec.decryptText(""))) {
                            pushId = obj.getString(TextCodec.decryptText(""));
                        }
                    } catch (JSONException json) {
                        json.printStackTrace();
                    }
                }
            }
            Logger.d(LOG_TAG, TextCodec.decryptText("") + localArray);
        }
        // A ready PushData extra is forwarded unchanged.
        if (startIntent.hasExtra(TextCodec.decryptText(""))) {
            PushData pushData = (PushData) startIntent.getParcelableExtra(TextCodec.decryptText(""));
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra(TextCodec.decryptText(""), pushData);
            startActivity(mainIntent);
            Logger.d(LOG_TAG, TextCodec.decryptText("") + pushData.toString());
            finish();
            return true;
        }
        // For push extras or plugin mode, a url found in the extras wins and clears the plugin id;
        // only when the extras carry no url are the plugin url and id kept.
        if (startIntent.getExtras() != null && startIntent.getExtras().containsKey(TextCodec.decryptText("")) || pluginMode) {
            HashMap<String, String> extras = PushManager.getInstance().parseIntentExtras(startIntent);
            String extrasUrl;
            if (extras.containsKey(TextCodec.decryptText(""))) {
                extrasUrl = extras.get(TextCodec.decryptText(""));
            } else {
                extrasUrl = "";
            }
            Logger.d(LOG_TAG, TextCodec.decryptText("") + extrasUrl);
            if (TextUtils.isEmpty(extrasUrl) && pushUrl != null) {
                Logger.d(LOG_TAG, TextCodec.decryptText("") + pushUrl + TextCodec.decryptText("") + pushId);
            } else {
                pushUrl = extrasUrl;
                pushId = "";
            }
            Activity currentActivity = ActivityTracker2.getInstance().getCurrentActivity();
            // isSuitableActivity receives whether the url is empty; when it refuses, the push is
            // dropped and this screen starts MainActivity if one tracked activity or fewer remain,
            // else just finishes.
            if (PushManager.getInstance().isSuitableActivity(currentActivity, TextUtils.isEmpty(pushUrl))) {
                // An id extra on the intent overrides pushId, and an empty id falls back to the
                // url, which then serves as the key passed to isNotYetHandled.
                if (startIntent.getExtras() != null && startIntent.hasExtra(TextCodec.decryptText(""))) {
                    pushId = startIntent.getExtras().getString(TextCodec.decryptText(""));
                }
                if (TextUtils.isEmpty(pushId)) {
                    pushId = pushUrl;
                }
                Logger.d(LOG_TAG, TextCodec.decryptText("") + pushId);
                if (PushManager.getInstance().isNotYetHandled(pushId)) {
                    Logger.d(LOG_TAG, TextCodec.decryptText(""));
                    if (!TextUtils.isEmpty(pushUrl)) {
                        Logger.d(LOG_TAG, TextCodec.decryptText(""));
                        // Urls containing the marker become a PushData for MainActivity with its
                        // type from a query parameter; a non-numeric value is caught and gives
                        // type 100, a missing one leaves PushData's own default.
                        if (pushUrl.contains(TextCodec.decryptText(""))) {
                            PushData pushData = new PushData();
                            pushData.setData(pushUrl);
                            try {
                                String gType = Uri.parse(pushUrl).getQueryParameter(TextCodec.decryptText(""));
                                if (!TextUtils.isEmpty(gType)) {
                                    pushData.setType(Integer.valueOf(gType));
                                }
                            } catch (Exception e) {
                                pushData.setType(100);
                            }
                            Intent mainIntent = new Intent(this, MainActivity.class);
                            mainIntent.putExtra(TextCodec.decryptText(""), pushData);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mainIntent);
                        } else {
                            Logger.d(LOG_TAG, TextCodec.decryptText(""));
                            // Other urls go to DeepLinkHandler, and the id and url are recorded in
                            // PushManager either way; a failed open with one tracked activity or
                            // fewer returns false so the caller continues its normal flow.
                            boolean opened = DeepLinkHandler.openUriString(this, pushUrl, "", VerifyLinkSource.NONE);
                            Logger.d(LOG_TAG, TextCodec.decryptText("") + TextCodec.decryptText(opened ? "" : ""));
                            PushManager.getInstance().addAcceptedId(pushId);
                            PushManager.getInstance().addRejectedId(pushUrl);
                            if (opened) {
                                ZenvaRioTracker.getInstance().checkZenvaRioHint();
                            } else {
                                Stack<Activity> stack = ActivityTracker2.getInstance().activities;
                                Logger.d(LOG_TAG, TextCodec.decryptText("") + (stack == null ? 0 : stack.size()));
                                if (stack == null || stack.size() <= 1) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        Logger.d(LOG_TAG, TextCodec.decryptText(""));
                        // An empty url only brings MainActivity back and records the id and url.
                        PushManager.getInstance().backToMainActivity(this);
                        PushManager.getInstance().addAcceptedId(pushId);
                        PushManager.getInstance().addRejectedId(pushUrl);
                    }
                } else {
                    // An already handled push only reopens marker urls; for other urls the intent
                    // is tried as a file share, and handleSchemeIntent returning true means it
                    // finishes on its own.
                    Logger.d(LOG_TAG, TextCodec.decryptText(""));
                    if (pushUrl != null && pushUrl.contains(TextCodec.decryptText(""))) {
                        boolean opened = DeepLinkHandler.openUriSimple(this, Uri.parse(pushUrl), VerifyLinkSource.NONE);
                        Stack<Activity> stack = ActivityTracker2.getInstance().activities;
                        if (!opened && (stack == null || stack.size() <= 1)) {
                            return false;
                        }
                    } else if (handleSchemeIntent(startIntent)) {
                        return true;
                    }
                }
                // Each handled push path that reaches here finishes the splash.
                finish();
            } else {
                Logger.d(LOG_TAG, TextCodec.decryptText(""));
                if (ActivityTracker2.getInstance().activities.size() <= 1) {
                    Logger.d(LOG_TAG, TextCodec.decryptText(""));
                    goToMain();
                } else {
                    Logger.d(LOG_TAG, TextCodec.decryptText(""));
                    finish();
                }
            }
            return true;
        }
        // Chat pushes are recognized by ChatNotifier from the extras and forwarded as a type 100
        // PushData.
        if (startIntent.getExtras() != null && (ChatNotifier.isPushBundle(startIntent.getExtras()) || ChatNotifier.hasPushExtras(startIntent.getExtras()))) {
            pushMainWithPushData();
            finish();
            return true;
        }
        if (DeepLinkHandler.isLinkIntent(startIntent)) {
            openDeepLink(startIntent);
            finish();
            return true;
        }
        if (handleSchemeIntent(startIntent)) {
            return true;
        }
        return false;
    }

    /**
     * Combines the platform state with this activity's adFinished and finishing flags; async
     * callbacks check it before navigating or showing ads.
     */
    public final boolean isFinishingOrDestroyed() {
        Logger.d(LOG_TAG, TextCodec.decryptText("") + isFinishing() + TextCodec.decryptText("") + isDestroyed() + TextCodec.decryptText("") + adFinished);
        return adFinished || isFinishing() || isDestroyed() || finishing;
    }

    /**
     * Writes a built-in font record with download state 2 and empty paths through DraftDao on
     * every startInit.
     */
    public final void saveDefaultFont() {
        FontsResult.FontResult def = new FontsResult.FontResult();
        def.setDownloadState(2);
        def.setLocalPath("");
        def.setFileSize("");
        def.setName(TextCodec.decryptText(""));
        def.setFilePath("");
        def.setId(TextCodec.decryptText(""));
        DraftDao.getInstance().saveFont(def, true);
    }

    @SuppressLint("MissingPermission")
    public final void loadAdScopes(boolean hasPermission) {
        selectedAdType = AdType.NONE;
        selectedAdIndex = 0;
        startTime = System.currentTimeMillis();
        if (adScopeResult != null && PolicyDialog.isAgreed() && checkVipSkip()) {
            DrawApplication app = DrawApplication.getInstance();
            boolean goodPreloadPhone = AppPreferences.isAdPreloadEnabled();
            int maxWaitTime;
            // Each loader gets the server timeout, or 3500 ms when that is 0 or less; the activity
            // timeout fires 1500 ms later, at 5000 ms with the default.
            if (adScopeResult.getTimeout() > 0) {
                maxWaitTime = adScopeResult.getTimeout();
            } else {
                maxWaitTime = 3500;
            }
            timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, maxWaitTime + 1500);
            long loadStart = System.currentTimeMillis();
            AdScopeResult.AdScopeItem beizi = adScopeResult.getBeizi();
            // A network with a null id list is skipped; with three ids it adds three loaders with
            // indexes 0 to 2, which checkAdsAndShow matches together with the type.
            if (beizi != null && beizi.getAdId() != null) {
                for (int i = 0; i < beizi.getAdId().size(); i++) {
                    BeiZiSplashAd beiZiSplashAd = new BeiZiSplashAd(this, i, this, beizi, goodPreloadPhone, hasPermission, maxWaitTime);
                    beiZiSplashAd.initSdk();
                    beiZiSplashAd.load();
                    adLoaders.add(beiZiSplashAd);
                }
            }
            AdScopeResult.AdScopeItem ylh = adScopeResult.getYlh();
            if (ylh != null && ylh.getAdId() != null) {
                for (int i = 0; i < ylh.getAdId().size(); i++) {
                    GdtSplashAdapter adapter = new GdtSplashAdapter(app, i, this, ylh, goodPreloadPhone, new Handler(), maxWaitTime);
                    adapter.initSdk();
                    adapter.load();
                    adLoaders.add(adapter);
                }
            }
            AdScopeResult.AdScopeItem item = adScopeResult.getZhangyu();
            if (item != null && item.getAdId() != null) {
                for (int i = 0; i < item.getAdId().size(); i++) {
                    OctopusSplashAdapter octopusSplashAdapter = new OctopusSplashAdapter(this, i, this, item, goodPreloadPhone, maxWaitTime);
                    octopusSplashAdapter.initOctopus();
                    octopusSplashAdapter.load();
                    adLoaders.add(octopusSplashAdapter);
                }
            }
            AdScopeResult.AdScopeItem meishu = adScopeResult.getMeishu();
            if (meishu != null && meishu.getAdId() != null) {
                for (int i = 0; i < meishu.getAdId().size(); i++) {
                    MeishuSplashAd meishuSplashAd = new MeishuSplashAd(this, i, this, meishu, goodPreloadPhone, new Handler(), maxWaitTime);
                    meishuSplashAd.initSdk();
                    meishuSplashAd.load();
                    adLoaders.add(meishuSplashAd);
                }
            }
            AdScopeResult.AdScopeItem lingye = adScopeResult.getLingye();
            if (lingye != null && lingye.getAdId() != null) {
                for (int i = 0; i < lingye.getAdId().size(); i++) {
                    WangmaiSplashAd wangmaiSplashAd = new WangmaiSplashAd(this, i, this, lingye, goodPreloadPhone, maxWaitTime);
                    wangmaiSplashAd.init2();
                    wangmaiSplashAd.load();
                    adLoaders.add(wangmaiSplashAd);
                }
            }
            Logger.d(LOG_TAG, TextCodec.decryptText("") + (System.currentTimeMillis() - loadStart));
        }
    }

    public final void initLogging() {
        // Sets up LogUploader with its app info, model cache and error reporter.
        LogModelCache cache = new LogModelCache();
        PaintErrorReporter processor = new PaintErrorReporter();
        LogUploader.init(new LogAppInfo(), cache, processor);
    }

    public final void initScreenSize() {
        // Stores the screen size in AppState2; the layout code here reads those values, so
        // onCreate calls this before any layout.
        int[] window = DeviceUtils.getScreenSize(this);
        AppState2.screenWidth = window[0];
        AppState2.screenHeight = window[1];
    }

    public final void initCrashReporter() {
        // Starts XCrash for Java, native and ANR crashes, each rethrown after capture, kept to 10
        // log files per kind and with all-thread dumps limited to 10 whitelisted threads;
        // CrashReporter adds sections to each log. Stored tombstones are then uploaded in the
        // background.
        CrashReporter crashReporter = new CrashReporter();
        XCrash.init(this,
                new XCrash.InitParameters()
                        .setAppVersion(TombstoneUploader.getInstance().buildKey())
                        .setJavaRethrow(true)
                        .setJavaLogCountMax(10)
                        .setJavaDumpAllThreadsWhiteList(new String[]{TextCodec.decryptText(""), TextCodec.decryptText(""), TextCodec.decryptText("")})
                        .setJavaDumpAllThreadsCountMax(10)
                        .setJavaCallback(crashReporter)
                        .setNativeRethrow(true)
                        .setNativeLogCountMax(10)
                        .setNativeDumpAllThreadsWhiteList(new String[]{TextCodec.decryptText(""), TextCodec.decryptText(""), TextCodec.decryptText(""), TextCodec.decryptText(""), TextCodec.decryptText("")})
                        .setNativeDumpAllThreadsCountMax(10)
                        .setNativeCallback(crashReporter)
                        .setAnrRethrow(true)
                        .setAnrLogCountMax(10)
                        .setAnrCallback(crashReporter)
                        .setLogDir(FileHelper.getCrashDir()));
        TombstoneUploader.getInstance().uploadInBackground();
    }

    public final void initImageAndModules() {
        // Configures the player registry and starts ImageHttpServer with 20 threads.
        PlayerFactoryRegistry.setCompatibilityMode(true);
        PlayerInit.init(this);
        PlayerFactoryRegistry.setLogEnabled(false);
        ImageHttpServer.init(new ImageHttpServer.Config.Builder().setThreadCount(20).build());
    }

    /**
     * Guarded navigation used by ad callbacks and the timeout: it does nothing once
     * isFinishingOrDestroyed is true, and it does not set navigatedToMain.
     */
    public final void goToMainActivity() {
        if (!isFinishingOrDestroyed()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Navigates only once an ad result has arrived and the activity is in front. wasPaused is true
     * while resumed and false after onPause. Called while resumed, it finds true and starts
     * MainActivity. Called while paused, as after an ad click opened another app, it finds false,
     * sets true and waits; the next onResume sees true and calls this again, which then navigates.
     */
    public final void resumeAdCheck() {
        if (!isFinishingOrDestroyed()) {
            Logger.d(LOG_TAG, TextCodec.decryptText("") + wasPaused);
            if (wasPaused) {
                wasPaused = false;
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                wasPaused = true;
            }
        }
    }

    /**
     * Fallback when the own ad image cannot be loaded or downloaded: reports status 5 for the own
     * ad and status 3 in the bidding log, hides the skip label, then routes the launch intent or
     * goes to MainActivity. The reports go out before the finishing check.
     */
    public final void skipToMain() {
        reportFirstScreenAd(Dictionary.INSTANCE.getFirstScreenResult(), 5);
        selectedAdType = AdType.NONE;
        selectedAdIndex = 0;
        reportStatus = 3;
        submitAdLog(uploadModel);
        skipText.setVisibility(View.GONE);
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (!handlePushIntent()) {
            goToMain();
        }
    }

    /**
     * Decodes the file at most iw by ih, centered inside, within a 2000 ms Glide timeout and hands
     * the bitmap to SplashImageTarget with the view size and day string. If the request cannot be
     * built, the cached file is deleted so showFirstScreenAd downloads it again next time, and the
     * flow falls back to skipToMain.
     */
    public final void loadSplashImage(String imagePath, FirstScreenResult firstScreenResult, String dateStr, int vw, int vh, int iw, int ih, long t) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .timeout(2000)
                .centerInside();
        try {
            GlideUtil.requestWithFragmentActivity(this)
                    .asBitmap()
                    .override(iw, ih)
                    .load(imagePath)
                    .apply(requestOptions)
                    .into(new SplashImageTarget(this, t, firstScreenResult, dateStr, vw, vh, imagePath));
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
            if (isFinishingOrDestroyed()) {
                return;
            }
            Logger.d(LOG_TAG, TextCodec.decryptText("") + e.getMessage() + TextCodec.decryptText("") + (System.currentTimeMillis() - t));
            FileHelper.deleteFile(imagePath);
            skipToMain();
        }
    }

    /**
     * Scans the tracked activity stack for a MainActivity that is not finishing.
     */
    public final boolean isMainActivityAlive() {
        for (Activity act : ActivityTracker2.getInstance().activities) {
            if (act instanceof MainActivity && !act.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows startInit(false). Unwritable storage ends in a dialog that cannot be cancelled and
     * whose only button exits. Otherwise a push, link or share intent is routed first, and only
     * when none applies are storage permissions requested; either answer moves on to
     * fetchDictionary with the grant passed to the ad loaders.
     */
    public final void requestPermissions() {
        if (!FileUtils2.isStorageWritable()) {
            new AlertDialog.Builder(this)
                    .setTitle(ResourceHelper.getString(2131821684))
                    .setMessage(ResourceHelper.getString(2131822735))
                    .setPositiveButton(ResourceHelper.getString(2131822208), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exitApp();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return;
        }
        if (!handlePushIntent()) {
            PermissionHelper.requestStoragePermissions(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onDenied(String[] denied) {
                    fetchDictionary(false);
                }

                @Override
                public void onGranted() {
                    AppPreferences.setStorageRequestPending(false);
                    FileHelper.initDirs(FlashActivity.this, false);
                    fetchDictionary(true);
                }
            });
        }
    }

    /**
     * Fetches the server dictionary, then in both outcomes starts the ad loaders and runs initView
     * no sooner than 1000 ms after the request began. loadAdScopes must come first: initView ends
     * in checkAdsAndShow, which on an empty loader list finds every loader done and, without an
     * own ad, leaves for MainActivity.
     */
    public final void fetchDictionary(boolean checkPerm) {
        int userId = AppState2.currentUser.getId();
        String channel = AppState2.getChannel();
        Logger.d(LOG_TAG, TextCodec.decryptText(""));
        TalkingDataSDK.onEvent(this, TextCodec.decryptText(""), 0.0, null);
        // Clearing uploadingLog lets this run send one bidding log.
        uploadingLog = false;
        requestStartTime = System.currentTimeMillis();
        ApiManager.createService(UserApi.class, ApiManager.createRetrofitWithInterceptor(2))
                .getDictionary(userId, channel, AppState2.extraInfo, System.currentTimeMillis() / 1000L,
                        AppPreferences.getRequestToken(), DeviceUtils.isLandscape(this) ? 1 : 0)
                .enqueue(new ApiCallback<DictionaryResult>() {
                    @Override
                    public void onFailure(ApiCall<DictionaryResult> call, Throwable t) {
                        // On failure adScopeResult is not refreshed; after startInit cleared it,
                        // loadAdScopes starts no loaders and arms no timeout.
                        loadAdScopes(checkPerm);
                        // Example: a failure after 300 ms posts initView 700 ms later, while one
                        // after 1200 ms runs it at once.
                        long elapsed = System.currentTimeMillis() - requestStartTime;
                        if (elapsed >= 1000L) {
                            initView();
                        } else {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initView();
                                }
                            }, 1000L - elapsed);
                        }
                    }

                    @Override
                    public void onResponse(ApiCall<DictionaryResult> call, Response2<DictionaryResult> response) {
                        AppPreferences.setLongValueE(System.currentTimeMillis());
                        TalkingDataSDK.onEvent(FlashActivity.this, TextCodec.decryptText(""), 0.0, null);
                        AppState.flag03 = true;
                        // A body, when present, fills the Dictionary; adScopeResult is read back
                        // even for a null body, keeping whatever the Dictionary already held.
                        if (response.body() != null) {
                            DictionaryResult result = response.body();
                            Dictionary.INSTANCE.getValues(result);
                        }
                        adScopeResult = Dictionary.INSTANCE.getAdScopeResult();
                        loadAdScopes(checkPerm);
                        long elapsed = System.currentTimeMillis() - requestStartTime;
                        if (elapsed >= 1000L) {
                            initView();
                        } else {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initView();
                                }
                            }, 1000L - elapsed);
                        }
                    }
                });
    }

    /**
     * Runs the one-time service setup in a fixed order, then asks for storage permission only to
     * create folders on grant. adScopeResult is cleared, so ads need a fresh dictionary answer.
     * With true it goes straight to MainActivity, skipping the dictionary and ads; with false it
     * continues through requestPermissions.
     */
    public final void startInit(boolean permissionGranted) {
        StartupState.started = true;
        StartupState.savedMode = AppPreferences.getSavedMode();
        // The OAID lookup starts before the other setup; a bidding log sent before it completes is
        // parked by submitAdLog and resent from fetchOaid.
        fetchOaid();
        initData();
        saveDefaultFont();
        AppState2.dataRefreshed = false;
        AppState2.storedOption = AppPreferences.getIntByKey(TextCodec.decryptText(""), 163);
        onPreInit();
        VipHelper.loadVipDrawables(getApplicationContext());
        AppState2.supportsGles3 = DeviceUtils.supportsOpenGlEs3(this);
        AppState2.loadConfig();
        ConcealHelper.init();
        BrushManager.getInstance().init();
        initUpdateChecker();
        initImageAndModules();
        RichText.initCacheDir(this);
        onPostInit();
        initLogging();
        initCrashReporter();
        DraftStatistics.getInstance().loadLocalData();
        RuntimeFlags.init();
        AppState.startupOption = AppPreferences.getStartupOption();
        TalkingDataSDK.onEvent(this, TextCodec.decryptText(""), 0.0, null);
        PermissionHelper.requestStoragePermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                AppPreferences.setStorageRequestPending(false);
                FileHelper.initDirs(FlashActivity.this, false);
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
            }
        });
        adScopeResult = null;
        if (permissionGranted) {
            goToMain();
        } else {
            requestPermissions();
        }
    }

    /**
     * Makes the own ad clickable: without ext params the whole image is, otherwise a plain View
     * placed over the hotspot, which is given as rates of the image and mapped into the view the
     * way the image is fitted. A hotspot too far off screen falls back to the whole image.
     */
    public final void placeAdView(int viewW, int viewH, int imgW, int imgH, FirstScreenResult firstScreenResult) {
        if (firstScreenResult.getExtParam() == null) {
            setClickListener(splashImage, firstScreenResult);
        } else {
            if (clickArea != null) {
                rootLayout.removeView(clickArea);
            }
            FirstScreenResult.ExtParam extParam = firstScreenResult.getExtParam();
            float x1rate, y1rate, x2rate, y2rate;
            // The rate set follows the image variant showFirstScreenAd chose and stored via
            // setUseHimgUrl.
            if (firstScreenResult.isUseHimgUrl()) {
                x1rate = extParam.gethX1PositionRate();
                y1rate = extParam.gethY1PositionRate();
                x2rate = extParam.gethX2PositionRate();
                y2rate = extParam.gethY2PositionRate();
            } else {
                x1rate = extParam.getX1PositionRate();
                y1rate = extParam.getY1PositionRate();
                x2rate = extParam.getX2PositionRate();
                y2rate = extParam.getY2PositionRate();
            }
            // Reversed x rates are swapped and the y rates used as given; ordered x rates leave x
            // alone and swap the y rates. pointF1 below takes y2 and pointF2 y1, so with x 0.2 to
            // 0.8 and y1 0.7, y2 0.9 the top edge ends at 0.7 and the bottom at 0.9.
            if (x2rate < x1rate) {
                float tmp = x1rate;
                x1rate = x2rate;
                x2rate = tmp;
            } else {
                float tmp = y1rate;
                y1rate = y2rate;
                y2rate = tmp;
            }
            float fvw = viewW * 1.0f;
            float fw = fvw / 2f;
            float fvh = viewH * 1.0f;
            float fh = fvh / 2f;
            float fiw = imgW;
            float fih = imgH;
            float w, h;
            // fit the image inside the view and keep its aspect ratio
            if (1.0f * fiw / fih >= fvw / fvh) {
                w = fvw;
                h = fvw * fih / fiw;
            } else {
                w = fvh * fiw / fih;
                h = fvh;
            }
            // Centers the fitted image; for a 1080 by 1920 view and a 1080 by 2400 image the ratio
            // 0.45 is under 0.5625, so h is 1920, w is 864, offX is 108 and offY is 0.
            float offX = fw - w / 2f;
            float offY = fh - h / 2f;
            PointF pointF1 = new PointF();
            pointF1.set(x1rate * w + offX, y2rate * h + offY);
            PointF pointF2 = new PointF();
            pointF2.set(offX + w * x2rate, offY + h * y1rate);
            // The area is kept when its middle third overlaps the screen width horizontally and
            // the view height vertically; the rates above give x 280.8 to 799.2 and y 1344 to
            // 1728, which passes.
            float checkW = (pointF2.x - pointF1.x) / 3f;
            float checkH = (pointF2.y - pointF1.y) / 3f;
            if (checkW * 2f + pointF1.x >= 0f && pointF1.x + checkW <= AppState2.screenWidth
                    && 2f * checkH + pointF1.y >= 0f && pointF1.y + checkH <= fvh) {
                // The click view is reused across calls and re-added after the removal above.
                if (clickArea == null) {
                    clickArea = new View(this);
                }
                clickArea.setEnabled(true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                params.width = (int) (pointF2.x - pointF1.x);
                params.height = (int) (pointF2.y - pointF1.y);
                params.leftMargin = (int) pointF1.x;
                params.topMargin = (int) pointF1.y;
                rootLayout.addView(clickArea, params);
                setClickListener(clickArea, firstScreenResult);
            } else {
                setClickListener(splashImage, firstScreenResult);
            }
        }
    }

    /**
     * Picks the ad to show once the dictionary is ready and every loader has finished, and does
     * nothing after a pick. Prices are normalized per network and must lie within the dictionary's
     * minimum and maximum; the own ad's price is the starting bar. It builds the per-network log
     * model, reports own-ad outcomes and then shows the own ad, shows the winning loader in
     * adContainer, or goes to MainActivity.
     */
    public final void checkAdsAndShow() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        Logger.d(LOG_TAG, TextCodec.decryptText("") + TextCodec.decryptText(adShown ? "" : ""));
        if (adShown) {
            return;
        }
        // With no loaders the loop finds none unfinished, so an empty list counts as done once
        // dictionaryReady is set.
        boolean allDone = false;
        if (dictionaryReady) {
            allDone = true;
            for (int i = 0; i < adLoaders.size(); i++) {
                if (!adLoaders.get(i).isFinished()) {
                    allDone = false;
                    break;
                }
            }
        }
        Logger.d(LOG_TAG, TextCodec.decryptText("") + TextCodec.decryptText(allDone ? "" : ""));
        if (!allDone) {
            return;
        }
        selectedAdType = AdType.NONE;
        selectedAdIndex = 0;
        Dictionary dict = Dictionary.INSTANCE;
        int minCpm = dict.getAdMinPrice();
        int maxCpmLimit = dict.getAdMaxPrice();
        // Example: minimum 10, maximum 100 and own price 30 select OFFICAL at 30; a loader
        // normalized to 30 does not beat it, one at 40 does.
        float maxCpm = cpmPrice;
        float minPrice = minCpm;
        boolean useCpm = maxCpm >= minPrice;
        // 使用自有cpm广告要求：自有cpm广告价格>=自有cpm广告最低价格
        if (useCpm && hasCpmAd) {
            selectedAdType = AdType.OFFICAL;
        } else {
            // An own ad that was allowed but priced under the minimum is reported as 3, and the
            // bar drops to 0 for the networks.
            if (hasCpmAd) {
                reportFirstScreenAd(dict.getFirstScreenResult(), 3);
            }
            maxCpm = 0f;
        }
        uploadModel = new AdScopeUploadModel();
        for (int i = 0; i < adLoaders.size(); i++) {
            BaseAd loader = adLoaders.get(i);
            AdScopeResult.AdScopeItem item = loader.getScopeItem();
            // Each loader's raw price goes into the log as orgCpm; the normalized price is logged
            // as cpm only for initialized networks.
            AdScopeUploadModel.UploadItem upload = loader.buildUploadItem();
            float cpm = loader.getCpm();
            upload.setOrgCpm(cpm);
            upload.setAdIndex(loader.getAdIndex());
            if (item != null && item.isInit()) {
                // A predicted price is used when the loader asks for it and it is positive;
                // otherwise a positive raw price is mapped linearly, so a 1.2 and b 0 turn 25 into
                // 30. A raw price of 0 or less is kept and cannot reach a positive minimum.
                if (loader.usePredictCpm() && item.getPredictCpm() > 0f) {
                    cpm = item.getPredictCpm();
                } else if (cpm > 0f) {
                    cpm = item.getA() * cpm + item.getB();
                }
                // Strict greater-than keeps ties with the earlier winner: the own ad first, then
                // loaders in start order.
                if (cpm >= minPrice && cpm <= maxCpmLimit && cpm > maxCpm) {
                    selectedAdType = loader.getAdType();
                    selectedAdIndex = loader.getAdIndex();
                    maxCpm = cpm;
                }
                upload.setCpm(cpm);
            }
            // Upload items are grouped per network in the log model; other types are not logged.
            switch (loader.getAdType()) {
                case BEIZIS:
                    if (uploadModel.getBeizi() == null) {
                        uploadModel.setBeizi(new ArrayList<>());
                    }
                    uploadModel.getBeizi().add(upload);
                    break;
                case GDT:
                    if (uploadModel.getYlh() == null) {
                        uploadModel.setYlh(new ArrayList<>());
                    }
                    uploadModel.getYlh().add(upload);
                    break;
                case ZHANGYU:
                    if (uploadModel.getZhangyu() == null) {
                        uploadModel.setZhangyu(new ArrayList<>());
                    }
                    uploadModel.getZhangyu().add(upload);
                    break;
                case MEISHU:
                    if (uploadModel.getMeishu() == null) {
                        uploadModel.setMeishu(new ArrayList<>());
                    }
                    uploadModel.getMeishu().add(upload);
                    break;
                case LINGYE:
                    if (uploadModel.getLingye() == null) {
                        uploadModel.setLingye(new ArrayList<>());
                    }
                    uploadModel.getLingye().add(upload);
                    break;
                default:
                    break;
            }
        }
        // Reports 4 when the own ad qualified but the winner's ordinal comes after OFFICAL's in
        // AdType.
        if (useCpm && hasCpmAd && selectedAdType.ordinal() > AdType.OFFICAL.ordinal()) {
            reportFirstScreenAd(Dictionary.INSTANCE.getFirstScreenResult(), 4);
        }
        uploadModel.setAllCost(System.currentTimeMillis() - startTime);
        AdType type = selectedAdType;
        // No winner sends a status 2 log right away; the network branch leaves the log to
        // onAdExposed or onAdFailed.
        if (type == AdType.NONE) {
            reportStatus = 2;
            submitAdLog(uploadModel);
            goToMain();
        } else if (type == AdType.OFFICAL) {
            // For the own ad, loaders are still made visible and told which type won.
            if (!isFinishingOrDestroyed()) {
                adShown = true;
                showFirstScreenAd(Dictionary.INSTANCE.getFirstScreenResult());
            }
            for (int i = 0; i < adLoaders.size(); i++) {
                adLoaders.get(i).setVisible(true);
            }
            notifyAdsType(selectedAdType);
        } else {
            adShown = true;
            skipText.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            // The winner is found by type and index; if no loader matches, the screen goes to
            // MainActivity.
            BaseAd targetAd = null;
            for (int i = 0; i < adLoaders.size(); i++) {
                BaseAd loader = adLoaders.get(i);
                loader.setVisible(true);
                if (selectedAdType == loader.getAdType() && selectedAdIndex == loader.getAdIndex()) {
                    targetAd = loader;
                }
            }
            notifyAdsType(selectedAdType);
            if (targetAd != null) {
                Logger.d(LOG_TAG, TextCodec.decryptText("") + targetAd.getAdType());
                if (!isFinishingOrDestroyed()) {
                    targetAd.show(this, adContainer);
                }
            } else {
                goToMain();
            }
        }
    }

    /**
     * The skip label is raised above the click target. A click disables the target at once, so
     * repeated taps do nothing; if the click url opens, the countdown is disposed and the splash
     * finishes. An exception leads to MainActivity, and the click event is logged after either
     * outcome.
     */
    public final void setClickListener(View targetView, FirstScreenResult firstScreenResult1) {
        skipText.bringToFront();
        targetView.setOnClickListener(view -> {
            targetView.setEnabled(false);
            try {
                if (DeepLinkHandler.openUriSimple(FlashActivity.this, Uri.parse(firstScreenResult1.getClickUrl()), VerifyLinkSource.NONE)) {
                    CompositeDisposable compositeDisposable = disposable;
                    if (compositeDisposable != null) {
                        compositeDisposable.dispose();
                    }
                    finish();
                }
            } catch (Exception e) {
                goToMain();
            }
            TalkingDataSDK.onEvent(FlashActivity.this, TextCodec.decryptText(""), 0.0, null);
        });
    }

    /**
     * Fire-and-forget report of the own ad's id and a status; both responses are ignored, and null
     * results or statuses of 0 or less are skipped. Statuses come from initView (2 and 6),
     * checkAdsAndShow (3 and 4) and skipToMain (5).
     */
    public final void reportFirstScreenAd(FirstScreenResult firstScreenResult, int reportStatus) {
        if (firstScreenResult == null || reportStatus <= 0) {
            return;
        }
        ApiManager.getInstance().createDefaultService(LogApi2.class)
                .uploadAdResult(firstScreenResult.getId(), reportStatus)
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                    }
                });
    }

    public void updateCountdown(long countdown) {
        // Negative values show as 0.
        long max = Math.max(countdown, 0L);
        skipText.setText(String.format(ResourceHelper.getString(2131821101), String.valueOf(max)));
    }

    /**
     * Shows the own ad image from a per-URL file cache. Phones in portrait use the normal image,
     * tablets and landscape the h image, and the choice is stored on the result for placeAdView. A
     * cached non-empty file loads straight away; otherwise the splash folder is emptied, the file
     * downloaded, saved and loaded. An empty URL, a failed download or a failed save leads to
     * skipToMain.
     */
    public final void showFirstScreenAd(FirstScreenResult firstScreenResult) {
        if (adFinished) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
        TalkingDataSDK.onEvent(this, TextCodec.decryptText(""), 0.0, map);
        long loadStart = System.currentTimeMillis();
        String imgUrl;
        if (!DeviceUtils.isTablet(this) && !DeviceUtils.isLandscape(this)) {
            imgUrl = firstScreenResult.getImgUrl();
            firstScreenResult.setUseHimgUrl(false);
        } else {
            imgUrl = firstScreenResult.gethImgUrl();
            firstScreenResult.setUseHimgUrl(true);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            String today = dateFormat.format(new Date());
            int logoHeight = calcLogoHeight(null);
            int viewW = AppState2.screenWidth;
            int viewH = AppState2.screenHeight - logoHeight;
            // The decode size is the full screen, falling back to 1920 on a side whose size is not
            // yet known.
            int targetW = AppState2.screenWidth;
            if (targetW <= 0) {
                targetW = 1920;
            }
            int targetH = AppState2.screenHeight;
            if (targetH <= 0) {
                targetH = 1920;
            }
            // The cache name is the MD5 of the URL, so a changed URL misses the cache.
            String fileName = DigestUtil.md5(imgUrl);
            String rootDir = FileHelper.getSplashRootDir();
            String separator = File.separator;
            String splashDir = rootDir + separator + TextCodec.decryptText("");
            File file = new File(splashDir, fileName);
            if (file.exists() && file.length() > 0L) {
                Logger.d(LOG_TAG, TextCodec.decryptText("") + (System.currentTimeMillis() - loadStart));
                loadSplashImage(file.getPath(), firstScreenResult, today, viewW, viewH, targetW, targetH, loadStart);
            } else {
                // a new image replaces the old cached ones
                if (new File(splashDir).exists()) {
                    FileHelper.deleteFile(splashDir);
                }
                FileHelper.createDir(splashDir);
                String savePath = splashDir + separator + fileName;
                int imageW = targetW;
                int imageH = targetH;
                ApiManager.createService(FileDownloadApi.class, ApiManager.createRetrofitWithInterceptor(2)).downloadFile(imgUrl)
                        .enqueue(new ApiCallback<ResponseBody>() {
                            @Override
                            public void onFailure(ApiCall<ResponseBody> call, Throwable t) {
                                // The download callbacks stop if the screen finished meanwhile.
                                if (isFinishingOrDestroyed()) {
                                    return;
                                }
                                Logger.d(TextCodec.decryptText(""), TextCodec.decryptText("")
                                        + (System.currentTimeMillis() - loadStart) + TextCodec.decryptText("")
                                        + t.getMessage());
                                skipToMain();
                            }

                            @Override
                            public void onResponse(ApiCall<ResponseBody> call, Response2<ResponseBody> response) {
                                if (isFinishingOrDestroyed()) {
                                    return;
                                }
                                Logger.d(TextCodec.decryptText(""), TextCodec.decryptText("")
                                        + (System.currentTimeMillis() - loadStart));
                                ResponseBody body = response.body();
                                if (body != null && FileHelper.saveResponseBody(body, savePath)) {
                                    loadSplashImage(savePath, firstScreenResult, today, viewW, viewH, imageW, imageH, loadStart);
                                } else {
                                    skipToMain();
                                }
                            }
                        });
            }
        } else {
            skipToMain();
        }
        // The skip label leads to MainActivity through goToMain, which runs at most once.
        skipText.setOnClickListener(view -> {
            goToMain();
            TalkingDataSDK.onEvent(FlashActivity.this, TextCodec.decryptText(""), 0.0, null);
        });
    }

    /**
     * Sends at most one bidding log per fetchDictionary run. A repeat call resets reportStatus to
     * 0 and returns; a call before the OAID is known parks the model. Nothing is sent when
     * adScopeResult is missing, has logging off or the model is null, and then uploadingLog stays
     * false so a later call can still send.
     */
    public final void submitAdLog(AdScopeUploadModel uploadModel) {
        Logger.d(LOG_TAG, TextCodec.decryptText("")
                + (uploadModel != null ? uploadModel.toString() : TextCodec.decryptText("")) + "  " + selectedAdType
                + TextCodec.decryptText("") + reportStatus);
        if (uploadingLog) {
            reportStatus = 0;
            return;
        }
        // the log waits until the OAID is known
        if (TextUtils.isEmpty(oaid)) {
            pendingUploadModel = uploadModel;
            dictionaryLoaded = true;
            return;
        }
        // Only networks whose scope item is initialized contribute their lists; the ad flag is 1
        // when any winner, own or network, is selected.
        if (adScopeResult != null && adScopeResult.isLog() && uploadModel != null) {
            AdScopeUploadModel upload = new AdScopeUploadModel();
            if (adScopeResult.getYlh() != null && adScopeResult.getYlh().isInit()) {
                upload.setYlh(uploadModel.getYlh());
            }
            if (adScopeResult.getBeizi() != null && adScopeResult.getBeizi().isInit()) {
                upload.setBeizi(uploadModel.getBeizi());
            }
            if (adScopeResult.getZhangyu() != null && adScopeResult.getZhangyu().isInit()) {
                upload.setZhangyu(uploadModel.getZhangyu());
            }
            if (adScopeResult.getMeishu() != null && adScopeResult.getMeishu().isInit()) {
                upload.setMeishu(uploadModel.getMeishu());
            }
            if (adScopeResult.getLingye() != null && adScopeResult.getLingye().isInit()) {
                upload.setLingye(uploadModel.getLingye());
            }
            upload.setAllCost(uploadModel.getAllCost());
            upload.setTestGroup(adScopeResult.getTestGroup());
            int ad;
            if (selectedAdType != AdType.NONE) {
                ad = 1;
            } else {
                ad = 0;
            }
            Logger.d(LOG_TAG, TextCodec.decryptText("") + ad);
            // uploadingLog is set before enqueueing, so calls made during the request are dropped
            // too; both responses are ignored.
            uploadingLog = true;
            ApiManager.getInstance().createDefaultService(LogApi2.class)
                    .uploadBiddingResult(ad, reportStatus, oaid, upload, DeviceUtils.isLandscape(this) ? 1 : 0)
                    .enqueue(new ApiCallback<ResultBase>() {
                        @Override
                        public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                        }
                    });
        }
    }

    public final void notifyAdsType(AdType type) {
        // Tells every loader, the winner included, which type won.
        for (int i = 0; i < adLoaders.size(); i++) {
            adLoaders.get(i).onOtherAdShown(type);
        }
    }

    @Override
    public void onAdSkipped() {
        resumeAdCheck();
    }

    public final void initUpdateChecker() {
        // Registers an UpdateManager listener that always auto-checks, accepts any found update
        // and allows its dialog, and parses responses with parseAppUpdate.
        UpdateManager.getInstance().setListener(new UpdateListener() {
            @Override
            public boolean isAutoCheck() {
                return true;
            }

            @Override
            public boolean onUpdateFound(UpdateInfo updateInfo) {
                return true;
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        }).setParser(s -> parseAppUpdate(s));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 123 && resultCode == RESULT_OK) {
            PolicyDialog dialog = privacyDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!handlePushIntent()) {
                goToMain();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ImageView view = splashImage;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            int[] size = DeviceUtils.getScreenSize(this);
            int screenW = size[0];
            int screenH = size[1];
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splashImage.getLayoutParams();
            int logoHeight;
            if (showLogo) {
                logoHeight = calcLogoHeight(null);
            } else {
                logoHeight = 0;
            }
            int imageHeight = screenH - logoHeight;
            layoutParams.setMargins(0, 0, 0, logoHeight);
            adjustAdLayout(logoHeight, imageHeight);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Shared state and the selection are reset before super.onCreate.
        AppState2.reset();
        selectedAdType = AdType.NONE;
        selectedAdIndex = 0;
        super.onCreate(bundle);
        boolean taskRoot = isTaskRoot();
        String imageUrl = "";
        if (!taskRoot) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(TextCodec.decryptText(""))
                    && action.equals(TextCodec.decryptText(""))) {
                finish();
                return;
            }
            // Intents carrying neither push extra are checked for file and share launches.
            if (!intent.hasExtra(TextCodec.decryptText(""))
                    && !intent.hasExtra(TextCodec.decryptText(""))) {
                Uri data = intent.getData();
                if (data != null) {
                    String uriString = data.toString();
                    if (!TextUtils.isEmpty(uriString) && uriString.endsWith(TextCodec.decryptText(""))) {
                        finish();
                        return;
                    }
                }
                if (TextCodec.decryptText("").equals(action)) {
                    String sharedText = ShareIntentHelper.extractSharedFilePath(this, intent);
                    if (!TextUtils.isEmpty(sharedText)) {
                        Intent shareIntent = new Intent();
                        shareIntent.setType(TextCodec.decryptText(""));
                        shareIntent.setAction(TextCodec.decryptText(""));
                        shareIntent.putExtra(TextCodec.decryptText(""), sharedText);
                        ShareIntentHelper.launchShareReceiver(this, shareIntent);
                        finish();
                        return;
                    }
                } else if (TextCodec.decryptText("").equals(action)
                        && ShareIntentHelper.isSharedFileIntent(this, intent)) {
                    String target = ShareIntentHelper.resolveUriPath(this, intent.getData());
                    if (!TextUtils.isEmpty(target)) {
                        Intent shareIntent = new Intent();
                        shareIntent.setType(TextCodec.decryptText(""));
                        shareIntent.setAction(TextCodec.decryptText(""));
                        shareIntent.putExtra(TextCodec.decryptText(""), target);
                        ShareIntentHelper.launchShareReceiver(this, shareIntent);
                        finish();
                        return;
                    }
                }
            } else {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A push url is forwarded only when the extras key is present and
                    // PushManager's parsed map has a url. It is recorded with addRejectedId before
                    // isSuitableActivity, so even a refused push is recorded; a refused or already
                    // handled push falls through to the normal splash.
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    HashMap<String, String> map;
                    String pushUrl;
                    if (extras.containsKey(TextCodec.decryptText(""))
                            && (map = PushManager.getInstance().parseIntentExtras(intent)).containsKey(TextCodec.decryptText(""))) {
                        pushUrl = map.get(TextCodec.decryptText(""));
                        mainIntent.putExtra(TextCodec.decryptText(""), pushUrl);
                    } else {
                        pushUrl = "";
                    }
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent.putExtra(TextCodec.decryptText(""), true);
                    Activity activity = ActivityTracker2.getInstance().getCurrentActivity();
                    if (PushManager.getInstance().isNotYetHandled(pushUrl)) {
                        PushManager.getInstance().addRejectedId(pushUrl);
                        if (PushManager.getInstance().isSuitableActivity(activity, TextUtils.isEmpty(pushUrl))) {
                            startActivity(mainIntent);
                            finish();
                            return;
                        }
                    }
                }
            }
        }
        // On API level 28 and later the window's display cutout mode is set before the content
        // view is attached.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = 1;
            getWindow().setAttributes(attributes);
        }
        requestWindowFeature(1);
        getWindow().getDecorView().setSystemUiVisibility(5894);
        setContentView(2131492959);
        initScreenSize();
        rootLayout = (ViewGroup) findViewById(2131296680);
        skipText = (TextView) findViewById(2131297747);
        splashBackground = (ImageView) findViewById(2131297755);
        splashImage = (ImageView) findViewById(2131297702);
        adContainer = (FrameLayout) findViewById(2131296422);
        (AppState2.currentUser = new LoginUser()).setId(-1);
        DraftDao.getInstance().openDatabase(this);
        LoginUser user = DraftDao.getInstance().loadLoginUser();
        if (user == null) {
            user = new LoginUser();
            user.setId(-1);
        }
        AppState2.currentUser = user;
        ThemeUtils.applyTheme(this, false);
        if (ThemeUtils.isNightTheme()) {
            rootLayout.setBackgroundColor(ResourceHelper.getColor(2131099650));
        }
        // The decoded bitmap serves both as the nine-patch background and, with showLogo, as the
        // source of the logo height.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 2131624011);
        Drawable drawable = buildNinePatch(bitmap);
        splashBackground.setBackground(drawable);
        // A picked open-screen model supplies the splash image and may hide the logo; without an
        // image URL, or when Glide cannot start, a bundled drawable is shown.
        OpenScreenModel model = OpenScreenSelector.pickOpenScreen();
        if (model != null) {
            if (!DeviceUtils.isTablet(this) && !DeviceUtils.isLandscape(this)) {
                imageUrl = model.getvImgUrl();
            } else {
                imageUrl = model.gethImgUrl();
            }
            showLogo = model.isShowLogo();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splashImage.getLayoutParams();
        int logoHeight;
        if (showLogo) {
            logoHeight = calcLogoHeight(bitmap);
        } else {
            logoHeight = 0;
        }
        layoutParams.setMargins(0, 0, 0, logoHeight);
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                int width = AppState2.screenWidth;
                int height = AppState2.screenHeight - logoHeight;
                GlideUtil.requestWithFragmentActivity(this).load(imageUrl).override(width, height).into(splashImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
                splashImage.setImageDrawable(getResources().getDrawable(2131623980));
            }
        } else {
            splashImage.setImageDrawable(getResources().getDrawable(2131623980));
        }
        // policyAccepted and adFinished are set just before the policy flow starts.
        DrawApplication.getInstance().policyAccepted = true;
        adFinished = false;
        checkPolicyAndStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CompositeDisposable compositeDisposable = disposable;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        FrameLayout layout = adContainer;
        if (layout != null) {
            layout.removeAllViews();
        }
        for (int i = 0; i < adLoaders.size(); i++) {
            adLoaders.get(i).release();
        }
    }

    // back and home keys are swallowed on the splash screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4 && keyCode != 3) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!isFinishing() && !isDestroyed()) {
            checkPolicyAndStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag marks the activity as not in front for resumeAdCheck.
        wasPaused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true flag here can only come from resumeAdCheck after onPause cleared it, so an ad
        // result is waiting and resumeAdCheck navigates; the flag is then set to mark the activity
        // as in front.
        if (wasPaused) {
            resumeAdCheck();
        }
        wasPaused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resolves the OAID and then runs onOaidReady, which fills a fallback when the id is empty and
     * resends a parked bidding log. Before the policy is agreed no device id is requested.
     * Otherwise a direct lookup is tried first, then an async request runs against a 3500 ms
     * fallback timer.
     */
    public final void fetchOaid() {
        // Removing earlier timers keeps a fallback from a previous call from overwriting this
        // call's result.
        oaidHandler.removeCallbacksAndMessages(null);
        Runnable onOaidReady = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(oaid)) {
                    oaid = TextCodec.decryptText("");
                }
                // dictionaryLoaded is cleared after the resend, so a second run of this block does
                // not send the same model again.
                if (dictionaryLoaded && pendingUploadModel != null) {
                    submitAdLog(pendingUploadModel);
                    dictionaryLoaded = false;
                }
            }
        };
        if (PolicyDialog.isAgreed()) {
            try {
                String deviceOaid = DeviceIdentifier.getOAID(this);
                if (TextUtils.isEmpty(deviceOaid)) {
                    // fall back when the OAID does not arrive in time
                    oaidHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            oaid = TextCodec.decryptText("");
                            onOaidReady.run();
                        }
                    }, 3500L);
                    DeviceID.getOAID(this, new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String s) {
                            Logger.d(TextCodec.decryptText(""), TextCodec.decryptText("") + s);
                            // The answer cancels the fallback timer before storing the id and
                            // running the ready step; the error path does the same with the
                            // fallback value.
                            oaidHandler.removeCallbacksAndMessages(null);
                            oaid = s;
                            onOaidReady.run();
                        }

                        @Override
                        public void onOAIDGetError(Exception e1) {
                            Logger.d(TextCodec.decryptText(""), TextCodec.decryptText("") + e1.getMessage());
                            oaidHandler.removeCallbacksAndMessages(null);
                            oaid = TextCodec.decryptText("");
                            onOaidReady.run();
                        }
                    });
                } else {
                    oaid = deviceOaid;
                    onOaidReady.run();
                }
            } catch (Exception e) {
                oaid = TextCodec.decryptText("");
                onOaidReady.run();
            }
        } else {
            oaid = TextCodec.decryptText("");
            onOaidReady.run();
        }
    }

    /**
     * Sets only the ad container's bottom margin. The ad height is raised to at least 78% of the
     * screen, and when it is still under 400 dp the container is given at most the full screen
     * height. Tablets in landscape always get no bottom margin.
     */
    public final void adjustAdLayout(int bottomMargin, int adHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
        int minHeight = DisplayUtils.dpToPx(400.0F);
        int screenHeight = AppState2.screenHeight;
        // Example: screen 2000 and adHeight 1400 give a height of 1560 and a margin of 440; when
        // adHeight already reaches 78%, the caller's margin stays.
        if (adHeight < screenHeight * 0.78F) {
            adHeight = (int) (screenHeight * 0.78F);
            bottomMargin = screenHeight - adHeight;
        }
        // Example: a 1000 px screen where 400 dp is 1200 px: adHeight 780 is under the minimum, so
        // the margin becomes 1000 minus 1000, that is 0.
        if (adHeight < minHeight) {
            bottomMargin = screenHeight - (minHeight > screenHeight ? screenHeight : minHeight);
        }
        if (DeviceUtils.isTablet(this) && DeviceUtils.isLandscape(this)) {
            int height = AppState2.screenHeight;
            bottomMargin = 0;
        }
        layoutParams.setMargins(0, 0, 0, bottomMargin);
    }

    /**
     * Empty hook called by startInit before VipHelper loads its drawables.
     */
    public final void onPreInit() {
    }

    /**
     * Empty; clicks on this screen are handled by the lambdas from setClickListener and
     * showFirstScreenAd.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Empty hook called by startInit after the RichText cache directory is set.
     */
    public final void onPostInit() {
    }

    /**
     * XCrash callback for Java, native and ANR crashes: when no emergency message is given, two
     * extra sections are appended to the crash log at logPath; with an emergency message nothing
     * is added.
     */
    public static class CrashReporter implements ICrashCallback {
        @Override
        public void onCrash(String logPath, String emergency) {
            if (emergency == null) {
                TombstoneManager.appendSection(logPath, TextCodec.decryptText(""), TextCodec.decryptText(""));
                TombstoneManager.appendSection(logPath, TextCodec.decryptText(""), TextCodec.decryptText(""));
            }
        }
    }
}
