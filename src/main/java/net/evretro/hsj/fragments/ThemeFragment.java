/*
 * Shows a grid of selectable UI themes: a fixed set of built-in themes plus custom themes fetched
 * from a server, with the built-in set as the fallback when the request fails. initViews builds
 * the grid, then initData creates the presets and the adapter with its selection listener, and
 * calls loadThemes, which fills the adapter and writes the server data to a cache file. Picking a
 * theme checks the VIP requirement and marks the choice in both adapter lists. A custom theme
 * opens a preview; a built-in one is saved and broadcast, with a screenshot fade when switching
 * into or out of night mode.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.utils.ThemeUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;

import java.io.File;
import java.util.ArrayList;

import net.evretro.hsj.activities.PreviewThemeActivity;
import net.evretro.hsj.activities.VipCenterActivity;
import net.evretro.hsj.adapters.theme.ThemeAdapter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.result.ThemeResult;
import net.evretro.hsj.model.theme.ThemeModel;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;

import app.draft.db.ApiManager;

import app.theme.ThemeItem;

import app.api.UserApi;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.JsonUtils;
import app.util3.DisplayUtils;
import app.util3.AppPreferences;
import app.util3.ThreadUtil;

import file.FileUtils2;

import app.event.EventDispatcher;

import app.listener2.ThemeModelListener;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;


import app.AppState2;

public class ThemeFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public ThemeAdapter adapter;
    public View loadingView;
    public TextView messageView;
    public boolean isTablet;
    /**
     * Starts at 2 but is overwritten by updateSpacing (3 on tablets, 2 otherwise); the span
     * lookup, the adapter and the item decoration all read it.
     */
    public int spanCount = 2;
    public int horizontalSpacing, verticalSpacing;
    public ItemDecoration itemDecoration;
    /**
     * Built in initData. On a successful load the same instances become the server result's
     * solid-color list, so the selection and custom flags set in loadThemes are written into these
     * objects.
     */
    public ArrayList<ThemeModel> presetThemes = new ArrayList<>();

    public static ThemeFragment newInstance() {
        ThemeFragment fragment = new ThemeFragment();
        return fragment;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // The null check skips the refresh before initViews has run. Otherwise it recomputes
        // columns and spacing, pushes them into the layout manager and adapter, and redraws every
        // item.
        if (recyclerView != null) {
            updateSpacing();
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
                adapter.setGridParams(spanCount, horizontalSpacing, verticalSpacing);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.grid);
        loadingView = rootView.findViewById(R.id.progress_indicator);
        loadingView.setVisibility(View.GONE);
        messageView = (TextView) rootView.findViewById(R.id.text);
        messageView.setVisibility(View.GONE);
        // Must run before the GridLayoutManager is built because it sets spanCount. It also adds
        // the item decoration, so recyclerView has to be assigned first.
        updateSpacing();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 takes one column and every other type fills the whole row; with
                // spanCount 2, type-2 items sit two per row. spanCount is read at lookup time, so
                // the value changed by onPageShown takes effect without a new lookup.
                int t = adapter.getItemViewType(position);
                if (t == 2) {
                    return 1;
                } else {
                    return spanCount;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // Each preset uses its UiMode ordinal as id, the same id that selection marking and
        // ThemeUtils.getCurrentThemeId are compared against. Normal and Night require VIP level 0.
        ThemeModel t = new ThemeModel();
        t.setId(UiMode.Normal.ordinal());
        t.setName(ResourceHelper.getString(2131823326));
        t.setMinVipLevel(0);
        t.setColor(TextCodec.decryptText(""));
        presetThemes.add(t);

        t = new ThemeModel();
        t.setId(UiMode.Night.ordinal());
        t.setName(ResourceHelper.getString(2131823325));
        t.setMinVipLevel(0);
        t.setColor(TextCodec.decryptText(""));
        presetThemes.add(t);

        t = new ThemeModel();
        t.setId(UiMode.PINK.ordinal());
        t.setName(ResourceHelper.getString(2131823327));
        // This preset and the four after it require VIP level 1.
        t.setMinVipLevel(1);
        t.setColor(TextCodec.decryptText(""));
        presetThemes.add(t);

        t = new ThemeModel();
        t.setId(UiMode.BLUE.ordinal());
        t.setName(ResourceHelper.getString(2131823322));
        t.setMinVipLevel(1);
        t.setColor(TextCodec.decryptText(""));
        presetThemes.add(t);

        t = new ThemeModel();
        t.setId(UiMode.Green.ordinal());
        t.setName(ResourceHelper.getString(2131823324));
        t.setMinVipLevel(1);
        t.setColor(TextCodec.decryptText(""));
        presetThemes.add(t);

        t = new ThemeModel();
        t.setId(UiMode.DANQING.ordinal());
        t.setName(ResourceHelper.getString(2131823323));
        t.setMinVipLevel(1);
        t.setColor(TextCodec.decryptText(""));
        presetThemes.add(t);

        t = new ThemeModel();
        t.setId(UiMode.QIUHAO.ordinal());
        t.setName(ResourceHelper.getString(2131823328));
        t.setMinVipLevel(1);
        t.setColor(TextCodec.decryptText(""));
        presetThemes.add(t);

        (adapter = new ThemeAdapter(this, new ThemeModelListener() {
            @Override
            public void onThemeSelected(ThemeModel model) {
                if (model == null) {
                    return;
                }

                // The gate applies only to non-custom themes with a VIP level above 0. A user
                // whose vipId is below 1 gets a dialog whose positive button opens the VIP center
                // with 10, and the method returns before any selection is marked.
                if (!model.isCustomTheme() && model.getMinVipLevel() > 0) {
                    if (AppState2.currentUser.getVipId() < 1) {
                        new CommonDialog.Builder(getContext())
                                .setTitle(2131821684)
                                .setMessage(2131823330)
                                .setNegativeButton(2131821604, null)
                                .setPositiveButton(2131822219, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VipCenterActivity.start(getContext(), 10);
                                    }
                                })
                                .create()
                                .show();
                        return;
                    }
                }

                // 在固定主题列表中标记
                ArrayList<ThemeModel> list = adapter.getSolidColorThemes();
                // The theme whose id equals the chosen id is marked and every other is cleared, in
                // both the solid-color and the custom list.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ThemeModel o = list.get(i);
                        o.setSelected(model.getId() == o.getId());
                    }
                }
                // 在自定义主题列表中标记
                list = adapter.getCustomThemes();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ThemeModel o = list.get(i);
                        o.setSelected(model.getId() == o.getId());
                    }
                }
                adapter.notifyDataSetChanged();

                // Captured before saveCurrentTheme so the night-mode comparison below sees the
                // previous theme.
                ThemeModel lastModel = ThemeUtils.getThemeModel();
                if (model.isCustomTheme()) {    // 自定义主题，跳转到预览页面
                    PreviewThemeActivity.start(getContext(), model);
                } else {
                    // Re-picking the active built-in theme stops here, after the lists were
                    // already redrawn, so nothing is saved or broadcast.
                    if (ThemeUtils.getThemeModel().getId() == model.getId()) {
                        return;
                    }

                    // The flag is true exactly when the new theme is Night.
                    AppPreferences.setCurrentFlag(model.getId() == UiMode.Night.ordinal());
                    AppPreferences.setUserScopedFlag(false);

                    // The fade is used when either side is Night: Normal to Pink gives no fade,
                    // while Pink to Night or Night to Normal does.
                    boolean needScreenShot = lastModel.getId() == UiMode.Night.ordinal() || model.getId() == UiMode.Night.ordinal();
                    if (needScreenShot) {
                        // Runs before the theme is saved and the event posted, so the screenshot
                        // still shows the old look.
                        showScreenshotFade();
                    }
                    ThemeUtils.saveCurrentTheme(model);
                    postThemeEvent(model);
                    ToastHelper.showToastRes(2131823329);
                }
            }
        })).setGridParams(spanCount, horizontalSpacing, verticalSpacing);
        recyclerView.setAdapter(adapter);
        // Called last because both request callbacks use the adapter created just above.
        loadThemes();
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int attr) {
    }

    @Override
    public void onUiModeChange(ThemeItem event) {
        super.onUiModeChange(event);
        if (adapter != null) {
            // Forwards the event's checked state and theme id to the adapter, then repaints the
            // grid background from the now-current theme attribute; the context check skips this
            // when the fragment is detached.
            adapter.setChecked(event.checked);
            adapter.onUiModeChange(null, event.theme.getId());
        }

        if (getContext() != null) {
            int bgColor = ThemeUtils.resolveThemeAttr(getContext(), 2130969250).data;
            recyclerView.setBackgroundColor(bgColor);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(2131493312, container, false);
    }

    /**
     * 填充上内置主题
     */
    public final void populatePresetThemes() {
        // A fresh ThemeData holds only the presets in its solid-color list; no custom list is set.
        ThemeResult.ThemeData data = new ThemeResult.ThemeData();
        data.setSolidColorThemes(new ArrayList<ThemeModel>());
        data.getSolidColorThemes().addAll(0, presetThemes);

        adapter.setThemeData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * 如果用户的主题是vip等级不够，现在改为普通主题
     */
    public final void resetInvalidVipTheme() {
        // Level 1 themes need vipId of at least 1, and level 2 or higher need vipId of at least 3.
        // Otherwise Normal is saved and announced; for example, a level 2 theme with vipId 2 is
        // reset.
        ThemeModel themeModel = ThemeUtils.getThemeModel();
        if (themeModel != null && themeModel.getMinVipLevel() > 0) {
            if (themeModel.getMinVipLevel() == 1) {
                if (AppState2.currentUser.getVipId() <= 0) {
                    ThemeModel t = ThemeUtils.createThemeModel(UiMode.Normal.ordinal());
                    ThemeUtils.saveCurrentTheme(t);
                    EventDispatcher.getInstance().post(new ThemeItem(t));
                }
            } else if (themeModel.getMinVipLevel() >= 2) {
                if (AppState2.currentUser.getVipId() < 3) {
                    ThemeModel t = ThemeUtils.createThemeModel(UiMode.Normal.ordinal());
                    ThemeUtils.saveCurrentTheme(t);
                    EventDispatcher.getInstance().post(new ThemeItem(t));
                }
            }
        }
    }

    public final void loadThemes() {
        loadingView.setVisibility(View.VISIBLE);
        ApiManager.getInstance().createDefaultService(UserApi.class).getThemes().enqueue(new ApiCallback<ThemeResult>() {
            @Override
            public void onFailure(ApiCall<ThemeResult> call, Throwable t) {
                loadingView.setVisibility(View.GONE);

                String tip = ResourceHelper.getString(2131821870);
                // The failure message is inserted with a leading space into the format string.
                tip = String.format(tip, " " + t.getMessage());
                ToastHelper.showMessage(tip);
                // On failure the current theme is still checked against the VIP level before only
                // the presets are shown.
                resetInvalidVipTheme();
                populatePresetThemes();
            }

            @Override
            public void onResponse(ApiCall<ThemeResult> call, Response2<ThemeResult> response) {
                // Runs for every response, whether or not the body reports success.
                resetInvalidVipTheme();

                ThemeResult result = response.body();
                boolean success = result != null && result.getStatus() == 1;
                if (success) {
                    ThemeResult.ThemeData d = result.getData();
                    // A missing data block is replaced by an empty one, so the reads and writes
                    // below always have an object to act on.
                    if (d == null) {
                        d = new ThemeResult.ThemeData();
                        result.setData(d);
                    }

                    // A null update time is stored as an empty string.
                    String ts = result.getData().getLastUpdateTime() != null ? result.getData().getLastUpdateTime() : "";
                    AppPreferences.setThemeUpdateTime(ts);
                    // 内置主题列表
                    int currentId = ThemeUtils.getCurrentThemeId();
                    // Whatever solid-color list the server sent is replaced by the presets, so
                    // only custom themes come from the response.
                    d.setSolidColorThemes(presetThemes);
                    ArrayList<ThemeModel> list = d.getSolidColorThemes();
                    if (list != null) {
                        // Both loops set the custom flag by list membership and select the entry
                        // whose id matches the current theme id.
                        for (ThemeModel m : list) {
                            m.setCustomTheme(false);
                            m.setSelected(currentId == m.getId());
                        }
                    }
                    // 自定义主题列表：
                    list = d.getCustomThemes();
                    if (list != null) {
                        for (ThemeModel m : list) {
                            m.setCustomTheme(true);
                            m.setSelected(currentId == m.getId());
                        }
                    }

                    // The old cache file is removed and the whole data block is written back as
                    // JSON, in non-append mode.
                    File f = new File(FileHelper.getThemeCacheFilePath());
                    if (f.exists()) {
                        f.delete();
                    }

                    String json = JsonUtils.toJsonString(d);
                    FileUtils2.writeText(FileHelper.getThemeCacheFilePath(), json, false);

                    //保存到ThemeUtils的静态类当中去
                    ThemeUtils.updateThemeList(d);
                    adapter.setThemeData(d);
                    adapter.notifyDataSetChanged();
                } else {
                    // 使用内置主题，并提示失败
                    String tip = ResourceHelper.getString(2131821870);
                    // With a null body the message is formatted with an empty string.
                    tip = String.format(tip, " " + (result != null ? result.getMsg() : ""));
                    ToastHelper.showMessage(tip);

                    populatePresetThemes();
                }

                // Hidden after both branches; the failure callback hides it separately.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    public final void updateSpacing() {
        // Phones get 2 columns with 12dp horizontal and 10dp vertical spacing; tablets get 3
        // columns with 20dp for both.
        isTablet = DeviceUtils.isTablet(getContext());
        spanCount = isTablet ? 3 : 2;
        horizontalSpacing = DisplayUtils.dpToPx(isTablet ? 20.0f : 12.0f);
        verticalSpacing = DisplayUtils.dpToPx(isTablet ? 20.0f : 10.0f);
        // The previous decoration is removed before the new one is added, so repeated calls do not
        // stack offsets.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        // The decoration's second value is half the vertical spacing, for example 10dp giving 5dp
        // on a phone.
        itemDecoration = new ItemDecoration(horizontalSpacing, verticalSpacing / 2);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 应用主题时，显示屏幕截图的渐隐效果
     */
    public final void showScreenshotFade() {
        Activity activity = getActivity();
        // Skips the effect when there is no live activity to draw over.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
        // 组件截图
        root.buildDrawingCache();
        final Bitmap drawingCache = root.getDrawingCache();
        //覆盖一层，显示当前截图
        final ImageView imageView = new ImageView(getContext());
        // Making the overlay clickable lets it absorb touches while it covers the screen.
        imageView.setClickable(true);
        imageView.setImageBitmap(drawingCache);
        // -1 is MATCH_PARENT in both directions, so the screenshot covers the entire decor view.
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));

        // 渐进效果
        ObjectAnimator m = ObjectAnimator.ofFloat(imageView, TextCodec.decryptText(""), 1.0f, 0.0f);
        // A float property of the overlay is animated from 1 to 0 over 600 ms.
        m.setDuration(600L);
        m.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            // When the animation ends, the bitmap reference is dropped, the drawing cache is
            // disabled and the overlay is removed from the window.
            public void onAnimationEnd(Animator animation) {
                imageView.setImageBitmap(null);
                root.setDrawingCacheEnabled(false);
                root.removeView(imageView);
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        m.start();
    }

    public final void postThemeEvent(final ThemeModel model) {
        Runnable r = new Runnable() {

            public void run() {
                //发送主题变更事件
                EventDispatcher.getInstance().post(new ThemeItem(model));
            }
        };
        //判断是否是UI线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadUtil.MainThreadRunner.post(r);
        } else {
            r.run();
        }
    }

    /**
     * 从第三项起，按左右列设置条目间距
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        public int leftOffset = 0;
        public int rightOffset = 0;

        /**
         * Constructed by updateSpacing with the horizontal spacing and half the vertical spacing.
         */
        public ItemDecoration(int left, int right) {
            leftOffset = left;
            rightOffset = right;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            // Positions 0 and 1, and NO_POSITION (-1), get no offset. From position 2, even
            // positions get leftOffset on the left and rightOffset on the right, and odd positions
            // get them mirrored. On a phone, position 4 gets 12dp left and 5dp right, and position
            // 5 gets 5dp left and 12dp right.
            if (position >= 2) {
                if (position % 2 == 0) { // 左
                    outRect.left = leftOffset;
                    outRect.right = rightOffset;
                } else { // 右
                    outRect.left = rightOffset;
                    outRect.right = leftOffset;
                }
            }
        }
    }
}
