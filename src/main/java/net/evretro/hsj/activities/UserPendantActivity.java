/*
 * Lets the user browse pendant items in a grid, preview one on their own head, and equip or remove
 * it through the server. Startup fetches the pendant list as a dictionary entry, rebuilds the
 * shared pendant table and a cached JSON copy, then populateList fills the adapter and preselects
 * the item matching the user's current head box. Tapping a cell sets selectedItem, which drives
 * the preview, the highlighted cell and, through updateActionButton, the button label and
 * actionState. The action button dispatches on actionState; a successful save updates equippedItem
 * and the current user, then posts a PendantHolder event.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.DeviceUtils;

import net.evretro.draw.utils.ResourceHelper;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ruffian.library.widget.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sdk.cp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.StringDecoder;
import app.api.UserApi;
import app.AppState2;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.enums.HeadPendantSize;
import app.data.model.PendantHolder;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.PendantItem;
import net.evretro.hsj.model.DictDataItem;
import net.evretro.hsj.model.result.DictionariesResult;
import net.evretro.hsj.model.result.PendantTable;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.theme.DrawableFactory;
import density.DensityUtil;
import net.evretro.draw.utils.GlideUtil;
import app.util3.JsonUtils;
import app.util3.AppPreferences;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.HeadPendantView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared state is selectedItem (what is previewed), equippedItem (what the server last confirmed)
 * and actionState; every path that changes selectedItem ends in refreshHeadPreview, which in turn
 * calls updateActionButton so the three stay consistent.
 */
public class UserPendantActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grid column count: 3 on phones, raised to 4 on tablets in initView and recomputed in
     * onWinSizeChanged; the decoration, span lookup and cell size all read this field at call
     * time.
     */
    private int spanCount = 3;


    private HeadPendantView pendantView;

    private TextView nameText;
    private SmartRefreshLayout refreshLayout;
    private RTextView actionButton;
    private View panelView;
    private RecyclerView recyclerView;
    private PendantAdapter adapter;

    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;


    /**
     * Reads the activity's spanCount on each call, so it follows column changes without being
     * re-added.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 0;

        public ItemDecoration() {
            spacing = DensityUtil.dp2px(13);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Positions below spanCount form the first row, which gets a larger 12dp top gap;
            // later rows get 4dp. With 3 columns, positions 0 to 2 get 12dp and position 3 gets
            // 4dp.
            if (parent.getChildAdapterPosition(view) < spanCount) {
                outRect.top = DensityUtil.dp2px(12);
            } else {
                outRect.top = DensityUtil.dp2px(4);
            }
            // Every cell gets 13dp on both sides, so adjacent cells are 26dp apart;
            // onBindViewHolder uses 26dp gaps when sizing cells.
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    /**
     * Holder for the full-width trailing row; it binds no data.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Two view types: 1 for a pendant cell and 2 for the single trailing row that the span lookup
     * stretches across all columns.
     */
    public class PendantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<PendantItem> items;
        private Context context;
        private Drawable selectedBackground = null;
        private Drawable normalBackground = null;

        /**
         * These starting values are replaced in the constructor by theme attributes, so the theme
         * decides the colors actually used.
         */
        private int normalLevelColor = ResourceHelper.getColor(R.color.black);
        private int vipColor = ResourceHelper.getColor(com.beizi.fusion.R.color.colorAccent);

        public PendantAdapter(Context context) {
            this.context = context;
            // Both backgrounds use the same corner and stroke geometry and differ only in the last
            // color argument, so selecting a cell changes its outline color without changing its
            // size.
            selectedBackground = DrawableFactory.createStrokedDrawable(DensityUtil.dp2px(12), 0, DensityUtil.dp2px(1.67f),
                    ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data);
            normalBackground = DrawableFactory.createStrokedDrawable(DensityUtil.dp2px(12), 0, DensityUtil.dp2px(1.67f),
                    0);

            normalLevelColor = ThemeUtils.resolveThemeAttr(context, R.attr.userTextColorPrimary).data;
            vipColor = ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data;
        }

        /**
         * Only stores the list; callers set the adapter or call notifyDataSetChanged to make it
         * visible.
         */
        public void setItems(ArrayList<PendantItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // one extra full-width row after the pendants
            return items == null ? 0 : items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With no list yet getItemCount is 0, so this default only matters to the span lookup.
            if (items == null) {
                return 1;
            }
            // Every index inside the list is a cell; the index equal to items.size() is the
            // trailing row. With 5 pendants, positions 0 to 4 return 1 and position 5 returns 2.
            if (position < items.size()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The trailing row is skipped here, so only pendant cells are bound.
            if (position < items.size()) {

                ViewHolder viewHolder = (ViewHolder) holder;

                PendantItem mInfo = items.get(position);

                // A failed Glide request is only logged; the rest of the cell is still bound.
                try {
                    GlideUtil.requestWithContext(mActivity)
                            .load(mInfo.getImageUrl())
                            .into(viewHolder.avatar);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }

                viewHolder.nameText.setText(mInfo.getName());

                // Level 0 shows the general label in the primary text color; levels 1 and 2 show
                // their VIP labels in the accent color.
                if (mInfo.getMinVipLevel() == 0) {
                    viewHolder.vipText.setText(ResourceHelper.getString(R.string.general));
                    viewHolder.vipText.setTextColor(normalLevelColor);
                } else if (mInfo.getMinVipLevel() == 1) {
                    viewHolder.vipText.setText(ResourceHelper.getString(R.string.vip_level_simple));
                    viewHolder.vipText.setTextColor(vipColor);
                } else if (mInfo.getMinVipLevel() == 2) {
                    viewHolder.vipText.setText(ResourceHelper.getString(R.string.vip2_simple));
                    viewHolder.vipText.setTextColor(vipColor);
                }

                // Selection is matched by id, not by object, so the highlight follows the selected
                // pendant even across rebinding.
                if (selectedItem != null && selectedItem.getId() == mInfo.getId()) {
                    viewHolder.container.setBackground(selectedBackground);
                } else {
                    viewHolder.container.setBackground(normalBackground);
                }

                // Cell width is the screen width minus 26dp for each of spanCount + 1 gaps, split
                // across columns. At 3 columns, 1080px wide and 3px per dp: (1080 - 78 * 4) / 3 =
                // 256px, used as the square image height.
                int imgwid = (AppState2.screenWidth - DensityUtil.dp2px(13 * 2) * (spanCount + 1)) / spanCount;
                viewHolder.container.getLayoutParams().height = imgwid;

                // The whole item adds 60dp below the image for the name and level texts; at 3px
                // per dp that is 256 + 180 = 436px.
                viewHolder.itemView.getLayoutParams().height = imgwid + DensityUtil.dp2px(60);

                // onClick reads this tag to learn which pendant was tapped.
                viewHolder.itemView.setTag(mInfo);

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 inflates a pendant cell; any other type inflates the empty trailing row.
            if (viewType == 1) {
                View v = LayoutInflater.from(context).inflate(R.layout.i_pendant_v2, parent, false);
                return new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(context).inflate(R.layout.i_pendant_empty, parent, false);
                return new EmptyViewHolder(v);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            private View container;
            private ImageView avatar;
            private TextView nameText;
            private TextView vipText;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.bg_container);
                avatar = itemView.findViewById(R.id.avatar);
                nameText = itemView.findViewById(R.id.name);
                vipText = itemView.findViewById(R.id.vip_level);

                // Clicks on a cell reach the activity's onClick, which expects the cell root to
                // carry the R.id.root id.
                itemView.setOnClickListener(UserPendantActivity.this);

            }
        }
    }


    private PendantItem selectedItem = null;
    /**
     * Starts as a fresh object and is then updated field by field, so it never aliases a list
     * item; comparisons with selectedItem use ids only. initData sets its id to -1 to mean nothing
     * is equipped.
     */
    private PendantItem equippedItem = new PendantItem();

    // 1: equip, 2: level too low, 3: unequip, 4: needs VIP, 5: needs VIP2
    private int actionState = 1;


    /**
     * Sends the chosen head box id for the current user; an id above 0 equips that pendant and an
     * id of 0 or less removes it. Local state changes only when the response body has status 1.
     */
    private void updatePendant(final int id) {

        RetrofitManager.getInstance()
                .createApi(UserApi.class)
                .saveHeadBox(AppState2.currentUser.getId(), id)
                .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                        // Network failures only show a toast built from the connection-error
                        // string and the throwable's message; no local state changes.
                        ToastHelper.show(String.format(ResourceHelper.getString(R.string.httpconnerror), StringDecoder.decode("") + t.getMessage()));
                    }

                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        ResultBase result = response.body();
                        if (result != null) {
                            if (result.getStatus() == 1) {
                                // On removal selectedItem is cleared, so the block below resets
                                // equippedItem and the user's head box to -1.
                                if (id <= 0) {
                                    selectedItem = null;
                                    ToastHelper.show(ResourceHelper.getString(R.string.msgcancel));
                                } else {
                                    ToastHelper.show(ResourceHelper.getString(R.string.hassetsuc));
                                }

                                // Fields are copied instead of storing selectedItem itself,
                                // keeping equippedItem independent of later selection changes.
                                if (selectedItem != null) {
                                    equippedItem.setId(selectedItem.getId());
                                    equippedItem.setName(selectedItem.getName());
                                    equippedItem.setImageUrl(selectedItem.getImageUrl());
                                    equippedItem.setMinLevel(selectedItem.getMinLevel());
                                    equippedItem.setMinVipLevel(selectedItem.getMinVipLevel());

                                    AppState2.currentUser.setHeadBox(selectedItem.getId());
                                } else {
                                    equippedItem.setId(-1);
                                    AppState2.currentUser.setHeadBox(-1);
                                }

                                // The event carries a copy of the new pendant when equipping and a
                                // fresh PendantItem when removing, so receivers get a non-null
                                // item either way.
                                PendantItem changedItem = new PendantItem();
                                if (id > 0 && selectedItem != null) {
                                    changedItem.setId(selectedItem.getId());
                                    changedItem.setName(selectedItem.getName());
                                    changedItem.setImageUrl(selectedItem.getImageUrl());
                                    changedItem.setMinLevel(selectedItem.getMinLevel());
                                    changedItem.setMinVipLevel(selectedItem.getMinVipLevel());
                                }
                                EventBus.getDefault().post(new PendantHolder(changedItem));

                                // Refreshes the preview and button before the grid redraws its
                                // highlights.
                                refreshHeadPreview();
                                adapter.notifyDataSetChanged();

                            } else {
                                ToastHelper.show(result.getMsg());
                            }
                        } else {
                            // A response without a body is reported as a failure, with a different
                            // message for removal and for equipping.
                            if (id <= 0) {
                                ToastHelper.show(ResourceHelper.getString(R.string.unhassetfail));
                            } else {
                                ToastHelper.show(ResourceHelper.getString(R.string.hassetfail));
                            }
                        }
                    }
                });

    }


    /**
     * Rebuilds the grid from the shared pendant table and must run after initView has created
     * adapter and recyclerView. With no table the list is empty and the grid shows only the
     * trailing row.
     */
    private void populateList() {
        ArrayList<PendantItem> items = new ArrayList<>();
        PendantTable table = Dictionary.INSTANCE.getPendantTable();
        if (table != null) {
            LinkedHashMap<Integer, PendantItem> items1 = table.getMap();
            // The LinkedHashMap keeps the order the items were inserted, so the grid shows
            // pendants in the order the server sent them.
            Iterator<Integer> it = items1.keySet().iterator();
            while (it.hasNext()) {
                PendantItem item = items1.get(it.next());
                if (item != null) {
                    // The pendant matching the user's stored head box becomes both selected and
                    // equipped, so the preview opens on what the user already wears and the button
                    // offers removal.
                    if (item.getId() == AppState2.currentUser.getHeadBox()) {
                        selectedItem = item;
                        equippedItem.setId(item.getId());
                        equippedItem.setName(item.getName());
                        equippedItem.setImageUrl(item.getImageUrl());
                        equippedItem.setMinLevel(item.getMinLevel());
                        equippedItem.setMinVipLevel(item.getMinVipLevel());
                    }
                    items.add(item);
                }
            }
        }
        adapter.setItems(items);
        // Setting the adapter again makes the grid take the new list in full.
        recyclerView.setAdapter(adapter);

        // Runs the preview update, which also sets the button state and panel visibility for the
        // preselected item.
        refreshHeadPreview();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // -1 marks nothing equipped until populateList finds a match; this must happen before the
        // fetch, whose callback can set the real values.
        equippedItem.setId(-1);
        fetchPendantDictionary();
    }

    @Override
    protected void initView() {

        // Tablets get 4 columns; this must run before the layout manager and decoration below read
        // spanCount.
        if (DeviceUtils.isTablet(this)) {
            spanCount = 4;
        }


        pendantView = (HeadPendantView) findViewById(R.id.pendant);
        nameText = (TextView) findViewById(R.id.name);


        actionButton = (RTextView) findViewById(R.id.action);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.list_refreshlayout);
        panelView = findViewById(R.id.panel_view);

        recyclerView = (RecyclerView) findViewById(R.id.list_recyclerview);
        adapter = new PendantAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The trailing row (type 2) spans all columns; every pendant cell takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 2) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDecoration());


        // Slides the panel up from one full panel height below its resting place to its resting
        // place over 200ms.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(200);

        // Slides the panel down by its own height; the listener hides it only when the slide ends,
        // so it stays visible during the animation.
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        slideOutAnimation.setDuration(200);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                panelView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    @Override
    protected void bindListener() {
        // Pull-to-refresh and load-more are both turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        actionButton.setOnClickListener(UserPendantActivity.this);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.a_pendant_v2);
    }


    /**
     * Any returning activity, such as the VIP center opened from onActionClick, triggers a button
     * update so the label and state reflect the current user data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        updateActionButton();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action) {

            // Pressing the button while the equipped pendant is selected clears the selection
            // first; actionState is already 3 in that case, so onActionClick sends removal.
            if (selectedItem != null && selectedItem.getId() == equippedItem.getId()) {
                selectedItem = null;
            }

            onActionClick();

        } else if (id == R.id.root) {
            // Only cells carry a PendantItem tag; clicks on views without one are ignored.
            Object tag = v.getTag();
            if (tag instanceof PendantItem) {
                selectedItem = (PendantItem) tag;

                refreshHeadPreview();

                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Opens this screen from any Context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UserPendantActivity.class);
        context.startActivity(starter);
    }


    /**
     * Acts on the state last set by updateActionButton: 1 saves the selected pendant, 2 reports
     * the required user level, 3 removes the equipped pendant, 4 and 5 open the VIP center with
     * different last arguments, and any other state shows a toast.
     */
    private void onActionClick() {
        if (actionState == 1) {
            if (selectedItem == null) {
                ToastHelper.show(StringDecoder.decode(""));
            } else {
                int selectedId = selectedItem.getId();
                // A selected pendant with id 0 is not sent, since updatePendant treats 0 as
                // removal.
                if (selectedId == 0) {
                    ToastHelper.show(StringDecoder.decode(""));
                } else {
                    updatePendant(selectedId);
                }
            }
        } else if (actionState == 2) {
            ToastHelper.show(String.format(ResourceHelper.getString(R.string.insuffuserlevel), selectedItem.getMinLevel()));
        } else if (actionState == 3) {
            updatePendant(0);
        } else if (actionState == 4) {
            VipCenterActivity.startForResult(mActivity, 24, 751, 0);
        } else if (actionState == 5) {
            VipCenterActivity.startForResult(mActivity, 24, 751, 2);
        } else {
            ToastHelper.show(StringDecoder.decode(""));
        }

    }


    /**
     * Recomputes the button's look, text and actionState from selectedItem, equippedItem and the
     * current user, then shows or hides the panel. Every branch first resets to the accent
     * background with white text and state -1.
     */
    private void updateActionButton() {
        actionButton.getHelper().OooOOO0(ThemeUtils.resolveThemeAttr(mActivity, R.attr.colorAccent).data);
        actionButton.setTextColor(Color.WHITE);
        actionState = -1;
        if (selectedItem != null) {
            // Selecting the equipped pendant switches the button to its removal look and state 3.
            if (selectedItem.getId() == equippedItem.getId()) {
                actionButton.getHelper().OooOOO0(ThemeUtils.resolveThemeAttr(mActivity, R.attr.communityRecommendSubmitBtnBg).data);
                actionButton.setTextColor(ThemeUtils.resolveThemeAttr(mActivity, R.attr.communityRecommendSubmitBtnTextColor).data);
                actionButton.setText(ResourceHelper.getString(R.string.unsetpendant));
                actionState = 3;
            } else if (selectedItem.getMinVipLevel() == 0) {
                actionButton.setText(ResourceHelper.getString(R.string.setpendant));
                // Free pendants depend only on user level; for example, a level-3 user selecting a
                // pendant with minimum level 5 gets state 2.
                if (AppState2.currentUser.getLevel() < selectedItem.getMinLevel()) {
                    actionState = 2;
                } else {
                    actionState = 1;
                }
            } else if (selectedItem.getMinVipLevel() == 1) {
                // A VIP id of 0 means the user lacks the VIP level this pendant needs, so the
                // button offers the VIP center instead of equipping.
                if (AppState2.currentUser.getVipId() == 0) {
                    actionButton.setText(ResourceHelper.getString(R.string.isnotvipandopen));
                    actionState = 4;
                } else {
                    actionButton.setText(ResourceHelper.getString(R.string.setpendant));
                    actionState = 1;
                }
            } else if (selectedItem.getMinVipLevel() == 2) {
                // Level-2 pendants need a VIP id above 2; ids 0 to 2 lead to state 5.
                if (AppState2.currentUser.getVipId() <= 2) {
                    actionButton.setText(ResourceHelper.getString(R.string.vip2openhas));
                    actionState = 5;
                } else {
                    actionButton.setText(ResourceHelper.getString(R.string.setpendant));
                    actionState = 1;
                }
            }

        } else {
            actionButton.setText(ResourceHelper.getString(R.string.setpendant));
            actionState = 1;
        }

        // Clearing any running animation first keeps a slide-out from hiding the panel after a new
        // selection has asked to show it.
        panelView.clearAnimation();

        if (selectedItem == null) {
            if (panelView.getVisibility() == View.VISIBLE) {
                panelView.startAnimation(slideOutAnimation);
            }
        } else {
            // The panel is made visible before sliding in so the animation can be seen; when it is
            // already visible nothing restarts.
            if (panelView.getVisibility() == View.GONE) {
                panelView.setVisibility(View.VISIBLE);
                panelView.startAnimation(slideInAnimation);
            }
        }
    }

    /**
     * Draws the selected pendant, or -1 for none, on the current user's head and sets the caption,
     * then updates the button.
     */
    private void refreshHeadPreview() {
        int pid = -1;
        String name = null;
        if (selectedItem != null) {
            pid = selectedItem.getId();
            name = selectedItem.getName();
        }

        pendantView.setData(AppState2.currentUser, pid, HeadPendantSize.LARGE, false, 0);
        if (name == null) {
            nameText.setText(ResourceHelper.getString(R.string.nopendant));
        } else {
            nameText.setText(String.format(ResourceHelper.getString(R.string.hpendant), name));
        }

        updateActionButton();

    }


    @Override
    protected void onWinSizeChanged() {
        super.onWinSizeChanged();

        // Resets to 3 before the tablet check, so a change back to a phone-sized window returns to
        // 3 columns.
        spanCount = 3;
        if (DeviceUtils.isTablet(this)) {
            spanCount = 4;
        }

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(spanCount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == 2) {
                        return spanCount;
                    } else {
                        return 1;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);

            // Rebinding makes onBindViewHolder recompute cell heights for the new column count.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server for a single dictionary entry; success or failure, populateList runs
     * afterwards.
     */
    private void fetchPendantDictionary() {
        ArrayList<String> dics = new ArrayList<>();
        dics.add(StringDecoder.decode(""));

        RetrofitManager.getInstance()
                .createApi(UserApi.class)
                .getDictionaries(dics)
                .enqueue(new Callback<DictionariesResult>() {
                    @Override
                    public void onFailure(Call<DictionariesResult> call, Throwable t) {

                        // On failure the grid is built from whatever pendant table the shared
                        // Dictionary already holds.
                        populateList();

                    }

                    @Override
                    public void onResponse(Call<DictionariesResult> call, Response<DictionariesResult> response) {

                        DictionariesResult result = response.body();
                        List<DictDataItem> items = null;
                        // Anything other than status 1 leaves items null, so the table is not
                        // replaced.
                        if (result != null && result.getStatus() == 1) {
                            items = result.getData();
                        }

                        if (items != null) {
                            for (Object object : items) {

                                DictDataItem mItem = (DictDataItem) object;

                                if (mItem != null) {

                                    String key = mItem.getKey();
                                    // Only the entry whose key matches the requested dictionary
                                    // name is parsed; other entries are ignored.
                                    if (StringDecoder.decode("").equals(key)) {

                                        if (mItem.getValues() != null) {

                                            // Any bad entry, such as a value that is not integer
                                            // text or a value that is not a map, throws and is
                                            // caught, and the previous table and cached string
                                            // stay as they were.
                                            try {

                                                PendantTable table = new PendantTable();
                                                LinkedHashMap<Integer, PendantItem> hashMap = new LinkedHashMap<>();
                                                table.setMap(hashMap);

                                                ArrayList<PendantItem> items1 = new ArrayList<PendantItem>();

                                                ArrayList<?> tmpList = (ArrayList<?>) mItem.getValues();

                                                for (int k = 0; k < tmpList.size(); k++) {
                                                    PendantItem mTmpItem = new PendantItem();
                                                    // Each value is one map per pendant; a field whose
                                                    // key is missing keeps the PendantItem default.
                                                    Map<?, ?> mTmpData = (HashMap<?, ?>) tmpList.get(k);
                                                    if (mTmpData.containsKey(StringDecoder.decode(""))) {
                                                        mTmpItem.setId(Integer.parseInt("" + mTmpData.get(StringDecoder.decode(""))));
                                                    }
                                                    if (mTmpData.containsKey(StringDecoder.decode(""))) {
                                                        mTmpItem.setName("" + mTmpData.get(StringDecoder.decode("")));
                                                    }
                                                    if (mTmpData.containsKey(StringDecoder.decode(""))) {
                                                        mTmpItem.setImageUrl("" + mTmpData.get(StringDecoder.decode("")));
                                                    }
                                                    if (mTmpData.containsKey(StringDecoder.decode(""))) {
                                                        mTmpItem.setMinLevel(Integer.parseInt("" + mTmpData.get(StringDecoder.decode(""))));
                                                    }
                                                    if (mTmpData.containsKey(StringDecoder.decode(""))) {
                                                        mTmpItem.setMinVipLevel(Integer.parseInt("" + mTmpData.get(StringDecoder.decode(""))));
                                                    }
                                                    items1.add(mTmpItem);
                                                }


                                                // Keyed by id; when two items share an id the later
                                                // one replaces the earlier but keeps the earlier
                                                // position in the map.
                                                for (PendantItem figureItem : items1) {
                                                    hashMap.put(figureItem.getId(), figureItem);
                                                }

                                                // The parsed list is also saved as JSON in
                                                // preferences.
                                                String res = JsonUtils.toJsonString(items1);


                                                AppPreferences.setStringByKey(StringDecoder.decode(""), "" + res);

                                                // The shared table is replaced only after the whole
                                                // list parsed, so populateList never sees a partly
                                                // filled table.
                                                Dictionary.INSTANCE.setPendantTable(table);

                                            } catch (Exception e) {

                                                e.printStackTrace();

                                            }


                                        } else {
                                            // An entry with no values stores an empty string in
                                            // preferences and leaves the shared table unchanged.
                                            AppPreferences.setStringByKey(StringDecoder.decode(""), "");
                                        }
                                    }
                                }
                            }

                        }

                        // Runs after every response, including error statuses and empty bodies, so
                        // the grid is always built at least once.
                        populateList();

                    }
                });
    }


}
