/*
 * Shows the current user's room history as a paged, pull-to-refresh staggered grid, and lets the
 * user reopen a room in the paint screen. Pull-to-refresh and retry go through refreshList, which
 * resets paging and then calls loadPage. Load-more calls loadPage directly, and the loading flag
 * keeps these requests from overlapping. loadPage fetches one page through RoomApi and either
 * replaces or appends to the adapter's list. Tapping a card must pass a wallet check before
 * openRoom builds PaintVariables and launches PaintActivity, while tapping the user area opens
 * that user's profile.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.evretro.hsj.R;
import net.evretro.hsj.album.ui.GridSpacingItemDecoration;
import net.evretro.hsj.model.result.QueryRoomHistoryResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import density.DensityUtil;

import app.util.DateUtils;

import app.collect.SocialHelper;

import app.text.TextCodec;

import app.draft.db.ApiManager;

import app.api.RoomApi;

import app.theme2.ThemeDrawables;
import app.util3.WalletPaymentGuard;

import app.listener2.FailableCallback;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

import app.AppState2;

public class MPRoomHistoryActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance; openRoom sets it to true, and its finishLoading
     * step clears it only if pendingRoomId still matches.
     */
    public static boolean isOpeningRoom = false;

    /**
     * open_room 的时候，用于区分是不是对应的 room
     */
    public static int pendingRoomId = -1;

    /**
     * True while a getRoomHistory request is in flight; load-more and refreshList check it so a
     * second request cannot start and advance page twice.
     */
    public boolean loading = false;

    /**
     * 1-based page to request next; refreshList resets it to 1 and loadPage advances it after
     * responses, e.g. from 1 to 2 after a non-empty first page.
     */
    public int page = 1;

    public WalletPaymentGuard presenter;

    public SmartRefreshLayout refreshLayout;
    public EmptyRecyclerView recyclerView;
    public NoDataAndErrorDataView noDataView;

    public TextView hintText;

    public MPRoomHistoryAdapter adapter;

    /**
     * Column count, replaced in initView by the value of DeviceUtils.getDeviceType; the adapter
     * also uses it to find the last row when sizing cards.
     */
    public int spanCount = 2;

    public static void start(Context context) {
        Intent intent = new Intent(context, MPRoomHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needs refreshLayout bound by initView; autoRefresh fires the refresh listener from
        // bindListener, which runs refreshList and so loads page 1.
        presenter = new WalletPaymentGuard(mActivity);
        refreshLayout.autoRefresh();
    }

    @Override
    public void bindListener() {
        refreshLayout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Skips load-more while any request is still running.
                if (loading) {
                    return;
                }
                loadPage();
            }
        });
        refreshLayout.setOnRefreshListener_2(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshList();
            }
        });
        noDataView.setRetryHandler(() -> retry());
    }

    /**
     * 重试按钮被点击
     */
    private void retry() {
        refreshList();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        noDataView = findViewById(R.id.ndv);
        hintText = findViewById(R.id.rule_hint);
        recyclerView = findViewById(R.id.recycle_view);
        spanCount = DeviceUtils.getDeviceType(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, DensityUtil.dpToPx(10f), false, true, true));
        recyclerView.setBackgroundColor(ThemeUtils.resolveThemeAttr(this, R.attr.background_plat).data);
        adapter = new MPRoomHistoryAdapter(this);
        // Item ids are positions, see getItemId.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // noDataView serves as the empty view and also holds the retry handler registered in
        // bindListener.
        recyclerView.setEmptyView(noDataView);
        // With no item animator, the notifyDataSetChanged calls in loadPage rebind without change
        // animations.
        recyclerView.setItemAnimator(null);
    }

    public final void loadPage() {
        // Set before the request; every callback path below clears it again.
        loading = true;
        ApiManager.getInstance()
                .createDefaultService(RoomApi.class)
                .getRoomHistory(
                        AppState2.currentUser.getId(),
                        page)
                .enqueue(new ApiCallback<QueryRoomHistoryResult>() {
                    @Override
                    public void onFailure(ApiCall<QueryRoomHistoryResult> call, Throwable error) {
                        // Both finish calls run because this method serves both refresh and
                        // load-more, whichever one started the request.
                        refreshLayout.finishRefresh_2();
                        refreshLayout.finishLoadMore_2();
                        recyclerView.setError();
                        loading = false;
                    }

                    @Override
                    public void onResponse(ApiCall<QueryRoomHistoryResult> call, Response2<QueryRoomHistoryResult> response) {
                        // A null body leaves the list and page untouched; only the indicators are
                        // finished and loading is cleared.
                        QueryRoomHistoryResult listResult = response.body();
                        if (listResult != null) {
                            // Page 1 replaces the list. An empty result hides the rule hint, shows
                            // the empty state and leaves page at 1; otherwise the hint is shown
                            // and page becomes 2.
                            if (page == 1) {
                                if (listResult.getData() == null || listResult.getData().size() == 0) {
                                    hintText.setVisibility(View.GONE);
                                    recyclerView.setEmpty();
                                } else {
                                    hintText.setVisibility(View.VISIBLE);
                                    adapter.setItems(listResult.getData());
                                    adapter.notifyDataSetChanged();
                                    page++;
                                }
                            } else {
                                // Later pages append to the list, and an empty page marks no more
                                // data on the refresh layout; page advances in both cases, e.g.
                                // from 3 to 4.
                                if (listResult.getData() == null || listResult.getData().size() == 0) {
                                    refreshLayout.setNoMoreData_2(true);
                                } else {
                                    adapter.addItems(listResult.getData());
                                    adapter.notifyDataSetChanged();
                                }
                                page++;
                            }
                        }
                        // Runs for every response, null bodies included, so the spinner stops and
                        // further loads are allowed.
                        refreshLayout.finishRefresh_2();
                        refreshLayout.finishLoadMore_2();
                        loading = false;
                    }
                });

    }

    public final void refreshList() {
        // Ignored while a request is running, so a refresh during load-more does not reset page
        // under that request.
        if (loading) {
            return;
        }
        page = 1;
        // Clears any no-more-data state left by an earlier empty page so load-more works again,
        // and resets the list view's state before page 1 is requested.
        refreshLayout.setLoadmoreFinished_2(false);
        recyclerView.reset();
        loadPage();
    }

    @Override
    public void setActiContentView() {
        setContentView(R.layout.activity_room_history);
    }

    /**
     * Binds room items to cards and is also the click listener for each card and its user area; it
     * tells the two apart by view id and gets the item back from the view tag set in
     * onBindViewHolder.
     */
    public class MPRoomHistoryAdapter extends RecyclerView.Adapter<MPRoomHistoryAdapter.RoomHistoryViewHolder>
            implements View.OnClickListener {

        public Context context;

        /**
         * Null until the first setItems or addItems call; the list passed in is kept rather than
         * copied, so later pages are appended to the page-1 result list.
         */
        public ArrayList<QueryRoomHistoryResult.QueryRoomItem> items;

        /**
         * Shared by every avatar load: it shows the default avatar while loading and on failure,
         * and crops the image to a circle.
         */
        public RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_avatar_simple)
                .error(R.drawable.default_avatar_simple)
                .fitCenter()
                .transform(new CircleCropTransformation());

        public MPRoomHistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, to go with setHasStableIds(true) in initView.
            return position;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public RoomHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_room_history, parent, false);
            return new RoomHistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RoomHistoryViewHolder holder, int position) {
            // The shared card layout has cover, status, badge, action and corner views that this
            // list never uses, so each bind hides them.
            holder.coverView.setVisibility(View.GONE);
            final QueryRoomHistoryResult.QueryRoomItem item = items.get(position);
            // Finds the index of the last grid row so its cards get 20dp extra instead of 10dp.
            // With spanCount 2 and 5 items, rows and last_row are both 2, so only position 4 gets
            // 20dp. With 4 items, last_row is 1, so positions 2 and 3 get 20dp and the rest 10dp.
            int rows = getItemCount() / spanCount;
            final int last_row;
            if (getItemCount() % spanCount == 0) {
                last_row = rows - 1;
            } else {
                last_row = rows;
            }
            final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                // The card minimum height is converted to dp, gets 10dp or 20dp added, and is
                // converted back to pixels.
                layoutParams.height = (int) DensityUtil.dpToPx((float) DensityUtil.pxToDp(context.getResources().getDimensionPixelSize(R.dimen.pv_card_album_item_min_height))
                        + ((position < spanCount * last_row) ? 10f : 20f));
            }

            holder.nameText.setText(item.getName());

            holder.hiddenView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.GONE);
            holder.badgeText.setVisibility(View.GONE);

            holder.actionView.setVisibility(View.GONE);

            holder.iconImage.setVisibility(View.GONE);

            // The time is shown only when createTime is present; it is parsed and reformatted with
            // patterns taken from TextCodec.
            if (!TextUtils.isEmpty(item.getCreateTime())) {
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TextCodec.decryptText(""));
                Date date = DateUtils.parseDate(TextCodec.decryptText(""), item.getCreateTime());
                holder.timeText.setText(DateUtils.formatDate(date, simpleDateFormat));
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            if (item.getUser() != null) {
                BaseUser user = item.getUser();
                holder.nickText.setText(user.getNick());
                // A GlideException is printed rather than thrown, so the rest of the bind still
                // completes.
                try {
                    GlideUtil.requestWithContext(context)
                            .load(user.getAvatar())
                            .apply(requestOptions)
                            .into(holder.avatarImage);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }

            // onClick reads the item back from these tags.
            holder.itemView.setTag(item);
            holder.userArea.setTag(item);
        }

        public final void setItems(ArrayList<QueryRoomHistoryResult.QueryRoomItem> items) {
            // Replaces the list by reference; the caller must notify the adapter afterwards.
            this.items = items;
        }

        public final void addItems(ArrayList<QueryRoomHistoryResult.QueryRoomItem> items) {
            // A null page is ignored, and if there is no list yet the given list becomes the
            // backing list.
            if (items == null) {
                return;
            }
            if (this.items == null) {
                this.items = items;
            } else {
                this.items.addAll(items);
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.card_album_item:

                    // Opening a room first has to pass the wallet check in WalletPaymentGuard; the
                    // item is read from the tag only once the check succeeds.
                    presenter.checkWalletOrError(new FailableCallback() {
                        @Override
                        public void onSuccess() {
                            QueryRoomHistoryResult.QueryRoomItem item = (QueryRoomHistoryResult.QueryRoomItem) view.getTag();
                            openRoom(item);
                        }

                        @Override
                        public void onError() {

                        }
                    });

                    break;
                case R.id.rl:
                    QueryRoomHistoryResult.QueryRoomItem item = (QueryRoomHistoryResult.QueryRoomItem) view.getTag();
                    // Opens the profile for the user id of the tagged item; a view that has no tag
                    // does nothing.
                    if (item != null) {
                        SocialHelper.openUserCenterDefault(context, item.getUserId());
                    }
                    break;
            }
        }

        /**
         * 打开这个房间
         */
        public final void openRoom(QueryRoomHistoryResult.QueryRoomItem item) {
            if (item == null) {
                return;
            }
            // Rooms whose paint version is above 6 are refused with a version-mismatch toast
            // before any state changes.
            if (item.getPaintVersion() > 6) {
                ToastHelper.show(R.string.pv_version_mismatched, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                return;
            }
            showBaseLoadingDialog();
            // The static pair records which room is being opened; finishLoading dismisses the
            // dialog only if pendingRoomId still names this room, so an older open cannot close a
            // newer one's dialog.
            pendingRoomId = item.getId();
            isOpeningRoom = true;

            final Runnable finishLoading = new Runnable() {
                @Override
                public void run() {
                    if (item.getId() == pendingRoomId) {
                        dismissBaseLoadingDialog();
                        isOpeningRoom = false;
                    }
                }
            };

            final Runnable openPaintTime = new Runnable() {
                @Override
                public void run() {
                    PaintVariables paintVariables = new PaintVariables();
                    // Carries the room's id, paint version and canvas width, height and type into
                    // PaintActivity, with the room-history flag set.
                    paintVariables.setLoadMode(1)
                            .setFixDraft(false)
                            .setActiveId(-1)
                            .setActiveName("")
                            .setRoomNum(item.getId())
                            .setPaintVer(item.getPaintVersion())
                            .setMpRoomHistory(true)
                            .setWidth(item.getWidth())
                            .setHeight(item.getHeight())
                            .setCanvasType(item.getCanvasType());
                    PaintActivity.launch(context, null, paintVariables);
                    finishLoading.run();
                }
            };

            // Runs synchronously, so the paint screen is launched and the loading dialog dismissed
            // within this call.
            openPaintTime.run();
        }

        public class RoomHistoryViewHolder extends RecyclerView.ViewHolder {

            public View coverView;
            public TextView nameText;
            public View userArea;
            public ImageView avatarImage;
            public TextView nickText;
            public View hiddenView;
            public TextView timeText;
            public TextView badgeText;
            public ImageView iconImage;
            public View badgeView;
            public View actionView;

            public RoomHistoryViewHolder(View view) {
                super(view);

                nameText = view.findViewById(R.id.label_name);
                userArea = view.findViewById(R.id.rl);
                avatarImage = view.findViewById(R.id.avatar);
                nickText = view.findViewById(R.id.nick);
                hiddenView = view.findViewById(R.id.status);
                badgeView = view.findViewById(R.id.badge);
                iconImage = view.findViewById(R.id.card_corner_circle);
                timeText = view.findViewById(R.id.time);
                badgeText = view.findViewById(R.id.text_badge_rank_num);
                coverView = view.findViewById(R.id.card_item_cover);
                actionView = view.findViewById(R.id.get_cover);

                // Gives the card a background with 4dp rounding in the theme's card colour, set
                // once per holder rather than on every bind.
                view.setBackgroundDrawable(
                        ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4f), ThemeUtils.resolveThemeAttr(context, R.attr.background_card).data)
                );
                // Both click targets go to the activity's adapter, whose onClick switches on these
                // view ids.
                view.setOnClickListener(adapter);
                userArea.setOnClickListener(adapter);
            }
        }
    }
}
