/*
 * Shows multiplayer paint rooms in a grid and drives joining one. The main grid pages through
 * rooms, with entries from getJoinedRooms placed first. A lazily inflated search overlay pages
 * through keyword results with its own counter and loading flag; both lists share loadRooms.
 * Tapping a room passes a wallet check and a join dialog, then calls joinRoom. joinRoom may sync a
 * dictionary and log in to IM, then joins the IM group via JoinRoomRunnable; createRoom then asks
 * the server and launches PaintActivity. The static joiningRoomId and joiningRoom tie these
 * asynchronous steps to the most recent join.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.media.TimeFormatter;

import net.evretro.draw.utils.DialogHelper;

import app.util3.AppPreferences;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.album.ui.GridSpacingItemDecoration;
import net.evretro.hsj.api.MultiPaintRoomApi;
import net.evretro.hsj.callback.CompletionCallback;
import net.evretro.hsj.common.Dictionary;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import app.im.GroupHelper;
import app.im.ImLoginManager;
import app.collect.CallbackDispatcher;
import app.collect.AutoGiftManager;
import net.evretro.hsj.fans.FansActions;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.CreateRoomResult;
import net.evretro.hsj.model.result.QueryRoomResult;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.ClearEditText;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.DrawableTagSpan;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MPRoomListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Room id of the most recent join attempt. Callbacks compare against it, so that a stale one
     * neither hides the loading dialog nor launches the paint screen for an older room. It is
     * static so the check spans the static join helpers.
     */
    private static int joiningRoomId = -1;
    /**
     * True from the start of joinRoom until the completion step for joiningRoomId runs. While it
     * is true, another tap on the same room only shows a warning; a different room may still start
     * a new join.
     */
    private static boolean joiningRoom = false;
    /**
     * Static flag settable from outside; onResume clears it and triggers an auto-refresh of the
     * main list.
     */
    public static boolean needRefresh = false;
    /**
     * Next page of the main list to request. A value of 1 means the next load fetches the leading
     * rooms and replaces the list. Each non-null response advances it by one.
     */
    private int roomPage = 1;
    /**
     * Keeps refresh and load-more from starting overlapping main-list loads. It is cleared when
     * the final callback of a load chain ends.
     */
    private boolean isLoadingRooms = false;
    /**
     * Plays the same role as roomPage, for the search overlay.
     */
    private int searchPage = 1;
    private boolean isLoadingSearch = false;
    private Toolbar toolbar;
    private ImageView searchButton;
    private ImageView historyButton;
    private View createRoomButton;
    /**
     * Main list's pull-to-refresh and load-more container; its listeners drive refreshMainRooms
     * and loadNextRoomPage.
     */
    private SmartRefreshLayout refreshLayout;
    private NoDataAndErrorDataView emptyView;
    private EmptyRecyclerView roomRecycler;
    private RoomListAdapter roomAdapter;
    private ViewStub searchStub;
    /**
     * Search overlay; it stays null until the search button is first tapped, and onBackPressed
     * checks it.
     */
    private View searchView;
    private SmartRefreshLayout searchRefreshLayout;
    private RecyclerView searchRecycler;
    private RoomListAdapter searchAdapter;
    private ClearEditText searchEdit;
    /**
     * Last keyword submitted from the search box. Load-more and refresh reuse it, and an empty
     * keyword makes both do nothing.
     */
    private String searchKeyword;
    /**
     * Built once in initView and applied to every avatar load in the adapter.
     */
    private com.bumptech.glide.request.RequestOptions glideOptions;
    private WalletDialogManager loginChecker;
    /**
     * Column count for both grids and for the adapter's last-row height rule; initView replaces
     * the default with DeviceUtils.getDeviceType.
     */
    private int spanCount = 2;

    // Decodes an obfuscated int constant.
    private static int decodeInt(int i) {
        // Each byte is XORed with the key and masked back to 8 bits, so only the key's lowest byte
        // matters; the bytes are reassembled in their original order.
        int[] parts = new int[4];
        parts[3] = (i >> 24) & 0xFF;
        parts[2] = (i >> 16) & 0xFF;
        parts[1] = (i >> 8) & 0xFF;
        parts[0] = i & 0xFF;
        for (int k = 0; k < parts.length; k++) {
            parts[k] = (int) (parts[k] ^ 0x6dc57cfcL);
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8)
                | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }

    /**
     * Fetches one page of rooms, 20 per page, for keyword (empty for the main list). fromSearch
     * chooses the page counter, adapter, refresh layout and loading flag, so both lists share one
     * flow.
     */
    private void loadRooms(final String keyword, final boolean fromSearch) {

        if (fromSearch) {
            isLoadingSearch = true;
        } else {
            isLoadingRooms = true;
        }

        // Captured now so that the response branches on the page that was actually requested.
        final int page = fromSearch ? searchPage : roomPage;
        RetrofitManager.getInstance().createLegacyApi(MultiPaintRoomApi.class)
                .searchRooms(keyword, page, 20).enqueue(new Callback<QueryRoomResult>() {
            @Override
            public void onFailure(Call<QueryRoomResult> call, Throwable t) {

                // On failure the counter stays where it is, so the next load-more retries the same
                // page. Only the main list switches its recycler to the error state.
                SmartRefreshLayout refreshLayout2 = fromSearch ? searchRefreshLayout : refreshLayout;
                refreshLayout2.finishRefresh_2();
                refreshLayout2.finishLoadmore_2();
                if (!fromSearch) {
                    roomRecycler.setError();
                }
                if (fromSearch) {
                    isLoadingSearch = false;
                } else {
                    isLoadingRooms = false;
                }
            }

            @Override
            public void onResponse(Call<QueryRoomResult> call, Response<QueryRoomResult> response) {

                QueryRoomResult result = response.body();
                RoomListAdapter adapter = fromSearch ? searchAdapter : roomAdapter;
                SmartRefreshLayout refreshLayout2 = fromSearch ? searchRefreshLayout : refreshLayout;
                // A null body, such as Retrofit gives for a non-2xx reply, changes neither list
                // nor counter; the indicators are still finished below.
                if (result != null) {
                    // Page 1 replaces the list. setRooms first drops rooms already shown among the
                    // leading entries.
                    if (page == 1) {
                        adapter.setRooms(result.getData());
                        adapter.notifyDataSetChanged();
                        if (fromSearch) {
                            searchPage++;
                        } else {
                            roomPage++;
                        }
                    } else {
                        // An empty later page marks load-more finished so the layout stops asking,
                        // and the counter still advances. Example: with roomPage 3 and an empty
                        // reply, load-more is turned off and roomPage becomes 4 until
                        // refreshMainRooms resets it.
                        if (result.getData() == null || result.getData().size() == 0) {
                            refreshLayout2.setLoadmoreFinished_2(true);
                        } else {
                            adapter.appendRooms(result.getData());
                            adapter.notifyDataSetChanged();
                        }
                        if (fromSearch) {
                            searchPage++;
                        } else {
                            roomPage++;
                        }
                    }
                }
                // Always reached, so the refresh and load-more indicators stop even when the body
                // was null.
                refreshLayout2.finishRefresh_2();
                refreshLayout2.finishLoadmore_2();
                if (fromSearch) {
                    isLoadingSearch = false;
                } else {
                    isLoadingRooms = false;
                }
            }
        });
    }

    /**
     * Example trace: refreshMainRooms sets roomPage to 1, so this calls loadMainRooms. That
     * fetches the leading rooms, then page 1, and leaves roomPage at 2. The next load-more
     * requests page 2 here and leaves roomPage at 3.
     */
    private void loadNextRoomPage() {
        if (roomPage == 1) {
            loadMainRooms();
        } else {
            loadRooms("", false);
        }
    }

    private void loadNextSearchPage() {
        // Without a keyword there is nothing to page, so load-more on the search list does
        // nothing.
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        loadRooms(searchKeyword, true);
    }

    /**
     * Starts joining a room. It validates the group id, turns away a repeat tap on the room
     * already joining, and refuses rooms with paintVersion above 6. It shows the loading dialog
     * unless hideLoading is set, then runs the IM-side join. The activity is held weakly, so the
     * final launch can be skipped if the activity has gone.
     */
    public static void joinRoom(
            int paintVersion,
            int roomId,
            String groupId,
            final WeakReference<Activity> activityRef,
            String roomPwd,
            int canvasType,
            int width,
            int height,
            boolean hideLoading) {

        // Error template shared by every failure toast of this join; each callback formats its
        // reason into it.
        final String messageFormat = ResourceHelper.getString(decodeInt(-2081554523));
        // A room without an IM group cannot be joined, so this returns before any join state is
        // touched.
        if (TextUtils.isEmpty(groupId)) {
            ToastHelper.show(String.format(messageFormat, StringDecrypter.decrypt("")),
                    ToastHelper.ToastType.ERROR);
            return;
        }
        if (joiningRoom && roomId == joiningRoomId) {
            ToastHelper.showToastRes(decodeInt(-2081554521), ToastHelper.ToastType.WARNING);
            return;
        } else if (paintVersion > 6) {
            ToastHelper.showToastRes(decodeInt(-2081556280), ToastHelper.ToastType.ERROR);
            return;
        }
        final Activity currentActivity = activityRef.get();
        // The loading dialog appears only when hideLoading is false and the activity is a
        // BaseActivity.
        if (!hideLoading && currentActivity instanceof BaseActivity) {
            ((BaseActivity) currentActivity).showBaseLoadingDialog();
        }
        // Recorded before any asynchronous step, so callbacks from earlier joins see a different
        // id and back off.
        joiningRoomId = roomId;
        joiningRoom = true;
        // Completion step passed down the chain. It acts only while roomId is still the latest
        // join, so a late finish of an older join cannot dismiss the newer join's dialog or clear
        // its flag.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (roomId == MPRoomListActivity.joiningRoomId) {
                    if (currentActivity instanceof BaseActivity) {
                        ((BaseActivity) currentActivity).dismissBaseLoadingDialog();
                    }
                    MPRoomListActivity.joiningRoom = false;
                }
            }
        };
        // Wraps the IM group join with all the room parameters. It runs at once if IM is logged
        // in, otherwise only after the login below succeeds.
        final Runnable joinTask =
                new JoinRoomRunnable(
                        groupId,
                        currentActivity,
                        roomId,
                        activityRef,
                        messageFormat,
                        runnable,
                        roomPwd,
                        canvasType,
                        width,
                        height);

        // When IM is not logged in, the listener chains login and then joinTask. Each failure
        // branch runs the completion step and shows an error, so the dialog and flag are released.
        if (!ImLoginManager.getInstance().isLoggedIn()) {
            CallbackDispatcher.ResultListener listener =
                    new CallbackDispatcher.ResultListener() {
                        private int decodeInt(int i) {
                            int[] parts = new int[4];
                            parts[3] = (i >> 24) & 0xFF;
                            parts[2] = (i >> 16) & 0xFF;
                            parts[1] = (i >> 8) & 0xFF;
                            parts[0] = i & 0xFF;
                            for (int k = 0; k < parts.length; k++) {
                                parts[k] = (int) (parts[k] ^ 0x77033ac0L);
                            }
                            return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8)
                                    | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
                        }

                        @Override
                        public void onSuccess(Object loadResult) {

                            ImLoginManager.getInstance().login(
                                    new ImLoginManager.LoginCallback() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onLoginSuccess() {
                                            // Only a successful login continues on to the IM group
                                            // join.
                                            joinTask.run();
                                        }

                                        @Override
                                        public void onFailed(String loginError) {
                                            runnable.run();
                                            // The login's error text fills the template, or an
                                            // empty string when it is missing.
                                            ToastHelper.show(String.format(messageFormat,
                                                    TextUtils.isEmpty(loginError)
                                                    ? ""
                                                    : loginError), ToastHelper.ToastType.ERROR);
                                        }
                                    });
                        }

                        @Override
                        public void onFailed(String loadError) {
                            runnable.run();
                            // The loader's own error text is not shown; a resource string fills
                            // the template instead.
                            ToastHelper.show(String.format(messageFormat,
                                            ResourceHelper.getString(decodeInt(-1076771859))),
                                    ToastHelper.ToastType.ERROR);
                        }
                    };

            // Load the dictionary first when needed, then log in to IM.
            if (Dictionary.INSTANCE.signatureIsEmpty()) {
                AutoGiftManager.getInstance().syncDictionary(listener);
            } else {
                // Calling onSuccess directly skips the sync but follows the same login path.
                listener.onSuccess(null);
            }
        } else {
            // Already logged in, so the IM group is joined right away.
            joinTask.run();
        }
    }

    /**
     * Asks the server to join roomId for the current user, passing paint version 6 and the
     * password; it runs after the IM group has been joined. A usable answer launches
     * PaintActivity. The failure branches below also quit the IM group that was just joined.
     */
    static void createRoom(
            final int roomId,
            final String groupId,
            final WeakReference<Activity> activityRef,
            final String messageFormat,
            final Runnable runnable,
            String roomPwd,
            final int canvasType,
            final int width,
            final int height) {
        RetrofitManager.getInstance()
                .createLegacyApi(MultiPaintRoomApi.class)
                .joinRoom(roomId, AppState2.currentUser.getId(), 6, roomPwd)
                .enqueue(
                        new Callback<CreateRoomResult>() {
                            private int decodeInt(int i) {
                                int[] parts = new int[4];
                                parts[3] = (i >> 24) & 0xFF;
                                parts[2] = (i >> 16) & 0xFF;
                                parts[1] = (i >> 8) & 0xFF;
                                parts[0] = i & 0xFF;
                                for (int k = 0; k < parts.length; k++) {
                                    parts[k] = (int) (parts[k] ^ 0xff6686d2L);
                                }
                                return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8)
                                        | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
                            }

                            @Override
                            public void onFailure(Call<CreateRoomResult> call, Throwable t) {
                                // A network failure always runs the completion step, even if a
                                // newer join has started; the step itself ignores stale room ids.
                                leaveImGroup(groupId);
                                ToastHelper.show(String.format(messageFormat, ""),
                                        ToastHelper.ToastType.ERROR);

                                runnable.run();
                            }

                            @Override
                            public void onResponse(
                                    Call<CreateRoomResult> call, Response<CreateRoomResult> response) {

                                // A response for a room other than the one being joined is discarded.
                                if (roomId == joiningRoomId) {
                                    CreateRoomResult result = response.body();
                                    if (result != null) {
                                        // Status 0, and status 51 with data, both count as
                                        // success; setFirstJoinRoom below is false only for 51.
                                        if (result.getStatus() == 0
                                                || (result.getStatus() == 51 && result.getData() != null)) {
                                            String wsAddr = result.getData().getServerAddress();
                                            // Without a server address the paint screen has
                                            // nothing to connect to, so only an error toast is
                                            // shown.
                                            if (TextUtils.isEmpty(wsAddr)) {
                                                ToastHelper.show(String.format(messageFormat, ""),
                                                        ToastHelper.ToastType.ERROR);
                                            } else {
                                                // The paint screen is launched only while the
                                                // originating activity still exists and is not
                                                // finishing; otherwise the join ends quietly.
                                                if (null != activityRef.get()) {
                                                    Activity act = activityRef.get();
                                                    if (act != null && !act.isFinishing()) {
                                                        PaintVariables variables = new PaintVariables();
                                                        // Builds the multiplayer launch parameters from the
                                                        // reply and from the values captured in joinRoom.
                                                        variables
                                                                .setLoadMode(1)
                                                                .setFixDraft(false)
                                                                .setActiveId(-1)
                                                                .setActiveName("")
                                                                .setRoomNum(roomId)
                                                                .setGroupId(groupId)
                                                                .setMultiPlayer(true)
                                                                .setFirstJoinRoom(result.getStatus() != 51)
                                                                .setWsAddr(wsAddr)
                                                                .setCanvasType(canvasType)
                                                                .setWidth(width)
                                                                .setHeight(height)
                                                                .setRoomPwd(roomPwd);
                                                        PaintActivity.launch(act, null, variables);
                                                        // A password is remembered only after a launch;
                                                        // showJoinDialog later prefills it for this room.
                                                        if (!TextUtils.isEmpty(roomPwd)) {
                                                            AppPreferences.addRecentEntry(roomId, roomPwd);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (result.getStatus() == 100) {
                                            // Status 100 opens a VIP prompt dialog instead of a
                                            // toast, and the IM group is left either way.
                                            if (null != activityRef.get()) {
                                                Activity act = activityRef.get();
                                                if (act != null && !act.isFinishing()) {
                                                    String reasonTip =
                                                            act.getResources().getString(decodeInt(-1379674401));
                                                    DialogHelper.showVipPrompt(act, reasonTip, 9);
                                                }
                                            }
                                            leaveImGroup(groupId);
                                        } else {
                                            // Any other status shows the server's message, or an
                                            // empty reason when there is none.
                                            ToastHelper.show(String.format(messageFormat,
                                                            TextUtils.isEmpty(result.getMsg())
                                                            ? ""
                                                            : result.getMsg()),
                                                    ToastHelper.ToastType.ERROR);
                                            leaveImGroup(groupId);
                                        }
                                    } else {
                                        // A null body is handled like a failure without a message.
                                        ToastHelper.show(String.format(messageFormat, ""),
                                                ToastHelper.ToastType.ERROR);
                                        leaveImGroup(groupId);
                                    }
                                    // Runs once for each reply about the current join, whichever
                                    // branch was taken above.
                                    runnable.run();
                                } else {
                                    // A stale reply only quits its IM group. It neither toasts nor
                                    // runs the completion step, which now belongs to the newer
                                    // join.
                                    leaveImGroup(groupId);
                                }
                            }
                        });
    }

    /**
     * Starts a new search from page 1, unless the keyword is empty or a search is already running.
     * Re-enabling load-more undoes any earlier end-of-list state.
     */
    private void searchRooms() {
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        if (isLoadingSearch) {
            return;
        }
        searchPage = 1;
        searchRefreshLayout.setLoadmoreFinished_2(false);
        loadNextSearchPage();
    }

    /**
     * First step of a main-list load from page 1. It fetches the leading rooms for the current
     * user and stores them as the adapter's first entries. It then chains into loadRooms for page
     * 1, which clears isLoadingRooms when it ends.
     */
    private void loadMainRooms() {
        isLoadingRooms = true;
        RetrofitManager.getInstance()
                .createLegacyApi(MultiPaintRoomApi.class)
                .getJoinedRooms(1, 3, AppState2.currentUser.getId(), 1)
                .enqueue(
                        new Callback<QueryRoomResult>() {
                            @Override
                            public void onFailure(Call<QueryRoomResult> call, Throwable t) {
                                // On failure the leading entries are cleared and the chain stops
                                // here, so page 1 is never requested.
                                roomAdapter.setSearchResults(null);
                                refreshLayout.finishRefresh_2();
                                refreshLayout.finishLoadmore_2();
                                roomRecycler.setError();
                                isLoadingRooms = false;
                            }

                            @Override
                            public void onResponse(
                                    Call<QueryRoomResult> call, Response<QueryRoomResult> response) {

                                QueryRoomResult result = response.body();
                                // A null body or null data keeps the previous leading entries, and
                                // the chain still continues.
                                if (result != null && result.getData() != null) {
                                    roomAdapter.setSearchResults(result.getData());
                                }
                                // Runs after the leading rooms are set, so setRooms can filter
                                // page 1 against them.
                                loadRooms("", false);
                            }
                        });
    }

    /**
     * Leaves the IM group; both callbacks ignore the outcome, so failures are not reported.
     */
    private static void leaveImGroup(String groupId) {
        GroupHelper.quitGroup2(
                groupId,
                new V2TIMCallback() {
                    @Override
                    public void onSuccess() {}

                    @Override
                    public void onError(int code, String desc) {}
                });
    }

    /**
     * Restarts the main list from page 1 unless a load is already running; reset happens before
     * the first page is requested.
     */
    void refreshMainRooms() {
        if (isLoadingRooms) {
            return;
        }
        roomPage = 1;
        refreshLayout.setLoadmoreFinished_2(false);
        roomRecycler.reset();
        loadNextRoomPage();
    }

    /**
     * Wires the buttons, the toolbar's back action and the main refresh layout. Load-more is
     * ignored while a load is running, and pull-to-refresh always goes through refreshMainRooms.
     */
    @Override
    protected void bindListener() {

        createRoomButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        refreshLayout.setOnLoadMoreListener_2(
                new com.scwang.smartrefresh.layout.OooO0o.OooO00o_2() {
                    @Override
                    public void OooO0Oo(com.scwang.smartrefresh.layout.OooO0OO.OooOo refreshLayout) {

                        if (isLoadingRooms) {
                            return;
                        }
                        loadNextRoomPage();
                    }
                });
        refreshLayout.setOnRefreshListener_2(
                new com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2() {
                    @Override
                    public void OooO0oO(com.scwang.smartrefresh.layout.OooO0OO.OooOo refreshLayout) {
                        refreshMainRooms();
                    }
                });
        emptyView.setRetryHandler(new RoomListRetryListener(this));
    }

    @Override
    protected void initData(Bundle savedState) {
        // Wallet check that both creating and joining a room wait on.
        loginChecker = new WalletDialogManager(mActivity);
        // Starts the first load through the refresh indicator rather than by calling
        // refreshMainRooms directly.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {

        searchStub = (ViewStub) findViewById(decodeInt(-2081033086));
        searchButton = findViewById(R.id.iv_search);
        historyButton = findViewById(R.id.iv_history);
        // The same id is looked up again inside the search overlay to find its TopBar.
        toolbar = (Toolbar) findViewById(decodeInt(-2081032570));

        Drawable navIcon =
                ThemeUtils.getTintedDrawable(
                        mActivity,
                        decodeInt(-2081227658),
                        ThemeUtils.resolveThemeAttr(this, decodeInt(-2080835500)).data);
        toolbar.setNavigationIcon(navIcon);

        createRoomButton = findViewById(R.id.create_room);
        Drawable btnDrawable = ThemeUtils.createRoundRectShape(this);
        createRoomButton.setBackgroundDrawable(btnDrawable);
        refreshLayout = (SmartRefreshLayout) findViewById(decodeInt(-2081032802));
        emptyView = (NoDataAndErrorDataView) findViewById(decodeInt(-2081032445));
        roomRecycler = (EmptyRecyclerView) findViewById(decodeInt(-2081031383));
        // Column count comes from the device type and is shared by both grids and by the adapter's
        // last-row rule.
        spanCount = DeviceUtils.getDeviceType(MPRoomListActivity.this);
        // Orientation 1 is StaggeredGridLayoutManager's vertical orientation.
        roomRecycler.setLayoutManager(new StaggeredGridLayoutManager(spanCount, 1));
        roomRecycler.addItemDecoration(
                new GridSpacingItemDecoration(
                        spanCount, o00oO0o.OooO0O0(10), false, true, true));
        roomRecycler.setBackgroundColor(
                ThemeUtils.resolveThemeAttr(this, decodeInt(-2080834429)).data);
        roomAdapter = new RoomListAdapter(MPRoomListActivity.this);
        roomAdapter.setHasStableIds(true);
        roomRecycler.setAdapter(roomAdapter);
        roomRecycler.setEmptyView(emptyView);
        roomRecycler.setItemAnimator(null);
        // Placeholder and error share one drawable; images are fit-centred and then cropped to a
        // circle for the room avatars.
        com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> gmOptions =
                new com.bumptech.glide.request.RequestOptions();
        int defaultDrawableId = decodeInt(-2081096138);
        gmOptions = gmOptions.placeholder(defaultDrawableId);
        gmOptions = gmOptions.error(defaultDrawableId);
        gmOptions = gmOptions.fitCenter();
        glideOptions = gmOptions.transform(new CircleCropTransformation());
    }

    /**
     * Public entry that restarts the list exactly as a pull-to-refresh does.
     */
    public void refreshRooms() {
        refreshMainRooms();
    }

    @Override
    public void onBackPressed() {
        // While the search overlay is showing, Back hides it instead of leaving the screen.
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            searchView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.create_room:
                // Creating a room waits for the wallet check to complete first.
                loginChecker.loadWalletThen(
                        new CompletionCallback() {
                            @Override
                            public void onCompleted() {

                                MPCreateRoomActivity.launch(MPRoomListActivity.this);
                            }
                        });
                return;
            case R.id.iv_history:
                MPRoomHistoryActivity.start(mActivity);
                return;
            case R.id.iv_search:
                // The overlay is inflated from its ViewStub on the first tap only. Later taps just
                // show it again, keeping the previous keyword and results.
                if (searchView == null) {
                    searchView = searchStub.inflate();
                    TopBar topBar = (TopBar) searchView.findViewById(decodeInt(-2081032570));
                    topBar.setNavigationClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchView.setVisibility(View.GONE);
                                    hideSoftInput();
                                }
                            });
                    searchEdit = searchView.findViewById(decodeInt(-2081033084));
                    // Recolours the edit box's existing GradientDrawable with a theme colour; the
                    // cast requires that background type.
                    GradientDrawable searchEditBg = (GradientDrawable) searchEdit.getBackground();
                    searchEditBg.setColor(
                            ThemeUtils.resolveThemeAttr(this, decodeInt(-2080833897)).data);

                    searchEdit.setBackgroundDrawable(searchEditBg);
                    searchEdit.requestFocus();
                    searchEdit.setOnEditorActionListener(
                            new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                                    // Only the IME search action submits; for any other action,
                                    // false leaves the default handling in place.
                                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                        searchKeyword = searchEdit.getText().toString();
                                        searchRooms();
                                        hideSoftInput();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                    searchRefreshLayout = searchView.findViewById(decodeInt(-2081033081));
                    searchRefreshLayout.setOnLoadMoreListener_2(
                            new com.scwang.smartrefresh.layout.OooO0o.OooO00o_2() {
                                @Override
                                public void OooO0Oo(com.scwang.smartrefresh.layout.OooO0OO.OooOo refreshLayout) {
                                    if (isLoadingSearch) {
                                        return;
                                    }
                                    loadNextSearchPage();
                                }
                            });
                    searchRefreshLayout.setOnRefreshListener_2(
                            new com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2() {
                                @Override
                                public void OooO0oO(com.scwang.smartrefresh.layout.OooO0OO.OooOo refreshLayout) {
                                    // Pull-to-refresh reruns the current keyword from page 1.
                                    searchRooms();
                                }
                            });
                    searchRecycler = searchView.findViewById(decodeInt(-2081031361));
                    // The search grid mirrors the main grid's columns and spacing but has no empty
                    // view.
                    searchRecycler.setLayoutManager(new StaggeredGridLayoutManager(spanCount, 1));
                    searchRecycler.addItemDecoration(
                            new GridSpacingItemDecoration(
                                    spanCount, o00oO0o.OooO0O0(10), false, true, true));
                    searchRecycler.setBackgroundColor(
                            ThemeUtils.resolveThemeAttr(this, decodeInt(-2080834429)).data);
                    searchAdapter = new RoomListAdapter(MPRoomListActivity.this);
                    searchAdapter.setHasStableIds(true);
                    searchRecycler.setAdapter(searchAdapter);
                    searchRecycler.setItemAnimator(null);
                }
                searchView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before refreshing, so one request causes one refresh.
        if (needRefresh) {
            needRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeInt(-2081358710));
    }

    /**
     * Adapter that shows a leading list, searchResults, followed by the paged roomList.
     * searchResults is filled only by loadMainRooms, for the main list. The adapter also handles
     * taps on cards and avatars.
     */
    class RoomListAdapter extends RecyclerView.Adapter<RoomViewHolder>
            implements View.OnClickListener {

        private final Context context;
        /**
         * Paged rooms shown after the leading entries; null until the first page arrives.
         */
        private ArrayList<QueryRoomResult.QueryRoomItem> roomList;
        /**
         * Leading entries, shown first with the join tag visible; it stays null in the search
         * adapter.
         */
        private ArrayList<QueryRoomResult.QueryRoomItem> searchResults = null;

        private RoomListAdapter(Context context) {
            this.context = context;
        }

        private int decodeInt(int i) {
            int[] parts = new int[4];
            parts[3] = (i >> 24) & 0xFF;
            parts[2] = (i >> 16) & 0xFF;
            parts[1] = (i >> 8) & 0xFF;
            parts[0] = i & 0xFF;
            for (int k = 0; k < parts.length; k++) {
                parts[k] = (int) (parts[k] ^ 0xe6f0004fL);
            }
            return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8)
                    | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
        }

        /**
         * Filters the new first page against the leading entries, then keeps the given list
         * itself, so the response's list is changed in place and stored.
         */
        private void setRooms(ArrayList<QueryRoomResult.QueryRoomItem> roomList) {
            removeDuplicateRooms(roomList);
            this.roomList = roomList;
        }

        /**
         * A null page is ignored. Otherwise the page is filtered and appended, or becomes the list
         * if there is none yet.
         */
        private void appendRooms(ArrayList<QueryRoomResult.QueryRoomItem> tmp) {
            if (tmp != null) {
                removeDuplicateRooms(tmp);
                if (roomList == null) {
                    roomList = tmp;
                } else {
                    roomList.addAll(tmp);
                }
            }
        }

        // Drops rooms that are already shown at the top of the list.
        private void removeDuplicateRooms(ArrayList<QueryRoomResult.QueryRoomItem> roomList) {
            // There is nothing to filter when either list is null or empty.
            if (searchResults == null
                    || roomList == null
                    || searchResults.isEmpty()
                    || roomList.isEmpty()) {
                return;
            }

            // Removes in place. After a removal at index i, both i and size step back, so the
            // element that slid into i is checked next. Example: leading ids {5} and list ids
            // [3,5,7]. At i=1 the 5 is removed, i drops to 0 and rises back to 1, and 7 is
            // checked; the result is [3,7].
            int size = roomList.size();
            for (int i = 0; i < size; i++) {
                int id = roomList.get(i).getId();
                for (QueryRoomResult.QueryRoomItem item : searchResults) {
                    if (id == item.getId()) {
                        roomList.remove(i);
                        --i;
                        --size;
                        break;
                    }
                }
            }
        }

        public void setSearchResults(ArrayList<QueryRoomResult.QueryRoomItem> results) {
            searchResults = results;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so ids follow positions rather than rooms.
            return position;
        }

        @Override
        public int getItemCount() {
            // Counts the leading entries plus the paged rooms, treating a null list as empty.
            int count = 0;
            if (searchResults != null) count += searchResults.size();
            if (roomList != null) count += roomList.size();
            return count;
        }

        @Override
        @NonNull
        public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item =
                    LayoutInflater.from(context)
                            .inflate(decodeInt(809717052), parent, false);
            return new RoomViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
            QueryRoomResult.QueryRoomItem item;
            int searchResultCount = searchResults != null ? searchResults.size() : 0;
            // Positions below the leading count map to searchResults, with the join tag shown; the
            // rest map to roomList, offset by that count. Example: with 2 leading entries,
            // position 5 reads roomList[3].
            if (searchResults != null && position < searchResults.size()) {
                holder.joinTag.setVisibility(View.VISIBLE);
                item = searchResults.get(position);
            } else {
                holder.joinTag.setVisibility(View.GONE);
                item = roomList.get(position - searchResultCount);
            }
            int itemCount = getItemCount();

            // fullRowCount is the number of rows before the last one. Example: 5 items in 2
            // columns gives 5/2=2, so positions 0–3 get +10 and position 4 gets +20. With 4 items,
            // 4/2=2 minus 1 is 1, so positions 0–1 get +10 and positions 2–3 get +20.
            int fullRowCount = itemCount / spanCount;
            if (itemCount % spanCount == 0) {
                fullRowCount--;
            }

            // Items in the last row get extra height.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                // The base height is a dimension resource passed through o00oO0o.OooO0OO; 10 or 20
                // is added before OooO0O0 gives the layout height.
                float tmpHeight =
                        o00oO0o.OooO0OO(
                                (int)
                                        context.getResources()
                                                .getDimensionPixelSize(decodeInt(810044688)));
                if (position < fullRowCount * spanCount) {
                    layoutParams.height =
                            o00oO0o.OooO0O0(tmpHeight + 10);
                } else {
                    layoutParams.height =
                            o00oO0o.OooO0O0(tmpHeight + 20);
                }
            }

            // Replaced below by the tagged span; only that final text is shown.
            holder.nameText.setText(item.getName());

            // Canvas type 2 picks one tag colour pair, and any other type picks the other.
            boolean isFree = item.getCanvasType() == 2;

            String tag = StringDecrypter.decrypt(isFree ? "" : "");
            int tagBgColor = isFree ? -2101271 : -1903873;
            int tagTextColor = isFree ? -12923757 : -16740097;
            // The tag fills characters 0 to tag.length(), followed by a space and the room name;
            // both spans cover only the tag.
            SpannableString spanString = new SpannableString(tag + " " + item.getName());
            // The last argument is half the difference between the 14sp and 10sp sizes in pixels,
            // the offset given to the 10sp tag.
            DrawableTagSpan tagSpan =
                    new DrawableTagSpan(
                            context,
                            tagTextColor,
                            o00oO0o.OooO0O0(4),
                            tagTextColor,
                            0,
                            0,
                            false,
                            tagBgColor,
                            (DeviceUtils.spToPx(14)
                                    - DeviceUtils.spToPx(10))
                                    / 2);
            AbsoluteSizeSpan sizeSpan =
                    new AbsoluteSizeSpan(DeviceUtils.spToPx(10));
            spanString.setSpan(
                    tagSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(
                    sizeSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(spanString);

            holder.nickText.setText(item.getNick());
            // A GlideUtil failure is printed, and the rest of the row is still filled.
            try {
                GlideUtil.requestWithContext(context)
                        .load(item.getAvatar())
                        .apply(glideOptions)
                        .into(holder.headImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            // The lock icon is hidden for type 1, and the free-door icon is hidden when vipOnly is
            // non-zero.
            holder.lockIcon.setVisibility(item.getType() == 1 ? View.GONE : View.VISIBLE);
            holder.freeDoorIcon.setVisibility(item.getVipOnly() != 0 ? View.GONE : View.VISIBLE);

            // Remaining seconds are turned into display text by TimeFormatter.
            holder.leftTimeText.setText(TimeFormatter.formatDuration(item.getLastSecond()));

            // Shows the joined count and the user limit around a separator string.
            holder.joinCountText.setText(
                    item.getJoinedUserCount()
                            + StringDecrypter.decrypt("")
                            + item.getUserLimit());
            // Both tags carry the item, so onClick can read it from whichever view was tapped.
            holder.itemView.setTag(item);
            holder.headParent.setTag(item);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Avatar taps open the user centre for the item's user id; the id compared below is
            // the card's own click target.
            if (id == R.id.head_parent) {
                QueryRoomResult.QueryRoomItem item = (QueryRoomResult.QueryRoomItem) v.getTag();
                if (item != null) {
                    FansActions.openUserCenter(context, item.getUserId());
                }
            } else if (id == decodeInt(809912184)) {
                // Joining waits for the wallet check; the tag is read when the check completes.
                loginChecker.loadWalletThen(
                        new CompletionCallback() {
                            @Override
                            public void onCompleted() {

                                QueryRoomResult.QueryRoomItem item =
                                        (QueryRoomResult.QueryRoomItem) v.getTag();
                                showJoinDialog(item);
                            }
                        });
            }
        }

        /**
         * Builds and shows a dialog for one room. Type 2 rooms get a password field; other rooms
         * get a confirmation text with the room name. Confirming calls joinRoom for this item; a
         * null item shows nothing.
         */
        private void showJoinDialog(QueryRoomResult.QueryRoomItem item) {

            if (item != null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(context);
                View roomView =
                        LayoutInflater.from(MPRoomListActivity.this)
                                .inflate(decodeInt(809717400), null);
                TextView completionText = (TextView) roomView.findViewById(decodeInt(809912597));
                EditText roomPwdEdit = (EditText) roomView.findViewById(decodeInt(809912764));
                // Prefill the password remembered for this room.
                try {
                    // Stored entries are split into items, and each item into a room id and a
                    // password; the first item whose id matches fills the field. A malformed item,
                    // for example one with no inner separator, throws; the loop stops and the
                    // field stays as it was.
                    String recentPwdStr =
                            AppPreferences.getStringByKey(
                                    StringDecrypter.decrypt(""), "");
                    if (!TextUtils.isEmpty(recentPwdStr)) {
                        String[] recentPwds = recentPwdStr.split(StringDecrypter.decrypt(""));
                        for (String pwd : recentPwds) {
                            String[] roomPwd = pwd.split(StringDecrypter.decrypt(""));
                            if (roomPwd[0].equals("" + item.getId())) {
                                roomPwdEdit.setText(roomPwd[1]);
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }

                // Only type 2 asks for a password; other rooms join with an empty one.
                boolean requirePassword = item.getType() == 2;
                if (requirePassword) {
                    completionText.setVisibility(View.GONE);
                    roomPwdEdit.setBackground(
                            DrawableFactory.createSolidRoundDrawable(
                                    o00oO0o.OooO0O0(8), 0xFFF2F3F5));
                } else {
                    roomPwdEdit.setVisibility(View.GONE);
                    completionText.setText(
                            String.format(
                                    getString(decodeInt(811486229)), item.getName()));
                }
                builder.setCustomView(roomView);
                // The first button has a null listener; the second starts the join.
                builder.setFirstButton(decodeInt(811487164), null);
                builder.setSecondButton(
                        decodeInt(811485430),
                        new View.OnClickListener() {
                            private int decodeInt(int i) {
                                int[] parts = new int[4];
                                parts[3] = (i >> 24) & 0xFF;
                                parts[2] = (i >> 16) & 0xFF;
                                parts[1] = (i >> 8) & 0xFF;
                                parts[0] = i & 0xFF;
                                for (int k = 0; k < parts.length; k++) {
                                    parts[k] = (int) (parts[k] ^ 0x87e81433L);
                                }
                                return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8)
                                        | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
                            }

                            @Override
                            public void onClick(View v) {

                                String roomPwd = "";
                                // An empty password stops the join with an error toast and nothing
                                // else happens.
                                if (requirePassword) {
                                    roomPwd = roomPwdEdit.getText().toString();
                                    if (TextUtils.isEmpty(roomPwd)) {
                                        ToastHelper.showToastRes(decodeInt(1277310959),
                                                ToastHelper.ToastType.ERROR);
                                        return;
                                    }
                                }

                                // hideLoading is false here, so joinRoom shows the loading dialog.
                                joinRoom(item.getPaintVersion(),
                                        item.getId(),
                                        item.getGroupId(),
                                        new WeakReference<>(MPRoomListActivity.this),
                                        roomPwd,
                                        item.getCanvasType(),
                                        item.getWidth(),
                                        item.getHeight(),
                                        false);
                            }
                        });
                builder.create().show();
            }
        }
    }

    /**
     * Holds one room card's views. Clicks from every holder, including those in the search grid,
     * go to roomAdapter, which reads the room from the view tag.
     */
    class RoomViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView nickText;
        private final ImageView headImage;
        private final View lockIcon;
        private final View freeDoorIcon;
        private final TextView leftTimeText;
        private final TextView joinCountText;
        private final View headParent;
        private final View joinTag;

        public RoomViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(decodeInt(1729171488));
            headParent = itemView.findViewById(R.id.head_parent);
            headImage = itemView.findViewById(R.id.head);
            nickText = itemView.findViewById(decodeInt(1729175191));
            lockIcon = itemView.findViewById(R.id.lock);
            freeDoorIcon = itemView.findViewById(R.id.free_door);
            leftTimeText = itemView.findViewById(R.id.left_time);
            joinCountText = itemView.findViewById(decodeInt(1729175301));
            joinTag = itemView.findViewById(R.id.join_tag);
            itemView.setBackgroundDrawable(
                    DrawableFactory.createSolidRoundDrawable(
                            o00oO0o.OooO0O0(8),
                            ThemeUtils.resolveThemeAttr(MPRoomListActivity.this, decodeInt(1729895027)).data));
            // roomAdapter must already exist when a holder is created; initView assigns it before
            // setting it on the main recycler.
            itemView.setOnClickListener(roomAdapter);
            headParent.setOnClickListener(roomAdapter);
        }

        private int decodeInt(int i) {
            int[] parts = new int[4];
            parts[3] = (i >> 24) & 0xFF;
            parts[2] = (i >> 16) & 0xFF;
            parts[1] = (i >> 8) & 0xFF;
            parts[0] = i & 0xFF;
            for (int k = 0; k < parts.length; k++) {
                parts[k] = (int) (parts[k] ^ 0xd4a0c718L);
            }
            return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8)
                    | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
        }
    }
}
