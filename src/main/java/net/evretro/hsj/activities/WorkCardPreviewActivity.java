/*
 * Previews a work card for the logged-in user and lets them apply or remove it. start3 passes the
 * card to show and the user's currently applied card as Parcelable extras, and initData reads them
 * back; if the card is missing, the screen closes. updateButtonState compares the two cards and
 * the user's VIP id to set the button label and buttonState. onClick then either sends the user to
 * VipCenterActivity or calls purchaseCard. After a successful save, savedCard, the stored user and
 * the button are updated, and a WorkCardHolder event is posted with the new card or null.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.theme.ThemeUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.Date;

import net.evretro.hsj.R;
import net.evretro.hsj.enums.HeadPendantSize;
import net.evretro.hsj.model.WorkCardSaveModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.HeadPendantView;

import app.api.UserApi;
import app.event.EventDispatcher;
import app.draft.db.ApiManager;
import app.draft.db.DraftDao;
import app.util.DateUtils;
import app.data.model.WorkCardHolder;
import net.evretro.draw.utils.LevelTable;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.VipHelper;
import app.util3.WorkCardCache;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import app.AppState2;
import app.text.TextCodec;
public class WorkCardPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to VipCenterActivity; onActivityResult refreshes the button only when a
     * result comes back with this code and RESULT_OK.
     */
    final int REQUEST_CODE = 12335;

    private View backgroundView;
    private HeadPendantView headPendantView;
    private TextView nickView, dateView;
    private ImageView levelIconView;
    private TextView nameView, vipLevelView;
    private RTextView actionButton;
    private ImageView decorationView;
    private View borderView;

    private WorkCardSaveModel.WorkCard card;
    /**
     * The card currently applied to the user, or null when none. updateButtonState compares its id
     * with card's, and purchaseCard replaces or clears it once the server reports success.
     */
    private WorkCardSaveModel.WorkCard savedCard;

    /**
     * Outcome of the last updateButtonState: 1 free to apply, 2 already applied, 3 needs VIP, 4
     * needs a higher VIP, -1 when no branch matched. purchaseCard reads it to pick the id it
     * sends.
     */
    private int buttonState = 1;

    @Override
    public void bindListener() {
        actionButton.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle saveInstance) {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are read under the same keys start3 writes; savedCard may be null, which
            // updateButtonState treats as no card applied.
            card = intent.getParcelableExtra(TextCodec.decryptText(""));
            savedCard = intent.getParcelableExtra(TextCodec.decryptText(""));
        }

        // Everything below reads the card, so without one the screen reports bad data and closes,
        // and the return stops the rest of the setup.
        if (card == null) {
            ToastHelper.showToast(R.string.error_data_illegal);
            finish();
            return;
        }

        int primary_color = ThemeUtils.resolveThemeAttr(this, R.attr.themeColorPrimary).data;
        int accentColor = net.evretro.hsj.utils.ThemeUtils.getAccentColor(this);

        nameView.setText(card.getName());
        // minVipLevel picks the label: 0 shows the no-VIP text in the theme's primary color, while
        // 1 and 2 show the two VIP tiers in the accent color. Any other value leaves the label as
        // laid out.
        if (card.getMinVipLevel() == 0) {
            vipLevelView.setText(ResourceHelper.getString(R.string.vip_no));
            vipLevelView.setTextColor(primary_color);
        }
        else if (card.getMinVipLevel() == 1) {
            vipLevelView.setText(ResourceHelper.getString(R.string.vip_big_spring_official));
            vipLevelView.setTextColor(accentColor);
        }
        else if (card.getMinVipLevel() == 2) {
            vipLevelView.setText(ResourceHelper.getString(R.string.vip_spring_onthemoon));
            vipLevelView.setTextColor(accentColor);
        }

        updateButtonState(); // 更新按钮状态

        // dealing the background
        int[] colors = {Color.parseColor(TextCodec.decryptText("")), Color.parseColor(TextCodec.decryptText(""))};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        backgroundView.setBackground(gradientDrawable);

        // dealing the border paint
        try {
            // The border fades from the card's own background color to a fixed second color. If
            // parsing or the decoration load throws, the catch only logs it, so neither the border
            // nor the decoration is set.
            int borderColor = WorkCardCache.parseColor(card.getBackgroundColor());
            int[] borderColors = {borderColor, Color.parseColor(TextCodec.decryptText(""))};
            GradientDrawable gradientDrawableBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, borderColors);
            borderView.setBackground(gradientDrawableBorder);

            GlideUtil.requestWithFragmentActivity(this)
                    .load(card.getDecorationUrl())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Animated WebP and GIF drawables are started explicitly after being
                            // set so they play; any other drawable is shown as a still image.
                            decorationView.setImageDrawable(resource);
                            if (resource instanceof WebpDrawable)
                                ((WebpDrawable)resource).start();
                            else if (resource instanceof GifDrawable) {
                                ((GifDrawable)resource).start();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static launcher; the saved card may be null when the user has no card applied.
     */
    public static void start3(Context context, WorkCardSaveModel.WorkCard card, WorkCardSaveModel.WorkCard saved_card) {
        Intent intent = new Intent(context, WorkCardPreviewActivity.class);
        intent.putExtra(TextCodec.decryptText(""), card);
        intent.putExtra(TextCodec.decryptText(""), saved_card);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void initView() {
        backgroundView = findViewById(R.id.info_background);
        // The head pendant view is looked up inside the avatar RelativeLayout; the lint
        // suppression on this method covers that cast.
        headPendantView = ((RelativeLayout) findViewById(R.id.name_card_user_avatar)).findViewById(R.id.mine_head_ImageView);
        nickView = findViewById(R.id.name_card_user_name);
        levelIconView = findViewById(R.id.level_image_view);
        dateView = findViewById(R.id.name_card_generate_date);
        nameView = findViewById(R.id.name_card_name);
        vipLevelView = findViewById(R.id.name_card_level_text);
        actionButton = findViewById(R.id.name_card_button);
        decorationView = findViewById(R.id.name_card_decoration);
        borderView = findViewById(R.id.info_background_border);

        // The header always describes the logged-in user from AppState2, independent of the card
        // being previewed.
        BaseUser user = AppState2.currentUser;
        headPendantView.setData(user, user.getHeadBox(), HeadPendantSize.MIDDLE, true, 3);
        nickView.setText(user.getNick());
        VipHelper.setVipIconOnText(nickView, user.getVipId());

        // The level icon load skips the disk cache, center-crops the image and falls back to the
        // default avatar drawable on error.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.em_default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop();

        try {
            // LevelTable maps the user's level to a value boxed as Integer, which Glide loads as a
            // resource id. Any exception from the lookup or the load is only logged, leaving the
            // icon empty.
            RequestBuilder<Drawable> requestBuilder = GlideUtil.requestWithFragmentActivity(this)
                    .load(Integer.valueOf(LevelTable.getLevelCode(user.getLevel())));
            requestBuilder
                    .apply(requestOptions)
                    .into(levelIconView);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The date shown is the current time when the view is built, not a value taken from the
        // card.
        Date date = new Date();
        dateView.setText(DateUtils.formatDate(date));
    }

    /**
     * Sends the id chosen from buttonState to the save endpoint and applies the result locally.
     * The id sits in a one-element final array so the anonymous callback reads the same value when
     * deciding between remove and apply.
     */
    private void purchaseCard() {
        // card id 0 removes the current work card
        final int[] requestCardId = new int[1];
        // Only state 1 applies this card; every other state sends 0, so a click in state 2
        // (already applied) removes it.
        if (buttonState == 1) {
            requestCardId[0] = card.getId();
        }
        else
            requestCardId[0] = 0;

        ApiManager.getInstance().createDefaultService(UserApi.class)
                .saveWorkCard(AppState2.currentUser.getId(), requestCardId[0])
                .enqueue(new ApiCallback<ResultBase>() {
                    @Override
                    public void onFailure(ApiCall<ResultBase> call, Throwable t) {
                        // onClick disabled the button before calling purchaseCard, so both
                        // callbacks re-enable it to allow another attempt.
                        actionButton.setEnabled(true);
                        ToastHelper.showMessage(t.getMessage());
                    }

                    @Override
                    public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
                        actionButton.setEnabled(true);
                        ResultBase body = response.body();
                        if (body != null) {
                            // Status 1 is treated as success; any other status shows the server
                            // message and leaves local state unchanged.
                            if (body.getStatus() == 1) {
                                if (requestCardId[0] == 0)
                                    savedCard = null;
                                else {
                                    // A fresh copy of the previewed card's fields becomes
                                    // savedCard, so the id match in updateButtonState now yields
                                    // state 2.
                                    savedCard = new WorkCardSaveModel.WorkCard();
                                    savedCard.setId(card.getId());
                                    savedCard.setName(card.getName());
                                    savedCard.setCoverUrl(card.getCoverUrl());
                                    savedCard.setBackgroundColor(card.getBackgroundColor());
                                    savedCard.setDecorationUrl(card.getDecorationUrl());
                                    savedCard.setMinVipLevel(card.getMinVipLevel());
                                }

                                // The new card id, or 0 after a removal, is merged into the
                                // current user's profile as a private item of type 81. The user is
                                // then written to the local store.
                                ArrayList<HHUser.UserPrivateItem> item = new ArrayList<>();
                                HHUser.UserPrivateItem userPrivateItem = new HHUser.UserPrivateItem();
                                userPrivateItem.setType(81);
                                userPrivateItem.setVal(requestCardId[0] + "");
                                item.add(userPrivateItem);
                                AppState2.currentUser.combineProfile(item);

                                // local cached.
                                DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 1);

                                updateButtonState(); // 更新按钮状态

                                if (requestCardId[0] == 0)
                                    ToastHelper.showToast(R.string.cancel_success);
                                else
                                    ToastHelper.showToast(R.string.purchase_success);

                                // Listeners receive the previewed card on apply and null on
                                // removal.
                                EventDispatcher.getInstance().post(new WorkCardHolder(requestCardId[0] == 0 ? null : card));
                            } else {
                                ToastHelper.showMessage(body.getMsg());
                            }
                        } else {
                            ToastHelper.showToast(R.string.collect_error);
                        }
                    }
                });
    }

    /**
     * Resets the button to an accent background, white text and buttonState -1, then chooses the
     * label and state. An already applied card (savedCard id equals card id) takes priority over
     * the VIP checks. Otherwise level 0 is free; level 1 needs a vipId other than 0 (state 3 if it
     * is 0); level 2 needs a vipId above 2 (state 4 for 0, 1 or 2). Example: a level 2 card with
     * vipId 3 gives state 1.
     */
    private void updateButtonState() {
        int accentColor = net.evretro.hsj.utils.ThemeUtils.getAccentColor(this);
        actionButton.getHelper().OooOOO0(accentColor);
        actionButton.setTextColor(Color.WHITE);
        buttonState = -1;

        if (savedCard != null && card.getId() == savedCard.getId()) {
            // Keeps the RGB of the accent color and sets alpha to 0x66 (about 40%). For example,
            // 0xFF2196F3 becomes 0x662196F3, which dims the button in the applied state.
            int transparentColor = (accentColor & 0x00FFFFFF) | 0x66000000;
            actionButton.getHelper().OooOOO0(transparentColor);
            actionButton.setText(ResourceHelper.getString(R.string.have_purchased));
            buttonState = 2;
        }
        else {
            if (card.getMinVipLevel() == 0) {
                actionButton.setText(ResourceHelper.getString(R.string.purchase_for_free));
                buttonState = 1;
            }
            else if (card.getMinVipLevel() == 1) {
                if (AppState2.currentUser.getVipId() == 0) {
                    actionButton.setText(ResourceHelper.getString(R.string.purchase_need_open_vip));
                    buttonState = 3;
                }
                else {
                    actionButton.setText(ResourceHelper.getString(R.string.purchase_for_free));
                    buttonState = 1;
                }
            }
            else if (card.getMinVipLevel() == 2) {
                if (AppState2.currentUser.getVipId() <= 2) {
                    actionButton.setText(ResourceHelper.getString(R.string.purchase_need_open_special_vip));
                    buttonState = 4;
                }
                else {
                    actionButton.setText(ResourceHelper.getString(R.string.purchase_for_free));
                    buttonState = 1;
                }
            }
        }
    }

    @Override
    public void setActiContentView() {
        setContentView(R.layout.activity_work_card_preview);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from VipCenterActivity with RESULT_OK, the button is re-evaluated against the
        // current user's VIP id.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            updateButtonState();
        }
    }

    @Override
    public void onClick(View v) {
        // These checks match updateButtonState's states 3 and 4 but run on every click regardless
        // of buttonState. A user without the needed VIP goes to VipCenterActivity, with payType 0
        // for level 1 and 2 for level 2. Anyone else goes straight to purchaseCard. Example: a
        // level 2 card with vipId 2 opens the VIP center, while vipId 3 saves the card.
        if (v.getId() == R.id.name_card_button)
        {
            boolean shouldExecutePurchase = false;
            int payType = 0;
            if (card.getMinVipLevel() == 1) {
                if (AppState2.currentUser.getVipId() == 0) {
                    shouldExecutePurchase = true;
                    payType = 0;
                }
            }
            else if (card.getMinVipLevel() == 2) {
                if (AppState2.currentUser.getVipId() <= 2) {
                    shouldExecutePurchase = true;
                    payType = 2;
                }
            }

            if (shouldExecutePurchase) {
                VipCenterActivity.startForResult(
                        this.mActivity,
                        35,
                        REQUEST_CODE,
                        payType);
            } else {
                // The button stays disabled until purchaseCard's callback runs, so further taps
                // send no second request in the meantime.
                actionButton.setEnabled(false);
                purchaseCard();
            }
        }
    }
}
