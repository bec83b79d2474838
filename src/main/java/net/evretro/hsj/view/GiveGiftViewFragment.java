/*
 * Shows a bottom dialog where the user picks a gift from the shared gift table and sends it to the
 * author of a Work. onCreateView binds the views, then registers listeners, then creates the
 * presenter and starts loading. Loading makes sure the gift table has items, syncing the
 * dictionary if it is empty, and then fetches free-gift status to reveal the form. Sending goes
 * from the button click through a sent-count lookup, a confirm dialog, optional pay-password,
 * login and verification checks, and finally presenter.post. Results come back in
 * onSuccess/onFail, filtered by request code 102006. setWork must be called before the dialog
 * opens, or it dismisses itself.
 */
package net.evretro.hsj.view;

import net.evretro.draw.utils.ResourceHelper;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.cp.R;

import java.util.ArrayList;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.activities.WalletActivity;
import net.evretro.hsj.adapters.GiftTableItemAdapter;
import app.api.GiftApi;
import app.AppState2;
import app.AppState;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.dialog.CommonDialog;
import app.data.model.FlagBox;
import net.evretro.idea.events.PhoneChangedEvent;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.CheckVideoAdResult;
import net.evretro.hsj.model.result.FreeGiftStatusResult;
import net.evretro.hsj.model.result.GiftsTable;
import net.evretro.hsj.model.result.GiveGiftResult;
import net.evretro.hsj.model.result.LoginResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.WatchAdForGiftResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import app.net.request.ResultCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.wallet.GiveGiftParam;
import app.collect.AutoGiftManager;
import app.collect.CallbackDispatcher;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.hsj.utils.PayManager;
import net.evretro.draw.utils.AliasCache;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 投币页
 */
public class GiveGiftViewFragment extends BaseDialogFragment implements View.OnClickListener, ResultCallback<ResultBase> {
    /**
     * Package-visible so the confirm, pay-check and send-task helpers can reach it. It is created
     * in initPresenter, so it is null until then, and the EventBus handlers below rely on it.
     */
    PayManager loginManager;
    /**
     * Message typed in the confirm dialog. SendConfirmClickListener writes it, and
     * PayCheckCallback and onSuccess read it back.
     */
    String inputWords;

    /**
     * Picks the type value in GiveGiftParam: 2 when true, 1 otherwise.
     */
    private boolean isSpecialType = false;

    private View dialogView;
    private Button sendButton;
    private RecyclerView giftRecyclerView;  // 礼物列表
    private View contentLayout;
    private TextView walletBalanceText;  // 钱包余额显示
    private TextView freeCountText;
    private ImageView youthImage;
    private Activity activity;
    private NoDataAndErrorDataView emptyView;
    private GiftTableItemAdapter giftAdapter;
    /**
     * Taken from the adapter's current selection on each send click; the confirm dialog and
     * onSuccess read it afterwards.
     */
    private GiftsTable.GiftItem selectedGift;
    /**
     * Free sends left for today, set by updateFreeStatus; only gift id 1 with no coin cost is
     * gated by it.
     */
    private int todayLastCount;
    private View walletView;
    /**
     * Bound only once showGiftDialog has inflated its layout; checkVideoAd writes to it and to
     * watchAdButton.
     */
    private TextView countText;
    private TextView watchAdButton;
    /**
     * Starts true and becomes false once checkVideoAd reads a count of 0; the ad button only
     * claims a gift while this is false.
     */
    private boolean canWatchAd = true;
    /**
     * Guards that stop overlapping dictionary syncs, status loads and sends; each one is cleared
     * in the matching callback.
     */
    private boolean isLoadingGifts = false;
    private boolean isLoadingFree = false;
    private boolean isSending = false;
    private Work work;
    /**
     * Built with this fragment as its result callback, so posted requests end in onSuccess or
     * onFail.
     */
    private NetContract.Presenter presenter;

    private GiftActionListener callback;

    public void setWork(Work work) {
        this.work = work;
    }

    public void setOnGiveListener(GiftActionListener listener) {
        this.callback = listener;
    }

    /**
     * Needs the views from initViews. The EventBus registration here is undone in onDestroy, and a
     * retry from the empty view reloads with errors shown.
     */
    private void initListeners() {
        EventBus.getDefault().register(this);
        sendButton.setOnClickListener(this);
        walletView.setOnClickListener(this);
        freeCountText.setOnClickListener(this);
        emptyView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                loadGifts(true);
            }
        });
    }

    /**
     * Does nothing until an adapter selection exists. While a send is still pending it only shows
     * a toast.
     */
    private void sendGift() {
        if (selectedGift == null) return;
        if (isSending) {
            ToastHelper.show(2131821310);
            return;
        }
        // 免费礼物需要今日还有剩余次数
        int worldCoin = selectedGift.getWorldCoin();
        // Free gift id 1 needs remaining daily count: worldCoin 0, id 1 and todayLastCount 0 gives
        // a toast and no request. Every other gift, including zero-cost gifts with other ids, goes
        // straight to the sent-count lookup.
        if(worldCoin <= 0 && selectedGift.getId() == 1){
            if(todayLastCount > 0) watchAdForGift(worldCoin);
            else ToastHelper.show(2131821968);
        } else {
            watchAdForGift(worldCoin);
        }
    }

    /**
     * Asks whether the current user already got today's free gift. Failures are ignored. With
     * status 1, data is parsed as an integer: 0 disables further ad watching but shows the button,
     * any other number hides it. Non-numeric data is caught and only printed.
     */
    private void checkVideoAd() {
        GiftApi service = RetrofitManager.getInstance().createApi(GiftApi.class);
        service.checkHasGotFreeGiftToday(AppState2.currentUser.getId()).enqueue(new Callback<CheckVideoAdResult>() {
            @Override
            public void onFailure(Call<CheckVideoAdResult> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<CheckVideoAdResult> call,
                                   Response<CheckVideoAdResult> response) {
                CheckVideoAdResult result = response.body();
                if (result != null) {
                    if (result.getStatus() == 1) {
                        String data = result.getData();
                        com.kk.taurus.playerbase.OooO0Oo.OooOO0O.OooO00o(StringDecoder.decode(""),
                                StringDecoder.decode("") + data);
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                int count = Integer.parseInt(data);
                                if (count == 0) {
                                    canWatchAd = false;
                                    watchAdButton.setVisibility(View.VISIBLE);
                                } else {
                                    watchAdButton.setVisibility(View.GONE);
                                    countText.setText(StringDecoder.decode(""));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A cached table with at least one item skips the sync and goes straight to the free-gift
     * status. A null or empty table triggers fetchGiftList, which syncs first.
     */
    private void loadGifts(boolean showErrorWhenFail) {
        GiftsTable table = Dictionary.INSTANCE.getGiftTable();
        if (table != null && table.getGiftItems() != null && !table.getGiftItems().isEmpty()) {
            loadFreeGiftStatus(showErrorWhenFail);
        } else {
            fetchGiftList(showErrorWhenFail);
        }
    }


    /**
     * Queries how many gifts the user has already sent to this work. isFull is true when
     * currentCount reaches canIncrHotMaxCount (for example 5 of 5), which switches the confirm
     * text. A failure, a missing body or a status other than 1 still opens the dialog with isFull
     * false, so a failed lookup never blocks sending.
     */
    private void watchAdForGift(int worldCoin) {
        GiftApi service = RetrofitManager.getInstance().createApi(GiftApi.class);
        service.getHasSendGiftCount(AppState2.currentUser.getId(), work.getId()).enqueue(new Callback<WatchAdForGiftResult>() {
            @Override
            public void onFailure(Call<WatchAdForGiftResult> call,
                                  Throwable t) {
                showConfirmDialog(worldCoin, false);
            }

            @Override
            public void onResponse(Call<WatchAdForGiftResult> call,
                                   Response<WatchAdForGiftResult> response) {
                WatchAdForGiftResult result = response.body();
                if (result != null && result.getStatus() == 1 && result.getData() != null) {
                    WatchAdForGiftResult.DataItem data = result.getData();
                    boolean isFull = data.getCurrentCount() >= data.getCanIncrHotMaxCount();
                    showConfirmDialog(worldCoin, isFull);
                } else {
                    showConfirmDialog(worldCoin, false);
                }
            }
        });
    }


    /**
     * On success it acts only when AppState.autoGiftItem is present and marked get-now. It toasts
     * either the over-limit or the success text, refreshes the ad count, and clears the item so a
     * later callback without a new item does nothing.
     */
    private void claimAutoGift() {
        AutoGiftManager.getInstance().autoGetGift(new CallbackDispatcher.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                if (AppState.autoGiftItem != null && AppState.autoGiftItem.isGetNow()) {
                    if (AppState.autoGiftItem.isIsOverLimit()) ToastHelper.show(2131821257);
                    else {
                        ToastHelper.show(2131821258);
                    }
                    checkVideoAd();
                    AppState.autoGiftItem = null;
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastHelper.show(2131821256);
            }
        });
    }

    /**
     * Hides the form while syncing. The spinner shows only when showErrorWhenFail is set, but a
     * failure always ends in the error view via updateFreeStatus(null). On success the list is
     * rebuilt and the flag cleared before chaining into loadFreeGiftStatus.
     */
    private void fetchGiftList(boolean showErrorWhenFail) {
        if (isLoadingGifts) return;
        isLoadingGifts = true;
        // 隐藏表单
        contentLayout.setVisibility(View.INVISIBLE);
        giftRecyclerView.setVisibility(View.INVISIBLE);
        if (showErrorWhenFail) emptyView.showType(NO_DATA_TYPE.LOADING);
        else emptyView.showType(NO_DATA_TYPE.NONE);

        AutoGiftManager.getInstance().syncDictionary(new CallbackDispatcher.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                refreshGiftList();
                isLoadingGifts = false;
                loadFreeGiftStatus(showErrorWhenFail);
            }

            @Override
            public void onFailed(String msg) {
                isLoadingGifts = false;
                updateFreeStatus(null);
            }
        });
    }


    // 支付
    final void sendGiftRequest(String words, String verifyCode) {
        // Sets isSending before posting; only onSuccess or onFail for code 102006 clear it.
        // Package-private so SendGiftTask and VerificationCallback can call it.
        if (selectedGift == null) return;
        isSending = true;
        // Arguments in order: gift id, type (2 or 1), work id, message, verification code (empty
        // when none), two zero values, and the work's isWork flag.
        GiveGiftParam param = new GiveGiftParam(selectedGift.getId(), isSpecialType ? 2 : 1,
                work.getId(), words, verifyCode, 0, 0, work.isWork());
        presenter.post(param);
    }

    private void initPresenter() {
        // Dismisses before the presenter exists when no work was set, which is why onDestroy
        // checks presenter for null.
        if (work == null) {
            dismiss();
            return;
        }
        presenter = new NetPresenter(this);
        loginManager = new PayManager(getContext());

        // The first load passes false, so no spinner appears. A failure still switches the empty
        // view to its error state.
        loadGifts(false);
    }

    private void initViews(View view) {
        sendButton = view.findViewById(R.id.btn_gift_send);
        // Rounded accent-colour background for the send button, with radius OooO0O0(4.0F).
        sendButton.setBackground(DrawableFactory.createSolidDrawable(com.scwang.smartrefresh.layout.OooO0o0.OooOOO0.OooO0O0(4.0F),
                ThemeUtils.resolveThemeAttr(activity, R.attr.colorAccent).data));

        giftRecyclerView = view.findViewById(R.id.gift_recyclerview);
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        contentLayout = view.findViewById(R.id.bottom_content_layout);
        walletBalanceText = view.findViewById(R.id.wallet_balance_text);
        freeCountText = view.findViewById(R.id.free_count_textview);
        emptyView = view.findViewById(R.id.empty_view);
        walletView = view.findViewById(R.id.wallet_layout);
        youthImage = view.findViewById(R.id.youth_image);

        // Fills the list right away from any cached table, before any network load finishes.
        refreshGiftList();
    }


    private void showGiftDialog() {
        // This dialog has its own layout, so countText and watchAdButton are rebound each time it
        // opens. checkVideoAd runs after show() to fill them in.
        View view = LayoutInflater.from(getContext()).inflate(2131493419, null);
        countText = view.findViewById(com.beizi.fusion.R.id.tv_count);
        watchAdButton = view.findViewById(R.id.tv_ad);
        watchAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canWatchAd) {
                    claimAutoGift();
                }
            }
        });
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setCustomView(view);
        builder.setNegativeButton(2131821937,null);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        builder.create().show();
        checkVideoAd();
    }

    /**
     * Leaves the current adapter as it is when the table is null. Hidden items are always skipped,
     * and in youth mode so is every gift with a non-zero worldCoin. Example: youth on, with items
     * costing 0, 10, and 0 but hidden, leaves only the first one.
     */
    private void refreshGiftList() {
        if (Dictionary.INSTANCE.getGiftTable() != null) {
            ArrayList<GiftsTable.GiftItem> allList = Dictionary.INSTANCE.getGiftTable().getGiftItems();
            ArrayList<GiftsTable.GiftItem> giftTableItems = new ArrayList<>();
            boolean openYouth = AppState2.currentUser.checkHasOpenYouth();
            boolean showPayGift = !openYouth;
            youthImage.setVisibility(openYouth ? View.GONE : View.VISIBLE);
            if (allList != null) {
                for (int i = 0; i < allList.size(); i++) {
                    GiftsTable.GiftItem item = allList.get(i);
                    if ((!showPayGift && item.getWorldCoin() != 0) || item.isHidden()) {
                        continue;
                    }
                    giftTableItems.add(allList.get(i));
                }
            }
            giftAdapter = new GiftTableItemAdapter(activity, giftTableItems);
            giftRecyclerView.setAdapter(giftAdapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other context fails this cast.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        // The send case re-reads the adapter selection on every click. The wallet case opens
        // WalletActivity with request code 10001, and only when youth mode is off.
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.btn_gift_send:
                if (giftAdapter != null) {
                    selectedGift = giftAdapter.getSelectedItem();
                    sendGift();
                }
                break;
            case R.id.free_count_textview:
                showGiftDialog();
                break;
            case R.id.wallet_layout:
                if (!AppState2.currentUser.checkHasOpenYouth()) {
                    Intent intent = new Intent(activity, WalletActivity.class);
                    activity.startActivityForResult(intent, 10001);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The window is configured before inflating: no title, a custom animation and bottom
        // gravity.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.windowAnimations = 2131886873;
        wl.gravity = Gravity.BOTTOM;

        dialogView = inflater.inflate(2131493228,
                (ViewGroup) window.findViewById(android.R.id.content), false);

        float corner = com.scwang.smartrefresh.layout.OooO0o0.OooOOO0.OooO0O0(8.0F);
        // Corner array whose first four entries get the radius corner and last four are zero; the
        // colour comes from a theme attribute.
        Drawable background = DrawableFactory.createCornerDrawable(new float[]{
                corner, corner, corner, corner, 0, 0, 0, 0
        }, ThemeUtils.resolveThemeAttr(activity, 2130968950).data);
        dialogView.setBackground(background);
        // A transparent window background lets dialogView's own drawable show. The width fills the
        // screen and the height wraps the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // The order matters: listeners need bound views, and initPresenter both creates
        // loginManager and starts a load that touches those views.
        initViews(dialogView);
        initListeners();
        initPresenter();
        startEntryAnimation();

        return dialogView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on the main thread and updates the user info held by loginManager. It needs
     * initPresenter to have run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypwdSet(FlagBox event) {
        loginManager.getUserInfo().setIsPayPwdSeted(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneBind(PhoneChangedEvent event) {
        loginManager.getUserInfo().setIsPhoneSeted(true);
    }


    private void startEntryAnimation() {
        // 动画
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.give_gift_view_fragment_animation);
        dialogView.startAnimation(animation);
    }

    /**
     * 加载免费礼物的状态
     */
    private void loadFreeGiftStatus(boolean showErrorWhenFail) {
        // Skips when a status load is pending. A failure or a null body (for example an HTTP
        // error) both reach updateFreeStatus(null), which shows the error view.
        if (isLoadingFree) return;
        // 隐藏表单
        contentLayout.setVisibility(View.INVISIBLE);
        giftRecyclerView.setVisibility(View.INVISIBLE);
        isLoadingFree = true;
        if (showErrorWhenFail) emptyView.showType(NO_DATA_TYPE.LOADING);
        else emptyView.showType(NO_DATA_TYPE.NONE);

        RetrofitManager.getInstance().createApi(GiftApi.class)
                .getFreeGiftStatus(AppState2.currentUser.getId()).enqueue(new Callback<FreeGiftStatusResult>() {
            @Override
            public void onFailure(Call<FreeGiftStatusResult> call, Throwable t) {
                updateFreeStatus(null);
                isLoadingFree = false;
            }

            @Override
            public void onResponse(Call<FreeGiftStatusResult> call,
                                   Response<FreeGiftStatusResult> response) {
                FreeGiftStatusResult body = response.body();
                updateFreeStatus(body);
                isLoadingFree = false;
            }
        });
    }

    /**
     * A null result leaves the form hidden and shows the error view. Otherwise the wallet goes to
     * loginManager, the balance defaults to 0 when there is no wallet, and the form is revealed.
     */
    private void updateFreeStatus(FreeGiftStatusResult result) {
        if (result == null) {
            emptyView.showType(NO_DATA_TYPE.ERROR_DATA);
            return;
        }
        loginManager.updateWallet(result.getWallet());
        int balance = result.getWallet() == null ? 0 : result.getWallet().getBalance();
        todayLastCount = result.getTodayLastCount();
        walletBalanceText.setText(String.format(ResourceHelper.getString(2131823375), balance));
        freeCountText.setText(String.format(ResourceHelper.getString(2131821529), todayLastCount));
        giftRecyclerView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        emptyView.showType(NO_DATA_TYPE.NONE);
    }



    // 点击发送后的支付判断
    final void sendGiftWithLogin(int amount, String words) {
        // Free gifts (amount <= 0) are sent at once with an empty verification code, skipping
        // login and pay checks. Paid gifts run SendGiftTask now if already logged in, or after a
        // successful login otherwise.
        if (amount <= 0) {
            sendGiftRequest(words, "");
        } else {
            Runnable task = new SendGiftTask(this, amount, words);

            if (loginManager.isLoggedIn()) {
                task.run();
            } else {
                new LoginHelper().login(new LoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        task.run();
                    }

                    @Override
                    public void onCancel() {
                        isSending = true;
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failed login clears the sending flag.
                        isSending = false;
                    }
                });
            }
        }
    }

    private void showConfirmDialog(final int amount, boolean isFull) {
        // Uses the cached alias for the creator and falls back to the real name when the alias is
        // empty.
        BaseUser creator = work.getUser();
        String remarkName = AliasCache.getInstance().getAliasOrDefault(creator.getId(), creator.getRealName());
        if (TextUtils.isEmpty(remarkName)) remarkName = creator.getRealName();
        String message = "";

        // The full message wins over the others. Otherwise the free text takes the name and the
        // gift name, and the paid text takes the amount first.
        if (isFull) {
            message = ResourceHelper.getString(2131822483);
        } else {
            if (amount <= 0) {
                // 免费
                message = String.format(ResourceHelper.getString(2131822983),
                        remarkName, selectedGift.getName());
            } else {
                message = String.format(ResourceHelper.getString(2131822984),
                        amount, remarkName, selectedGift.getName());
            }
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMarginsEnabled(false);

        View view = LayoutInflater.from(getContext()).inflate(
                2131493267, null);
        ((TextView) view.findViewById(R.id.come_from_tv)).setText(message);
        TextView saveTip = view.findViewById(R.id.tv_get_tips);
        // The save tip appears only for paid gifts whose creator profile has a type-17 entry equal
        // to the decoded constant. The first type-17 entry decides.
        if(amount > 0 && work != null){
            BaseUser user = work.getUser();
            if(user != null){
                ArrayList<HHUser.UserPrivateItem> items = user.getProfile();
                if (items != null) {
                    boolean hotBusinessSwitch = false;
                    for (int i = 0; i < items.size(); i++) {
                        HHUser.UserPrivateItem item = items.get(i);
                        if(item.getType() == 17){
                            hotBusinessSwitch = StringDecoder.decode("").equals(item.getVal());
                            break;
                        }
                    }
                    if(hotBusinessSwitch){
                        saveTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        final EditText editText = view.findViewById(R.id.et_msg);
        // The message box is hidden for users below level 1, so their inputWords ends up empty.
        editText.setVisibility(AppState2.currentUser.getLevel() < 1 ? View.GONE : View.VISIBLE);
        editText.setBackground(DrawableFactory.createSolidDrawable(com.scwang.smartrefresh.layout.OooO0o0.OooOOO0.OooO0O0(8.0F),
                0xFFF2F3F5));


        builder.setCustomContent(view);

        // The negative button is the send action here: it captures the edit text and this amount.
        builder.setNegativeButton(2131821937, new SendConfirmClickListener(this, editText, amount));
        builder.setNeutralButton(2131820810, null);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }


    @Override
    public void onSuccess(IParam param, ResultBase data) {
        // Code 102006 identifies gift-send requests; other requests are ignored. The listener gets
        // the gift's hot value, its id, the stored words and the result data.
        if (102006 == param.code()) {
            GiveGiftParam giftParam = (GiveGiftParam) param;
            loginManager.resetPayState();

            isSending = false;
            GiveGiftResult result = (GiveGiftResult) data;
            if (callback != null) {
                callback.onGiftSent(selectedGift.getHot(), selectedGift.getId(), inputWords, result.getData());
            }
            // Gift id 1 or lower with no message gets one toast; anything else gets the other.
            if (giftParam.giftId <= 1 && TextUtils.isEmpty(giftParam.words)) {
                ToastHelper.show(2131821307, ToastHelper.ToastType.SUCCESS);
            } else {
                ToastHelper.show(2131821306, ToastHelper.ToastType.SUCCESS);
            }
        }
    }

    @Override
    public void onFail(IParam param, ApiException error) {
        // Error codes 54 and 55 are handed to loginManager, which also hides its loading. Network
        // errors show a fixed message, and other errors show a prefix plus the server message. The
        // listener receives the error code in every case.
        if (102006 == param.code()) {
            isSending = false;
            if (54 == error.getCode() || 55 == error.getCode()) {
                loginManager.handleError(error.getCode());
                loginManager.hideLoading();

            } else if (error.isNetworkError()) {
                ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.ERROR);
            } else {
                ToastHelper.show(StringDecoder.decode("") + error.getMessage(),
                        ToastHelper.ToastType.ERROR);
            }

            if (callback != null) callback.onGiftFailed(error.getCode());
        }

    }


    /**
     * onGiftSent gets the gift's hot value, the gift id, the entered words and the result data;
     * onGiftFailed gets the API error code.
     */
    public interface GiftActionListener {
        void onGiftSent(int hotGain, int giftCoin, String inputWords, int totalHot);

        void onGiftFailed(int hotGain);
    }
}
