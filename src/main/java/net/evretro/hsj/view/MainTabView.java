/*
 * Bottom tab bar with four tabs and a middle paint button that forwards taps to a
 * MediaStatusListener and, under a custom theme, redraws itself from that theme's files.
 * onFinishInflate binds the child views and listeners and then calls preBuildTabs, which loads the
 * theme config asynchronously. Once the config arrives, buildTabs loads the bar background and
 * icons from the theme directory, switches each tab's selected and normal icon, applies the titles
 * and sets text colors through buildTextViewOnly. setSelectIndex and onUiModeChange rerun the same
 * load; the icon switch and titles are applied only inside buildTabs.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import net.evretro.hsj.R;
import net.evretro.hsj.model.theme.CustomThemeConfig;
import net.evretro.hsj.model.theme.ThemeModel;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import app.AppState2;
import app.listener2.MediaStatusListener;
import app.listener2.ThemeCallback;
import app.theme2.UiModeListener;
import net.evretro.draw.utils.ResourceHelper;

public class MainTabView extends RelativeLayout implements View.OnClickListener, UiModeListener {

    private ImageView iv_tab_paint, iv_tab_home, iv_tab_home_selected;
    private ImageView iv_tab_found, iv_tab_found_selected, iv_tab_message, iv_tab_message_selected;
    private ImageView iv_tab_user, iv_tab_user_selected, iv_net_error;
    private ImageView iv_bg;
    /**
     * Clickable containers for the four tabs; their ids decide the index sent to the listener.
     */
    private View tab_home, tab_found, tab_message, tab_user;
    private TextView tv_tab_home, tv_tab_found, tv_tab_message, tv_tab_user;
    private TextView unread_num;
    /**
     * Receives tab taps: onMediaProgress with tab index 0–3, onPrepared for the paint button, and
     * onError when buildTabs runs without a config.
     */
    private MediaStatusListener tabSelectListener;
    /**
     * Titles resolved by setTitles and applied to the four labels in order by buildTabs.
     */
    private String[] mTitles;
    /**
     * Index 0–3 of the highlighted tab; any other value leaves icon visibility as it is and gives
     * every label the normal color.
     */
    private int selectIndex;

    /**
     * Last config delivered by the theme load; null until a load succeeds.
     */
    private CustomThemeConfig themeConfig;

    public MainTabView(Context context) {
        super(context);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView() {
        iv_bg = findViewById(R.id.iv_bg);
        tab_home = findViewById(R.id.tab_home);
        tab_found = findViewById(R.id.tab_found);
        tab_message = findViewById(R.id.tab_message);
        tab_user = findViewById(R.id.tab_user);
        iv_tab_paint = findViewById(R.id.tab_paint);
        iv_tab_home = findViewById(R.id.tab_home_normal);
        iv_tab_found = findViewById(R.id.tab_found_normal);
        iv_tab_message = findViewById(R.id.tab_message_normal);
        iv_tab_user = findViewById(R.id.tab_user_normal);
        tv_tab_home = findViewById(R.id.tab_home_text);
        tv_tab_found = findViewById(R.id.tab_found_text);
        tv_tab_message = findViewById(R.id.tab_message_text);
        tv_tab_user = findViewById(R.id.tab_user_text);
        unread_num = findViewById(R.id.unread_num);
        iv_net_error = findViewById(R.id.iv_net_error);
        iv_tab_home_selected = findViewById(R.id.tab_home_selected);
        iv_tab_found_selected = findViewById(R.id.tab_found_selected);
        iv_tab_message_selected = findViewById(R.id.tab_message_selected);
        iv_tab_user_selected = findViewById(R.id.tab_user_selected);
    }

    private void bindListener() {
        tab_home.setOnClickListener(this);
        tab_found.setOnClickListener(this);
        tab_message.setOnClickListener(this);
        tab_user.setOnClickListener(this);
        iv_tab_paint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab indices follow the order home, found, message, user; the paint button has no index
        // and reports through onPrepared instead.
        switch (v.getId()) {
            case R.id.tab_home:
                if (tabSelectListener != null) {
                    tabSelectListener.onMediaProgress(0);
                }
                break;
            case R.id.tab_found:
                if (tabSelectListener != null) {
                    tabSelectListener.onMediaProgress(1);
                }
                break;
            case R.id.tab_message:
                if (tabSelectListener != null) {
                    tabSelectListener.onMediaProgress(2);
                }
                break;
            case R.id.tab_user:
                if (tabSelectListener != null) {
                    tabSelectListener.onMediaProgress(3);
                }
                break;
            case R.id.tab_paint:
                if (tabSelectListener != null) {
                    tabSelectListener.onPrepared();
                }
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
        bindListener();
        preBuildTabs();
    }

    public void preBuildTabs() {
        ThemeModel themeModel = ThemeUtils.getThemeModel();
        // Theme ids at or below the ordinal of UiMode.Green skip loading entirely, leaving the bar
        // as inflated.
        if (themeModel == null || themeModel.getId() <= UiMode.Green.ordinal()) {
            return;
        }
        ThemeUtils.loadThemeConfig(new ThemeCallback() {
            @Override
            public void onThemeLoaded(CustomThemeConfig config) {
                themeConfig = config;
                buildTabs();
            }

            // Load errors are ignored, so the previous config and views stay in place.
            @Override
            public void onError() {

            }
        });
    }

    private void buildTabs() {
        // A null config is reported to the listener's onError and nothing is drawn.
        if (themeConfig == null) {
            if (tabSelectListener != null)
                tabSelectListener.onError();
            return;
        }
        // The result picks between the pad and regular background file names from the config.
        boolean pad = DeviceUtils.isDefaultAppName();
        if (themeConfig != null && themeConfig.getImage() != null) {
            final CustomThemeConfig.Image image = themeConfig.getImage();
            String m = FileHelper.getThemeDir(themeConfig.getId()) + File.separator + (pad ? image.getTabbar_bg_pad() : image.getTabbar_bg());
            try {
                // The bar height is read before the request so the async callback can use it.
                final int tabBarHeight = ResourceHelper.getDimensionPixelSize(R.dimen.tabbar_height);
                GlideUtil.requestWithContext(getContext()).load(m).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        // scale the background to the bar width, or up to the bar height and crop it centered
                        int width = AppState2.screenWidth;
                        // Integer math. For example, a 540x60 image on a 1080-wide screen with a
                        // 150 px bar gives height 120, which is below 150, so height becomes 150
                        // and width becomes 540 * 150 / 60 = 1350.
                        int height = resource.getIntrinsicHeight() * width / resource.getIntrinsicWidth();
                        if (height < tabBarHeight) {
                            height = tabBarHeight;
                            width = resource.getIntrinsicWidth() * height / resource.getIntrinsicHeight();
                        }
                        // Half the overflow on each side: (1350 - 1080) / 2 = 135, so the crop
                        // keeps columns 135 to 1214 and the top 150 rows. When the width already
                        // fits, offset is 0 and only the top bar-height rows are kept.
                        int offset = (width - AppState2.screenWidth) / 2;
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        resource.draw(canvas);
                        bitmap = Bitmap.createBitmap(bitmap, offset, 0, width - offset * 2, tabBarHeight);
                        BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bitmap);
                        iv_bg.setImageDrawable(bgDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            } catch (GlideUtil.GlideException e) {
                // A failed request is printed and only the background is skipped; the icons below
                // still load.
                e.printStackTrace();
            }

            // Every icon path is the theme directory joined with a file name from the config's
            // image section.
            String tab_home_selected = FileHelper.getThemeDir(themeConfig.getId()) + File.separator + image.getTab_home_selected();
            String tab_home = FileHelper.getThemeDir(themeConfig.getId()) + File.separator + image.getTab_home();
            String tab_found_selected = FileHelper.getThemeDir(themeConfig.getId()) + File.separator + image.getTab_search_selected();
            String tab_found = FileHelper.getThemeDir(themeConfig.getId()) + File.separator + image.getTab_search();
            String tab_message_selected = FileHelper.getThemeDir(themeConfig.getId()) + File.separator + image.getTab_message_selected();
            String tab_message = FileHelper.getThemeDir(themeConfig.getId()) + File.separator + image.getTab_message();
            String tab_user_selected = FileHelper.getThemeDir(themeConfig.getId()) + File.separator + image.getTab_more_selected();
            String tab_user = FileHelper.getThemeDir(themeConfig.getId()) + File.separator + image.getTab_more();
            String tab_paint = FileHelper.getThemeDir(themeConfig.getId()) + File.separator + image.getTab_paint();
            ImageView[] ivs = new ImageView[]{iv_tab_home, iv_tab_found, iv_tab_message, iv_tab_user, iv_tab_paint};
            String[] tm = new String[]{tab_home, tab_found, tab_message, tab_user, tab_paint};

            for (int i = 0; i < ivs.length; i++) {
                ImageView iv = ivs[i];
                String tag = tm[i];
                // The tag remembers the path last requested for each normal icon, including the
                // paint button, so an unchanged path is not reloaded on every rebuild.
                if (!tag.equals(iv.getTag())) {
                    try {
                        GlideUtil.requestWithContext(getContext()).load(tag).into(iv);
                        iv.setTag(tag);
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }
                }
            }

            ivs = new ImageView[]{iv_tab_home_selected, iv_tab_found_selected, iv_tab_message_selected, iv_tab_user_selected};
            tm = new String[]{tab_home_selected, tab_found_selected, tab_message_selected, tab_user_selected};

            // Selected icons have no tag check and are requested again on every rebuild.
            for (int i = 0; i < ivs.length; i++) {
                try {
                    GlideUtil.requestWithContext(getContext()).load(tm[i]).into(ivs[i]);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }
        }
        // For indices 0–3, one tab shows its selected icon and hides its normal one while the
        // others do the reverse; the paint icon is never toggled.
        switch (selectIndex) {
            case 0:
                iv_tab_home_selected.setVisibility(VISIBLE);
                iv_tab_home.setVisibility(INVISIBLE);
                iv_tab_found.setVisibility(VISIBLE);
                iv_tab_found_selected.setVisibility(INVISIBLE);
                iv_tab_message.setVisibility(VISIBLE);
                iv_tab_message_selected.setVisibility(INVISIBLE);
                iv_tab_user.setVisibility(VISIBLE);
                iv_tab_user_selected.setVisibility(INVISIBLE);
                break;
            case 1:
                iv_tab_home.setVisibility(VISIBLE);
                iv_tab_home_selected.setVisibility(INVISIBLE);
                iv_tab_found_selected.setVisibility(VISIBLE);
                iv_tab_found.setVisibility(INVISIBLE);
                iv_tab_message.setVisibility(VISIBLE);
                iv_tab_message_selected.setVisibility(INVISIBLE);
                iv_tab_user.setVisibility(VISIBLE);
                iv_tab_user_selected.setVisibility(INVISIBLE);
                break;
            case 2:
                iv_tab_home.setVisibility(VISIBLE);
                iv_tab_home_selected.setVisibility(INVISIBLE);
                iv_tab_found.setVisibility(VISIBLE);
                iv_tab_found_selected.setVisibility(INVISIBLE);
                iv_tab_message_selected.setVisibility(VISIBLE);
                iv_tab_message.setVisibility(INVISIBLE);
                iv_tab_user.setVisibility(VISIBLE);
                iv_tab_user_selected.setVisibility(INVISIBLE);
                break;
            case 3:
                iv_tab_home.setVisibility(VISIBLE);
                iv_tab_home_selected.setVisibility(INVISIBLE);
                iv_tab_found.setVisibility(VISIBLE);
                iv_tab_found_selected.setVisibility(INVISIBLE);
                iv_tab_message.setVisibility(VISIBLE);
                iv_tab_message_selected.setVisibility(INVISIBLE);
                iv_tab_user_selected.setVisibility(VISIBLE);
                iv_tab_user.setVisibility(INVISIBLE);
                break;
        }

        // Titles are applied by position. Entries past the fourth are ignored, and a shorter array
        // leaves the remaining labels unchanged.
        if (mTitles != null) {
            for (int i = 0; i < mTitles.length; i++) {
                if (i == 0) {
                    tv_tab_home.setText(mTitles[i]);
                } else if (i == 1) {
                    tv_tab_found.setText(mTitles[i]);
                } else if (i == 2) {
                    tv_tab_message.setText(mTitles[i]);
                } else if (i == 3) {
                    tv_tab_user.setText(mTitles[i]);
                }
            }
        }

        buildTextViewOnly();
    }

    public void buildTextViewOnly() {
        // Without a config or its color section, the label colors stay as they are.
        if (themeConfig != null && themeConfig.getColor() != null) {
            final CustomThemeConfig.Color color = themeConfig.getColor();
            String tabTextSelectColor = color.getTabbar_text_selected_color();
            String tabTextColor = color.getTabbar_text_unselected_color();
            // The defaults come from the theme's colorAccent and a color resource. Each is
            // replaced only if the config string parses; a parse failure is printed and the
            // default kept.
            int selectColor = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(getContext(), com.meishu.sdk.R.attr.colorAccent).data;
            try {
                selectColor = Color.parseColor(tabTextSelectColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int normalColor = ResourceHelper.getColor(R.color.tab_text_normal_color);
            try {
                normalColor = Color.parseColor(tabTextColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The selected tab's label gets the select color and the other labels the normal one.
            tv_tab_home.setTextColor(selectIndex == 0 ? selectColor : normalColor);
            tv_tab_found.setTextColor(selectIndex == 1 ? selectColor : normalColor);
            tv_tab_message.setTextColor(selectIndex == 2 ? selectColor : normalColor);
            tv_tab_user.setTextColor(selectIndex == 3 ? selectColor : normalColor);
        }
    }

    public void setMiddleViewOnLongClick(OnLongClickListener onLongClickListener) {
        // Before inflation the paint view is null and the listener is dropped.
        if (iv_tab_paint != null)
            iv_tab_paint.setOnLongClickListener(onLongClickListener);
    }

    public void setSelectIndex(int currentIndex) {
        // Stores the index and reloads the theme, since the icon and color switch happen only in
        // buildTabs.
        selectIndex = currentIndex;
        preBuildTabs();
    }

    public void setTitles(int... titleRes) {
        // String resources are resolved now, but the labels change only on the next buildTabs.
        mTitles = new String[titleRes.length];
        for (int i = 0; i < titleRes.length; i++) {
            mTitles[i] = ResourceHelper.getString(titleRes[i]);
        }
    }

    public void setTabSelectListener(MediaStatusListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void showBadge(int unreadCnt) {
        // Counts 1 to 99 show the number on a circle; larger counts show a fixed string resource
        // on an oval, so 120 shows that string rather than 120. Zero or negative hides the badge.
        if (unreadCnt > 0) {
            String cntStr = String.valueOf(unreadCnt);
            if (unreadCnt <= 99) {
                unread_num.setBackground(getResources().getDrawable(R.drawable.label_circle_red));
            } else {
                unread_num.setBackground(getResources().getDrawable(R.drawable.label_oval_red));
                cntStr = ResourceHelper.getString(R.string.unread_new);
            }
            unread_num.setText(cntStr);
            unread_num.setVisibility(VISIBLE);
        } else {
            unread_num.setVisibility(GONE);
        }
    }

    public void showNetErrorView(boolean isShow) {
        iv_net_error.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onUiModeChange(Resources.Theme theme, int uiMode) {
        // Both arguments are ignored; the same theme check and reload as in preBuildTabs runs.
        ThemeModel themeModel = ThemeUtils.getThemeModel();
        if (themeModel == null || themeModel.getId() <= UiMode.Green.ordinal()) {
            return;
        }
        ThemeUtils.loadThemeConfig(new ThemeCallback() {
            @Override
            public void onThemeLoaded(CustomThemeConfig config) {
                themeConfig = config;
                buildTabs();
            }

            @Override
            public void onError() {

            }
        });
    }
}
