/*
 * Shows a full-screen preview of one theme passed in through the start intent and lets the user
 * apply it, restore the previously saved theme, or open the VIP center when the theme needs a
 * membership level the user lacks. initData reads the theme, then sizes the preview with
 * updatePreviewLayout. Landscape shows up to two fixed images; portrait shows a paging carousel
 * scaled by PageScaleTransformer. updateActionButton turns the preview theme, the current theme
 * and the user's VIP id into actionState, which applyOrPurchaseTheme switches on. Applying or
 * restoring a theme saves it, posts a ThemeItem on EventBus and recomputes the button.
 */
package net.evretro.hsj.activities;

import app.util3.JsonUtils;

import net.evretro.draw.utils.DeviceUtils;


import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.ruffian.library.widget.RTextView;

import net.evretro.hsj.R;
import net.evretro.hsj.model.theme.CustomThemeConfig;
import net.evretro.hsj.model.theme.ThemeModel;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;


import app.RoundedCornersTransformation;
import app.AppState2;

import app.listener2.ThemeCallback;

import app.theme.ThemeItem;


import net.evretro.draw.utils.ResourceHelper;
import app.util3.AppPreferences;
import density.DensityUtil;

import org.greenrobot.eventbus.EventBus;

import net.evretro.hsj.StringDecoder;

public class PreviewThemeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Binds theme colours to the root layout and the theme name text; onUiModeChange reapplies
     * them when the UI mode changes.
     */
    public ThemeHelper.ThemeBuilder themeDelegate;
    public View titleBar;
    public ImageView statusBarImage;
    public TextView themeNameText;
    public TextView vipLevelText;

    public RTextView actionButton;
    public View fixedPreviewView;
    public ViewPager previewPager;

    public ImageView firstPreviewImage;
    public ImageView secondPreviewImage;

    public ThemeModel previewTheme;
    public ThemeModel currentTheme;

    /**
     * Request code for VipCenterActivity; onActivityResult refreshes the button only for results
     * carrying this code.
     */
    public final int vipRequestCode = 12334;
    // 1 使用, 3 当前主题, 4 开通会员, 5 开通季度会员
    public int actionState = 1;
    /**
     * Despite the names, previewWidth is the long side of a preview image, which becomes the view
     * height, and previewHeight is the short side, which becomes the view width.
     */
    public int previewWidth;
    public int previewHeight;
    // 比例
    public float aspectRatio = 0.5847953F;

    /**
     * Rounded-corner options for the two fixed landscape images.
     */
    public RequestOptions roundedOptions = new RequestOptions()
            .transform(new RoundedCornersTransformation(DensityUtil.dp2px(10.0F)));

    /**
     * Rounded-corner options for the carousel pages; instantiateItem reassigns this field with a
     * size override each time a page is built.
     */
    public RequestOptions pagerOptions = new RequestOptions()
            .transform(new RoundedCornersTransformation(DensityUtil.dp2px(10.0F)));

    public PreviewPagerAdapter previewAdapter;

    @Override
    public void setActiContentView() {
        // Registered here and unregistered in onDestroy, so registration lasts for the activity's
        // whole life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_preview_theme);
    }

    public static void start(Context context, ThemeModel themeModel) {
        Intent intent = new Intent(context, PreviewThemeActivity.class);
        // The extra key must match the one read in initData, or the activity finishes with an
        // invalid-parameter toast.
        intent.putExtra(StringDecoder.decode(""), themeModel);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.layout_status_bar);
        statusBarImage = findViewById(R.id.iv_status_bar);

        themeNameText = findViewById(R.id.tv_preview_theme_name);
        vipLevelText = findViewById(R.id.tv_preview_theme_require);
        actionButton = findViewById(R.id.bt_action_preview_theme);

        fixedPreviewView = findViewById(R.id.fl_preview);
        firstPreviewImage = findViewById(R.id.iv_preview_first);
        secondPreviewImage = findViewById(R.id.iv_preview_second);
        previewPager = findViewById(R.id.vp_preview_container);

        previewPager.setPageTransformer(false, new PageScaleTransformer());

        themeDelegate = new ThemeHelper.ThemeBuilder(this);
        themeDelegate
                .bindViewId(R.id.layout_preview_theme, R.attr.window_background)
                .bindTextViewIds(R.attr.title_text_color, R.id.tv_preview_theme_name);

        // The title bar is made tall enough to cover the status bar plus the standard title bar
        // height, so its content sits below the status bar.
        titleBar.getLayoutParams().height = ResourceHelper.getDimensionPixelSize(R.dimen.height_title_bar) + getStatusBarHeight();

        // Night themes get a white back icon and light status bar icons; other themes get the
        // title bar colour and dark status bar icons.
        if (ThemeUtils.isNightTheme()) {
            net.evretro.hsj.theme.ThemeUtils.tintImageView(statusBarImage, Color.WHITE);
            setStatusBarDarkMode(false);
        } else {
            net.evretro.hsj.theme.ThemeUtils.tintImageView(statusBarImage, ResourceHelper.getColor(R.color.color_misc_title_bar));
            setStatusBarDarkMode(true);
        }
    }

    @Override
    public void bindListener() {
        actionButton.setOnClickListener(this);
        statusBarImage.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            previewTheme = intent.getParcelableExtra(StringDecoder.decode(""));
        }
        // Without a theme there is nothing to preview, so the activity closes at once.
        if (previewTheme == null) {
            ToastHelper.show(R.string.invalid_param);
            finish();
        } else {
            // currentTheme must be set before updateActionButton, which compares ids against it.
            currentTheme = ThemeUtils.getCurrentTheme();
            updateHeader();
            updatePreviewLayout();
            updateActionButton();
            previewAdapter = new PreviewPagerAdapter();
            previewPager.setAdapter(previewAdapter);
        }
    }

    /**
     * Resets the button to the accent background with white text and actionState -1, then picks a
     * state. Previewing the current theme gives 3. A free theme gives 1. A level 1 theme gives 4
     * when the VIP id is 0, otherwise 1. A level 2 theme gives 5 when the VIP id is 2 or less,
     * otherwise 1. Any other level leaves -1, which applyOrPurchaseTheme reports as an invalid
     * parameter.
     */
    public final void updateActionButton() {
        int accentColor = ThemeUtils.getAccentColor(this);
        actionButton.getHelper().OooOOO0(accentColor);
        actionButton.setTextColor(Color.WHITE);
        actionState = -1;

        if (previewTheme != null) {
            // 预览的是当前主题
            if (previewTheme.getId() == currentTheme.getId()) {
                // Keeps the accent RGB but replaces its alpha with 0x66, dimming the button; for
                // example, 0xFF3F51B5 becomes 0x663F51B5.
                actionButton.getHelper().OooOOO0(accentColor & 0x00FFFFFF | 0x66000000);
                actionButton.setText(ResourceHelper.getString(R.string.use_by_self));
                actionState = 3;
            } else if (previewTheme.getMinVipLevel() == 0) {
                actionButton.setText(ResourceHelper.getString(R.string.action_use));
                actionState = 1;
            } else if (previewTheme.getMinVipLevel() == 1) {
                if (AppState2.currentUser.getVipId() == 0) {
                    actionButton.setText(ResourceHelper.getString(R.string.action_open_vip));
                    actionState = 4;
                } else {
                    actionButton.setText(ResourceHelper.getString(R.string.action_use));
                    actionState = 1;
                }
            } else if (previewTheme.getMinVipLevel() == 2) {
                if (AppState2.currentUser.getVipId() <= 2) {
                    actionButton.setText(ResourceHelper.getString(R.string.action_open_vip_quarterly));
                    actionState = 5;
                } else {
                    actionButton.setText(ResourceHelper.getString(R.string.action_use));
                    actionState = 1;
                }
            }
        } else {
            actionButton.setText(ResourceHelper.getString(R.string.action_use));
            actionState = 1;
        }
    }

    /**
     * Sets the name and a label for the required VIP level. Free uses the main text colour; VIP
     * levels use the accent colour. A level other than 0, 1 or 2 leaves the label as it was.
     */
    public final void updateHeader() {
        int mainTextColor = ThemeUtils.resolveThemeAttr(this, R.attr.main_text_color).data;
        int accentColor = ThemeUtils.getAccentColor(this);
        themeNameText.setText(previewTheme.getName());
        if (previewTheme.getMinVipLevel() == 0) {
            vipLevelText.setText(ResourceHelper.getString(R.string.v_free));
            vipLevelText.setTextColor(mainTextColor);
        } else if (previewTheme.getMinVipLevel() == 1) {
            vipLevelText.setText(ResourceHelper.getString(R.string.v_vip));
            vipLevelText.setTextColor(accentColor);
        } else if (previewTheme.getMinVipLevel() == 2) {
            vipLevelText.setText(ResourceHelper.getString(R.string.only_quarter_vip));
            vipLevelText.setTextColor(accentColor);
        }
    }

    /**
     * Works out the preview size in pixels, with previewHeight = previewWidth × aspectRatio. For
     * example, in landscape with screenHeight 1080, 300 px for the 100 dp margins, a 150 px title
     * bar and 102 px for 34 dp, previewWidth = 528 and previewHeight = (int)(528 × 0.5847953) =
     * 308.
     */
    public final void updatePreviewLayout() {
        if (DeviceUtils.isLandscape(this)) {
            // 横屏模式，预览图不能切换
            previewWidth = AppState2.screenHeight
                    - DensityUtil.dp2px(50 * 2)
                    - ResourceHelper.getDimensionPixelSize(R.dimen.height_title_bar)
                    - DensityUtil.dp2px(34);

            previewHeight = (int) (previewWidth * aspectRatio);

            // On a tablet, two previews plus three 20 dp gaps may be wider than the screen. For
            // example, with screenWidth 1200 and 40 px gaps, previewHeight becomes (1200 − 120) /
            // 2 = 540 and previewWidth becomes (int)(540 / 0.5847953) + 40 = 963.
            if (DeviceUtils.isTablet(this)) {
                if (previewHeight * 2 + DensityUtil.dp2px(20) * 3
                        > AppState2.screenWidth) {
                    // 太宽了，以屏宽进行适配
                    previewHeight = (AppState2.screenWidth - DensityUtil.dp2px(20) * 3) / 2;
                    previewWidth = (int) (previewHeight / aspectRatio) + DensityUtil.dp2px(20);
                }
            }

            previewPager.setVisibility(View.GONE);
            fixedPreviewView.setVisibility(View.VISIBLE);

            // Only landscape loads the fixed images; portrait relies on the pager adapter.
            loadPreviewImages();
        } else {

            // Portrait starts from the screen width minus 60 dp on each side. For example, 1080 −
            // 360 = 720 gives previewWidth (int)(720 / 0.5847953) = 1231.
            previewHeight = AppState2.screenWidth - DensityUtil.dp2px(60) * 2;
            previewWidth = (int) (previewHeight / aspectRatio);

            // The same vertical limit as landscape caps the long side. For example, with
            // screenHeight 1500 the limit is 948, so previewWidth = 948 and previewHeight =
            // (int)(948 × 0.5847953) = 554.
            if (previewWidth > AppState2.screenHeight
                    - DensityUtil.dp2px(50 * 2)
                    - ResourceHelper.getDimensionPixelSize(R.dimen.height_title_bar)
                    - DensityUtil.dp2px(34)) {
                previewWidth = AppState2.screenHeight
                        - DensityUtil.dp2px(50 * 2)
                        - ResourceHelper.getDimensionPixelSize(R.dimen.height_title_bar)
                        - DensityUtil.dp2px(34);
                previewHeight = (int) (previewWidth * aspectRatio);
            }

            previewPager.setVisibility(View.VISIBLE);
            fixedPreviewView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most the first two preview URLs and hides an image view when there is no URL for
     * it. A Glide failure is only printed, and the view is still shown and sized.
     */
    public final void loadPreviewImages() {
        firstPreviewImage.setVisibility(View.GONE);
        secondPreviewImage.setVisibility(View.GONE);

        int urlSize = previewTheme.getPreviewImages().size();
        if (urlSize > 0) {
            try {
                GlideUtil.requestWithContext(mActivity)
                        .load(previewTheme.getPreviewImages().get(0))
                        .apply(roundedOptions)
                        .into(firstPreviewImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            firstPreviewImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = firstPreviewImage.getLayoutParams();
            // The short side goes to the view width and the long side to the height, matching the
            // portrait orientation of the previews.
            layoutParams.width = previewHeight;
            layoutParams.height = previewWidth;
        }

        if (urlSize > 1) {
            try {
                GlideUtil.requestWithContext(mActivity)
                        .load(previewTheme.getPreviewImages().get(1))
                        .apply(roundedOptions)
                        .into(secondPreviewImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            secondPreviewImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = secondPreviewImage.getLayoutParams();
            layoutParams.width = previewHeight;
            layoutParams.height = previewWidth;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user's VIP id may have changed after a successful VIP center visit, so the button
        // state is rebuilt.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == vipRequestCode) {
                updateActionButton();
            }
        }
    }

    /**
     * Carries out the action that updateActionButton chose in actionState; states 4 and 5 open the
     * VIP center with level 0 or 2.
     */
    public final void applyOrPurchaseTheme() {
        switch (actionState) {
            case 1:
                // 使用
                showBaseLoadingDialog(false, false,
                        ResourceHelper.getString(R.string.loading_theme));
                // The loading dialog shown above stays up until one of the callbacks dismisses it.
                ThemeUtils.downloadThemePackage(previewTheme, new ThemeCallback() {
                    @Override
                    public void onThemeLoaded(CustomThemeConfig config) {
                        // Returns before touching views once the activity is closing, leaving the
                        // theme unsaved.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissBaseLoadingDialog();
                        // Stores the theme being replaced so that state 3 can restore it; a custom
                        // current theme is stored as a Normal mode model instead.
                        if (currentTheme.isCustomTheme()) {
                            AppPreferences.setUserScopedString((JsonUtils.toJsonString(
                                    ThemeUtils.createThemeModel(UiMode.Normal.ordinal()))));
                        } else {
                            AppPreferences.setUserScopedString(JsonUtils.toJsonString(currentTheme));
                        }

                        if (currentTheme.getId() == UiMode.Night.ordinal()) {
                            AppPreferences.setCurrentFlag(true);
                        }

                        // After saving, currentTheme becomes the preview, so updateActionButton
                        // moves the button to state 3.
                        ThemeUtils.saveCurrentTheme(previewTheme);
                        EventBus.getDefault().post(new ThemeItem(previewTheme));

                        currentTheme = previewTheme;
                        updateActionButton();

                        ToastHelper.show(R.string.theme_applied);
                    }

                    @Override
                    public void onError() {
                        dismissBaseLoadingDialog();
                        ToastHelper.showMessage(ResourceHelper.getString(R.string.theme_loaded_failed));
                    }
                });
                break;
            case 3:
                // 恢复之前保存的主题
                ThemeModel themeModel = null;
                // Reads the stored theme through getUserScopedStringB; a blank string or a null
                // parse result falls back to a Normal mode model.
                String titleJson = AppPreferences.getUserScopedStringB();
                if (!TextUtils.isEmpty(titleJson)) {
                    themeModel = JsonUtils.parseJson(ThemeModel.class, titleJson);
                }
                if (themeModel == null) {
                    themeModel = ThemeUtils.createThemeModel(UiMode.Normal.ordinal());
                }

                currentTheme = themeModel;
                ThemeUtils.saveCurrentTheme(themeModel);
                EventBus.getDefault().post(new ThemeItem(themeModel));
                // The restored theme usually differs from the preview, so the button returns to a
                // use or VIP state.
                updateActionButton();
                break;
            case 4:
                // 开通会员
                VipCenterActivity.startForResult(this,
                        10, vipRequestCode, 0);
                break;
            case 5:
                // 开通季度会员
                VipCenterActivity.startForResult(this,
                        10, vipRequestCode, 2);
                break;
            default:
                ToastHelper.show(R.string.invalid_param);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The VIP check is made again from the user's VIP id rather than read from actionState, so
        // a locked theme always goes to the VIP center. Level 1 needs a non-zero id and level 2
        // needs an id above 2.
        switch (v.getId()) {
            case R.id.bt_action_preview_theme:
                int reqVipLevel = -1;
                boolean needVip = false;
                if (previewTheme.getMinVipLevel()
                        == 1) {
                    if (AppState2.currentUser.getVipId() == 0) {
                        reqVipLevel = 0;
                        needVip = true;
                    }
                } else if (previewTheme.getMinVipLevel()
                        == 2) {
                    if (AppState2.currentUser.getVipId()
                            <= 2) {
                        reqVipLevel = 2;
                        needVip = true;
                    }
                }

                if (needVip) {
                    VipCenterActivity.startForResult(mActivity,
                            10, vipRequestCode, reqVipLevel);
                } else {
                    applyOrPurchaseTheme();
                }
                break;
            // The status bar image acts as the back button.
            case R.id.iv_status_bar:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUiModeChange(ThemeItem event) {
        super.onUiModeChange(event);
        if (themeDelegate != null) {
            // Recolours the bound views for the new theme id, then refreshes the header and button
            // colours, which depend on the accent colour.
            themeDelegate.build().applyUiMode(event.theme.getId());
        }
        updateHeader();
        updateActionButton();
    }

    @Override
    public void onWinSizeChanged() {
        super.onWinSizeChanged();
        // A new adapter is set after resizing because existing pages keep the size override from
        // when they were built.
        updatePreviewLayout();
        previewAdapter = new PreviewPagerAdapter();
        previewPager.setAdapter(previewAdapter);
    }

    /**
     * Builds one image page for each preview URL, with no pages when the list is null. Each page
     * view is also its key object, so isViewFromObject compares by identity.
     */
    public class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return previewTheme.getPreviewImages() != null
                    ? previewTheme.getPreviewImages().size()
                    : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets the current preview size through pagerOptions, so the recomputed size
            // after a window change only reaches pages built afterwards.
            ImageView imageView = new AppCompatImageView(mActivity);

            try {
                pagerOptions = pagerOptions.override(previewHeight, previewWidth);
                GlideUtil.requestWithContext(mActivity)
                        .load(previewTheme.getPreviewImages().get(position))
                        .apply(pagerOptions)
                        .into(imageView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            container.addView(imageView);

            // New pages start at the off-centre scale so they match what PageScaleTransformer
            // gives neighbours before the first transform.
            imageView.setScaleX(0.95f);
            imageView.setScaleY(0.88f);

            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * Width stays at 0.95. Height shrinks by 12% per page of distance from centre, from 1.0 at
     * position 0 to 0.88 at ±1, and pages further away stay at 0.88. For example, position 0.5
     * gives scaleY 0.94.
     */
    public class PageScaleTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position < -1 || position > 1) {
                page.setScaleX(0.95f);
                page.setScaleY(0.88f);
            } else if (position <= 1) {
                float scaleFactor = 1.0f - Math.abs(position) * 0.12f;
                page.setScaleY(scaleFactor);
                page.setScaleX(0.95f);
            }
        }
    }
}
