/*
 * Gift panel laid over a work: it lists gifts from the shared dictionary, shows the wallet balance
 * and today's free-flower count, and walks a chosen gift through receiver checks, a message step
 * and payment security before posting it. After inflation, init() looks up views and binds clicks;
 * setData must supply the work before show(), which stores the receiver and source codes, loads
 * the gift table and then the free-gift status, and plays the enter animation. A send runs
 * checkGiftType, checkSendGiftCounts, giveGift (message step), the confirm tap, preGiveGift,
 * optional login and GiveGiftSecurityTask, then giveGiftReal, whose request result returns through
 * onSuccess or onFail. mIsGiveItem blocks a second send while one is running, and GiveGiftListener
 * is told of each stage.
 */
package net.evretro.hsj.view;

import net.evretro.draw.utils.AliasCache;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meishu.sdk.R;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.activities.WalletActivity;
import net.evretro.hsj.adapters.GiftTableItemAdapter;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.LoginUser;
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
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.wallet.GiveGiftParam;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import app.AppState;
import app.AppState2;
import app.api.GiftApi;
import app.api.UserApi;
import app.collect.AutoGiftManager;
import app.collect.CallbackDispatcher;
import app.data.model.ToggleHolder;
import app.data.model.UrlHolder;
import app.draft.db.ApiManager;
import app.listener2.FailableCallback;
import app.net.request.ResultCallback;
import app.text.TextCodec;
import app.text2.StringTable;
import app.theme2.ThemeDrawables;
import app.ui.DebouncedClickListener;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.WalletDialogManager;

import density.DensityUtil;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import logging.Logger;

/**
 * Serves as the presenter's result callback for the gift request and as the message box's length
 * listener.
 */
public class GiveGiftView extends RelativeLayout implements ResultCallback<ResultBase>, AtEditText.OnAtInputListener {
    /**
     * Gift taken from the adapter when Send is pressed; read again when the request succeeds and
     * cleared by release().
     */
    private GiftsTable.GiftItem giftItem;
    private Activity mActivity;
    private GiftTableItemAdapter mAdapter;

    private View bottom_layout;

    private Button button_send;
    private AtEditText editText;

    /**
     * Package-private so GiveGiftSecurityTask and GiveGiftVerifyCallback can notify it; it may be
     * null, so each use is guarded.
     */
    GiveGiftListener giveGiftViewEventListener;
    private ImageView iv_count;
    private ImageView iv_right;
    private View icon_count_layout;
    private RecyclerView recyclerView;

    private View rootView;
    private BaseUser user;
    /**
     * Created in initData(), so it stays null until show() runs; it holds the wallet passed in by
     * showStatus and drives the login, payment check and code dialog.
     */
    WalletDialogManager securityUtil;
    String giftWords;
    private View give_gift_words_rootview;
    private View word_parent_view;
    /**
     * Free flowers left today, taken from the status response and raised by getGiftSuccessFromAd;
     * the plain free flower can be sent only while this is above zero.
     */
    private int todayLastCount;
    private TextView coin_count_tv;

    private TextView free_flower_count_tv;

    private TextView msgView;
    private NoDataAndErrorDataView noDataView;
    private NetContract.Presenter presenter;
    private Work curWork;
    private View giftRootView;
    private TextView tv_cancel;
    private TextView tv_length;
    private TextView tv_retry;
    private TextView tv_sure;
    private TextView tv_tips;

    /**
     * Limit for the counter beside the message box; onCharLengthChange shows MAX_LENGTH minus the
     * typed length, which goes negative past 400.
     */
    private final int MAX_LENGTH = 400;
    private final int MAX_BR_LENGTH = -1;

    private int toUserId;

    /**
     * Source and view codes passed to show(); they are sent with the gift request and mapped to
     * analytics labels after success.
     */
    private int workActionFrom;

    private int workActionView;

    /**
     * Chooses the request type: 2 when the work is a course, 1 otherwise.
     */
    private boolean isCourse = false;
    /**
     * Handed back unchanged to the listener in onGiftSent.
     */
    private int poolId = 0;
    private int give_gift_words_rootview_centerY = 0;

    /**
     * Cleared when the server reports zero free gifts today; while it is false, the retry text in
     * the free-gift dialog claims one.
     */
    private boolean hasGotFreeGift = true;

    //自己是否可以给别人送钢镚
    private boolean canSendGift = true;

    /**
     * One debounced handler for every clickable view, dispatched by view id.
     */
    public DebouncedClickListener doubleClickListener = new DebouncedClickListener() {

        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.back_view:
                case R.id.root_view:
                    dismiss();
                    break;
                case R.id.send_gift:
                    // The selection is read again on each press, and a coin gift is refused when
                    // the receiver cannot take funds.
                    if (mAdapter != null) {
                        giftItem = mAdapter.getSelectedItem();
                        if (!canSendGift && giftItem.getWorldCoin() > 0) {
                            ToastHelper.showToast(R.string.cannot_send_gift_text);
                        } else {
                            checkGiftType();
                        }
                    } else {
                        // The adapter is null only while no gift table has ever loaded, because
                        // setAdapter returns before creating it.
                        ToastHelper.showToast(TextCodec.decryptText(""));
                    }
                    break;

                case R.id.icon_count_layout:
                    // The wallet page is not opened in youth mode; 10001 is the request code the
                    // activity result will carry.
                    if (!AppState2.currentUser.checkHasOpenYouth()) {
                        Intent intent = new Intent(mActivity, WalletActivity.class);
                        mActivity.startActivityForResult(intent, 10001);
                    }
                    break;
                case R.id.free_flower_count_tv:

                    showFreeGiftDialog();

                    break;

                case R.id.view_cancel_gift:
                case R.id.word_parent_view:
                    // Leaves the message step and shows the gift grid again without sending
                    // anything.
                    word_parent_view.setVisibility(View.GONE);
                    giftRootView.setVisibility(View.VISIBLE);
                    KeyboardUtil.hideKeyboard(editText);
                    if (giveGiftViewEventListener != null) {
                        giveGiftViewEventListener.onGiftPrepare();//cancel give gift
                    }
                    break;
                case R.id.view_sure_content:
                    final String submitText = editText.getSubmitText();
                    // The check uses the edit text's own limit rather than MAX_LENGTH, and a
                    // message that is too long stops here before the listener hears of a send.
                    if (submitText != null && submitText.length() > editText.getMaxLength()) {//超出最大长度
                        ToastHelper.showToast(TextCodec.decryptText("") + editText.getMaxLength());
                        return;
                    }
                    // giveGift stored the coin price as this tag, so the cast unboxes that
                    // Integer.
                    final int coin = (int) tv_sure.getTag();
                    if (giveGiftViewEventListener != null) {
                        giveGiftViewEventListener.onGiftSending(TextCodec.decryptText(""));
                    }
                    // A blank message goes straight on; a message first needs the wallet check,
                    // and if that check fails the send ends through onGiftFinished.
                    if (TextUtils.isEmpty(submitText)) {
                        preGiveGift(coin, submitText);
                    } else {
                        securityUtil.checkWalletOrError(new FailableCallback() {
                            @Override
                            public void onError() {
                                if (giveGiftViewEventListener != null) {
                                    giveGiftViewEventListener.onGiftFinished();
                                }
                            }

                            @Override
                            public void onSuccess() {
                                preGiveGift(coin, submitText);
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Guards that drop a second load while the same request is running; each is reset in both
     * result paths.
     */
    private boolean isGetGiftList = false;
    private boolean bIsGetGiftStatus = false;

    public GiveGiftView(Context context) {
        super(context);
    }

    public GiveGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiveGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public GiveGiftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public void resetWordRootViewParam() {
    }

    /**
     * Sends every click target to the debounced handler; the empty view's retry reloads with the
     * loading state shown.
     */
    private void bindListener() {
        button_send.setOnClickListener(doubleClickListener);
        icon_count_layout.setOnClickListener(doubleClickListener);
        free_flower_count_tv.setOnClickListener(doubleClickListener);
        tv_sure.setOnClickListener(doubleClickListener);
        tv_cancel.setOnClickListener(doubleClickListener);

        rootView.setOnClickListener(doubleClickListener);
        word_parent_view.setOnClickListener(doubleClickListener);
        // The card's id matches no case, so a tap on the card is absorbed here and only taps
        // outside it reach word_parent_view and cancel.
        give_gift_words_rootview.setOnClickListener(doubleClickListener);

        noDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                getData(true);
            }
        });
    }

    /**
     * Decides whether the chosen gift may be sent: the free flower (id 1, no coin price) needs a
     * free count above zero, and any other gift first passes the receiver's profile settings; both
     * paths continue in checkSendGiftCounts.
     */
    private void checkGiftType() {
        if (giftItem == null) {
            return;
        }

        // A send is already running; the flag is set in giveGiftReal or when login starts and
        // cleared on failure, success or release.
        if (mIsGiveItem) {
            ToastHelper.showToast(R.string.doing_now_hint);
            return;
        }

        int worldCoin = giftItem.getWorldCoin();
        // Example: worldCoin 0 with id 1 uses the free count, while worldCoin 0 with id 5 takes
        // the profile branch.
        if (worldCoin <= 0 && giftItem.getId() == 1) {
            // 普通鲜花
            if (todayLastCount > 0) {
                checkSendGiftCounts(worldCoin);
            } else {
                // 免费鲜花不够
                ToastHelper.showToast(R.string.free_flower_not_enough_text);
            }
        } else {

            //判断该用户的收礼设置，如果收礼设置有 不收钢镚 或者 不收免费礼物，弹toast告诉user原因
            if (curWork != null){
                BaseUser user = curWork.getUser();
                if (user != null) {
                    ArrayList<HHUser.UserPrivateItem> list = user.getProfile();
                    if (list != null) {
                        boolean no_gang_bang = false;
                        boolean no_free_gift = true;
                        // Profile entries of type 17 and type 77 set the two flags, and a later
                        // entry of the same type overrides an earlier one.
                        for (int i = 0; i < list.size(); i++) {
                            HHUser.UserPrivateItem item = list.get(i);
                            if (item.getType() == 17) {
                                no_gang_bang = TextCodec.decryptText("").equals(item.getVal());
                            } else if (item.getType() == 77) {
                                no_free_gift = TextCodec.decryptText("").equals(item.getVal());
                            }
                        }
                        // A refusal returns before any request, so the message step never opens.
                        if (no_gang_bang) {
                            ToastHelper.showToast(R.string.not_receive_gang_bang_tx);
                            return;
                        } else if (!no_free_gift) {
                            ToastHelper.showToast(R.string.not_receive_free_gift_tx);
                            return;
                        }
                    }
                }
            }

            // With no work, no user or no profile list, the receiver checks are skipped.
            checkSendGiftCounts(worldCoin);
        }
    }

    /**
     * Asks the server how many free gifts the user got today and switches the free-gift dialog
     * between its retry text and count icon; those views exist only after showFreeGiftDialog has
     * inflated them.
     */
    private void checkHasGotFreeGift() {
        ApiManager.getInstance().createDefaultService(GiftApi.class)
                .checkHasGotFreeGiftToday(AppState2.currentUser.getId()).enqueue(new ApiCallback<CheckVideoAdResult>() {
            @Override
            public void onResponse(ApiCall<CheckVideoAdResult> call, Response2<CheckVideoAdResult> response) {
                CheckVideoAdResult result = response.body();
                // A missing body or a status other than 1 leaves the dialog as it was inflated.
                if (result == null) {
                    return;
                }
                if (result.getStatus() == 1) {
                    String count = result.getData();
                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + count);
                    // The count arrives as text; a non-numeric value is caught and logged, and
                    // nothing changes.
                    if (!TextUtils.isEmpty(count)) {
                        try {
                            int intcount = Integer.parseInt(count);
                            if (intcount == 0) {
                                // 未获得免费钢镚
                                hasGotFreeGift = false;
                                tv_retry.setVisibility(VISIBLE);
                                iv_count.setVisibility(GONE);
                            } else {
                                // 以获得免费钢镚
                                tv_retry.setVisibility(GONE);
                                iv_count.setVisibility(VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<CheckVideoAdResult> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches how many gifts this user has already given to the work and passes on whether that
     * count has reached the allowed maximum. Every outcome, including failure or an empty body,
     * still reaches giveGift, with false when the count is unknown.
     */
    private void checkSendGiftCounts(int worldCoin) {
        ApiManager.getInstance().createDefaultService(GiftApi.class)
                .getHasSendGiftCount(AppState2.currentUser.getId(), curWork.getId())
                .enqueue(new ApiCallback<WatchAdForGiftResult>() {
                    @Override
                    public void onResponse(ApiCall<WatchAdForGiftResult> call, Response2<WatchAdForGiftResult> response) {
                        WatchAdForGiftResult result = response.body();
                        if (result == null) {
                            giveGift(worldCoin, false);
                            return;
                        }

                        if (result.getStatus() == 1 && result.getData() != null) {
                            WatchAdForGiftResult.DataItem dataItem = result.getData();
                            int currentCount = dataItem.getCurrentCount();//已经送出的
                            int canIncrHotMaxCount = dataItem.getCanIncrHotMaxCount();//可以送出的总数量

                            boolean isGetFreeGiftFromAd = false;
                            // Example: 3 already sent with a maximum of 3 gives true, so giveGift
                            // shows the plus text instead of naming the receiver.
                            if (currentCount >= canIncrHotMaxCount) {
                                isGetFreeGiftFromAd = true;
                            }
                            giveGift(worldCoin, isGetFreeGiftFromAd);
                            return;
                        }
                        giveGift(worldCoin, false);
                    }

                    @Override
                    public void onFailure(ApiCall<WatchAdForGiftResult> call, Throwable t) {
                        giveGift(worldCoin, false);
                    }
                });
    }

    /**
     * 查看当前用户可否接收礼物，主要是可否免费礼物
     */
    private void checkToUserStatus() {
        // A receiver passed to show() is used as is; otherwise it is fetched by toUserId and kept
        // in user, and canSendGift keeps its earlier value until that fetch returns.
        if (user != null) {
            canSendGift = (user.getCanReceiveFunds() == 1);
            if (mAdapter != null) {
                mAdapter.setCanSend(canSendGift);
            }
        } else {
            ApiManager.getInstance().createDefaultService(UserApi.class).getPersonWithLoginType(toUserId, AppState2.currentUser.getId(), 0).enqueue(new ApiCallback<LoginUser>() {
                @Override
                public void onResponse(ApiCall<LoginUser> call, Response2<LoginUser> response) {
                    LoginUser u = response.body();
                    if (u != null) {
                        user = u;
                        canSendGift = user.getCanReceiveFunds() == 1;//1是允许，其他不允许
                        if (mAdapter != null){
                            mAdapter.setCanSend(canSendGift);
                        }
                    }
                }

                @Override
                public void onFailure(ApiCall<LoginUser> call, Throwable t) {
                    // do nothing
                }
            });
        }
    }

    /**
     * Loads the gift table only when the shared dictionary has none, then the user's free-gift
     * status; the flag decides whether the empty view shows loading or nothing.
     */
    private void getData(boolean isUserClickRetry) {
        GiftsTable table = Dictionary.INSTANCE.getGiftTable();

        if (table != null && table.getGiftItems() != null && !table.getGiftItems().isEmpty()) {
            getUserGiftStatus(isUserClickRetry);
        } else {
            // 获取鲜花列表
            getGiftsList(isUserClickRetry);
        }
    }

    /**
     * Asks the auto-gift manager to claim today's free gift. On success it reads the claimed item
     * from shared AppState, reports whether the limit was hit, clears the item so the notice shows
     * once, and refreshes the dialog.
     */
    private void getFreeGift() {
        AutoGiftManager.getInstance().autoGetGift(new CallbackDispatcher.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                if (AppState.autoGiftItem != null && AppState.autoGiftItem.isGetNow()) {
                    // 需要弹框提示
                    if (AppState.autoGiftItem.isIsOverLimit()) {
                        ToastHelper.showToast(R.string.currently_get_free_gift_over_limit);
                    } else {
                        ToastHelper.showToast(R.string.currently_get_free_gift);
                    }
                    AppState.autoGiftItem = null;
                    // 更新界面
                    checkHasGotFreeGift();
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastHelper.showToast(R.string.common_network_error_retry);
            }
        });
    }

    /**
     * Hides the list and bottom bar while the dictionary syncs, then rebuilds the adapter and
     * chains into getUserGiftStatus; a failure shows the error view.
     */
    private void getGiftsList(boolean isUserClickRetry) {
        if (isGetGiftList) {
            return;
        }
        isGetGiftList = true;
        bottom_layout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        if (isUserClickRetry) {
            noDataView.showType(NO_DATA_TYPE.LOADING);
        } else {
            noDataView.showType(NO_DATA_TYPE.NONE);
        }
        AppPreferences.setStringValueO("");
        AutoGiftManager.getInstance().syncDictionary(new CallbackDispatcher.ResultListener() {
            @Override
            public void onSuccess(Object o) {
                setAdapter();
                isGetGiftList = false;
                getUserGiftStatus(isUserClickRetry);
            }

            @Override
            public void onFailed(String msg) {
                isGetGiftList = false;
                showStatus(null);
            }
        });
    }

    /**
     * Fetches the wallet and today's free-flower count; showStatus reveals the list and bottom bar
     * only when a body arrives, otherwise the error view with retry stays.
     */
    private void getUserGiftStatus(boolean isUserClickRetry) {
        if (bIsGetGiftStatus) {
            return;
        }
        bottom_layout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        bIsGetGiftStatus = true;
        if (isUserClickRetry) {
            noDataView.showType(NO_DATA_TYPE.LOADING);
        } else {
            noDataView.showType(NO_DATA_TYPE.NONE);
        }
        ApiManager.getInstance().createDefaultService(GiftApi.class)
                .getFreeGiftStatus(AppState2.currentUser.getId()).enqueue(new ApiCallback<FreeGiftStatusResult>() {
            @Override
            public void onResponse(ApiCall<FreeGiftStatusResult> call, Response2<FreeGiftStatusResult> response) {
                FreeGiftStatusResult result = response.body();
                showStatus(result);
                bIsGetGiftStatus = false;
            }

            @Override
            public void onFailure(ApiCall<FreeGiftStatusResult> call, Throwable t) {
                showStatus(null);
                bIsGetGiftStatus = false;
            }
        });
    }

    /**
     * Opens the message step for the chosen gift. It builds the prompt, shows a tip for coin gifts
     * when the receiver's type 17 setting matches, stores the coin price on the confirm button,
     * sizes the card, and swaps the gift grid for the message view.
     */
    private void giveGift(final int worldCoin, final boolean isGetFreeGiftFromAd) {
        if (giftItem == null) {
            return;
        }

        BaseUser u = curWork.getUser();
        // Prefers a local alias for the receiver and falls back to the real name when the alias is
        // empty.
        String byName = AliasCache.getInstance().getAliasOrDefault(u.getId(), u.getRealName());
        if (TextUtils.isEmpty(byName)) {
            byName = u.getRealName();
        }
        String format;
        // Text choice: the plus text when the allowed count is used up, else a free prompt for a
        // coin price of 0 or below, else a price prompt; for example, 10 coins fills the price,
        // the name and the gift name into give_gift_desc.
        if (isGetFreeGiftFromAd) {
            format = ResourceHelper.getString(R.string.send_gift_plus_content);
        } else {
            if (worldCoin <= 0) {
                format = String.format(ResourceHelper.getString(R.string.give_gift_tips_content), byName, giftItem.getName());
            } else {
                format = String.format(ResourceHelper.getString(R.string.give_gift_desc), worldCoin, byName, giftItem.getName());
            }
        }

        msgView.setText(format);

        if (worldCoin > 0) {
            if (curWork != null){
                BaseUser user = curWork.getUser();
                if (user != null) {
                    ArrayList<HHUser.UserPrivateItem> list = user.getProfile();
                    if (list != null) {
                        boolean no_gang_bang = false;
                        for (int i = 0; i < list.size(); i++) {
                            HHUser.UserPrivateItem item = list.get(i);
                            if (item.getType() == 17) {
                                no_gang_bang = TextCodec.decryptText("").equals(item.getVal());
                                break;
                            }
                        }
                        if (no_gang_bang) {
                            tv_tips.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }

        // The confirm handler reads this tag back as the coin price.
        tv_sure.setTag(worldCoin);
        editText.setHint(ResourceHelper.getString(R.string.hint_message_private_letter));
        editText.setAtText("");
        // Users below level 1 see neither the message box nor its counter.
        editText.setVisibility(AppState2.currentUser.getLevel() < 1 ? View.GONE : View.VISIBLE);
        tv_length.setVisibility(AppState2.currentUser.getLevel() < 1 ? View.GONE : View.VISIBLE);
        float radius = DensityUtil.dpToPx(8.0F);
        editText.setBackground(ThemeDrawables.createSolidDrawable((int) radius, -855051));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) give_gift_words_rootview.getLayoutParams();
        // The card is 11/12 of the screen width but never wider than the p300 dimension; for
        // example, a 1080 px screen gives 990 px, then capped by p300.
        layoutParams.width = Math.min(ResourceHelper.getDimensionPixelSize(R.dimen.p300),  AppState2.screenWidth * 11 / 12);

        giftRootView.setVisibility(GONE);
        word_parent_view.setVisibility(VISIBLE);
        // Posting waits until the newly visible message view has been laid out, so
        // rootViewSizeChanged measures real sizes.
        word_parent_view.post(new Runnable() {
            @Override
            public void run() {
                rootViewSizeChanged();
            }
        });
    }

    /**
     * Centres the message card vertically in the message view and then raises it by 40 dp,
     * assuming a 125 dp card if it has not been measured yet. Example at density 3: a 1000 px view
     * and a 300 px card give (1000 - 300) / 2 - 120 = 230 px of top margin.
     */
    public void rootViewSizeChanged() {
        Rect rectByRootView = DeviceUtils.getRelativeRect(word_parent_view, this);
        Rect rectByParent = DeviceUtils.getRelativeRect(give_gift_words_rootview, this);
        if (rectByParent.height() == 0) {
            rectByParent.top = 0;
            rectByParent.bottom = DisplayUtils.dpToPx(125.0F);
        }

        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) give_gift_words_rootview.getLayoutParams();
        layoutParam.topMargin = (rectByRootView.height() - rectByParent.height()) / 2 - DisplayUtils.dpToPx(40.0F);

        give_gift_words_rootview.setLayoutParams(layoutParam);
        give_gift_words_rootview.requestLayout();
        give_gift_words_rootview.forceLayout();
        give_gift_words_rootview.setVisibility(VISIBLE);

        give_gift_words_rootview_centerY = rectByParent.centerY();
    }

    /**
     * Final step of a send: marks a send as running and posts the gift request through the
     * presenter, whose result returns to onSuccess or onFail; code carries the verification code
     * when one was asked for.
     */
    final void giveGiftReal(String com, String code) {
        if (giftItem != null) {
            mIsGiveItem = true;
            GiveGiftParam gift;

            // The request type is 2 for courses and 1 otherwise; the work id and source codes come
            // from setData and show().
            gift = new GiveGiftParam(giftItem.getId(), isCourse ? 2 : 1, curWork.getId(), com, code, workActionFrom, workActionView, curWork.isWork());

            presenter.get(gift);
        } else {
            // Even without a selected gift the listener still gets onGiftFinished, so its sending
            // state ends.
            ToastHelper.showToast(TextCodec.decryptText(""));
            if (giveGiftViewEventListener != null) {
                giveGiftViewEventListener.onGiftFinished();
            }
        }
    }

    /**
     * Runs on each show(): it makes a fresh presenter and wallet helper, runs the receiver check,
     * and loads data without the loading state; with no work set it dismisses instead.
     */
    private void initData() {
        if (curWork == null) {
            dismiss();
            return;
        }
        presenter = new NetPresenter(this);
        securityUtil = new WalletDialogManager(getContext());
        checkToUserStatus();
        getData(false);
    }

    /**
     * Looks up the child views once after inflation, themes the send button and the gift sheet,
     * and builds the adapter, which stays null if the dictionary has no gift table yet.
     */
    private void initView() {
        rootView = findViewById(R.id.root_view);
        giftRootView = findViewById(R.id.root_layout);
        button_send = (Button) findViewById(R.id.send_gift);
        Drawable buttonDrawable = ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F),
                ThemeUtils.resolveThemeAttr(getContext(), R.attr.colorAccent).data);
        button_send.setBackground(buttonDrawable);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        bottom_layout = findViewById(R.id.bottom_layout);
        coin_count_tv = findViewById(R.id.coin_count_tv);
        free_flower_count_tv = findViewById(R.id.free_flower_count_tv);
        noDataView = findViewById(R.id.no_empty_data_view);
        icon_count_layout = findViewById(R.id.icon_count_layout);
        iv_right = findViewById(R.id.iv_right);
        word_parent_view = findViewById(R.id.word_parent_view);
        give_gift_words_rootview = findViewById(R.id.give_gift_words_rootview);
        msgView = findViewById(R.id.give_gift_words_desc_tv);
        editText = findViewById(R.id.editText);
        editText.setPatternCommentFace(true);
        editText.setOnAtInputListener(this);
        editText.setCanAddAtUser(false);
        tv_tips = findViewById(R.id.this_man_is_free_tv);
        tv_sure = findViewById(R.id.view_sure_content);
        tv_cancel = findViewById(R.id.view_cancel_gift);
        tv_length = findViewById(R.id.tv_length);

        float radius = DensityUtil.dpToPx(8.0F);
        Drawable drawable = ThemeDrawables.createRoundedDrawable(
                new float[]{radius, radius, radius, radius, 0, 0, 0, 0},
                ThemeUtils.resolveThemeAttr(getContext(), R.attr.md_background_color).data);
        giftRootView.setBackground(drawable);
        setAdapter();
    }

    /**
     * Makes the panel visible and starts the enter animations on the sheet and the backdrop.
     */
    private void playEnterAnim() {
        setVisibility(VISIBLE);
        Animation entranceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_enter);
        giftRootView.startAnimation(entranceAnimation);
        Animation backgroundAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.black_background_in);
        rootView.startAnimation(backgroundAnimation);
    }

    /**
     * Cancels any running animation on the sheet and backdrop before starting the exit ones; only
     * the backdrop animation's end calls release(), which hides the panel and destroys the
     * presenter.
     */
    private void playOutAnim() {
        Animation animation1 = giftRootView.getAnimation();
        if (animation1 != null) {
            animation1.cancel();
            giftRootView.clearAnimation();
        }
        Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit);
        giftRootView.startAnimation(animation2);

        Animation animation3 = rootView.getAnimation();
        if (animation3 != null) {
            animation3.cancel();
            rootView.clearAnimation();
        }
        Animation animation4 = AnimationUtils.loadAnimation(getContext(), R.anim.black_background_out);
        animation4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                release();
            }

            @Override
            public void onAnimationStart(Animation anim) {
            }
        });
        rootView.startAnimation(animation4);
    }

    /**
     * Gifts with no coin price go straight to the request without a code. Coin gifts run the
     * security task, logging in first when the wallet helper reports no login, and a login that
     * reports a changed phone shows a logout prompt instead of sending.
     */
    void preGiveGift(final int coin, final String com) {
        if (coin <= 0) {
            giveGiftReal(com, "");
            return;
        }

        final GiveGiftSecurityTask task = new GiveGiftSecurityTask(this, coin, com);

        if (securityUtil.isLoggedIn()) {
            task.run();
        } else {
            new LoginHelper().login(new LoginHelper.LoginCallback() {
                @Override
                public void onStart() {
                    // Blocks a second send while the login runs.
                    mIsGiveItem = true;
                }

                @Override
                public void onFailed(String msg) {
                    if (giveGiftViewEventListener != null) {
                        giveGiftViewEventListener.onGiftFinished();
                    }
                    mIsGiveItem = false;
                }

                @Override
                public void onSuccess(LoginResult result) {
                    BaseUser u = result.getUser();
                    if (u != null && u.getPhoneChanged() == 1 && !TextUtils.isEmpty(u.getNewPhone())) {
                        net.evretro.draw.utils.DialogHelper.showLogoutConfirm(mActivity, u.getNewPhone());
                    } else {
                        task.run();
                    }
                }
            });
        }

    }

    /**
     * Runs at the end of the exit animation: clears the selection and the busy flag, destroys the
     * presenter and hides the panel; show() creates a new presenter next time.
     */
    private void release() {
        giftItem = null;
        mIsGiveItem = false;
        if (presenter != null) {
            presenter.destroy();
        }
        setVisibility(GONE);
    }

    /**
     * Builds the adapter from the shared gift table, dropping hidden gifts and, in youth mode,
     * every gift with a nonzero coin price. Example: coin prices 0, 0 (hidden) and 10 give the
     * first and third gifts normally and only the first in youth mode.
     */
    private void setAdapter() {
        Dictionary dictionary = Dictionary.INSTANCE;
        if (dictionary.getGiftTable() == null) {
            return;
        }

        ArrayList<GiftsTable.GiftItem> list = dictionary.getGiftTable().getGiftItems();
        ArrayList<GiftsTable.GiftItem> list2 = new ArrayList<GiftsTable.GiftItem>();

        // 青少年模式下只显示免费礼物
        boolean isISVIP = AppState2.currentUser.checkHasOpenYouth();
        iv_right.setVisibility(isISVIP ?  View.GONE : View.VISIBLE);

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GiftsTable.GiftItem item = list.get(i);
                if (isISVIP && item.getWorldCoin() != 0) {
                    continue;
                }

                if (item.isHidden()) {
                    continue;
                }
                list2.add(list.get(i));
            }
        }
        mAdapter = new GiftTableItemAdapter(getContext(), list2, canSendGift);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Inflates the free-gift dialog, keeps its count icon and retry text in fields for
     * checkHasGotFreeGift, and asks the server right away which of the two to show.
     */
    private void showFreeGiftDialog() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_get_free_gift, null);
        iv_count = contentView.findViewById(R.id.iv_count);
        tv_retry = contentView.findViewById(R.id.tv_retry);
        tv_retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasGotFreeGift) {
                    getFreeGift();
                }
            }
        });
        new CommonDialog.Builder(getContext()).setCustomContent(contentView).setNegativeButton(R.string.confirm, null).setCancelable(false).setStyle(1).build().show();

        checkHasGotFreeGift();
    }

    /**
     * A null result shows the error view and leaves the list hidden; otherwise it hands the wallet
     * to the security helper and fills in the balance (0 without a wallet) and today's free count.
     */
    private void showStatus(FreeGiftStatusResult result) {
        if (result == null) {
            noDataView.showType(NO_DATA_TYPE.ERROR_DATA);
            return;
        }

        // The wallet is handed over even when null, so payment checks use the latest response.
        securityUtil.setWallet(result.getWallet());

        int balance = 0;
        if (result.getWallet() != null) {
            balance = result.getWallet().getBalance();
        }

        todayLastCount = result.getTodayLastCount();
        coin_count_tv.setText(String.format(ResourceHelper.getString(R.string.account_balance), balance));
        free_flower_count_tv.setText(String.format(ResourceHelper.getString(R.string.text_flower_count), todayLastCount));

        //控件可见
        recyclerView.setVisibility(VISIBLE);
        bottom_layout.setVisibility(VISIBLE);
        noDataView.showType(NO_DATA_TYPE.NONE);
    }

    /**
     * Only starts the exit animation; the panel stays visible until release() runs at its end.
     */
    public void dismiss() {
        playOutAnim();
    }

    public View getDialogView() {
        return give_gift_words_rootview;
    }

    public int getDialogViewCenterY() {
        return 0;
    }

    public int getMAX_BR_LENGTH() {
        return MAX_BR_LENGTH;
    }

    public int getMAX_LENGTH() {
        return MAX_LENGTH;
    }

    public AtEditText getEditText() {
        return editText;
    }

    public View getGiftRootView() {
        return giftRootView;
    }

    /**
     * 广告奖励可以送出钢镚后的回调
     */
    public void getGiftSuccessFromAd(int currentCount) {
        // Adds the given count to the free flowers left and refreshes the label; for example, 2
        // left plus 3 gives 5.
        this.todayLastCount += currentCount;
        free_flower_count_tv.setText(String.format(ResourceHelper.getString(R.string.text_flower_count), todayLastCount));
    }

    public View getWord_parent_view() {
        return word_parent_view;
    }

    /**
     * Does the same as the cancel tap but does not tell the listener.
     */
    public void hideWordDialogViewShow() {
        word_parent_view.setVisibility(View.GONE);
        giftRootView.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(editText);
    }

    /**
     * Called from onFinishInflate, so the views exist before show() runs.
     */
    public void init() {
        initView();
        bindListener();
    }

    public boolean isWordDialogViewShow() {
        return word_parent_view != null && word_parent_view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAtCharacterInput() {
    }

    @Override
    public void onCharLengthChange(int length) {
        // The counter shows the characters remaining: 380 typed shows 20 in grey, and 410 typed
        // shows -10 in red.
        tv_length.setText(String.valueOf(MAX_LENGTH - length));
        if (length > MAX_LENGTH) {
            tv_length.setTextColor(ResourceHelper.getColor(R.color.common_red));
        } else {
            tv_length.setTextColor(ThemeUtils.resolveThemeAttr(getContext(), R.attr.md_greyLightColor).data);
        }
    }

    @Override
    public void onFail(IParam iParam, ApiException exc) {
        if (giveGiftViewEventListener != null) {
            giveGiftViewEventListener.onGiftFinished();
        }
        if (102006 == iParam.code()) {
            mIsGiveItem = false;
            if (54 == exc.getCode() || 55 == exc.getCode()) {
                if (getVisibility() == View.VISIBLE) {
                    securityUtil.showVerifyTip(exc.getCode());
                    securityUtil.resetCodeView();
                }
            } else if (exc.isNetworkError()) {
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            } else {
                if (!TextUtils.isEmpty(exc.getErrorMessage())) {
                    ToastHelper.showToast(exc.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                } else {
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }
            }
            if (giveGiftViewEventListener != null) {
                giveGiftViewEventListener.onGiftFailed(exc.getCode());
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Updates the cached wallet so the next payment check sees a payment password as set; this
     * does nothing before show() creates the helper or before a wallet arrives.
     */
    public void onPaypwdSet(ToggleHolder response) {
        if (securityUtil != null && securityUtil.getWallet() != null) {
            securityUtil.getWallet().setIsPayPwdSeted(true);
        }
    }

    /**
     * Updates the cached wallet so the next payment check sees a phone as bound; this does nothing
     * without the helper or a wallet.
     */
    public void onPhoneBind(UrlHolder response) {
        if (securityUtil != null && securityUtil.getWallet() != null) {
            securityUtil.getWallet().setIsPhoneSeted(true);
        }
    }

    /**
     * Must be called before show(); initData dismisses the panel when no work is set.
     */
    public void setData(Work work, boolean isCourse) {
        this.isCourse = isCourse;
        curWork = work;
    }

    public void setGiveGiftViewEventListener(GiveGiftListener listener) {
        giveGiftViewEventListener = listener;
    }

    /**
     * Busy flag for a gift send: set before login or the request, and cleared on failure, success
     * and release.
     */
    private boolean mIsGiveItem = false;

    public void show(Activity mActivity, int workActionFrom, int workActionView, int toUserId, BaseUser toUser) {
        this.mActivity = mActivity;
        this.toUserId = toUserId;
        this.user = toUser;
        this.workActionFrom = workActionFrom;
        this.workActionView = workActionView;
        // Each show starts on the gift grid, even if the message step was open at the last
        // dismiss.
        word_parent_view.setVisibility(View.GONE);
        giftRootView.setVisibility(View.VISIBLE);
        initData();
        playEnterAnim();
    }

    @Override
    public void onSuccess(IParam iParam, ResultBase resultBase) {
        if (giveGiftViewEventListener != null) {
            giveGiftViewEventListener.onGiftPrepare();
            giveGiftViewEventListener.onGiftFinished();
        }
        if (102006 == iParam.code()) {
            GiveGiftParam param = (GiveGiftParam) iParam;
            securityUtil.dismissDialog();
            mIsGiveItem = false;

            GiveGiftResult giveGiftResult = (GiveGiftResult) resultBase;

            if (giveGiftViewEventListener != null) {
                giveGiftViewEventListener.onGiftSent(curWork.getId(), giftItem.getHot(), giftItem.getId(), param.words, giveGiftResult.getData(), giftItem.getWorldCoin() <= 0 || giftItem.getId() == 1, poolId);
            }

            // The free-gift toast is used only for gift ids up to 1 sent without a message; for
            // example, id 1 with words shows the general success toast.
            if (param.giftId <= 1 && TextUtils.isEmpty(param.words)) {
                ToastHelper.showToast(R.string.success_to_give_free_gift, ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
            } else {
                ToastHelper.showToast(R.string.success_to_give_gift, ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
            }

            // The analytics event is skipped when the source and view codes map to no text.
            String event = StringTable.getTextForMode(workActionFrom, workActionView);
            if (!TextUtils.isEmpty(event)) {
                Map<String, Object> argsMap = new HashMap<>();
                argsMap.put(TextCodec.decryptText(""), event);
                argsMap.put(TextCodec.decryptText(""), StringTable.getText(workActionFrom));
                argsMap.put(TextCodec.decryptText(""), StringTable.getTextForIndex(workActionView));
                TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0.0, argsMap);
            }
            dismiss();
        }
    }

    /**
     * Stages of a send reported to the host: onGiftSending before the request path, onGiftPrepare
     * and onGiftFinished when it ends or is cancelled, onGiftSent with the result data on success,
     * and onGiftFailed with the error code.
     */
    public interface GiveGiftListener {
        void onGiftFailed(int code);
        void onGiftSending(String message);
        void onGiftSent(int workId, int workHot, int giftId, String contents, int carrosels, boolean free, int poolId);
        void onGiftFinished();
        void onGiftPrepare();
    }
}
