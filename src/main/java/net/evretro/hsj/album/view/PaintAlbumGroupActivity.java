/*
 * Shows one painting album group: a collapsing header with the album's cover, name, description,
 * work count and creator, plus a subscribe button, above a paged three-column grid of the albums
 * it holds. launch passes the album through the intent, and initData reads it and requests page 1.
 * Every server call goes through the presenter, whose answers come back to onSuccess or onFailure
 * and are told apart by the param's code. The page and loading fields drive paging: loadAlbums
 * sends the current page, onSuccess advances it, and refresh resets it to 1. Results from the edit
 * and manager screens, and events from the bus, patch the grid's list in place or reload it.
 */
package net.evretro.hsj.album.view;

import app.util3.AppPreferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ruffian.library.widget.RTextView;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumResult;
import net.evretro.hsj.album.ui.PaintAlbumOptsDialog;
import app.AppState2;
import app.data.model.BoolPair;
import net.evretro.idea.events.LevelEvent;
import net.evretro.hsj.fans.FansActions;
import app.collect.LoginGuard;
import net.evretro.hsj.R;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumListParam;
import net.evretro.hsj.net.param.work.album.AlbumSubscribeParam;
import net.evretro.hsj.net.param.work.album.AlbumUnSubscribeParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AlbumManagerView;
import net.evretro.hsj.view.MaskRImageView;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static net.evretro.hsj.StringDecrypter.unmask;

/**
 * Acts as the presenter's callback, so list, subscribe and unsubscribe responses all arrive in the
 * same two methods and are routed by param.code().
 */
public class PaintAlbumGroupActivity extends BaseActivity implements View.OnClickListener, ResponseCallback<ResultBase> {

    /**
     * Intent key shared by launch, which writes the album, and initData, which reads it back.
     */
    private static final String EXTRA_ALBUM = unmask("");
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_subscribe)
    Button tvSubscribe;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.view_no_data)
    NoDataAndErrorDataView view_no_data;
    @BindView(R.id.img_head)
    MaskRImageView img_head;
    @BindView(R.id.tv_author)
    TextView tv_author;
    @BindView(R.id.layout_top)
    View layout_top;
    /**
     * The album being shown; replaced by the server's copy when page 1 arrives and patched in
     * place by onActivityResult.
     */
    private PaintAlbum album;
    private NetContract.Presenter presenter;
    private AlbumItemAdapter adapter;
    /**
     * Mirrors tv_title's visibility so the offset listener only calls setVisibility when the state
     * flips.
     */
    private boolean titleVisible = false;
    private AlbumManagerView albumManagerView;
    /**
     * True while a list request is in flight; set in loadAlbums and cleared only when a list
     * response (code 107001) arrives, success or failure.
     */
    private boolean loading = false;
    /**
     * Next page to request: 1 after refresh, advanced by onSuccess after every list response,
     * including an empty one.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Server-reported subscription state; it chooses the button style and whether a click
     * subscribes or unsubscribes.
     */
    private boolean subscribed = false;

    // Decodes a masked resource id.
    private static int unmaskInt(int masked) {
        // Splits the value into its four bytes, lowest first, so that each one can be transformed
        // on its own.
        int[] parts = new int[4];
        parts[3] = (masked >>> 24) & 0xff;
        parts[2] = (masked >>> 16) & 0xff;
        parts[1] = (masked >>> 8) & 0xff;
        parts[0] = masked & 0xff;
        for (int i = 0; i < parts.length; i++) {
            // Because every part is masked with 0xff when it is put back together, only the low
            // eight bits of this constant affect the result.
            parts[i] ^= 0xd2b40c90;
        }
        return (parts[0] & 0xff) | ((parts[1] & 0xff) << 8) | ((parts[2] & 0xff) << 16) | ((parts[3] & 0xff) << 24);
    }

    /**
     * The album travels as a parcelable extra; initData closes the screen if it cannot be read
     * back.
     */
    public static void launch(Context context, PaintAlbum paintAlbum) {
        Intent intent = new Intent(context, PaintAlbumGroupActivity.class);
        intent.putExtra(EXTRA_ALBUM, paintAlbum);
        context.startActivity(intent);
    }

    /**
     * Drops the call while a request is pending, so a pull-to-refresh and a load-more cannot both
     * send requests at the same time.
     */
    private void loadAlbums() {
        if (loading) {
            return;
        }
        loading = true;
        AlbumListParam albumListParam = new AlbumListParam(album.getUserId(), album.getId(), page, pageSize, 1);
        presenter.post(albumListParam);
    }

    /**
     * Resetting to 1 makes onSuccess replace the adapter's data and re-read the header instead of
     * appending.
     */
    private void refresh() {
        page = 1;
        loadAlbums();
    }

    /**
     * Fills the header from album; the more button is shown only when the signed-in user owns the
     * album, and a cover-loading error is only logged.
     */
    private void bindAlbumInfo() {
        iv_more.setVisibility(album.getUserId() == AppState2.currentUser.getId() ? View.VISIBLE : View.GONE);
        tv_count.setText(String.format(ResourceHelper.getString(unmaskInt(-276719487)), album.getWorkCount()));
        try {
            GlideUtil.requestWithContext(mActivity).load(album.getPicUrl()).apply(new RequestOptions().centerCrop()).into(img_head);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        tv_group_name.setText(album.getAlbumName() == null ? "" : album.getAlbumName());
        tv_title.setText(album.getAlbumName() == null ? "" : album.getAlbumName());
        tv_desc.setText(album.getIntroduction() != null ? album.getIntroduction() : "");
    }

    /**
     * The owner never sees the subscribe button; for others, the text, rounded background and text
     * color switch between the subscribed and unsubscribed styles based on the subscribed field.
     */
    private void updateSubscribeButton() {
        if (album.getUserId() == AppState2.currentUser.getId()) {
            tvSubscribe.setVisibility(View.GONE);
        } else {
            if (subscribed) {
                tvSubscribe.setText(ResourceHelper.getString(unmaskInt(-276721474)));
                tvSubscribe.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(15.0F), getResources().getColor(unmaskInt(-275345336))));
                tvSubscribe.setTextColor(getResources().getColor(unmaskInt(-275345335)));
            } else {
                tvSubscribe.setText(unmask("") + ResourceHelper.getString(unmaskInt(-276719820)));
                tvSubscribe.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(15.0F), ThemeUtils.resolveThemeAttr(this, unmaskInt(-275476378)).data));
                tvSubscribe.setTextColor(Color.WHITE);
            }
            tvSubscribe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips when the activity is closing, because showing a dialog fragment then can throw. Any
     * dialog still under the same tag is removed first so only one manager dialog exists.
     */
    private void showAlbumManager() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(unmask(""));
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        albumManagerView = new AlbumManagerView();
        Bundle bundle = new Bundle();
        bundle.putBoolean(unmask(""), true);
        albumManagerView.setArguments(bundle);
        albumManagerView.setListener(new AlbumManagerView.ActionListener() {

            @Override
            public void onModeSelected(int currentMode) {

            }

            // Opens the album editor with createRequestCode; onActivityResult applies the returned
            // fields to the header or to the matching grid item.
            @Override
            public void onShare() {
                CreateAlbumActivity.startWithAlbum(mActivity, album, CreateAlbumActivity.createRequestCode,
                        album.getType());
            }

            // Request code 600 is matched in onActivityResult, which removes the returned album
            // ids from the grid or reloads it.
            @Override
            public void onDownload() {
                PaintAlbumGroupManagerActivity.startForResult(mActivity, album.getId(), 600);
            }

            @Override
            public void onCancel() {

            }
        });
        albumManagerView.setAlbum(album);
        albumManagerView.show(getSupportFragmentManager(), unmask(""));
    }

    /**
     * Requires login; the loading dialog is dismissed by onSuccess or onFailure, and on success
     * subscribed is flipped and the button restyled there.
     */
    private void subscribe() {
        if (LoginGuard.redirectIfNotLoggedIn(this)) {
            return;
        }
        showBaseLoadingDialog();
        AlbumSubscribeParam albumSubscribeParam = new AlbumSubscribeParam(album.getId());
        presenter.upload(albumSubscribeParam);
    }

    private void unsubscribe() {
        if (LoginGuard.redirectIfNotLoggedIn(this)) {
            return;
        }
        showBaseLoadingDialog();
        AlbumUnSubscribeParam param = new AlbumUnSubscribeParam(album.getId());
        presenter.upload(param);
    }

    /**
     * The loading dialog is dismissed for every failed request. Only a failed list request stops
     * the refresh and load-more indicators and clears loading; page is not advanced, so the error
     * view appears only when the first page failed. A toast shows the server's message or a
     * fallback string.
     */
    @Override
    public void onFailure(IParam param, ApiException e) {
        dismissBaseLoadingDialog();
        if (107001 == param.code()) {
            swipe_refresh_layout.finishRefresh();
            swipe_refresh_layout.finishLoadMore();
            if (page == 1) {
                recyclerView.setError();
            }
            loading = false;
        }
        ToastHelper.show(TextUtils.isEmpty(e.getErrorMessage()) ? ResourceHelper.getString(unmaskInt(-276720890)) : e.getErrorMessage());
    }

    /**
     * Wires clicks to onClick and connects the header fading, pull-to-refresh and load-more to
     * this screen.
     */
    @Override
    protected void bindListener() {
        tvSubscribe.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_author.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha drops from 1 at rest to 0 when fully collapsed. Example: with a scroll
                // range of 300, an offset of -270 gives 0.1, which keeps the title hidden, while
                // -285 gives 0.05 and shows the compact title.
                float alpha = 1 - Math.abs(verticalOffset) * 1f / appBarLayout.getTotalScrollRange();
                layout_top.setAlpha(alpha);
                if (alpha < 0.1) {
                    if (!titleVisible) {
                        tv_title.setVisibility(View.VISIBLE);
                        titleVisible = true;
                    }
                } else {
                    if (titleVisible) {
                        tv_title.setVisibility(View.GONE);
                        titleVisible = false;
                    }
                }
            }
        });

        swipe_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads from page 1, so onSuccess replaces the list and refreshes the header and
                // subscribe state.
                refresh();
            }
        });
        swipe_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the current page value, which onSuccess already advanced past the last
                // loaded page.
                loadAlbums();
            }
        });
    }

    /**
     * Without an album the screen cannot build any request, so it shows a toast and finishes.
     * Otherwise it attaches the adapter and empty view before the first request, so the response
     * has somewhere to land.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            album = (PaintAlbum) getIntent().getParcelableExtra(EXTRA_ALBUM);
        }
        if (album == null) {
            ToastHelper.show(unmask(""));
            finish();
        } else {
            adapter = new AlbumItemAdapter(mActivity);
            recyclerView.setAdapter(adapter);
            recyclerView.setEmptyView(view_no_data);
            showBaseLoadingDialog();
            refresh();
        }
    }

    /**
     * Sets up the toolbar with no text title, a back arrow tinted with a theme color, and a
     * vertical three-column staggered grid.
     */
    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("");
        int data = ThemeUtils.resolveThemeAttr(this, unmaskInt(-275475400)).data;
        toolbar.setNavigationIcon(ThemeUtils.getTintedDrawable(this, unmaskInt(-274821094), data));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new GridItemDecoration(3));
    }

    /**
     * Subscribe and unsubscribe successes update the flag and restyle the button. For the list,
     * the page number carried by the request decides between replacing and appending: page 1 also
     * refreshes the subscription state, the header, the author label and the adapter's whole data
     * set. An empty page turns off further load-more. Example: after page 1 arrives, page becomes
     * 2, so the next load-more requests page 2.
     */
    @Override
    public void onSuccess(IParam param, ResultBase result) {
        dismissBaseLoadingDialog();
        if (107005 == param.code()) {
            ToastHelper.show(unmaskInt(-276721504), ToastHelper.ToastType.SUCCESS);
            subscribed = true;
            updateSubscribeButton();
        } else if (107006 == param.code()) {
            ToastHelper.show(unmaskInt(-276721473), ToastHelper.ToastType.SUCCESS);
            subscribed = false;
            updateSubscribeButton();
        } else if (107001 == param.code()) {
            swipe_refresh_layout.finishRefresh();
            swipe_refresh_layout.finishLoadMore();
            loading = false;
            PaintAlbumResult pl = (PaintAlbumResult) result;
            AlbumListParam albumListParam = (AlbumListParam) param;
            if (albumListParam.pageNo == 1) {
                // The subscription state only comes with the first page, so later pages leave the
                // button alone.
                subscribed = pl.isSubscribed();
                updateSubscribeButton();
                if (pl.getAlbum() != null) {
                    album = pl.getAlbum();
                    bindAlbumInfo();
                }
                if (pl.getCreator() != null) {
                    tv_author.setText(pl.getCreator().getNick());
                    tv_author.setVisibility(View.VISIBLE);
                } else {
                    tv_author.setVisibility(View.GONE);
                }
                adapter.setResults(pl);
            } else {
                adapter.appendResults(pl);
            }
            if (pl == null || pl.getData() == null || pl.getData().size() == 0) {
                swipe_refresh_layout.setNoMoreData(true);
            }
            page++;
        }
    }

    /**
     * Handles two results: an edited album coming back from the editor, and ids returned by the
     * group manager under request code 600.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CreateAlbumActivity.editRequestCode && requestCode == CreateAlbumActivity.createRequestCode && data != null) {
            int albumId = data.getIntExtra(unmask(""), 0);
            String name = data.getStringExtra(unmask(""));
            String desc = data.getStringExtra(unmask(""));
            String picurl = data.getStringExtra(unmask(""));
            // Status falls back to 1 when the editor returns none.
            int status = data.getIntExtra(unmask(""), 1);
            // For the shown album, only non-empty fields overwrite the current ones, so a blank
            // name or description keeps the old text; the status is always replaced.
            if (albumId == album.getId()) {
                if (!TextUtils.isEmpty(name)) {
                    album.setAlbumName(name);
                }
                if (!TextUtils.isEmpty(desc)) {
                    album.setIntroduction(desc);
                }

                if (!TextUtils.isEmpty(picurl)) {
                    album.setPicUrl(picurl);
                }
                album.setStatus(status);
                bindAlbumInfo();
            } else {
                // For a grid item, every field is overwritten even when null, and the first item
                // with a matching id ends the search.
                boolean refresh = false;
                if (adapter != null && adapter.getAlbums() != null) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        PaintAlbum albumIm = adapter.getAlbums().get(i);
                        if (albumIm.getId() == albumId) {
                            albumIm.setAlbumName(name);
                            albumIm.setIntroduction(desc);
                            // A picture path that lacks the expected prefix gets a stored
                            // preference value prepended before it is put on the item.
                            if (picurl != null && !picurl.startsWith(unmask(""))) {
                                picurl = AppPreferences.getStringByKey(unmask(""), "") + picurl;
                            }
                            albumIm.setPicUrl(picurl);
                            albumIm.setStatus(status);
                            refresh = true;
                            break;
                        }

                    }
                    if (refresh) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 600) {
            ArrayList<Integer> returendAlbumIds = null;
            if (data != null) {
                returendAlbumIds = data.getIntegerArrayListExtra(unmask(""));
            }
            // With no ids returned, the whole grid is reloaded from page 1.
            if (returendAlbumIds == null || returendAlbumIds.size() == 0) {
                refresh();
            } else {
                if (adapter.getAlbums() != null) {
                    List<PaintAlbum> deleted = new ArrayList<>();
                    for (int i = 0; i < adapter.getAlbums().size(); i++) {
                        // contains() boxes the int id and compares it with equals against the
                        // returned Integer list.
                        if (returendAlbumIds.contains(adapter.getAlbums().get(i).getId())) {
                            deleted.add(adapter.getAlbums().get(i));
                        }
                    }
                    if (deleted.size() > 0) {
                        adapter.getAlbums().removeAll(deleted);
                        adapter.notifyDataSetChanged();
                        // Posting BoolPair(true, false) does not reload this screen, because
                        // onRefreshList only reacts when the second flag is true.
                        EventBus.getDefault().post(new BoolPair(true, false));
                    }
                }
            }
        }
    }

    /**
     * event.level is used as an album id; non-positive values are ignored. The matching album is
     * marked as pinned and moved to the front of the list, and nothing happens if it is not
     * loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumTop(LevelEvent event) {
        PaintAlbum process = null;
        if (event.level > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getAlbums().get(i).getId() == event.level) {
                    process = adapter.getAlbums().get(i);
                    break;
                }
            }
            if (process != null) {
                process.setIsToped(true);
                adapter.getAlbums().remove(process);
                adapter.getAlbums().add(0, process);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dispatches the clicks registered in bindListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                showAlbumManager();
                break;
            case R.id.tv_subscribe:
                // Login is checked here before the album and state checks, and again inside
                // subscribe and unsubscribe.
                if (LoginGuard.redirectIfNotLoggedIn(this)) {
                    return;
                }
                if (album == null) {
                    return;
                }
                if (subscribed) {
                    unsubscribe();
                } else {
                    subscribe();
                }
                break;
            case R.id.tv_author:
                FansActions.openUserCenter(mActivity, album.getUserId());
                break;
        }
    }

    /**
     * Cancelling pending requests keeps late responses from reaching destroyed views.
     * Unregistering balances the register call in setActiContentView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads from page 1 only when the event's second flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(BoolPair event) {
        if (event.second) {
            refresh();
        }
    }

    /**
     * Adapter over the albums in a PaintAlbumResult. getAlbums hands out the same list it binds
     * from, so callers that change it must call notifyDataSetChanged, as onActivityResult and
     * onAlbumTop do.
     */
    public class AlbumItemAdapter extends RecyclerView.Adapter<AlbumItemAdapter.AlbumItemViewHolder> implements View.OnClickListener {

        private PaintAlbumResult result;

        private Context context;

        public AlbumItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(unmaskInt(0xef9c9051), parent, false);
            return new AlbumItemViewHolder(v);
        }

        /**
         * Creates the result and its list on first use so later pages can be added to them; it
         * notifies only when there is data to add.
         */
        public void appendResults(PaintAlbumResult results) {
            if (result == null) {
                result = new PaintAlbumResult();
            }
            if (result.getData() == null) {
                result.setData(new ArrayList<PaintAlbum>());
            }
            if (results != null && results.getData() != null) {
                result.getData().addAll(results.getData());
                notifyDataSetChanged();
            }
        }

        /**
         * Returns null until the first result is set; otherwise the list it returns is the
         * adapter's own.
         */
        public ArrayList<PaintAlbum> getAlbums() {
            if (result == null) {
                return null;
            }
            return result.getData();
        }

        /**
         * Badges and the status label are hidden first because recycled holders may still show
         * them from an earlier album.
         */
        @Override
        public void onBindViewHolder(AlbumItemViewHolder holder, int position) {
            final PaintAlbum paintAlbum = result.getData().get(position);
            holder.privateBadge.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            if (paintAlbum.getAlbumName() != null) {
                holder.titleView.setText(paintAlbum.getAlbumName());
            }
            ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
            // Cover width is the screen width minus two 12dp and two 24dp margins, split over
            // three columns, and the height keeps a 98:130 ratio. Example: at 1080px and density
            // 3, (1080 - 72 - 144) / 3 = 288 wide and 288 * 130 / 98 = 382 high.
            layoutParams.width = (AppState2.screenWidth - DisplayUtils.dpToPx(12.0F) * 2 - DisplayUtils.dpToPx(24.0F) * 2) / 3;
            layoutParams.height = (int) (layoutParams.width * 130 * 1f / 98);
            holder.cover.setTag(paintAlbum);
            holder.cover.setOnClickListener(this);
            // A long press opens the options dialog only for the album's owner, but returns true
            // for everyone so the tap never also counts as a click.
            holder.cover.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (AppState2.currentUser.getId() == paintAlbum.getUserId()) {
                        PaintAlbumOptsDialog fragment = PaintAlbumOptsDialog.newInstance((PaintAlbum) holder.cover.getTag(), true);
                        fragment.show(((BaseActivity) mActivity).getSupportFragmentManager(), unmask(""));
                    }
                    return true;
                }
            });
            if (!TextUtils.isEmpty(paintAlbum.getPicUrl())) {
                try {
                    // The image is sized to the computed cell so Glide does not load it at full
                    // size.
                    GlideUtil.requestWithContext(context).load(paintAlbum.getPicUrl()).apply(new RequestOptions().fitCenter().override(layoutParams.width, layoutParams.height)).into(holder.cover);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }
            holder.countView.setText(paintAlbum.getWorkCount() + unmask(""));
            // Status 3 shows the private badge; statuses 4 and 5 show the status label with their
            // own text and color.
            holder.privateBadge.setVisibility(paintAlbum.getStatus() == 3 ? View.VISIBLE : View.GONE);
            if (paintAlbum.getStatus() == 3) {
                holder.privateBadge.setVisibility(View.VISIBLE);
            } else if (paintAlbum.getStatus() == 4) {
                holder.statusView.setText(unmask(""));
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.getHelper().OooOOO0(Color.parseColor(unmask("")));

            } else if (paintAlbum.getStatus() == 5) {
                holder.statusView.setText(unmask(""));
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.getHelper().OooOOO0(Color.parseColor(unmask("")));
            }
            holder.topBadge.setVisibility(paintAlbum.isIsToped() ? View.VISIBLE : View.GONE);

        }

        /**
         * Keeps the passed result object itself, so later appends go into that same list.
         */
        public void setResults(PaintAlbumResult results) {
            this.result = results;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Empty while no result or no data list has been set.
            return result == null || result.getData() == null ? 0 : result.getData().size();
        }

        /**
         * Ids follow the position, so an item's id changes whenever it moves, for example when
         * onAlbumTop moves it to the front.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The cover's tag carries the album set in onBindViewHolder; it is checked before the
         * cast, and the album is then opened for reading.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_cover:
                    if (v.getTag() instanceof PaintAlbum) {
                        PaintAlbum paintAlbum = (PaintAlbum) v.getTag();
                        ReadAlbumActivity.launchAlbum(mActivity, paintAlbum);
                    }
                    break;
            }
        }

        /**
         * Looks up the child views once per holder so that binding does not search the view tree
         * again.
         */
        class AlbumItemViewHolder extends RecyclerView.ViewHolder {

            ImageView cover;
            TextView titleView;
            TextView countView;
            RTextView statusView;
            View privateBadge;
            View topBadge;

            public AlbumItemViewHolder(View itemView) {
                super(itemView);
                cover = (ImageView) itemView.findViewById(R.id.iv_cover);
                titleView = (TextView) itemView.findViewById(unmaskInt(0xef999bb7));
                countView = (TextView) itemView.findViewById(unmaskInt(0xef999a47));
                statusView = (RTextView) itemView.findViewById(unmaskInt(0xef999a22));
                privateBadge = itemView.findViewById(R.id.iv_private);
                topBadge = itemView.findViewById(R.id.iv_top);
            }
        }
    }

    /**
     * Puts 12dp on the left and right of every item and none above or below.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing = DisplayUtils.dpToPx(12.0F);


        public GridItemDecoration(int columnCount) {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    /**
     * Creates the presenter that loadAlbums, subscribe and unsubscribe post through, and registers
     * for the events handled by onAlbumTop and onRefreshList; onDestroy undoes both.
     */
    @Override
    protected void setActiContentView() {
        presenter = new NetPresenter(this);
        EventBus.getDefault().register(this);
        setContentView(unmaskInt(-274952176));
    }
}
