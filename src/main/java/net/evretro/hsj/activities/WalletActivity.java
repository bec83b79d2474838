/*
 * Shows the user's coin balance, builds a grid of recharge packages plus a custom-amount cell, and
 * runs a charge through WeChat, Alipay or QQ payment helpers. initData fills the payment-type
 * grid, fetches the balance, registers with EventBus and requests the package list. Selecting a
 * package or typing a custom amount sets the shared fields packageId and payAmountFen, which
 * startCharge sends to the server to prepare an order. When a payment result arrives through
 * EventBus or onNewIntent, pollCount is reset and checkPayResult queries the order, retrying
 * through scheduleOrderCheck until it is paid or five queries have run. A bottom-sheet menu opens
 * other screens and a withdraw check whose response opens WithDrawActivity.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.DialogHelper;

import app.util3.AppPreferences;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.WalletAdapter;
import net.evretro.hsj.album.ui.GridSpacingItemDecoration;
import app.api.WalletApi;
import app.AppState2;
import app.data.model.Counter;
import net.evretro.hsj.fans.FansActions;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.Order;
import net.evretro.hsj.model.result.PrePayOrderResult;
import net.evretro.hsj.model.result.Wallet;
import net.evretro.hsj.model.result.WalletInfoResult;
import net.evretro.hsj.model.result.WalletInfoResult.WalletInfoItem;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.CheckMoneyBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.wallet.CheckMoneyParam;
import net.evretro.hsj.pay.qq.QQPayProvider;
import net.evretro.hsj.order.ActivityOrderHandler;
import app.pay.AlipayPayment;
import payment.WxPayHandler;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.LoadingView;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends BaseActivity implements OnClickListener, ResponseCallback<CheckMoneyBean>,
        OnFocusChangeListener {

    /**
     * Both are extra names read in onNewIntent: payResultKey carries an int where 0 means success,
     * and payDoneKey carries a boolean.
     */
    public final static String payResultKey = StringDecrypter.decrypt("");
    public final static String payDoneKey = StringDecrypter.decrypt("");
    /**
     * onActivityResult matches this code, so only an OK result from the withdraw screen started in
     * onSuccess reloads the balance.
     */
    private static int withdrawRequestCode = 7; // 提现页面的请求码
    /**
     * Static, so every instance shares it; checkPayResult sets it to true whenever it sends a
     * query.
     */
    public static boolean orderPolling = false;
    /**
     * Static counter that is reset to 0 before each new round of result checks; checkPayResult
     * increments it and scheduleOrderCheck stops retrying once it reaches 5.
     */
    private static int pollCount = 0; // 轮询订单状态的次数
    @BindView(R.id.tv_gift_income)
    TextView tv_gift_income;
    @BindView(R.id.rv_pay_type)
    RecyclerView rvPayType;
    BottomSheetDialog bottomSheet;
    private LoadingView loadingView;
    private LinearLayout packageContainer;
    private ArrayList<View> packageViews = new ArrayList<>();
    private ProgressDialog progressDialog = null;
    private TextView priceText;
    private TextView balanceText;
    private View chargeButton;
    private NetContract.Presenter presenter;
    /**
     * Stays -1 until loadBalance succeeds; the withdraw entry in the more menu refuses to continue
     * while it is 0 or below, and onSuccess divides it by 10 to get the amount it passes on.
     */
    private int balance = -1;
    private List<WalletAdapter.WalletItem> payTypeItems = new ArrayList<>();
    /**
     * Runs after every charge request completes, after a failed or abandoned payment, and when
     * polling ends, whether the order was paid or not.
     */
    final Runnable payFinishRunnable = new WalletRefreshTask(this);
    private WalletAdapter payTypeAdapter;
    /**
     * Created while the activity is constructed on the main thread; it delays the next order
     * query.
     */
    private final Handler handler = new Handler();
    private int payType = 1; // 支付方式，1微信，2支付宝，3qq
    /**
     * Two scales share this field: a fixed package stores yuan times 100, so 6.0 becomes 600,
     * while the custom amount stores the typed value times 10, so 50 becomes 500.
     */
    private int payAmountFen = -1;  //支付的金额，针对其它价格0.1币=1分钱
    /**
     * 999 marks the synthetic custom-amount cell that loadWalletInfo appends; every other value
     * comes from the server's package list.
     */
    private int packageId = -1;// 金币套餐id
    private EditText otherMoneyInput; //其它金额的文本
    /**
     * Kept across the request because the QQ branch in onResponse reuses the helper that
     * startCharge checked with canPay, while the WeChat and Alipay branches build a new one there.
     */
    private ActivityOrderHandler payHelper;
    /**
     * Set only when the server reports a prepared order; checkPayResult does nothing while it is
     * null.
     */
    private Order currentOrder;
    /**
     * Stops loadWalletInfo from sending overlapping requests; both network callbacks clear it.
     */
    private boolean balanceLoading = false; // 是否正在加载充值套餐
    private TextView otherMoneyHint;


    /**
     * Splits the int into four bytes, XORs each byte with the key, masks it back to eight bits and
     * reassembles the bytes in the same order. Because of the mask, only the key's lowest byte
     * affects the result, and each byte is transformed on its own. Layout, view, string and theme
     * attribute ids throughout the class pass through this method before use.
     */
    private static int decodeResId(int res){
        int data0 = (res >> 0) & 0xFF;
        int data1 = (res >> 8) & 0xFF;
        int data2 = (res >> 16) & 0xFF;
        int data3 = (res >> 24) & 0xFF;
        int key = 1157536992;
        data0 = data0 ^ key;
        data1 = data1 ^ key;
        data2 = data2 ^ key;
        data3 = data3 ^ key;
        return (data3 & 0xFF) << 24 | (data2 & 0xFF) << 16 | (data1 & 0xFF) << 8 | (data0 & 0xFF);
    }

    /**
     * 加载用户余额
     */
    private void loadBalance() {
        // On failure only the text changes, so balance keeps its previous value, which is -1 if no
        // load has ever succeeded.
        FansActions.fetchWallet(AppState2.currentUser.getId(), new FansActions.WalletCallback() {

            @Override
            public void onFailure() {
                balanceText.setText(StringDecrypter.decrypt(""));
            }

            @Override
            public void onWalletLoaded(Wallet wallet) {
                // The value is stored as well as shown because the withdraw flow reads balance
                // later.
                balance = wallet.getBalance();
                WalletActivity.this.balanceText.setText(String.valueOf(balance));
            }

        });

    }


    @Override
    protected void bindListener() {
        chargeButton.setOnClickListener(this);
        tv_gift_income.setOnClickListener(this);
        // Retry requests the package list again; balanceLoading prevents a second request while
        // one is still pending.
        loadingView.setRetryListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadWalletInfo();
            }
        });
    }

    @Override
    protected void initData(Bundle saveBundle) {
        payTypeAdapter = new WalletAdapter(this);
        // These type codes are the ones startCharge later reads back through getSelectedType to
        // choose the payment helper.
        payTypeItems.add(payTypeAdapter.new WalletItem(1));  // 微信
        payTypeItems.add(payTypeAdapter.new WalletItem(2));  // 支付宝
        payTypeItems.add(payTypeAdapter.new WalletItem(3));  // QQ
        payTypeAdapter.setItems(payTypeItems);
        rvPayType.setAdapter(payTypeAdapter);
        loadBalance();
        // Registered here and unregistered in onDestroy, so onAlipayResult is delivered only
        // between the two.
        EventBus.getDefault().register(this);
        //加载充值套餐
        loadWalletInfo();
    }

    @Override
    protected void initView() {
        TopBar topBar = (TopBar) findViewById(decodeResId(-1612060019));
        priceText = (TextView) findViewById(decodeResId(-1612061078));
        topBar.setNavigationClickListener(null);
        topBar.setTitle(StringDecrypter.decrypt(""));
        // 设置右侧文本
        topBar.setRightText(StringDecrypter.decrypt(""), new WalletClickListener(this));
        topBar.setBgColor(ThemeUtils.resolveThemeAttr(this, decodeResId(-1612389305)).data);

        balanceText = (TextView) findViewById(decodeResId(-1612060380));
        chargeButton = findViewById(R.id.button_charge);
        //设置充值按钮背景色
        chargeButton.setBackground(DrawableFactory.createSolidRoundDrawable(
                com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0F),
                ThemeUtils.resolveThemeAttr(this, decodeResId(-1612390378)).data));
        //充值包的容器
        packageContainer = (LinearLayout) findViewById(decodeResId(-1612059402));
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        // Falls back to 200 dp when loadWalletInfo has not yet saved a height.
        loadingView.getLayoutParams().height = AppPreferences.getIntByKey(StringDecrypter.decrypt(""), DisplayUtils.dpToPx(200));  // 调整LoadingView的高度为缓存的包页面的高度
        // The three columns match the three payment types added in initData.
        rvPayType.setLayoutManager(new GridLayoutManager(this, 3));
        rvPayType.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtils
                .dpToPx(12), false));

    }

    public void onMoreClicked(View view) {
        showMoreMenu();
    }

    /**
     * 关闭进度条
     */
    public void dismissProgress() {
        // The field is nulled after dismissing, so onAlipayResult and onNewIntent, which test it
        // for null, stop updating a closed dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 检查充值情况并显示对应的内容
     */
    public void onCheckPayClicked() {
        checkPayResult();
    }

    @Override
    public void onFailure(IParam param, ApiException error) {
        // Only responses whose request code is 102001 close the loading dialog or, on success,
        // open the withdraw screen; for any code, an error message is shown if one is present.
        if (102001 == param.code()) {
            dismissBaseLoadingDialog();
        }
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            ToastHelper.show(error.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    public void onSuccess(IParam param, CheckMoneyBean result) {
        if (102001 == param.code()) {
            dismissBaseLoadingDialog();
            Intent intent = new Intent(this, WithDrawActivity.class);
            CheckMoneyBean.DataBean data = result.getData();
            // Overwrites the amount with the balance divided by 10 before the data goes into the
            // intent; for example, a balance of 125 is passed as 12.5.
            data.setmoney(balance / 10.0F);
            intent.putExtra(StringDecrypter.decrypt(""), data);
            intent.putExtra(StringDecrypter.decrypt(""), 2);
            startActivityForResult(intent, withdrawRequestCode);
        }
    }

    // 提现页面成功回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires both an OK result and the withdraw request code, so a cancelled withdrawal
        // leaves the shown balance unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == withdrawRequestCode) {
            loadBalance();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayResult(Counter result) {
        // An index equal to Counter.sharedCount starts a fresh polling round; any other value ends
        // the flow through payFinishRunnable without sending a query.
        if (result.getIndex() == Counter.sharedCount) { // 充值成功
            if (progressDialog != null) {
                progressDialog.setMessage(StringDecrypter.decrypt(""));
            }
            // Reset before the query so the new round gets its full five attempts, even if an
            // earlier round used some of them.
            pollCount = 0;
            checkPayResult();
        } else {
            payFinishRunnable.run();
        }
    }

    /**
     * 开始充值，如果是查看支付结果则直接重新查询
     */
    private void startCharge() {
        // payAmountFen is -1 before any selection and 0 after choosing the custom cell with an
        // empty field, so both cases stop here with a warning.
        int price = payAmountFen;
        int checkMoneyFailText = decodeResId(-1611537996);
        if (price <= 0) {
            ToastHelper.show(getString(checkMoneyFailText), ToastHelper.ToastType.WARNING);
            return;
        }

        //判断是否是其它金额的支付请求
        int other = 0;
        // For the custom cell, the typed value is also sent separately as other; fixed packages
        // send 0.
        if (packageId == 999) { // 如果是点击其它充值金额则必须先输入有效的值
            if (TextUtils.isEmpty(otherMoneyInput.getText()) || TextUtils.isEmpty(otherMoneyInput.getText().toString())) {
                ToastHelper.show(getString(checkMoneyFailText), ToastHelper.ToastType.WARNING);
                return;
            }
            // AmountRangeFilter admits only integers from 1 to 5000, so this parse receives digits
            // only.
            other = Integer.valueOf(otherMoneyInput.getText().toString());
        }
        // Read at charge time, so the current choice in the payment grid replaces the field's
        // initial value of 1.
        payType = payTypeAdapter.getSelectedType();
        // QQ and WeChat are checked with canPay before any order is created; Alipay has no such
        // check, and its helper is built only once the order exists.
        if (payType == 3)  // qq
        {
            payHelper = new QQPayProvider(this);
            if (!payHelper.canPay()) {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                return;
            }
        } else if (payType == 1) {// 微信充值
            payHelper = new WxPayHandler(this);
            if (!payHelper.canPay()) {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                return;
            }
        }

        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
        options.setCancelable(false);
        options.setCanceledOnTouchOutside(false);
        options.setMessage(StringDecrypter.decrypt(""));
        // Non-cancelable and created before the request, so it stays visible while the order is
        // prepared; this method never dismisses it.
        progressDialog = DialogHelper.createProgressDialog(this, options);
        // Both callbacks share it, so a network error and a server message are shown with the same
        // prefix and fallback text.
        final MessageToast messageToast = new MessageToast();

        // Sends the user id, the amount in payAmountFen units, the custom value, the payment type
        // and the package id; the reply carries a status and, on success, the order.
        RetrofitManager.getInstance().createApi(WalletApi.class).
                checkChargeToken(AppState2.currentUser.getId(), payAmountFen, other, payType, packageId).
                enqueue(new Callback<PrePayOrderResult>() {

                    @Override
                    public void onFailure(Call<PrePayOrderResult> call, Throwable throwable) {
                        messageToast.setMessage(throwable.getLocalizedMessage());
                        messageToast.run();
                        // Runs even though no order was created, ending the charge flow the same
                        // way as after a response.
                        payFinishRunnable.run();
                    }

                    @Override
                    public void onResponse(Call<PrePayOrderResult> call, Response<PrePayOrderResult> response) {
                        PrePayOrderResult result = response.body();
                        // Status 1 means the order is ready; currentOrder is stored so
                        // checkPayResult can query it later.
                        if (result != null && result.getStatus() == 1)// 准备订单成功
                        {
                            currentOrder = result.getOrder();
                            if (payType == 1)  // 微信
                            {
                                payHelper = new WxPayHandler(WalletActivity.this);
                                payHelper.startPay(currentOrder, StringDecrypter.decrypt(""));
                            } else if (payType == 2) {  // 支付宝充值
                                payHelper = new AlipayPayment(WalletActivity.this);
                                payHelper.startPay(currentOrder, StringDecrypter.decrypt(""));
                            } else if (payType == 3) { //  QQ充值
                                payHelper.startPay(currentOrder, StringDecrypter.decrypt(""));
                            }
                        } else if (result != null && (result.getStatus() == 69 || result.getStatus() == 70)) {
                            DialogUtils.showMessageDialog(mActivity, result.getStatus(), result.getMsg(), null);
                        } else  // 准备订单失败
                        {
                            // A missing body gives an empty message, so MessageToast falls back to
                            // its default text.
                            messageToast.setMessage(result != null ? result.getMsg() : "");
                            messageToast.run();
                        }
                        // Runs after every branch, including right after startPay hands the order
                        // to the helper; this class handles the paid state later in onAlipayResult
                        // or onNewIntent.
                        payFinishRunnable.run();
                    }

                });
    }

    /**
     * 加载充值等级信息
     */
    private void loadWalletInfo() {
        // A second call while a request is pending returns without doing anything.
        if (balanceLoading) { // 避免重复加载
            return;
        }
        balanceLoading = true;
        // Hides the grid and shows the loading view until the response chooses between the grid
        // and the failure state.
        packageContainer.setVisibility(View.GONE);
        loadingView.showLoading();

        // 加载数据
        RetrofitManager.getInstance().createApi(WalletApi.class).getWalletInfo()
                .enqueue(new Callback<WalletInfoResult>() {
                    @Override
                    public void onFailure(Call<WalletInfoResult> call, Throwable throwable) {
                        balanceLoading = false;
                        loadingView.showLoadFail();
                    }

                    @Override
                    public void onResponse(Call<WalletInfoResult> call, Response<WalletInfoResult> response) {
                        balanceLoading = false;
                        WalletInfoResult result = response.body();
                        // Cleared before any check, so a failed load leaves no stale views for
                        // clearPackageSelection.
                        packageViews.clear();
                        // A null body, a status other than 1, or missing data all show the retry
                        // state; the server message is shown only when present.
                        if (result == null || result.getStatus() != 1 || result.getData() == null) {
                            loadingView.showLoadFail();
                            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                                ToastHelper.show(result.getMsg(), ToastHelper.ToastType.ERROR);
                            }
                            return;
                        }
                        if (packageContainer != null) {
                            ArrayList<WalletInfoItem> list = result.getData();
                            // The synthetic item has only its package id set, to 999, which the
                            // code below and onPackageSelected use to tell it apart.
                            WalletInfoItem walletInfoItem = new WalletInfoItem();
                            // 标记为其它金额选项
                            walletInfoItem.setPackageId(999);
                            list.add(walletInfoItem);
                            LinearLayout container = null;
                            // 排列充值金额的位置
                            for (int i = 0; i < list.size(); i++) {
                                WalletInfoItem item = list.get(i);
                                // Skipped entries still advance i, so the row breaks below follow
                                // list positions rather than the number of cells added.
                                if (item == null)
                                    continue;
                                // Each cell is wrapped in a FrameLayout with weight 1 and 6 dp
                                // padding, so every cell in a row takes an equal share of the
                                // width.
                                FrameLayout shadowContainer = new FrameLayout(WalletActivity.this);
                                LinearLayout.LayoutParams shadowParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                shadowParams.weight = 1;
                                shadowContainer.setLayoutParams(shadowParams);
                                int padding = DisplayUtils.dpToPx(6); // 间距
                                shadowContainer.setPadding(padding, padding, padding, padding);
                                View packageView = LayoutInflater.from(WalletActivity.this).inflate(decodeResId(-1611865553), null);
                                // buildPackageBackground makes a fresh drawable for each view, so
                                // the selected border follows that view's own selected state.
                                packageView.setBackground(buildPackageBackground());
                                // The item is set as the tag on both the cell and its text field,
                                // so onPackageSelected can read it from whichever view raised the
                                // event.
                                packageView.setTag(item);
                                // 默认选中第一个包，该包一定是充值套餐包的第一个
                                if (i == 0 && item.getPackageId() != 999) {
                                    priceText.setText(String.valueOf(item.getRmbPrice()));
                                    // Rounded to fen rather than cast, so 6.0 gives 600, and a
                                    // price such as 0.29, whose product can land just below 29 in
                                    // floating point, still gives 29.
                                    payAmountFen = (int) Math.round(item.getRmbPrice() * 100);
                                    packageId = item.getPackageId();
                                    packageView.setSelected(true);
                                }
                                // Every cell, including the custom one, goes into packageViews so
                                // clearPackageSelection can unselect all of them.
                                packageViews.add(packageView);
                                packageView.setOnClickListener(WalletActivity.this);
                                TextView rmbPriceView = (TextView) packageView.findViewById(decodeResId(-1612060660));
                                TextView coinsPriceView = (TextView) packageView.findViewById(decodeResId(-1612059759));
                                EditText otherMoneyEdit = (EditText) packageView.findViewById(R.id.edit_other_money);
                                // Every cell gets a text field with this filter and these
                                // listeners, but only the custom cell makes it visible below.
                                otherMoneyEdit.setFilters(new InputFilter[]{new AmountRangeFilter(1, 5000)});
                                otherMoneyEdit.setOnFocusChangeListener(WalletActivity.this);
                                otherMoneyEdit.setOnClickListener(WalletActivity.this);
                                otherMoneyEdit.addTextChangedListener(new AmountWatcher());
                                otherMoneyEdit.setTag(item);
                                if (item.getPackageId() == 999) { // 设置自定义价格
                                    rmbPriceView.setVisibility(View.GONE);
                                    // The custom cell's field and its second text view are kept so
                                    // startCharge, onPackageSelected and onFocusChange can reach
                                    // them later.
                                    otherMoneyInput = otherMoneyEdit;
                                    otherMoneyHint = coinsPriceView;
                                    otherMoneyEdit.setVisibility(View.VISIBLE);
                                } else {
                                    rmbPriceView.setVisibility(View.VISIBLE);
                                    otherMoneyEdit.setVisibility(View.GONE);
                                    // Fixed packages show their coin price followed by a string
                                    // resource.
                                    rmbPriceView.setText(item.getWorldCoinPrice() + getString(decodeResId(-1611536643)));
                                }
                                // 设置选中颜色
                                ColorStateList colorList = DrawableFactory.createAccentColorList(WalletActivity.this);
                                rmbPriceView.setTextColor(colorList);
                                otherMoneyEdit.setTextColor(colorList);

                                shadowContainer.addView(packageView, new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                // 子view放置于父view中央
                                ((FrameLayout.LayoutParams) packageView.getLayoutParams()).gravity = Gravity.CENTER;
                                // A new horizontal row starts at positions 0, 3, 6 and so on; the
                                // cells in between join the current row.
                                if (i % 3 == 0) {
                                    container = new LinearLayout(WalletActivity.this);
                                    container.setOrientation(LinearLayout.HORIZONTAL);
                                    packageContainer.addView(container, new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                }
                                if (container != null) {
                                    container.addView(shadowContainer);
                                }
                            }
                            // 如果不是三的倍数的话 应填补上透明空间保证各个item宽度均等
                            if (container != null & list.size() % 3 != 0) {
                                for (int i = list.size(); i < (list.size() / 3 + 1) * 3; i++) {
                                    LinearLayout.LayoutParams shadowParams = new LinearLayout.LayoutParams(0, 1);
                                    shadowParams.weight = 1;
                                    View shadowContainer = new View(WalletActivity.this);
                                    container.addView(shadowContainer, shadowParams);
                                }
                            }
                            packageContainer.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            // Posted so it runs after layout, when the measured height is known;
                            // initView uses this saved value as the loading view's height on later
                            // visits.
                            packageContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 储存loadingView的高度，用于再次加载时的显示
                                    int height = packageContainer.getMeasuredHeight();
                                    AppPreferences.setIntByKey(StringDecrypter.decrypt(""), height);
                                }
                            });
                        }
                    }
                });
    }


    /**
     * 展示更多的操作
     */
    private void showMoreMenu() {
        // A new sheet is built on every call and kept in bottomSheet, which the detail option and
        // onResume dismiss.
        bottomSheet = new BottomSheetDialog(this, decodeResId(-1611472653));
        View bottomView = LayoutInflater.from(this).inflate(decodeResId(-1611865601), null);
        TextView clickDeposit = (TextView) bottomView.findViewById(decodeResId(-1612059686));
        clickDeposit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, PayManagerActivity.class);
                startActivity(intent);
            }
        });

        TextView clickWithDraw = (TextView) bottomView.findViewById(decodeResId(-1612060156));
        clickWithDraw.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WalletActivity.this, PayDetailActivity.class);
                startActivity(intent);

            }
        });

        TextView clickCheckDetail = (TextView) bottomView.findViewById(decodeResId(-1612059758));
        clickCheckDetail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops here when the balance is 0 or still -1 because it never loaded.
                if (balance <= 0) {
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.INFO);
                    return;
                }
                showBaseLoadingDialog();
                // A new presenter is made for each request; the field keeps only the latest one,
                // which onDestroy cancels.
                presenter = new NetPresenter(WalletActivity.this);
                CheckMoneyParam param = new CheckMoneyParam();
                // The activity, which implements ResponseCallback for CheckMoneyBean, is the
                // object given to NetPresenter; its onSuccess and onFailure act on code 102001.
                presenter.get(param);
                bottomSheet.dismiss();
            }
        });
        bottomSheet.setContentView(bottomView);

        bottomSheet.show();

    }

    /**
     * 构造充值包的背景
     */
    private StateListDrawable buildPackageBackground() {
        // 充值包的背景
        StateListDrawable pressedDrawable = new StateListDrawable();
        GradientDrawable strokeDrawable = new GradientDrawable();
        // Unselected cells get a 1 dp border in one theme colour with 4 dp corners; selected cells
        // use the same shape in the colour also used for the charge button.
        strokeDrawable.setStroke(DisplayUtils.dpToPx(1), ThemeUtils.resolveThemeAttr(this, decodeResId(-1612390229)).data);
        strokeDrawable.setCornerRadius(DisplayUtils.dpToPx(4)); // 圆角
        GradientDrawable selectStrokeDrawable = new GradientDrawable();
        selectStrokeDrawable.setStroke(DisplayUtils.dpToPx(1), ThemeUtils.
                resolveThemeAttr(this, decodeResId(-1612390378)).data);
        selectStrokeDrawable.setCornerRadius(DisplayUtils.dpToPx(4)); // 圆角
        // The selected entry must be added before the empty state set, because a StateListDrawable
        // uses the first matching entry and an empty set matches every state.
        pressedDrawable.addState(new int[]{android.R.attr.state_selected}, selectStrokeDrawable);
        pressedDrawable.addState(new int[]{}, strokeDrawable);
        return pressedDrawable;
    }

    /**
     * 清除选择的充值包
     */
    private void clearPackageSelection() {

        // Called before each new selection so the previously chosen cell loses its highlight.
        for (View v : packageViews) {
            v.setSelected(false);
        }
    }


    /**
     * Holds an optional message; run shows it after a fixed prefix, or a default text when it is
     * null or empty, always as an error toast.
     */
    public class MessageToast implements Runnable {
        private String mMessage;

        public void setMessage(String message) {
            mMessage = message;
        }

        @Override
        public void run() {
            String message = StringDecrypter.decrypt("");
            if (mMessage != null && !TextUtils.isEmpty(mMessage)) {
                message = StringDecrypter.decrypt("") + mMessage;
            }
            ToastHelper.show(message, ToastHelper.ToastType.ERROR);
        }
    }

    /**
     * 查看订单支付情况，循环异步访问
     */
    private void checkPayResult() {
        // There is nothing to query until startCharge has stored an order.
        if (currentOrder == null) {
            return;
        }
        pollCount++;
        orderPolling = true;
        // Queries the stored order's id with a fixed third argument of 1; the callbacks either
        // schedule another try or finish the flow.
        RetrofitManager.getInstance().createApi(WalletApi.class).queryOrder(AppState2.currentUser.getId(),
                currentOrder.getOrderId(), 1).enqueue(new Callback<PrePayOrderResult>() {

            @Override
            public void onFailure(Call<PrePayOrderResult> call, Throwable throwable) {
                scheduleOrderCheck();
            }

            @Override
            public void onResponse(Call<PrePayOrderResult> call, Response<PrePayOrderResult> response) {
                // 订单状态为1表示支付成功
                PrePayOrderResult result = response.body();
                // A missing body, a missing order, or any order status other than 1 counts as not
                // yet paid and takes the retry path, just like a network failure.
                if (result == null || result.getOrder() == null || result.getOrder().getStatus() != 1) {
                    scheduleOrderCheck();
                } else {
                    // On success, the flow finishes, a success toast appears and the balance is
                    // reloaded.
                    payFinishRunnable.run();
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                    loadBalance();
                }
            }
        });
    }

    /**
     * 每隔两秒查询订单，总计五次
     */
    private void scheduleOrderCheck() {
        // Trace: pollCount is 1 after the first query, so failures after queries 1 to 4 schedule
        // another try, and the fifth failure ends the round, giving at most five queries about two
        // seconds apart.
        if (pollCount < 5) {
            // 两秒后再次进行订单查询
            handler.postDelayed(new WalletSyncTask(this), 2000);
        } else {
            // Giving up runs payFinishRunnable and shows an error toast; currentOrder is kept, so
            // a later result event can query the same order again.
            payFinishRunnable.run();
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    /**
     * 收到选择充值包的事件。因为其它金额的监听事件和充值包的监听事件都一样，所以这里的传值都使用view控件
     */
    private void onPackageSelected(View source) {
        // Works for cells and for the custom text field because loadWalletInfo tags both with the
        // item.
        WalletInfoItem item = (WalletInfoItem) source.getTag();
        if (item.getPackageId() == 999) {
            // otherMoneyInput is set only once the package grid has been built, so an earlier
            // event is ignored.
            if (otherMoneyInput == null)
                return;
            clearPackageSelection();
            packageId = item.getPackageId();
            // The amount starts at 0, so startCharge refuses to charge while the field is empty.
            payAmountFen = 0;
            String price = String.valueOf(0);
            // 选择其它价格的选项
            Editable moneyEdit = otherMoneyInput.getText();
            if (!TextUtils.isEmpty(moneyEdit) && !TextUtils.isEmpty(moneyEdit.toString())) {
                int value = Integer.valueOf(moneyEdit.toString());
                // Same rule as AmountWatcher: the typed value times 10 goes into payAmountFen and
                // the value divided by 10 into the price text, so 50 gives 500 and 5.0 passed to
                // the decrypted format pattern.
                payAmountFen = value * 10;
                price = String.format(StringDecrypter.decrypt(""), value * 1.0F / 10);
            }
            priceText.setText(price);
        } else {
            if (otherMoneyInput != null) {
                // Removing focus and focusability ends editing in the custom field; onClick makes
                // it focusable again when it is tapped.
                otherMoneyInput.clearFocus();
                otherMoneyInput.setFocusable(false);
            }
            // 选则其它充值包，需要清除之前选择的充值包
            clearPackageSelection();
            payAmountFen = (int) Math.round(item.getRmbPrice() * 100); // 1元=100分
            packageId = item.getPackageId();
            priceText.setText(String.valueOf(item.getRmbPrice()));
        }
        // 其它价格的输入框被点击时，选中其父布局
        if (source.getId() == R.id.edit_other_money) {
            ViewParent parent = source.getParent();
            if (parent != null && parent instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) parent;
                if (layout != null) {
                    if (layout.getId() == decodeResId(-1612059401))
                        layout.setSelected(true);
                }
            }
        } else {
            source.setSelected(true);
        }

    }

    // 金额输入范围过滤
    public class AmountRangeFilter implements InputFilter {
        private int min;
        private int max;

        public AmountRangeFilter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" rejects the new characters and returning null accepts them unchanged,
            // so non-numbers and out-of-range values are rejected.
            CharSequence backValue = "";
            try {
                // 获取当前输入的整型值
                int value = Integer.parseInt(dest.toString() + source.toString());
                if (inRange(min, max, value)) {
                    backValue = null;
                }
            } catch (NumberFormatException e) {
            }
            return backValue;
        }

        /**
         * Accepts the bounds in either order, and both bounds are inclusive.
         */
        private boolean inRange(int start, int end, int value) {
            if (end > start) {
                return value >= start && value <= end;
            } else {
                return value >= end && value <= start;
            }
        }
    }

    public class AmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the field sets the amount to 0, which startCharge rejects.
            if (TextUtils.isEmpty(editable)) {
                payAmountFen = 0;
                priceText.setText(StringDecrypter.decrypt(""));
            } else {
                // Parses without a catch because AmountRangeFilter admits digits only.
                int value = Integer.valueOf(editable.toString());
                payAmountFen = value * 10;
                String price = String.format(StringDecrypter.decrypt(""), value * 1.0F / 10);
                priceText.setText(price);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus selects the custom cell and shows its hint; losing focus hides the
        // keyboard and the hint.
        if (hasFocus) {
            onPackageSelected(v);
            if (otherMoneyHint != null) {
                otherMoneyHint.setVisibility(View.VISIBLE);
            }
        } else {
            hideSoftInput();
            if (otherMoneyHint != null) {
                otherMoneyHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeResId(-1611866031));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus deliveries to this activity; any pending withdraw check is
        // cancelled through the latest presenter.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.cancelAll();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // payResultKey is checked first, so when both extras are present only its int result is
        // used; a missing value reads as -1 and ends the flow.
        if (intent.hasExtra(payResultKey)) {
            int result = intent.getIntExtra(payResultKey, -1);
            if (result == 0) // 充值成功
            {
                if (progressDialog != null) {
                    progressDialog.setMessage(StringDecrypter.decrypt(""));
                }
                pollCount = 0;
                checkPayResult();
            } else {
                payFinishRunnable.run();
            }
        } else if (intent.hasExtra(payDoneKey)) {
            // Defaults to false, so a missing value ends the flow like a failure.
            boolean isSuccess = intent.getBooleanExtra(payDoneKey, false);
            if (isSuccess) {
                if (progressDialog != null) {
                    progressDialog.setMessage(StringDecrypter.decrypt(""));
                }
                pollCount = 0;
                checkPayResult();
            } else {
                payFinishRunnable.run();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Package cells and the custom text field also arrive here, because loadWalletInfo sets
        // this activity as their click listener.
        switch (view.getId()) {
            case R.id.button_charge:
                // 充值
                startCharge();
                break;
            case R.id.wallet_item:
                // 选择充值包
                onPackageSelected(view);
                break;
            case R.id.edit_other_money:
                // Made focusable again here because selecting a fixed package turned focusability
                // off in onPackageSelected.
                otherMoneyInput.setFocusable(true);// 需要获取输入焦点
                otherMoneyInput.setFocusableInTouchMode(true);
                otherMoneyInput.requestFocus();
                onPackageSelected(view);
                break;
            case R.id.tv_gift_income:
                startActivity(new Intent(this, GiftIncomeActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bottomSheet stays null until showMoreMenu first runs; afterwards, returning to this
        // screen closes the menu.
        if (null != bottomSheet)
            bottomSheet.dismiss();
    }
}
