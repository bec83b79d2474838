/*
 * Lets pages shown in a WebViewActivity call into the app through @JavascriptInterface methods,
 * and sends data back to the page by evaluating script through runJavascript. Most entry points
 * post a Runnable to the activity's UI thread. That Runnable checks that the page now loaded is on
 * a whitelisted host, parses the JSON argument into a JSModel type, and calls a method on the
 * activity. Some entry points parse and log the payload on the calling thread first, and show a
 * toast instead of posting when it is missing or incomplete. The host whitelist belongs to each
 * bridge and is filled in the constructor, while the list from getKeyList is a static cache shared
 * by every bridge in the process.
 */
package app.jsbridge;

import net.evretro.draw.utils.DeviceUtils;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.LevelActivity;
import net.evretro.hsj.activities.ReportActivity;
import net.evretro.hsj.activities.VipCenterActivity;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.log.XlogManager;
import net.evretro.hsj.model.FileInfo;
import net.evretro.hsj.model.JSModel;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.net.bean.CheckMoneyBean;
import net.evretro.hsj.net.param.ParamUtil;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ToastHelper;

import logging.Logger;

import app.util.AdUtil;

import app.collect.SocialHelper;

import app.text.TextCodec;

import net.evretro.idea.events.IntTriple;
import app.data.model.TextHolder2;

import app.draft.db.ApiManager;

import app.api.UserApi;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.JsonUtils;
import app.util3.UserProfileChecker;
import app.util3.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import app.listener2.ProgressCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.AppState;
import app.AppState2;
import app.ResultApi;
import app.StringConstants;

import app.brush2.BrushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge {
    /**
     * Computed once, when the class is initialised, so every bridge instance sees the same value.
     */
    public static final String BASE_TEXT = TextCodec.decryptText("");

    /**
     * Target of every dispatch below; its currentPageUrl() is also what each handler passes to the
     * host check before acting.
     */
    public WebViewActivity activity;
    /**
     * The view that runJavascript evaluates script in when pushing user or version info back to
     * the page.
     */
    public WebView webView;

    /**
     * Process-wide cache filled lazily by getKeyList; because it is static, entries added once
     * stay for the life of the process and are shared by all bridges.
     */
    public static ArrayList<String> cachedStrings = new ArrayList<>();

    /**
     * Host entries consulted by isWhitelistedHost; matching is case-insensitive, and null or empty
     * entries are skipped rather than matching everything.
     */
    public ArrayList<String> hostWhitelist = new ArrayList<>();

    /**
     * Seeds the whitelist with three entries from AppState, so a bridge is usable for host checks
     * as soon as it is constructed.
     */
    public WebJsBridge(WebViewActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        hostWhitelist.add(AppState.encodedValue2);
        hostWhitelist.add(AppState.encodedValue3);
        hostWhitelist.add(AppState.encodedValue4);
    }

    /**
     * Negation of containsMarker; like it, a null text throws NullPointerException, since contains
     * is called on the argument itself.
     */
    public boolean doesNotContainMarker(String text) {
        return !text.contains(StringConstants.text301);
    }

    /**
     * True when text holds StringConstants.text301 anywhere as a substring, not only as a prefix
     * or whole value.
     */
    public boolean containsMarker(String text) {
        return text.contains(StringConstants.text301);
    }

    /**
     * Fills the shared list with thirteen decoded entries only when it is empty, then returns the
     * same list object on every call. A caller that adds to or clears the returned list changes
     * what later callers get, and clearing it causes a refill on the next call.
     */
    public static ArrayList<String> getKeyList() {
        if (cachedStrings.size() == 0){
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
            cachedStrings.add(TextCodec.decryptText(""));
        }
        return cachedStrings;
    }

    // Only pages whose host is a whitelisted entry or a subdomain of one may use the bridge.
    public final boolean isWhitelistedHost(String urlStr) {
        // Uri.parse does not throw on odd input; a string with no authority part, such as a
        // relative path or an about: URL, yields a null host and is rejected below.
        Uri uri = Uri.parse(urlStr);
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        String normalizedHost = host.toLowerCase(Locale.ROOT);
        for (String allowed : hostWhitelist) {
            if (allowed == null || allowed.isEmpty()) {
                continue;
            }
            String entry = allowed.toLowerCase(Locale.ROOT);
            // A leading dot is added when missing so only whole labels match: with entry
            // example.com the suffix is .example.com, so cdn.example.com passes but badexample.com
            // does not. An entry written as .example.com matches subdomains only, since
            // example.com neither equals it nor ends with it.
            String suffix = entry.startsWith(".") ? entry : "." + entry;
            if (normalizedHost.equals(entry) || normalizedHost.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Static accessors used by the anonymous Runnables and callbacks below, which reach the bridge
     * through WebJsBridge.this.
     */
    public static WebViewActivity getActivity(WebJsBridge bridge) {
        return bridge.activity;
    }

    public static WebView getWebView(WebJsBridge webJsBridge) {
        return webJsBridge.webView;
    }

    /**
     * Wrapper around isWhitelistedHost that every posted handler calls with the activity's current
     * page URL at the moment it runs.
     */
    public static boolean isUrlAllowed(WebJsBridge bridge, String urlStr) {
        return bridge.isWhitelistedHost(urlStr);
    }

    /**
     * Evaluates script in the given view on the UI thread. It runs at once when already on the
     * main looper; otherwise it posts through the hosting activity, or drops the script silently
     * when the view's context is not an Activity or the activity is finishing or destroyed.
     */
    public static void runJavascript(WebView webView, String js) {
        final WebView view  = webView;
        final String script = js;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists from API 19; older systems fall back to loadUrl, which
                // only runs script when the string is a javascript: URL.
                if (Build.VERSION.SDK_INT >= 19) {
                    // The script's return value is discarded; data reaches the page only through
                    // what the script itself calls.
                    view.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    view.loadUrl(script);
                }
            }
        };
        // Comparing loopers tells whether the caller is already on the main thread, where WebView
        // calls must be made.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            // Without an Activity context there is no runOnUiThread to post to, so an off-thread
            // call on such a view does nothing.
            Context ctx = view.getContext();
            if (ctx instanceof Activity) {
                Activity act = (Activity) ctx;
                if (act.isDestroyed() || act.isFinishing()) {
                } else {
                    act.runOnUiThread(r);
                }
            }
        }
    }

    /**
     * Builds a JSON object of common request parameters plus user, device and environment fields,
     * and calls back into the page with it. The host check is done inside the posted Runnable, so
     * a page that navigated away before it runs gets nothing.
     */
    public void pushUserInfo() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                // A null result from ParamUtil is replaced with an empty map so the fields added
                // below always have somewhere to go.
                HashMap<String, String> params = ParamUtil.getCommonParams();
                if (params == null) {
                    params = new HashMap<>();
                }
                // When nobody is logged in, the avatar, nick and id entries are left out entirely
                // rather than sent empty.
                if (AppState2.currentUser != null) {
                    params.put(TextCodec.decryptText(""), AppState2.currentUser.getAvatar());
                    params.put(TextCodec.decryptText(""), AppState2.currentUser.getNick());
                    params.put(TextCodec.decryptText(""), String.valueOf(AppState2.currentUser.getId()));
                }
                // Device model and OS version are joined with a decoded separator into one string.
                String webViewUserAgent = AdUtil.getDeviceModel() + TextCodec.decryptText("") + AdUtil.getOsVersion();
                params.put(TextCodec.decryptText(""), webViewUserAgent);
                params.put(TextCodec.decryptText(""), AppState2.extraInfo);

                // The debug flag picks which of two inputs is decoded, so the page can tell debug
                // builds from release builds.
                String env = TextCodec.decryptText(XlogManager.isDebugBuild ? "" : "");
                params.put(TextCodec.decryptText(""), env);

                // Defaults to an empty string so the token entry is present even when there is no
                // user or no token info.
                String token = "";
                if (AppState2.currentUser != null && AppState2.currentUser.getTokeninfo() != null) {
                    token = AppState2.currentUser.getTokeninfo().getToken();
                }
                params.put(TextCodec.decryptText(""), token);

                // The map is serialised with org.json, so every value reaches the page as a JSON
                // string.
                JSONObject jsonParams = new JSONObject(params);
                String json = jsonParams.toString();
                // The JSON text is the single argument to String.format, so the decoded template
                // decides how it is wrapped into a script call.
                runJavascript(WebJsBridge.getWebView(WebJsBridge.this), String.format(TextCodec.decryptText(""), json));
            }
        });
    }

    /**
     * Sends the app's version code and version name, read through DeviceUtils from the application
     * context, to the page as JSON, after the same posted host check as pushUserInfo.
     */
    public void pushVerInfo() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.JSVerInfo info = new JSModel.JSVerInfo();
                info.setVerCode(DeviceUtils.getVersionCode(DrawApplication.getInstance()));
                info.setVerName(DeviceUtils.getVersionName(DrawApplication.getInstance()));
                runJavascript(WebJsBridge.getWebView(WebJsBridge.this), String.format(TextCodec.decryptText(""), JsonUtils.toJsonString(info)));
            }
        });
    }

    /**
     * Returns nothing to the page directly; the result arrives later through the script call made
     * by pushUserInfo.
     */
    @JavascriptInterface
    public void getUserInfo() {
        pushUserInfo();
    }

    /**
     * Same pattern as getUserInfo: the version info is delivered asynchronously by pushVerInfo.
     */
    @JavascriptInterface
    public void getVerInfo() {
        pushVerInfo();
    }

    /**
     * Closes the web page's activity, but only while the loaded page is on an allowed host.
     */
    @JavascriptInterface
    public void finishWebPage() {
        // JavascriptInterface methods run on a WebView background thread, so each handler posts to
        // the UI thread before touching the activity and does its host check there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).finish();
            }
        });
    }

    /**
     * Passes the package name as given to the activity, which performs the check and any reply to
     * the page.
     */
    @JavascriptInterface
    public void checkAPPInstall(final String packageName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).checkAppInstall(packageName);
            }
        });
    }

    /**
     * Asks the activity to start its login flow.
     */
    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                if (WebJsBridge.getActivity(WebJsBridge.this) != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).login();
                }
            }
        });
    }

    /**
     * The integer from the page goes directly to updateMemberLevel.
     */
    @JavascriptInterface
    public void refreshUserInfoV2(final int str) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).updateMemberLevel(str);
            }
        });
    }

    /**
     * The type value from the page is passed unchanged to the activity's selectWork.
     */
    @JavascriptInterface
    public void selectWork(final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                if (WebJsBridge.getActivity(WebJsBridge.this) != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).selectWork(type);
                }
            }
        });
    }

    /**
     * Parses a multi-item install payload and passes it to installBrushes with mode 2. Callers of
     * installBrushes use distinct modes: installNewBrush 1, downloadPics 2, installNewTemplate 3,
     * donwLoadPreOrderTemplate 4, downLoadPreOrderPics 5.
     */
    @JavascriptInterface
    public void downloadPics(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.InstallBrushOrTemplates brushOrTemplates = JsonUtils.parseJson(JSModel.InstallBrushOrTemplates.class, json);
                if (brushOrTemplates != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).installBrushes(brushOrTemplates, 2);
                }
            }
        });
    }

    /**
     * Unlike downloadPics, the payload is parsed and checked on the calling thread: it needs a
     * non-null list of file URLs with at least one entry, otherwise a toast is shown and nothing
     * is posted.
     */
    @JavascriptInterface
    public void downLoadPreOrderPics(final String json) {
        final JSModel.InstallBrushOrTemplates brushOrTemplates = JsonUtils.parseJson(JSModel.InstallBrushOrTemplates.class, json);
        // The raw payload is logged before validation, so rejected payloads are logged too.
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        if (brushOrTemplates != null && brushOrTemplates.getFileUrls() != null && brushOrTemplates.getFileUrls().size() > 0) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    WebJsBridge.getActivity(WebJsBridge.this).installBrushes(brushOrTemplates, 5);
                }
            });

        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
    }

    /**
     * Same validation as downLoadPreOrderPics, but installs with mode 4.
     */
    @JavascriptInterface
    public void donwLoadPreOrderTemplate(final String json) {
        final JSModel.InstallBrushOrTemplates brushOrTemplates = JsonUtils.parseJson(JSModel.InstallBrushOrTemplates.class, json);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        if (brushOrTemplates != null && brushOrTemplates.getFileUrls() != null && brushOrTemplates.getFileUrls().size() > 0) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    WebJsBridge.getActivity(WebJsBridge.this).installBrushes(brushOrTemplates, 4);
                }
            });
        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
    }

    /**
     * procType is passed through unchanged with the parsed share model; a payload that fails to
     * parse is ignored without a toast.
     */
    @JavascriptInterface
    public void handleImage(final int procType, final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.CommodityShare share = JsonUtils.parseJson(JSModel.CommodityShare.class, json);
                if (share != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).handleShareImage(procType, share);
                }
            }
        });
    }

    /**
     * Reads an optional risk tip, an optional ignore-level flag, a required positive target user
     * id and an optional product object from the payload. It looks up the target user on the
     * server, and only opens the message flow when UserProfileChecker accepts that user.
     */
    @JavascriptInterface
    public void leaveMessage(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                // Becomes true only after a target id greater than zero is found; every other path
                // ends in the toast below.
                boolean flag = false;
                JSModel.LeaveMessageModel leaveMessageModel = new JSModel.LeaveMessageModel();
                JSONObject jsonObject = null;
                // A malformed payload leaves jsonObject null, so the method falls through to the
                // error toast.
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    // Key names are copied into a list so the presence of each optional field can
                    // be tested with contains.
                    Iterator<String> keys = jsonObject.keys();
                    ArrayList<String> list = new ArrayList<>();
                    while (keys.hasNext()) {
                        list.add(keys.next());
                    }
                    // A missing risk tip is stored as an empty string, so the model never holds
                    // null there.
                    if (list.contains(TextCodec.decryptText(""))) {
                        String riskTips = jsonObject.optString(TextCodec.decryptText(""));
                        leaveMessageModel.setRiskTip(riskTips);
                    } else {
                        leaveMessageModel.setRiskTip("");
                    }
                    // When the key is absent the model keeps its default ignore-level value.
                    if (list.contains(TextCodec.decryptText(""))) {
                        boolean ignoreUserLevel = jsonObject.optBoolean(TextCodec.decryptText(""));
                        leaveMessageModel.setIgnoreUserLevel(ignoreUserLevel);
                    }

                    // optInt yields 0 for a missing or non-numeric value, so those fail the test
                    // below; a numeric string such as "42" is coerced to 42 and accepted.
                    if (list.size() > 0 && list.contains(TextCodec.decryptText(""))) {
                        int toUserId = jsonObject.optInt(TextCodec.decryptText(""));
                        if (toUserId > 0) {
                            flag = true;
                            leaveMessageModel.setToUserId(toUserId);
                            // The leave time is stamped when the page's request is processed, not
                            // when the server answers.
                            leaveMessageModel.setLeaveTime(System.currentTimeMillis());
                            if (list.contains(TextCodec.decryptText(""))) {
                                JSONObject productObject = jsonObject.optJSONObject(TextCodec.decryptText(""));
                                // optJSONObject returns null when the value is not a JSON object,
                                // in which case no product is attached.
                                if (productObject != null && productObject.toString() != null && !productObject.toString().isEmpty()) {
                                    leaveMessageModel.setProduct(JsonUtils.parseJson(JSModel.ProductInfoModel.class, productObject.toString()));
                                }

                            }
                        }
                    }
                }
                // Any failure so far, whether bad JSON, a missing id or an id of zero or less,
                // produces the same toast.
                if (!flag) {
                    ToastHelper.show(ResourceHelper.getString(R.string.teacher_not_exist), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                } else {
                    // The lookup uses the target id, the current user's id and 0; the message flow
                    // continues only inside the callback.
                    ApiManager.getInstance().createDefaultService(UserApi.class).getPersonWithLoginType(leaveMessageModel.getToUserId(), AppState2.currentUser.getId(), 0)
                            .enqueue(new Callback<LoginUser>() {
                                @Override
                                public void onFailure(Call<LoginUser> call, Throwable t) {
                                    // The error text from the Throwable is appended to the
                                    // standard network error message.
                                    ToastHelper.show(ResourceHelper.getString(R.string.net_error_tips) + t.getMessage());
                                }

                                @Override
                                public void onResponse(Call<LoginUser> call, Response<LoginUser> response) {
                                    LoginUser user = response.body();
                                    if (user != null) {

                                        // The response can arrive after the page was closed, so
                                        // nothing is shown once the activity is gone or finishing.
                                        if (getActivity(WebJsBridge.this) == null || getActivity(WebJsBridge.this).isDestroyed() || getActivity(WebJsBridge.this).isFinishing()) {
                                            return;
                                        }
                                        // The checker gets true as its third argument and the
                                        // payload's ignore-level flag; a false result stops the
                                        // flow.
                                        boolean newIsNewUser = UserProfileChecker.checkUserProfile(getActivity(WebJsBridge.this), user, true, leaveMessageModel.isIgnoreUserLevel());
                                        if (newIsNewUser) {
                                            getActivity(WebJsBridge.this).onLeaveMessage(leaveMessageModel);
                                        }
                                    } else {
                                        ToastHelper.show(ResourceHelper.getString(R.string.net_error_tips));
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Installs one brush with mode 0. When the preference flag shows the brush download is
     * complete it installs at once; otherwise it restores backup 1 first and installs from the
     * progress callback.
     */
    @JavascriptInterface
    public void installBrush(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                final JSModel.InstallBrushOrTemplate brushOrTemplate = JsonUtils.parseJson(JSModel.InstallBrushOrTemplate.class, json);
                if (brushOrTemplate != null) {
                    final boolean brushDownloadComplete = AppPreferences.getBooleanByKey(TextCodec.decryptText(""), false);
                    if (brushDownloadComplete) {
                        getActivity(WebJsBridge.this).installBrushOrTemplate(brushOrTemplate, 0);
                        return;
                    } else {
                        // The ProgressCallback may be called off the UI thread, so each callback
                        // re-posts to the activity and skips the work when the activity is
                        // finishing.
                        BrushManager.getInstance().restoreBackup(1, new ProgressCallback() {
                            @Override
                            public void onStart() {

                                if (!getActivity(WebJsBridge.this).isFinishing()) {
                                    getActivity(WebJsBridge.this).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A loading dialog is shown while the restore runs.
                                            getActivity(WebJsBridge.this).showBaseLoadingDialog(false, false, ResourceHelper.getString(R.string.brush_loading_text0));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onProgress(int progress) {

                                if (!getActivity(WebJsBridge.this).isFinishing()) {
                                    getActivity(WebJsBridge.this).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The dialog is dismissed before the install, so the
                                            // install starts with no loading dialog on screen.
                                            getActivity(WebJsBridge.this).dismissBaseLoadingDialog();
                                            getActivity(WebJsBridge.this).installBrushOrTemplate(brushOrTemplate, 0);
                                        }
                                    });
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * A payload that does not parse is ignored; otherwise checkBrushes receives it.
     */
    @JavascriptInterface
    public void queryBrushes(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.QueryBrushes queryBrushes = JsonUtils.parseJson(JSModel.QueryBrushes.class, json);
                if (queryBrushes != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).checkBrushes(queryBrushes);
                }
            }
        });
    }

    /**
     * Same as queryBrushes, for templates through checkTemplates.
     */
    @JavascriptInterface
    public void queryTemplates(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.QueryTemplates queryTemplates = JsonUtils.parseJson(JSModel.QueryTemplates.class, json);
                if (queryTemplates != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).checkTemplates(queryTemplates);
                }
            }
        });
    }

    /**
     * Single-item install with mode 1, as opposed to installBrush, which uses mode 0 and may
     * restore a backup first.
     */
    @JavascriptInterface
    public void installTemplate(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.InstallBrushOrTemplate brushOrTemplate = JsonUtils.parseJson(JSModel.InstallBrushOrTemplate.class, json);
                if (brushOrTemplate != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).installBrushOrTemplate(brushOrTemplate, 1);
                }
            }
        });
    }

    /**
     * Multi-item install with mode 1; the single-item installBrush uses installBrushOrTemplate
     * instead.
     */
    @JavascriptInterface
    public void installNewBrush(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.InstallBrushOrTemplates brushOrTemplates = JsonUtils.parseJson(JSModel.InstallBrushOrTemplates.class, json);
                if (brushOrTemplates != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).installBrushes(brushOrTemplates, 1);
                }
            }
        });
    }

    /**
     * Multi-item template install with mode 3.
     */
    @JavascriptInterface
    public void installNewTemplate(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.InstallBrushOrTemplates templates = JsonUtils.parseJson(JSModel.InstallBrushOrTemplates.class, json);
                if (templates != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).installBrushes(templates, 3);
                }
            }
        });
    }

    /**
     * The result code from the page goes unchanged to handleCloseAction.
     */
    @JavascriptInterface
    public void jsUserCancelCompleted(final int result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).handleCloseAction(result);
            }
        });
    }

    /**
     * Parsed and logged on the calling thread; when parsing fails a toast is shown. The presence
     * of a cover model picks selectBrushWithCover or selectBrush.
     */
    @JavascriptInterface
    public void selectBrushV2(final String json) {
        final JSModel.UploadV2Model model = JsonUtils.parseJson(JSModel.UploadV2Model.class, json);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        if (model != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    if (model.getCoverModel() != null) {
                        WebJsBridge.getActivity(WebJsBridge.this).selectBrushWithCover(model);
                    } else {
                        WebJsBridge.getActivity(WebJsBridge.this).selectBrush(model);
                    }
                }
            });
        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
    }

    /**
     * Same shape as selectBrushV2, choosing selectTemplateWithCover or selectTemplate depending on
     * whether the payload has a cover model.
     */
    @JavascriptInterface
    public void selectTemplateV2(final String json) {
        final JSModel.UploadV2Model model = JsonUtils.parseJson(JSModel.UploadV2Model.class, json);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        if (model != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    if (model.getCoverModel() != null) {
                        WebJsBridge.getActivity(WebJsBridge.this).selectTemplateWithCover(model);
                    } else {
                        WebJsBridge.getActivity(WebJsBridge.this).selectTemplate(model);
                    }
                }
            });
        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
    }

    /**
     * Single image upload; a payload that does not parse gives a toast and no upload.
     */
    @JavascriptInterface
    public void uploadImgV2(final String json) {
        final JSModel.UploadV2Model model = JsonUtils.parseJson(JSModel.UploadV2Model.class, json);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        if (model != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    WebJsBridge.getActivity(WebJsBridge.this).uploadImage(model);
                }
            });
        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
    }

    /**
     * With a cover model the images go to uploadImagesWithCover; without one they take the same
     * uploadImage path as uploadImgV2.
     */
    @JavascriptInterface
    public void uploadMutiImgV2(final String json) {
        final JSModel.UploadV2Model model = JsonUtils.parseJson(JSModel.UploadV2Model.class, json);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        if (model != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    if (model.getCoverModel() != null) {
                        WebJsBridge.getActivity(WebJsBridge.this).uploadImagesWithCover(model);
                    } else {
                        WebJsBridge.getActivity(WebJsBridge.this).uploadImage(model);
                    }
                }
            });
        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
    }

    /**
     * Parses a PSD upload request and, after the host check, hands it to the activity's uploadPsd.
     */
    @JavascriptInterface
    public void uploadPsd(final String json) {
        final JSModel.UploadV2Model model = JsonUtils.parseJson(JSModel.UploadV2Model.class, json);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        if (model != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    WebJsBridge.getActivity(WebJsBridge.this).uploadPsd(model);
                }
            });
        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
    }

    /**
     * Passes a null model to the activity, unlike uploadCrashLogV2, which passes the parsed
     * payload.
     */
    @JavascriptInterface
    public void uploadCrashLog(final boolean flag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).uploadCrashLog(null);
            }
        });
    }

    /**
     * Overload with no arguments for pages that call uploadCrashLog without a value; it delegates
     * to the boolean version.
     */
    @JavascriptInterface
    public void uploadCrashLog() {
        uploadCrashLog(true);
    }

    /**
     * A payload that does not parse is dropped with no toast, unlike the other V2 upload methods.
     */
    @JavascriptInterface
    public void uploadCrashLogV2(final String json) {
        final JSModel.UploadV2Model model = JsonUtils.parseJson(JSModel.UploadV2Model.class, json);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        if (model != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    WebJsBridge.getActivity(WebJsBridge.this).uploadCrashLog(model);
                }
            });
        }
    }

    /**
     * Logs before parsing, so malformed payloads are logged as well; otherwise it follows the
     * uploadImgV2 pattern.
     */
    @JavascriptInterface
    public void uploadVideo(final String json) {
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        final JSModel.UploadV2Model model = JsonUtils.parseJson(JSModel.UploadV2Model.class, json);
        if (model != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    WebJsBridge.getActivity(WebJsBridge.this).uploadVideo(model);
                }
            });
        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
    }

    /**
     * Writes the payload to a new file in the web log directory, named by the current time. The
     * host check runs on the calling thread here, not in a posted Runnable.
     */
    @JavascriptInterface
    public void writeWebLog(final String json) {
        if (!isUrlAllowed(WebJsBridge.this, activity.currentPageUrl())) {
            return;
        }
        // A fixed locale makes the formatted name the same whatever the device language is set to.
        SimpleDateFormat format = new SimpleDateFormat(TextCodec.decryptText(""), Locale.CHINA);
        long timeStamp = System.currentTimeMillis();
        Date date = new Date(timeStamp);
        String fileName = format.format(date);

        String path = FileHelper.getWebLogDir();
        // The pruning step only runs when the directory path is non-empty and names an existing
        // directory.
        if (!TextUtils.isEmpty(path)) {
            File folder = new File(path);
            if (folder != null && folder.exists() && folder.isDirectory()) {
                File[] files = folder.listFiles();
                // With ten or more log files present, delete the first one in sorted order.
                if (files != null && files.length >= 10) {
                    // Name, path and modification time are copied into FileInfo objects so
                    // ResultApi.FileInfoComparator can order them.
                    ArrayList<FileInfo> fs = new ArrayList<>();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        FileInfo fi = new FileInfo();
                        fi.name = file.getName();
                        fi.path = file.getPath();
                        fi.lastModified = file.lastModified();
                        fs.add(fi);
                    }
                    // Only the single file that sorts first is removed per call. For example, with
                    // 10 files present one is deleted and the new one is written, leaving 10.
                    Collections.sort(fs, new ResultApi.FileInfoComparator());
                    FileInfo fi = fs.get(0);
                    String delPath = fi.getPath();
                    File delFile = new File(delPath);
                    if (delFile != null && delFile.exists()) {
                        delFile.delete();
                    }
                }
            }
        }
        // The payload is written as given; the file name has no extension added here.
        String savePath = path + File.separator + fileName;
        JsonUtils.writeToAppFile(savePath, json);
    }

    /**
     * Requires both the wrapper and its user object; a payload without a user is ignored without a
     * toast.
     */
    @JavascriptInterface
    public void gotoUserLevelPage(final String json) {
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        final JSModel.UserModel userModel = JsonUtils.parseJson(JSModel.UserModel.class, json);
        if (userModel != null && userModel.getUser() != null) {
            final JSModel.UserModel.User user = userModel.getUser();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    // LevelActivity is started with the id, level, nick and avatar taken from the
                    // payload, not from the logged-in user.
                    LevelActivity.start(WebJsBridge.getActivity(WebJsBridge.this), user.getId(), user.getLevel(), user.getNick(), user.getAvatar());
                }
            });
        }
    }

    /**
     * The id arrives as text and is parsed with Integer.parseInt; a null id is ignored.
     */
    @JavascriptInterface
    public void gotoUserCenter(final String userId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                if (userId != null) {
                    try {
                        SocialHelper.openUserCenterDefault(WebJsBridge.getActivity(WebJsBridge.this), Integer.parseInt(userId));
                    } catch (NumberFormatException e) {
                        // a non-numeric id is ignored
                    }
                }
            }
        });
    }

    /**
     * Asks the activity to open its phone-binding screen.
     */
    @JavascriptInterface
    public void bindPhone() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).openBindPhone();
            }
        });
    }

    /**
     * The raw JSON is passed unparsed to postTextEvent, so the activity decides what it means.
     */
    @JavascriptInterface
    public void bindingState(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).postTextEvent(json);
            }
        });
    }

    /**
     * Asks the activity to open its customer service entry.
     */
    @JavascriptInterface
    public void callService() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).callService();
            }
        });
    }

    /**
     * Delegates the payment availability check to the activity's checkWechatPayAvailable.
     */
    @JavascriptInterface
    public void checkWx() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).checkWechatPayAvailable();
            }
        });
    }

    /**
     * Clearing is done by the activity, and only while the page is on an allowed host.
     */
    @JavascriptInterface
    public void clearWebCache() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).clearWebCache();
            }
        });
    }

    /**
     * Opens the activity's friend picker for mentions.
     */
    @JavascriptInterface
    public void selectMember() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).openAtFriend();
            }
        });
    }

    /**
     * Copies the withdrawal-related fields from the page into a CheckMoneyBean.DataBean and opens
     * the withdraw screen with it; a payload that does not parse is ignored.
     */
    @JavascriptInterface
    public void cashOut(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }

                JSModel.EarnMoney earnMoney = JsonUtils.parseJson(JSModel.EarnMoney.class, json);
                if (earnMoney != null) {
                    // Field names map one to one, with cashableMoney stored through setmoney.
                    CheckMoneyBean.DataBean dataBean = new CheckMoneyBean.DataBean();
                    dataBean.setIsPayPwdSeted(earnMoney.isIsPayPwdSeted());
                    dataBean.setIsPhoneSeted(earnMoney.isIsPhoneSeted());
                    dataBean.setIsWxBinded(earnMoney.isIsWxBinded());
                    dataBean.setmoney(earnMoney.getCashableMoney());
                    dataBean.setRealName(earnMoney.getRealName());
                    dataBean.setRmbRate(earnMoney.getRmbRate());
                    dataBean.setWorldCoinRate(earnMoney.getWorldCoinRate());
                    WebJsBridge.getActivity(WebJsBridge.this).openWithdraw(dataBean);
                }
            }
        });
    }

    /**
     * Lets the activity post its update event after an exchange.
     */
    @JavascriptInterface
    public void exchangeSueecss() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).postUpdateEvent();
            }
        });
    }

    /**
     * Leaves the web page through finishToMain instead of a plain finish.
     */
    @JavascriptInterface
    public void exitWeb() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).finishToMain();
            }
        });
    }

    /**
     * Only type 1 is handled; any other type is accepted and ignored.
     */
    @JavascriptInterface
    public void postEvent(final int type, final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                if (type == 1) {
                    JSModel.BuyProductToCloudModel buyProductToCloudModel = JsonUtils.parseJson(JSModel.BuyProductToCloudModel.class, json);
                    if (buyProductToCloudModel != null) {
                        // Posted on the UI thread, so EventBus subscribers with the default
                        // posting thread mode receive it there.
                        EventBus.getDefault().post(new IntTriple(buyProductToCloudModel.getHasBrush(),buyProductToCloudModel.getHasPic(),buyProductToCloudModel.getHasDraft()));
                    }
                }
            }
        });
    }

    /**
     * The share type comes from the JavaScript caller's argument.
     */
    @JavascriptInterface
    public void share(final int type, final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.CommodityShare share = JsonUtils.parseJson(JSModel.CommodityShare.class, json);
                if (share != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).showShareDialog(type, share);
                }
            }
        });
    }

    /**
     * Always shares with type 0, regardless of the payload.
     */
    @JavascriptInterface
    public void shareProduct(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.CommodityShare share = JsonUtils.parseJson(JSModel.CommodityShare.class, json);
                if (share != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).showShareDialog(0, share);
                }
            }
        });
    }

    /**
     * The share type is read from the payload's contentType field.
     */
    @JavascriptInterface
    public void shareV2(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.CommodityShare share = JsonUtils.parseJson(JSModel.CommodityShare.class, json);
                if (share != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).showShareDialog(share.getContentType(), share);
                }
            }
        });
    }

    /**
     * The payload and its message id are checked before posting, so a missing id returns at once
     * without touching the UI thread.
     */
    @JavascriptInterface
    public void feedbackSubmitted(final String json) {
        final JSModel.FeedbackSubmittedModel submittedModel = JsonUtils.parseJson(JSModel.FeedbackSubmittedModel.class, json);
        if (submittedModel == null || submittedModel.getMessageId() == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                // The message id is wrapped in a TextHolder2 and sent through the default
                // EventBus.
                EventBus.getDefault().post(new TextHolder2(submittedModel.getMessageId()));
            }
        });
    }

    /**
     * Marks the activity's result as OK so the screen that started it can react when it closes.
     */
    @JavascriptInterface
    public void transferSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).setResultOk();
            }
        });
    }

    /**
     * Asks the activity to start face verification.
     */
    @JavascriptInterface
    public void faceVerify() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).startFaceVerify();
            }
        });
    }

    /**
     * Delegates to the activity's ignoreRisk.
     */
    @JavascriptInterface
    public void ingoreRisk() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                WebJsBridge.getActivity(WebJsBridge.this).ignoreRisk();
            }
        });
    }

    /**
     * A payload that does not parse as a CommodityOrder is ignored without a toast.
     */
    @JavascriptInterface
    public void payment(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                JSModel.CommodityOrder order = JsonUtils.parseJson(JSModel.CommodityOrder.class, json);
                if (order != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).payOrder(order);
                }
            }
        });
    }

    /**
     * The raw JSON goes to the activity, which does its own parsing.
     */
    @JavascriptInterface
    public void templateInstallAndOpen(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                if (WebJsBridge.getActivity(WebJsBridge.this) != null) {
                    WebJsBridge.getActivity(WebJsBridge.this).templateInstallAndOpen(json);
                }
            }
        });
    }

    /**
     * Opens the report screen for the target type, target value and nick taken from the payload;
     * when parsing fails a toast is shown instead.
     */
    @JavascriptInterface
    public void report(final String json) {
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        final JSModel.ReportModel reportModel = JsonUtils.parseJson(JSModel.ReportModel.class, json);
        if (reportModel != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    int targetType = reportModel.getTargetType();
                    int targetValue = reportModel.getTargetValue();
                    String nickName = reportModel.getReportUserNick();
                    ReportActivity.startWithTargetId(WebJsBridge.getActivity(WebJsBridge.this), targetType, nickName, targetValue, true);
                }
            });
        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
    }

    /**
     * The result comes back to the web activity under 20004, so its result handling must use the
     * same request code.
     */
    @JavascriptInterface
    public void openVip(final int from) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                VipCenterActivity.startForResult(WebJsBridge.getActivity(WebJsBridge.this), from, 20004);
            }
        });
    }

    /**
     * The payload is parsed as a JSON array into a list; a null payload or a failed parse is
     * ignored.
     */
    @JavascriptInterface
    public void checkTemplateSize(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                    return;
                }
                if (json != null) {
                    ArrayList<JSModel.CheckTemplateSizeItem> checkItems = JsonUtils.parseList(json, JSModel.CheckTemplateSizeItem.class);
                    if (checkItems != null) {
                        WebJsBridge.getActivity(WebJsBridge.this).checkTemplateSizes(checkItems);
                    }
                }
            }
        });
    }

    /**
     * Requires at least one file URL before posting; otherwise a toast is shown, following the
     * same pattern as downLoadPreOrderPics.
     */
    @JavascriptInterface
    public void downloadPsd(final String json) {
        final JSModel.DownloadPsdModel downloadPsdModel = JsonUtils.parseJson(JSModel.DownloadPsdModel.class, json);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + json);
        if (downloadPsdModel != null && downloadPsdModel.getFileUrls() != null && downloadPsdModel.getFileUrls().size() > 0) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isUrlAllowed(WebJsBridge.this, getActivity(WebJsBridge.this).currentPageUrl())) {
                        return;
                    }
                    WebJsBridge.getActivity(WebJsBridge.this).downloadPsd(downloadPsdModel);
                }
            });
        } else {
            ToastHelper.show(TextCodec.decryptText(""));
        }
    }

}
