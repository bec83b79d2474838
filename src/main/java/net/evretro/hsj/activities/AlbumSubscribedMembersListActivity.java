/*
 * Shows the users subscribed to one album in a list that pages in results as the user scrolls. A
 * caller passes the album id and member count through start(); initData reads them back, sets the
 * title and starts a refresh. Pull-to-refresh and load-more both go through loadPage, which posts
 * one paged request at a time, and onSuccess or onFailure clears the loading flag. The inner
 * adapter binds each member row and handles avatar taps and follow toggles. A successful toggle
 * updates the row and posts a Dimensions event on EventBus.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import app.data.model.Dimensions;
import net.evretro.hsj.fans.FansActions;
import app.collect.LoginGuard;
import net.evretro.hsj.model.result.album.AlbumSubscriberListResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumSubscribedMembersParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.AliasCache;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.LevelTable;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;

public class AlbumSubscribedMembersListActivity extends BaseActivity implements ResponseCallback<AlbumSubscriberListResult> {
    /**
     * Next page number to request. It is reset to 1 by refreshData and advanced only after a
     * successful response is applied.
     */
    private int page = 1;
    /**
     * Set while a request is in flight so that overlapping refresh and load-more triggers do not
     * send duplicate requests.
     */
    private boolean loading = false;
    private NetContract.Presenter presenter;
    private int albumId;
    private int memberCount;
    /**
     * start() writes and initData() reads the extras under these same two keys, so any change must
     * be made on both sides.
     */
    private static final String keyAlbumId=StringDecrypter.decrypt("");
    private static final String keyMemberCount=StringDecrypter.decrypt("");

    /**
     * Only the album id and member count travel in the Intent; the member list itself is fetched
     * after the screen opens.
     */
    public static  void start(Context context,final int albumId,final int memberCount){
        Intent intent=new Intent(context,AlbumSubscribedMembersListActivity.class);
        intent.putExtra(keyAlbumId,albumId);
        intent.putExtra(keyMemberCount,memberCount);
        context.startActivity(intent);
    }

    // Resource ids are stored masked; each byte is unmasked separately.
    private static int decodeResourceId(int encoded) {
        // Splits the int into four bytes, with index 0 as the lowest, XORs each byte with the
        // mask, then packs them back in the same byte order.
        int[] parts = new int[4];
        parts[3] = (encoded >> 24) & 0xFF;
        parts[2] = (encoded >> 16) & 0xFF;
        parts[1] = (encoded >> 8) & 0xFF;
        parts[0] = encoded & 0xFF;
        for (int i = 0; i < parts.length; i++) {
            // Only the mask's lowest byte affects the result, because each part is cut back to
            // 0xFF when repacked. Applying the same mask twice gives back the input.
            parts[i] = parts[i] ^ 0x33408188;
        }
        return (parts[0] & 0xFF)
                | ((parts[1] & 0xFF) << 8)
                | ((parts[2] & 0xFF) << 16)
                | ((parts[3] & 0xFF) << 24);
    }


    /**
     * These four views are assigned by AlbumSubscribedMembersListActivity_ViewBinding, not in this
     * class.
     */
    TopBar topBar;
    EmptyRecyclerView rv_members;
    SmartRefreshLayout swipe_refresh_layout;
    NoDataAndErrorDataView view_no_data;

    private MembersAdapter adapter;

    @Override
    protected void setActiContentView() {
        // The presenter reports results to this activity through the ResponseCallback methods. The
        // EventBus registration here is paired with the unregister in onDestroy.
        setContentView(decodeResourceId(-142309207));
        presenter = new NetPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra leaves albumId at -1 and memberCount at 0.
        if (getIntent() != null) {
            albumId = getIntent().getIntExtra(keyAlbumId,-1);
            memberCount=getIntent().getIntExtra(keyMemberCount,0);
        }
        // A non-positive album id shows a toast and calls finish().
        if (albumId <= 0) {
            ToastHelper.showToast(StringDecrypter.decrypt(""));
            finish();
        }
        // The member count from the Intent fills the title's format string. It is not updated from
        // the fetched list.
        topBar.setTitle(String.format(ResourceHelper.getString(decodeResourceId(-140932873)),memberCount));

        // autoRefresh fires the OnRefreshListener set in bindListener, so the first page is loaded
        // through refreshData.
        swipe_refresh_layout.autoRefresh();
    }

    @Override
    protected void initView() {
        adapter=new MembersAdapter();
        // Stable ids come from getItemId, which returns the row position.
        adapter.setHasStableIds(true);
        rv_members.setLayoutManager(new LinearLayoutManager(this));
        rv_members.setAdapter(adapter);
        rv_members.setEmptyView(view_no_data);
        rv_members.addItemDecoration(new FansDecoration());
    }

    @Override
    protected void bindListener() {
        // A pull restarts from page 1 and scrolling to the end fetches the next page; both paths
        // share the loading guard in loadPage.
        swipe_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        swipe_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage();
            }
        });
    }

    private void refreshData() {
        // Clearing the no-more-data flag lets load-more fire again after an earlier empty page had
        // turned it off.
        swipe_refresh_layout.setNoMoreData(false);
        page = 1;
        loadPage();
    }

    private void loadPage() {
        // A trigger that arrives while a request is pending is dropped rather than queued.
        if (loading) {
            return;
        }

        loading = true;
        // The request carries the signed-in user's id, the album id and the current page number.
        AlbumSubscribedMembersParam param = new AlbumSubscribedMembersParam(AppState2.currentUser.getId(),albumId,page);
        presenter.post(param);
    }

    /**
     * 当网络请求失败时触发的方法
     * @param param
     * @param e
     */
    @Override
    public void onFailure(IParam param, ApiException e) {
        // Both indicators are finished because the failed call may have come from either a refresh
        // or a load-more. The page number is left as it was, so the next attempt asks for the same
        // page.
        swipe_refresh_layout.finishRefresh();
        swipe_refresh_layout.finishLoadMore();
        loading = false;
        // Falls back to a string resource when the server error message is empty.
        ToastHelper.showToast(TextUtils.isEmpty(e.getErrorMessage()) ? ResourceHelper.getString(decodeResourceId(-140932322)) : e.getErrorMessage());
    }

    /**
     * 当网络请求成功时触发的方法
     * @param param
     * @param result
     */
    @Override
    public void onSuccess(IParam param, AlbumSubscriberListResult result) {
        swipe_refresh_layout.finishRefresh();
        swipe_refresh_layout.finishLoadMore();

        loading = false;

        // Only a response whose param code equals 107012 updates the list and page counter; any
        // other code just stops the indicators.
        if (107012 == param.code()) {
            AlbumSubscribedMembersParam p = (AlbumSubscribedMembersParam) param;
            // The page number is read from the request param rather than the field, so page 1
            // replaces the list and later pages append.
            if (p.pageNo == 1) {
                adapter.setUsers(result.getData());
            } else {
                adapter.appendUsers(result.getData());
            }
            // A null or empty page tells the layout there is nothing more to load, which stops
            // further load-more triggers until refreshData clears the flag.
            if (result.getData()==null||result.getData().size()==0) {
                swipe_refresh_layout.setNoMoreData(true);
            }
            // Example: after a refresh, page 1 replaces the list and page becomes 2. The next
            // load-more requests page 2, appends it and sets page to 3.
            page++;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending requests are cancelled so their callbacks do not reach a destroyed activity.
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the member list and builds the rows. The activity's onSuccess feeds it through
     * setUsers and appendUsers. The adapter is also the click listener for every row's avatar and
     * follow button.
     */
    public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MemberViewHolder> implements View.OnClickListener {
        private ArrayList<BaseUser> users;
        private com.bumptech.glide.request.RequestOptions glideOptions;

        public void setUsers(ArrayList<BaseUser> users) {
            // Keeps the given list by reference, so a later appendUsers adds to that same list. A
            // null list makes getItemCount report 0.
            this.users = users;
            notifyDataSetChanged();
        }


        public MembersAdapter() {
            com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> baseOptions = new com.bumptech.glide.request.RequestOptions();
            // One shared options object is built for all avatars: a circle crop and the same
            // drawable for both the placeholder and the error image.
            glideOptions = baseOptions
                    .placeholder(decodeAdapterResourceId(-175994816))
                    .error(decodeAdapterResourceId(-175994816))
                    .fitCenter()
                    .transform(new CircleCropTransformation());
        }

        // Resource ids are stored masked; each byte is unmasked separately.
        private int decodeAdapterResourceId(int encoded) {
            // Works like decodeResourceId in the activity but uses its own mask.
            int[] parts = new int[4];
            parts[3] = (encoded >> 24) & 0xFF;
            parts[2] = (encoded >> 16) & 0xFF;
            parts[1] = (encoded >> 8) & 0xFF;
            parts[0] = encoded & 0xFF;
            for (int i = 0; i < parts.length; i++) {
                parts[i] = parts[i] ^ 0x5143448a;
            }
            return (parts[0] & 0xFF)
                    | ((parts[1] & 0xFF) << 8)
                    | ((parts[2] & 0xFF) << 16)
                    | ((parts[3] & 0xFF) << 24);
        }

        public void appendUsers(ArrayList<BaseUser> users) {
            // Creates the list on first use so that appending before any setUsers still works. A
            // null page is ignored and triggers no redraw.
            if (this.users == null) {
                this.users = new ArrayList<>();
            }

            if (users != null)  {
                this.users.addAll(users);
                notifyDataSetChanged();
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, not a user id.
            return position;
        }

        @Override
        public int getItemCount() {
            return users == null ? 0 : users.size();
        }

        @NonNull
        @Override
        public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            View rootView = LayoutInflater.from(mActivity).inflate(decodeAdapterResourceId(-175731951), viewGroup, false);
            return new MemberViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull MemberViewHolder memberViewHolder, int position) {
            // A null entry returns before any view is touched.
            BaseUser fansUser = users.get(position);
            if (fansUser == null) {
                return;
            }

            // A GlideException is caught so the name, follow button and badge below are still
            // bound when an image load fails.
            try {
                GlideUtil.requestWithContext(mActivity)
                        .load(fansUser.getAvatar())
                        .apply(glideOptions)
                        .into(memberViewHolder.avatar);
                // The level icon loads with disk caching turned off and uses its own error image.
                // Its source comes from LevelTable for the user's level.
                com.bumptech.glide.request.RequestOptions op = new com.bumptech.glide.request.RequestOptions()
                        .error(decodeAdapterResourceId(-175863295))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .fitCenter();
                GlideUtil.requestWithContext(mActivity)
                        .load(LevelTable.getLevelCode(fansUser.getLevel()))
                        .apply(op)
                        .into(memberViewHolder.levelIcon);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            // The alias is appended between two separator strings only when the user has a
            // non-empty real name. An empty real name shows empty text even if an alias exists.
            String alias = AliasCache.getInstance().getAliasById(fansUser.getId());
            String name = fansUser.getRealName();
            if (!TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(alias)) {
                    name += StringDecrypter.decrypt("");
                    name += alias;
                    name += StringDecrypter.decrypt("");
                }
            } else {
                name = "";
            }
            memberViewHolder.nameText.setText(name);

            int vipId = fansUser.getVipId();
            // VipHelper draws the VIP icon on the name text, based on the user's VIP id.
            VipHelper.setVipIconOnText(memberViewHolder.nameText, vipId);

            // Each clickable view carries its user in a tag keyed by the view's own id, and
            // onClick reads it back under the same key.
            memberViewHolder.followButton.setTag(R.id.button_focus, fansUser);
            memberViewHolder.followButton.setOnClickListener(this);
            // The follow button is hidden on the signed-in user's own row.
            if (AppState2.currentUser.isSelf(fansUser)) {
                memberViewHolder.followButton.setVisibility(View.GONE);
            } else {
                memberViewHolder.followButton.setVisibility(View.VISIBLE);
                // The level of this drawable shows the follow state. The cast works because each
                // view holder sets a drawable from DrawableFactory.createLevelDrawable on the
                // button.
                LevelListDrawable drawable = (LevelListDrawable) memberViewHolder.followButton.getDrawable();
                drawable.setLevel(fansUser.getIsFollow());
            }

            memberViewHolder.avatar.setTag(R.id.dynamic_userIcon, fansUser);
            memberViewHolder.avatar.setOnClickListener(this);

            // A positive certification value shows the badge; it is drawn selected only when the
            // value is exactly 1.
            if (fansUser.getCertificationSig() > 0) {
                memberViewHolder.verifiedBadge.setVisibility(View.VISIBLE);
                memberViewHolder.verifiedBadge.setSelected(fansUser.getCertificationSig() == 1);
            } else {
                memberViewHolder.verifiedBadge.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks are told apart by view id, matching the two ids used as tag keys in
            // onBindViewHolder.
            switch (view.getId()) {
                case R.id.dynamic_userIcon:
                    BaseUser u = (BaseUser) view.getTag(R.id.dynamic_userIcon);
                    FansActions.openUserCenter(mActivity, u.getId());
                    break;
                case R.id.button_focus:
                    // When the user is not signed in, the guard returns true and nothing else
                    // happens.
                    if (LoginGuard.redirectIfNotLoggedIn(mActivity)) {
                        return;
                    }
                    final BaseUser user = (BaseUser) view.getTag(R.id.button_focus);

                    Map<String, Object> values = new HashMap<>();
                    // A state of 1 or 2 is treated as already following, so the tap unfollows with
                    // action 0. Any other state follows with action 1. Each branch also logs a
                    // TalkingData event.
                    if (user.getIsFollow() == 1 || user.getIsFollow() == 2) {
                        followUser(user, 0);
                        values.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
                        TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0, values);
                    } else {
                        followUser(user, 1);
                        values.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
                        TalkingDataSDK.onEvent(mActivity, StringDecrypter.decrypt(""), 0, values);
                    }
                    break;
            }

        }

        private void followUser(final BaseUser user, final int actionCode) {
            // FansActions runs the follow or unfollow for the signed-in user against the target
            // user and reports back through the callback.
            FansActions.openFollowList(mActivity, actionCode, AppState2.currentUser.getId(), user.getId(), new FansActions.ActionCallback() {
                @Override
                public int onSuccess() {
                    // Maps the old state to the new one: 0 becomes 1, 1 becomes 0, 2 becomes 3 and
                    // 3 becomes 2. Any other value falls back to the requested action code.
                    int code = actionCode;
                    if (user.getIsFollow() == 0) {
                        code = 1;
                    } else if (user.getIsFollow() == 1) {
                        code = 0;
                    } else if (user.getIsFollow() == 2) {
                        code = 3;
                    } else if (user.getIsFollow() == 3) {
                        code = 2;
                    }
                    user.setIsFollow(code);
                    // The position is found with indexOf on the live list, and only that row is
                    // redrawn. The event tells other screens the user's new follow state.
                    int position = users.indexOf(user);
                    EventBus.getDefault().post(new Dimensions(user.getId(), code));
                    notifyItemChanged(position);
                    // Returns -1 after an unfollow (action 0) and 1 after a follow.
                    return actionCode < 1 ? -1 : 1;
                }

                @Override
                public void onFailure(String message) {
                    ToastHelper.showToast(message, ToastHelper.ToastType.ERROR);
                }
            });
        }

        /**
         * Looks up each row's child views once, when the row is inflated.
         */
        class MemberViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView avatar;
            public View verifiedBadge;
            public TextView subtitleText;
            public TextView nameText;
            public AppCompatImageView followButton;
            public AppCompatImageView levelIcon;

            public MemberViewHolder(@NonNull View rootView) {
                super(rootView);

                this.rootView = rootView;
                avatar = (ImageView) rootView.findViewById(R.id.dynamic_userIcon);
                verifiedBadge = rootView.findViewById(decodeViewId(-727539591));
                subtitleText = (TextView) rootView.findViewById(decodeViewId(-727539534));
                nameText = (TextView) rootView.findViewById(decodeViewId(-727539134));
                followButton = (AppCompatImageView) rootView.findViewById(R.id.button_focus);
                levelIcon = (AppCompatImageView) rootView.findViewById(decodeViewId(-727536036));
                // Setting the level-list drawable here is what allows onBindViewHolder to cast the
                // button's drawable and set its level.
                followButton.setImageDrawable(DrawableFactory.createLevelDrawable(mActivity));
            }

            // View ids are stored masked; each byte is unmasked separately.
            private int decodeViewId(int encoded) {
                // Uses the same byte-by-byte unmasking as the other decode helpers, with a mask of
                // its own.
                int[] parts = new int[4];
                parts[3] = (encoded >> 24) & 0xFF;
                parts[2] = (encoded >> 16) & 0xFF;
                parts[1] = (encoded >> 8) & 0xFF;
                parts[0] = encoded & 0xFF;
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = parts[i] ^ 0x70447bab;
                }
                return (parts[0] & 0xFF)
                        | ((parts[1] & 0xFF) << 8)
                        | ((parts[2] & 0xFF) << 16)
                        | ((parts[3] & 0xFF) << 24);
            }
        }
    }

}
