/*
 * Lets the user buy a VIP package for themselves or for the target user named in the launching
 * intent. Payment is by wallet coins, WxPayHandler or AlipayPayment. The coin path goes through a
 * confirm dialog, then PayConfirmListener and RetryPayTask, to submitPayment. The third-party path
 * uploads an order and passes the server's reply to the payment handler. Results return through
 * onSuccess/onFailure from NetPresenter, an EventBus Counter event or onNewIntent. A self-purchase
 * may then poll the user profile until the VIP fields change. payInProgress and the pay button
 * state are shared by every path.
 */
package net.evretro.hsj.activities;

import density.DensityUtil;

import app.util3.AppPreferences;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;


import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.VIPTypeAdapter;
import net.evretro.hsj.api.CloudApi2;
import app.api.UserApi;
import net.evretro.hsj.callback.CompletionCallback;
import net.evretro.hsj.common.ConfigFlags;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import app.data.model.FlagBox;
import app.data.model.Counter;
import net.evretro.idea.events.PhoneChangedEvent;
import net.evretro.hsj.fans.FansActions;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.MemberPayResult;
import net.evretro.hsj.model.result.MemberPkgResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.Wallet;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.BuyVipResultBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.wallet.PayForVIPParam;
import net.evretro.hsj.net.param.wallet.VipPayByThirdParam;
import net.evretro.hsj.order.ActivityOrderHandler;
import app.pay.AlipayPayment;
import payment.WxPayHandler;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.LoadingView;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberPayActivity extends BaseActivity implements View.OnClickListener, ResponseCallback<ResultBase> {

    @BindView(R.id.shijiebi_count_tv)
    TextView shijiebi_count_tv;

    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.button_pay)
    TextView button_pay;
    /**
     * These three radio buttons are not grouped, so onClick checks one and clears the other two
     * itself.
     */
    @BindView(R.id.shijiebi_count_rb)
    AppCompatRadioButton shijiebi_count_rb;
    @BindView(R.id.alipay_count_rb)
    AppCompatRadioButton alipay_count_rb;
    @BindView(R.id.webchat_count_rb)
    AppCompatRadioButton webchat_count_rb;
    @BindView(R.id.charge_coin)
    TextView charge_coin;
    @BindView(R.id.loadingView1)
    LoadingView loadingView1;
    @BindView(R.id.loadingView2)
    LoadingView loadingView2;
    @BindView(R.id.pay_type_layout)
    View pay_type_layout;
    @BindView(R.id.webchat_relativeLayout)
    RelativeLayout webchat_relativeLayout;
    @BindView(R.id.alipay_relativeLayout)
    RelativeLayout alipay_relativeLayout;
    @BindView(R.id.sjb_relativeLayout)
    RelativeLayout sjb_relativeLayout;

    /**
     * Intent extra keys. start and startForResult must write with the same constants that initData
     * and onNewIntent read.
     */
    private static final String EXTRA_TARGET_ID = StringDecrypter.decrypt("");
    private static final String EXTRA_TARGET_NAME = StringDecrypter.decrypt("");
    private static final String EXTRA_SOURCE_TYPE = StringDecrypter.decrypt("");
    public static final String EXTRA_PAY_RESULT = StringDecrypter.decrypt("");
    public static final String EXTRA_STARTED_FOR_RESULT = StringDecrypter.decrypt("");

    private VIPTypeAdapter vipTypeAdapter;

    /**
     * Replaced on each third-party pay tap in onPayButtonClicked. onSuccess uses it for code
     * 102007 to pass on the server's order data.
     */
    private ActivityOrderHandler paymentHandler;

    /**
     * walletLoading and packageLoading drop duplicate loads, such as a retry tap while a request
     * is still running, and are reset in both callbacks. payInProgress blocks a second pay tap
     * until clearPaying.
     */
    private boolean walletLoading = false;
    private boolean packageLoading = false;
    private boolean payInProgress = false;

    /**
     * 0 is coins, 1 is WxPayHandler and 2 is AlipayPayment. Each pay tap reassigns it from the
     * adapter, and onSuccess reads it to choose between prepareId and sign.
     */
    private int payType = 0;

    /**
     * Package-private because RetryPayTask reads it. When it equals the current user's id, the
     * self-purchase paths are chosen: receiver -1, the cached-user update and polling.
     */
    int targetId;
    private String targetName;
    private int sourceType = 0;

    /**
     * pollCount counts poll ticks. vipUpdated suppresses the timeout dialog once a change or a
     * coin purchase is confirmed. canGoBack is false only while polling, which blocks back and the
     * top bar. startedForResult makes a self-purchase finish at once instead of polling.
     */
    private int pollCount = 0;
    private boolean vipUpdated = false;
    private boolean canGoBack = true;
    private boolean startedForResult = false;

    private NetContract.Presenter netPresenter;
    /**
     * Package-private so that PayConfirmListener and RetryPayTask can reach wallet state and
     * dialogs.
     */
    WalletDialogManager walletDialogManager;

    /**
     * Runs on the looper of the thread that constructs the activity. Trace: tick 1 refreshes and
     * re-posts after 3000 ms, and so do ticks 2 and 3. Tick 4 sees pollCount 4 > 3 and stops, so
     * there are at most three refresh requests per polling run.
     */
    private Handler pollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case 10:
                    pollCount++;
                    if (pollCount > 3) {
                        return true;
                    }
                    refreshVipInfo();
                    pollHandler.sendEmptyMessageDelayed(10, 3000);
            }

            return true;
        }
    });

    /**
     * Package-private because LoginCallback calls it. Every failure path or finished result calls
     * it to re-enable the button that markPaying disabled.
     */
    final void clearPaying() {
        payInProgress = false;
        button_pay.setText(StringDecrypter.decrypt(""));
        button_pay.setEnabled(true);
    }

    /**
     * The payment-method layout stays hidden until the balance arrives. On failure it remains
     * hidden and loadingView2 shows its failed state, whose retry calls this method again.
     */
    private void loadWallet() {
        if (walletLoading) {
            return;
        }
        walletLoading = true;

        pay_type_layout.setVisibility(View.GONE);
        loadingView2.showLoading();

        walletDialogManager.fetchWallet(new FansActions.WalletCallback() {

            @Override
            public void onWalletLoaded(Wallet wallet) {
                walletDialogManager.setWallet(wallet);

                shijiebi_count_tv.setText(StringDecrypter.decrypt("") + wallet.getBalance() + StringDecrypter.decrypt(""));

                loadingView2.setVisibility(View.GONE);

                pay_type_layout.setVisibility(View.VISIBLE);
                walletLoading = false;
            }

            @Override
            public void onFailure() {
                loadingView2.showLoadFail();
                walletLoading = false;
            }
        });
    }

    /**
     * Does not set EXTRA_STARTED_FOR_RESULT, so a successful self-purchase leads to polling rather
     * than an immediate result.
     */
    public static void start(Context context, int targetId, String targetName, int sourceType) {
        Intent intent = new Intent(context, MemberPayActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TARGET_NAME, targetName);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        context.startActivity(intent);
    }

    /**
     * Fetches the current user's profile and compares it with the cached user. A change is any of:
     * a different vipId, a non-empty expire time that differs, or a package whose level differs.
     * Example: the same vipId, the same expire time and the same level count as no change, so
     * checkPollTimeout decides whether to give up. A change copies the VIP fields, stops polling
     * and closes the screen.
     */
    private void refreshVipInfo() {

        Call<LoginUser> call = RetrofitManager.getInstance().createApi(UserApi.class).getPersonWithLoginType(AppState2.currentUser.getId(), AppState2.currentUser.getId(), 0);
        call.enqueue(new Callback<LoginUser>() {
            @Override
            public void onFailure(Call<LoginUser> call, Throwable throwable) {
                checkPollTimeout();
            }

            @Override
            public void onResponse(Call<LoginUser> call, Response<LoginUser> response) {
                LoginUser loginUser = response.body();
                if (loginUser == null) {
                    checkPollTimeout();
                    return;
                }
                if (loginUser.getVipId() != AppState2.currentUser.getVipId()
                        || (!TextUtils.isEmpty(loginUser.getVipExpireTime()) && !loginUser.getVipExpireTime().equals(AppState2.currentUser.getVipExpireTime()))
                        || (loginUser.getVipPackage() != null && loginUser.getVipPackage().getVipLevel() != AppState2.currentUser.getVipLevel())) {
                    AppState2.currentUser.setVipPackage(loginUser.getVipPackage());
                    AppState2.currentUser.setVipId(loginUser.getVipId());
                    if (loginUser.getVipPackage() != null) {
                        AppState2.currentUser.setVipLevel(loginUser.getVipPackage().getVipLevel());
                    }
                    AppState2.currentUser.setVipStartTime(loginUser.getVipStartTime());
                    AppState2.currentUser.setVipExpireTime(loginUser.getVipExpireTime());
                    vipUpdated = true;
                    stopPolling();

                    // Posts the updated user to EventBus subscribers. It also clears the
                    // ConfigFlags.isLoading flag that handlePaySuccess set.
                    EventBus.getDefault().post(AppState2.currentUser);

                    dismissBaseLoadingDialog();
                    ConfigFlags.isLoading = false;

                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                    finish();

                } else {
                    checkPollTimeout();
                }
            }
        });
    }

    /**
     * Marks the launch as for-result, so a self-purchase success returns RESULT_OK (-1) at once
     * without polling.
     */
    public static void startForResult(Activity activity, int targetId, String targetName, int sourceType, int requestCode) {
        Intent intent = new Intent(activity, MemberPayActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TARGET_NAME, targetName);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        intent.putExtra(EXTRA_STARTED_FOR_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reached from PayPasswordCallback with the typed code, or from RetryPayTask with an empty
     * string when no code is needed. The receiver is -1 when buying for oneself. The reply arrives
     * in onSuccess with code 102005, or in onFailure.
     */
    final void submitPayment(int vipId, String str) {
        markPaying();

        PayForVIPParam param;

        int receiverId;
        String command;

        command = str;

        if (targetId == AppState2.currentUser.getId()) {
            receiverId = -1;
        } else {
            receiverId = targetId;
        }

        param = new PayForVIPParam(vipId, receiverId, command, sourceType);

        netPresenter.upload(param);
    }

    /**
     * Validates the selection and branches on the payment method the adapter holds. Coins open a
     * confirm dialog, while methods 1 and 2 create a payment handler and upload a third-party
     * order at once.
     */
    private void onPayButtonClicked() {
        if (payInProgress) {

            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);

            return;
        }

        int vipId;
        int amount;
        int position;

        MemberPkgResult.MemberPkgItem memberPkgItem;

        // An empty package list, such as after a failed or empty load, makes the tap do nothing.
        if (vipTypeAdapter.isEmpty()) {

            return;
        }

        memberPkgItem = null;

        List<MemberPkgResult.MemberPkgItem> items = vipTypeAdapter.getItems();

        // The first selected item is used. loadPackages preselects item 0, and onClick keeps at
        // most one item selected.
        for (MemberPkgResult.MemberPkgItem element : items) {

            if (element.isSelected()) {

                memberPkgItem = element;

                break;
            }
        }

        if (memberPkgItem == null) {

            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);

            return;
        }

        vipId = memberPkgItem.getVipId();

        amount = memberPkgItem.getWorldCoinPrice();

        position = vipTypeAdapter.getCurrencyType();

        payType = position;

        // The coin path does not call markPaying here; submitPayment does it later. Dismissing the
        // dialog therefore leaves the button enabled.
        if (position == 0) {

            AlertDialog.Builder payConfirmDialogBuilder = new AlertDialog.Builder(this);

            payConfirmDialogBuilder.setTitle(decodeInt(-1110196176)).setCancelable(false);

            String positiveMsg;

            int monthlyPrice;

            int monthCount;

            if (targetId == AppState2.currentUser.getId()) {
                monthlyPrice = memberPkgItem.getWorldCoinPrice();

                monthCount = memberPkgItem.getHowManyMonth();

                positiveMsg = String.format(getString(decodeInt(-1110195959)), monthlyPrice, monthCount);
            }

            else {

                positiveMsg = String.format(getString(decodeInt(-1110193579)), Integer.valueOf(amount), Integer.valueOf(memberPkgItem.getHowManyMonth()), targetName);

            }

            // The listener receives the coin price and the package id, which it hands on to
            // RetryPayTask.
            payConfirmDialogBuilder.setMessage(positiveMsg).setPositiveButton(decodeInt(-1110194821), new PayConfirmListener(this, amount, vipId)).setNegativeButton(decodeInt(-1110195663), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create().show();
        }

        else {

            if (position == 1) {

                paymentHandler = new WxPayHandler((BaseActivity) mActivity);
                // If WxPayHandler reports that it cannot pay, the method returns before
                // markPaying, so the button stays usable.
                if (!paymentHandler.canPay()) {
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                    return;
                }
            }
            else if (position == 2) {

                paymentHandler = new AlipayPayment((BaseActivity) mActivity);
            }

            // The button is locked before the upload. The order reply is handled in onSuccess
            // under code 102007.
            markPaying();

            VipPayByThirdParam param = new VipPayByThirdParam(vipId, targetId == AppState2.currentUser.getId() ? -1 : targetId, this.vipTypeAdapter.getCurrencyType(), sourceType);

            netPresenter.upload(param);
        }
    }

    /**
     * Acts only when the buyer is the receiver, and sets ConfigFlags.isLoading, which
     * refreshVipInfo clears once a change is seen.
     */
    private void handlePaySuccess() {
        if (targetId == AppState2.currentUser.getId()) {
            ConfigFlags.isLoading = true;

            if (startedForResult) {
                ToastHelper.show(StringDecrypter.decrypt(""));

                setResult(-1);
                finish();
            } else {
                showBaseLoadingDialog(false, false, StringDecrypter.decrypt(""));
                canGoBack = false;

                // The first tick is sent with no delay, so the first profile refresh starts at
                // once.
                pollHandler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * Package-private and final. Disables the button and swaps its text so that one tap cannot
     * submit twice.
     */
    final void markPaying() {
        this.payInProgress = true;
        this.button_pay.setText(StringDecrypter.decrypt(""));
        this.button_pay.setEnabled(false);
    }

    /**
     * Shows the timeout dialog once three ticks have passed without a detected change. Example:
     * the third refresh returns an unchanged profile while pollCount is 3, so the loading dialog
     * closes, polling stops and a non-cancelable dialog offers only to finish.
     */
    private void checkPollTimeout() {

        if (pollCount >= 3 && !vipUpdated) {
            dismissBaseLoadingDialog();
            stopPolling();

            CommonDialog.Builder dialog = new CommonDialog.Builder(mActivity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(StringDecrypter.decrypt(""));
            dialog.setThirdButton(decodeInt(-1110194821), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            dialog.create().show();
        }
    }

    private void showLeaveBlockedToast() {
        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
    }

    /**
     * Resetting pollCount lets a later run start from zero. Removing message 10 cancels any tick
     * already queued.
     */
    private void stopPolling() {
        canGoBack = true;
        pollCount = 0;
        pollHandler.removeMessages(10);
    }

    /**
     * A reply counts as success only with status 1. A successful but empty list hides the loader
     * and leaves the adapter unchanged. A non-empty list gets its first item preselected.
     */
    private void loadPackages() {
        if (packageLoading) {
            return;
        }
        packageLoading = true;

        loadingView1.showLoading();

        RetrofitManager.getInstance().createApi(CloudApi2.class).getVipInfo().enqueue(new Callback<MemberPkgResult>() {
            @Override
            public void onResponse(Call<MemberPkgResult> call, Response<MemberPkgResult> response) {
                boolean isSuccess = false;
                packageLoading = false;
                MemberPkgResult result = response.body();

                if (result != null && result.getStatus() == 1) {
                    isSuccess = true;

                    if (result.getData() != null && !result.getData().isEmpty()) {
                        result.getData().get(0).setSelected(true);
                        vipTypeAdapter.setItems(result.getData());
                        vipTypeAdapter.notifyDataSetChanged();
                    }
                }

                if (!isSuccess) {
                    loadingView1.showLoadFail();
                } else {
                    loadingView1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MemberPkgResult> call, Throwable throwable) {
                loadingView1.showLoadFail();
                packageLoading = false;
            }
        });
    }

    /**
     * Dispatches on the code of the uploaded param: 102005 for coin purchases, 102007 for
     * third-party orders.
     */
    @Override
    public void onSuccess(IParam iParam, ResultBase resultBase) {

        switch (iParam.code()) {
            // 此处为世界币 购买会员订单返回

            case 102005:

                // Stops any running poll and marks the update done before handling the reply, so
                // no timeout dialog can follow.
                vipUpdated = true;
                stopPolling();
                walletDialogManager.onPaySuccess();
                clearPaying();

                // With a null body, the screen stays open and the button is already re-enabled.
                if (resultBase != null) {
                    MemberPayResult payResult = (MemberPayResult) resultBase;

                    if (payResult != null) {
                        MemberPayResult.MemberPayUserInfo userInfo = payResult.getData();
                        // Updates the cached user only when the reply's userId is the logged-in
                        // user. A purchase for someone else skips the update but still finishes
                        // with RESULT_OK.
                        if (userInfo != null && AppState2.currentUser.hasLogin() && AppState2.currentUser.getId() == userInfo.getUserId()) {
                            // vip信息更新

                            AppState2.currentUser.setVipPackage(userInfo.getVipPackage());
                            AppState2.currentUser.setVipId(userInfo.getVipId());
                            if (userInfo.getVipPackage() != null) {
                                AppState2.currentUser.setVipLevel(userInfo.getVipPackage().getVipLevel());
                            }
                            AppState2.currentUser.setVipStartTime(userInfo.getVipStartTime());
                            AppState2.currentUser.setVipExpireTime(userInfo.getVipExpireTime());

                            EventBus.getDefault().post(AppState2.currentUser);
                        }

                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                        setResult(-1);
                        finish();
                    }
                }

                break;

            // 此处为微信 & 支付宝  购买会员订单返回
            case 102007:

                if (resultBase != null) {
                    BuyVipResultBean resultBean = (BuyVipResultBean) resultBase;
                    if (resultBean != null) {
                        // 微信支付
                        if (payType == 1) {
                            paymentHandler.onPayResult(resultBean.getData().getPrepareId(), StringDecrypter.decrypt(""));
                        }
                        // 支付宝支付
                        else if (payType == 2) {
                            paymentHandler.onPayResult(resultBean.getData().getSign(), StringDecrypter.decrypt(""));

                        }
                    }
                }
                break;
        }

    }

    /**
     * Handles every Counter event. Success is an index equal to Counter.sharedCount. Any other
     * index shows an error and leaves the screen open with the button re-enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayResult(Counter result) {
        clearPaying();

        if (result.getIndex() == Counter.sharedCount) {

            if (this.targetId == AppState2.currentUser.getId()) {
                handlePaySuccess();
            } else {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                finish();
            }
        } else {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    /**
     * Back is ignored while polling (canGoBack is false), so the loading state cannot be left
     * halfway.
     */
    @Override
    public void onBackPressed() {
        if (canGoBack) {
            super.onBackPressed();
        } else {
            showLeaveBlockedToast();
        }
    }

    @Override
    public void onClick(View view) {
        // This one listener serves the pay button, the recharge entry, each package item (via the
        // adapter's item click listener) and the three method rows.
        switch (view.getId()) {
            case R.id.button_pay:
                // 点击购买按钮
                onPayButtonClicked();
                return;
            case R.id.charge_coin:
                // 点击购买世界币
                startActivity(new Intent(this, WalletActivity.class));
                return;

            case R.id.root:
                // 点击选择vip item
                MemberPkgResult.MemberPkgItem memberPkgItem = (MemberPkgResult.MemberPkgItem) view.getTag();
                if (memberPkgItem != null) {
                    this.vipTypeAdapter.clearSelection();
                    memberPkgItem.setSelected(true);
                    this.vipTypeAdapter.notifyDataSetChanged();
                    return;
                }
                return;

            // 点击选择支付方式
            case R.id.sjb_relativeLayout:
                // Both payType and the adapter's currency type are updated, because
                // onPayButtonClicked reads the adapter's value.
                payType = 0;
                vipTypeAdapter.setCurrencyType(0);
                vipTypeAdapter.notifyDataSetChanged();

                shijiebi_count_rb.setChecked(true);
                alipay_count_rb.setChecked(false);
                webchat_count_rb.setChecked(false);
                break;

            case R.id.alipay_relativeLayout:
                payType = 2;
                vipTypeAdapter.setCurrencyType(2);
                vipTypeAdapter.notifyDataSetChanged();

                shijiebi_count_rb.setChecked(false);
                alipay_count_rb.setChecked(true);
                webchat_count_rb.setChecked(false);
                break;

            case R.id.webchat_relativeLayout:
                payType = 1;
                vipTypeAdapter.setCurrencyType(1);
                vipTypeAdapter.notifyDataSetChanged();

                shijiebi_count_rb.setChecked(false);
                alipay_count_rb.setChecked(false);
                webchat_count_rb.setChecked(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks keeps polling from running after destruction. The unregister call
        // pairs with the register call in bindListener.
        super.onDestroy();
        if (pollHandler != null) {
            pollHandler.removeMessages(10);
        }
        EventBus.getDefault().unregister(this);
        if (netPresenter != null) {
            netPresenter.cancelAll();
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeInt(-1110523216));
    }

    @Override
    protected void initView() {
        // The loader height comes from a stored preference, falling back to 200 dp converted to
        // pixels.
        loadingView1.getLayoutParams().height = AppPreferences.getIntByKey(StringDecrypter.decrypt(""), DensityUtil.dpToPx(200.0f));
        vipTypeAdapter = new VIPTypeAdapter(this);
        vipTypeAdapter.setItemClickListener(this);
        // Three columns, with orientation 1 meaning vertical.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
        recyclerView.setAdapter(vipTypeAdapter);
        // Below API level 23, the recharge view's compound drawables are tinted by ThemeUtils.
        if (Build.VERSION.SDK_INT < 23) {
            ThemeUtils.tintCompoundDrawables(charge_coin, Color.parseColor(StringDecrypter.decrypt("")));
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        netPresenter = new NetPresenter(this);

        walletDialogManager = new WalletDialogManager(this);

        shijiebi_count_rb.setChecked(true);

        Intent intent = getIntent();

        if (intent != null) {
            // A missing target id falls back to the current user's id, which makes the purchase a
            // self-purchase.
            targetId = intent.getIntExtra(EXTRA_TARGET_ID, AppState2.currentUser.getId());
            targetName = intent.getStringExtra(EXTRA_TARGET_NAME);
            sourceType = intent.getIntExtra(EXTRA_SOURCE_TYPE, 0);
            startedForResult = intent.getBooleanExtra(EXTRA_STARTED_FOR_RESULT, false);
        }

        // The wallet and package loads run in parallel with independent loaders and guards.
        loadWallet();
        loadPackages();

        // 仅在 checkYouthClosed() 为真时显示充值按钮

        if (AppState2.currentUser.checkYouthClosed()) {
            charge_coin.setVisibility(View.VISIBLE);
        } else {
            charge_coin.setVisibility(View.GONE);
        }

    }

    @Override
    protected void bindListener() {
        // Without registration, Counter, FlagBox and PhoneChangedEvent events would not reach this
        // screen. onDestroy unregisters.
        EventBus.getDefault().register(this);

        button_pay.setOnClickListener(this);
        charge_coin.setOnClickListener(this);
        sjb_relativeLayout.setOnClickListener(this);
        alipay_relativeLayout.setOnClickListener(this);
        webchat_relativeLayout.setOnClickListener(this);

        // Top-bar navigation follows the same canGoBack rule as onBackPressed.
        topbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canGoBack) {
                    finish();
                } else {
                    showLeaveBlockedToast();
                }
            }

        });

        loadingView2.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWallet();
            }
        });
        loadingView1.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPackages();
            }
        });

    }

    @Override
    public void onFailure(IParam iParam, ApiException e) {

        // 错误码 54、55 交给钱包弹窗重新验证
        if (e.getCode() == 54 || e.getCode() == 55) {
            walletDialogManager.showVerifyDialog(e.getCode(), new CompletionCallback() {
                @Override
                public void onCompleted() {
                    clearPaying();
                }
            });
            walletDialogManager.resetCodeView();

        } else if (e.getCode() == 69 || e.getCode() == 70) {

            DialogUtils.showMessageDialog(mActivity, e.getCode(), e.getErrorMessage(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearPaying();
                }
            });
        }

        // 如果不是上面的错误 弹出吐司
        else {
            ToastHelper.show(StringDecrypter.decrypt("") + e.getErrorMessage(), ToastHelper.ToastType.ERROR);
            clearPaying();
        }
    }

    /**
     * Updates the wallet cached in walletDialogManager without fetching it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypwdSet(FlagBox flagBox) {
        walletDialogManager.getWallet().setIsPayPwdSeted(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneBind(PhoneChangedEvent textXorHelper) {
        walletDialogManager.getWallet().setIsPhoneSeted(true);
    }

    /**
     * A pay result of 0 is success. Any other value only resets the button. clearPaying also runs
     * after success, so the button is re-enabled even while polling.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.hasExtra(EXTRA_PAY_RESULT)) {
            int result = intent.getIntExtra(EXTRA_PAY_RESULT, -1);
            if (result == 0) {

                if (targetId == AppState2.currentUser.getId()) {
                    handlePaySuccess();
                } else {
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                    setResult(-1);
                    finish();
                }
            }
            clearPaying();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The static flag is consumed here, so the wallet reloads once, for example after
        // returning from WalletActivity.
        if (WalletActivity.orderPolling) {
            WalletActivity.orderPolling = false;
            loadWallet();
        }
    }

    // 逐字节异或还原资源 id
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        // Each entry is masked with 0xff when reassembled, so only the key's low byte has any
        // effect, and all four bytes are XORed with that same value.
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x9da2cec2;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
