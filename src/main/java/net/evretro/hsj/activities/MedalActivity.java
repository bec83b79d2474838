/*
 * Shows one user's medal collection. The screen has a collapsing header with the avatar, the
 * nickname and a gotten/total count, and below it a three-column grid of medals fetched from the
 * network. initData reads the user from the launching intent and calls autoRefresh. The refresh
 * listener resets page and medalList, then posts a MedalListParam through the presenter. onSuccess
 * and onFailure clear the loading flag, and onSuccess appends the page and advances page. Tapping
 * a grid item opens a dialog that looks up the medal's group in the shared MedalTable; for groups
 * with two or more levels, the dialog adds a horizontal level strip driven by the inner
 * MedalAdapterSmall.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.BaseAdapter;
import net.evretro.hsj.adapters.MedalAdapter;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.result.MedalResult;
import net.evretro.hsj.model.result.MedalTable;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.MedalBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.MedalListParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AppBarStateChangeListener;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.decoration.MedalItemSpaceDecoration;

/**
 * Implements ResponseCallback so that the NetPresenter built with this activity in initData
 * reports each medal-list response to onSuccess or onFailure.
 */
public class MedalActivity extends BaseActivity implements ResponseCallback<MedalResult> {

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private TextView nameText;
    private TextView medalCountText;
    private ImageView headImage;
    private TextView toolbarTitle;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private MedalAdapter medalAdapter;

    //dictionary
    private MedalTable medalTable = Dictionary.INSTANCE.getMedalTable();
    /**
     * Backs the grid, since the adapter receives it through setItems. Refresh clears it, and
     * onSuccess appends each non-empty page before notifying the adapter.
     */
    private List<MedalBean> medalList = new ArrayList<>();

    private BaseUser user;
    /**
     * Records whether a collapse has shown the toolbar title, so the intermediate app-bar state
     * hides the title only once after it was shown.
     */
    private boolean titleVisible = false;
    private NetContract.Presenter presenter;
    /**
     * The next page to request, counting from 1. It goes back to 1 on refresh and is incremented
     * only after a successful, non-empty response.
     */
    private int page = 1;
    /**
     * Set when a request is posted and cleared in both onSuccess and onFailure. While it is true,
     * the refresh and load-more listeners ignore new triggers, so two requests never overlap.
     */
    private boolean loading = false;
    private View overlayView;

    @Override
    protected boolean isStatusBarTranslucent() {
        // The content draws behind the status bar, which is why initView pushes the toolbar down
        // by the status bar height.
        return true;
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_medal_layout);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        CollapsingToolbarLayout.LayoutParams toolbarLp = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // Without this top margin, the toolbar would sit under the translucent status bar.
        toolbarLp.setMargins(0, getStatusBarHeight(), 0, 0);
        setSupportActionBar(toolbar);
        final Drawable left = ThemeUtils.getTintedDrawable(this, R.drawable.ic_back, Color.WHITE);
        toolbar.setNavigationIcon(left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getSupportActionBar() != null) {
            // Hides the action bar's own title; the nickname appears through toolbarTitle only
            // once the app bar collapses.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        appBarLayout = findViewById(R.id.appBarLayout);
        nameText = findViewById(R.id.tvName);
        medalCountText = findViewById(R.id.tvMedals);
        headImage = findViewById(R.id.ivHead);
        toolbarTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.recyclerView);
        // The float returned for 17f is truncated to an int and used as the corner radius of the
        // grid's solid background.
        final float radius = o00oO0o.OooO0O0(17f);
        recyclerView.setBackground(DrawableFactory.createSolidDrawable((int) radius, getResources().getColor(R.color.medal_bg)));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // Gaps of 10 dp, converted to pixels, are added between the cells of the three-column
        // grid.
        int spaceDp = 10;
        recyclerView.addItemDecoration(new MedalItemSpaceDecoration(DisplayUtils.dpToPx(spaceDp)));
        overlayView = findViewById(R.id.overlay_view);
        // The overlay is made visible only when the resolved theme attribute's data equals 1;
        // otherwise it keeps the visibility set in the layout.
        if (ThemeUtils.resolveThemeAttr(this, decodeInt(-1328821218)).data == 1) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without the user extra, the screen closes at once, before a presenter exists or any
        // request is made.
        if (!intent.hasExtra(StringDecrypter.decrypt(""))) {
            finish();
            return;
        }
        // The presenter must be created before autoRefresh, because the refresh listener posts its
        // request through it.
        presenter = new NetPresenter(this);
        refreshLayout.autoRefresh();
        user = intent.getParcelableExtra(StringDecrypter.decrypt(""));
        if (user == null) {
            return;
        }
        // medalAdapter is given the user's id as its worn-medal id and medalList as its items
        // before it is attached to the grid.
        medalAdapter.setWornMedalId(user.getId());
        medalAdapter.setItems(medalList);
        recyclerView.setAdapter(medalAdapter);

        toolbarTitle.setText(user.getNick());
        nameText.setText(user.getNick());

        // Loads the avatar circle-cropped, with the same placeholder used while loading and on
        // error; a GlideException is only logged.
        try {
            GlideUtil.requestWithContext(this)
                    .load(user.getAvatar())
                    .apply(
                            new com.bumptech.glide.request.RequestOptions()
                                    .fitCenter()
                                    .placeholder(R.drawable.ic_picture_holder)
                                    .error(R.drawable.ic_picture_holder)
                                    .transform(new CircleCropTransformation()))
                    .into(headImage);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindListener() {
        // COLLAPSED shows the title, and every state other than EXPANDED or COLLAPSED hides it if
        // a collapse had shown it. EXPANDED changes nothing.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    // the title is left as it is
                } else if (state == State.COLLAPSED) {
                    toolbarTitle.setVisibility(View.VISIBLE);
                    titleVisible = true;
                } else {
                    if (titleVisible) {
                        toolbarTitle.setVisibility(View.GONE);
                        titleVisible = false;
                    }
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Header views fade as the bar collapses. For example, with a total scroll range
                // of 300 and an offset of -150, alpha is 1 - 150/300 = 0.5; an offset of 0 gives 1
                // and an offset of -300 gives 0.
                float alpha = 1f - (float) Math.abs(verticalOffset) * 1f / (float) appBarLayout.getTotalScrollRange();
                medalCountText.setAlpha(alpha);
                nameText.setAlpha(alpha);
                headImage.setAlpha(alpha);
            }
        });
        // Load-more starts switched off. Its listener still checks loading and posts the current
        // page without clearing medalList.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(@NonNull OooOo refreshLayout) {
                if (loading) {
                    return;
                }
                loading = true;
                requestMedals();
            }
        });
        refreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0oO(@NonNull OooOo refreshLayout) {
                if (loading) {
                    return;
                }
                // The page and list are reset before posting, so the response lands on page 1 and
                // is appended to an empty list.
                page = 1;
                loading = true;
                medalList.clear();
                requestMedals();
            }
        });

        // initData calls methods on medalAdapter, so this creation has to happen before initData
        // runs.
        medalAdapter = new MedalAdapter(this);
        medalAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each grid item view carries its MedalBean as its tag, and a view without a tag
                // opens no dialog.
                MedalBean item = (MedalBean) view.getTag();
                if (item != null) {
                    showMedalDialog(item);
                }
            }
        });
    }

    private void requestMedals() {
        // Requests the current page for the user read in initData, so user must already be set.
        MedalListParam param = new MedalListParam(user.getId(), page);
        presenter.post(param);
    }

    private void showMedalDialog(@NonNull final MedalBean medalBean) {
        // The layout is inflated with no parent because the dialog hosts it through setCustomView.
        View view = LayoutInflater.from(this).inflate(R.layout.medal_dialog_layout, null, false);
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCustomView(view);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setMarginsEnabled(false);
        builder.setStyle(o00oO0o.OooO0O0(12.0F));
        final CommonDialog dialog = builder.create();
        dialog.show();
        ImageView closeImage = view.findViewById(R.id.ivClose);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Prefers the group's table entry that has the same full id and falls back to the tapped
        // bean. If the group is missing from the table, no medal details are bound at all.
        List<MedalBean> medals = medalTable.getListByGroup(medalBean.getGroup());
        if (medals != null) {
            boolean found = false;
            for (int i = 0; i < medals.size(); i++) {
                if (medalBean.getFullId().equals(medals.get(i).getFullId())) {
                    bindMedalItem(view, medals.get(i));
                    found = true;
                    break;
                }
            }
            if (!found) {
                bindMedalItem(view, medalBean);
            }
            // A group with fewer than two levels gets no level strip, only the details bound
            // above.
            if (medals.size() < 2) {
                return;
            }
            RecyclerView recyclerView = view.findViewById(decodeInt(-1329150072));
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            // The strip receives the tapped medal's level and gotten flag. Tapping a level moves
            // the highlight and rebinds the dialog's image, name and description to that level.
            final MedalAdapterSmall adapter = new MedalAdapterSmall(this, medalBean.getLevel(), medalBean.isIsGetted());
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MedalBean medal = (MedalBean) v.getTag();
                    if (medal != null) {
                        adapter.setCurrentLevel(medal.getLevel());
                        adapter.notifyDataSetChanged();
                        bindMedalItem(view, medal);
                    }
                }
            });
            adapter.setItems(medals);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Fills the dialog's image, name and description from the given medal. It runs when the dialog
     * opens and again on each level tap, overwriting the previous values.
     */
    private void bindMedalItem(View view, MedalBean medal) {
        ImageView medalImage = view.findViewById(R.id.ivMedal);
        try {
            GlideUtil.requestWithContext(this)
                    .load(medal.getPicUrl())
                    .into(medalImage);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        TextView nameText = view.findViewById(decodeInt(-1329150613));
        nameText.setText(medal.getName());
        TextView descText = view.findViewById(decodeInt(-1329150611));
        descText.setText(medal.getDescription());
    }

    @Override
    public void onSuccess(IParam param, MedalResult data) {
        // Clears loading and stops both indicators before any other step, so every path out of
        // this method leaves the list idle.
        loading = false;
        refreshLayout.finishLoadmore_2();
        refreshLayout.finishRefresh_2();
        MedalResult.DataBean dataBean = data.getData();
        // An empty or missing page marks loading as finished and leaves both page and the count
        // text unchanged.
        if (dataBean.getMedal() == null || dataBean.getMedal().size() == 0) {
            refreshLayout.setLoadmoreFinished_2(true);
            medalAdapter.notifyDataSetChanged();
            return;
        }

        // The page is first passed to the shared medalTable through fillDataFromDic, then appended
        // to medalList.
        medalTable.fillDataFromDic(dataBean.getMedal());
        medalList.addAll(dataBean.getMedal());

        String medalsStr = getString(decodeInt(-1327576056));
        // The format string receives the gotten count first, then the total count.
        medalCountText.setText(String.format(medalsStr, dataBean.getMedalGettedCount(), dataBean.getMedalAllCount()));
        medalAdapter.notifyDataSetChanged();
        // Advanced only here, after a non-empty page, so the next load-more asks for the page that
        // follows.
        page++;
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        loading = false;
        refreshLayout.finishLoadmore_2();
        refreshLayout.finishRefresh_2();
        // Error code -1002 gets a fixed message. Other failures show the server's message, and no
        // toast appears when that message is empty.
        if (-1002 == e.getCode()) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        } else {
            if (!TextUtils.isEmpty(e.getErrorMessage())) {
                ToastHelper.show(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
            }
        }
    }

    // Restores a resource id that is stored with every byte XOR-masked.
    private static int decodeInt(int value) {
        // The masking with 255 in the return keeps only the low byte of each XOR result, so every
        // byte is effectively XORed with the mask's low byte.
        int[] iArr = new int[4];
        iArr[3] = ((value >> 24) & 255);
        iArr[2] = ((value >> 16) & 255);
        iArr[1] = ((value >> 8) & 255);
        iArr[0] = (value & 255);
        for (int i = 0; i < iArr.length; i++) {
            iArr[i] ^= 0xf56732cf;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16)
                | ((iArr[3] & 255) << 24);
    }

    // Same as decodeInt, with the mask used for the small medal adapter's layout.
    private static int decodeAdapterInt(int value) {
        // As in decodeInt, only this mask's low byte affects each of the four bytes.
        int[] iArr = new int[4];
        iArr[3] = ((value >> 24) & 255);
        iArr[2] = ((value >> 16) & 255);
        iArr[1] = ((value >> 8) & 255);
        iArr[0] = (value & 255);
        for (int i = 0; i < iArr.length; i++) {
            iArr[i] ^= 0x458f74e0;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16)
                | ((iArr[3] & 255) << 24);
    }

    /**
     * Adapter for the dialog's level strip. level and gotten stay fixed from the tapped medal,
     * while selectedLevel follows the user's taps.
     */
    class MedalAdapterSmall extends BaseAdapter<MedalBean, MedalAdapterSmall.ViewHolder> {

        private int level;
        private boolean gotten; //为true时说明该用户已经拥有该等级的勋章此时应显示彩色图片
        /**
         * One-based level; position p is highlighted when p equals selectedLevel - 1, so items are
         * treated as ordered by level starting at 1.
         */
        private int selectedLevel;

        MedalAdapterSmall(Context context, int level, boolean gotten) {
            super(context, decodeAdapterInt(-1611865820));
            this.level = level;
            this.gotten = gotten;
            selectedLevel = level;
        }

        @Override
        public ViewHolder createHolder(View v) {
            return new ViewHolder(v);
        }

        public void setCurrentLevel(int level) {
            this.selectedLevel = level;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The first item hides its connector dot; every later item shows one.
            if (position == 0) {
                holder.dotImage.setVisibility(View.GONE);
            } else {
                holder.dotImage.setVisibility(View.VISIBLE);
            }
            // With selectedLevel 3, only position 2 shows the mask and is scaled to 1.1. All
            // others are reset to scale 1, because recycled holders may still carry the enlarged
            // state.
            if (position == selectedLevel - 1) {
                holder.maskImage.setVisibility(View.VISIBLE);
                holder.maskImage.setScaleX(1.1f);
                holder.maskImage.setScaleY(1.1f);

                holder.medalImage.setScaleX(1.1f);
                holder.medalImage.setScaleY(1.1f);
            } else {
                holder.maskImage.setVisibility(View.GONE);
                holder.maskImage.setScaleX(1f);
                holder.maskImage.setScaleY(1f);

                holder.medalImage.setScaleX(1f);
                holder.medalImage.setScaleY(1f);
            }
            final MedalBean bean = items.get(position);
            // The listener and tag are set on every bind, so a recycled view always reports the
            // bean it currently shows.
            holder.itemView.setOnClickListener(itemClickListener);
            holder.itemView.setTag(bean);

            // With level 2 and gotten false, level 1 loads in colour while levels 2 and 3 load in
            // grey; with gotten true, level 2 is coloured as well.
            try {
                //低于当前等级，或等于当前等级且gotten为true时显示彩色图片，否则显示灰色图片。
                //例如用户持有一级勋章 gotten为false时 并没有真正的拥有一级勋章
                if (bean.getLevel() < level || (bean.getLevel() == level && gotten)) {
                    GlideUtil.requestWithContext(context)
                            .load(bean.getPicUrl())
                            .into(holder.medalImage);
                } else {
                    GlideUtil.requestWithContext(context)
                            .load(bean.getPicGrayUrl())
                            .into(holder.medalImage);
                }
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView dotImage;
            private ImageView medalImage;
            private ImageView maskImage;

            /**
             * Looks up the dot, medal and mask views once per inflated item, so binding does no
             * further view searches.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                dotImage = itemView.findViewById(R.id.iv_dot);
                medalImage = itemView.findViewById(R.id.iv_medal);
                maskImage = itemView.findViewById(R.id.iv_mask);
            }
        }
    }
}
