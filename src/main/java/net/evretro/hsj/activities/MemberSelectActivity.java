/*
 * Lets the user pick a recent chat partner or group, or search for a user, and sends them a shared
 * item as an IM message. The shared payload arrives as a Parcelable intent extra and is kept in
 * one of four fields; buildShareMessage later turns whichever one is set into a chat message. Rows
 * come from one of two paged sources: IM conversations keyed by lastSeq, or server user search
 * keyed by pageNo. isSearching chooses the source and isLoading guards against overlapping
 * requests. Tapping a row may first fetch a profile, then opens a dialog that looks up the IM
 * conversation asynchronously. Sending the share, and then any typed note, finishes the activity.
 */
package net.evretro.hsj.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import density.DensityUtil;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.SimpleMemberAdapter;
import app.api.UserApi;
import app.im.GroupHelper;
import app.im.ImLoginManager;
import app.listener.ConversationCallback;
import app.chat2.ConversationManager;
import app.AppState2;
import chat.message.ChatMessageItem;
import chat.message.CommodityShareMessage;
import chat.message.ConversationItem2;
import chat.message.ImageMessage;
import chat.message.MultiRoomShareMessage;
import chat.message.RichTextMessage;
import chat.message.WorkShareMessage;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.CommodityShareData;
import net.evretro.hsj.model.MultiRoomShareData;
import net.evretro.hsj.model.ShareDrawProgressInfoData;
import net.evretro.hsj.model.result.ProfileResult;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.SimpleGroupInfo;
import net.evretro.hsj.model.result.user.UserListResult;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.WorkShareExtra;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.user.SearchUserParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import app.util3.UserProfileChecker;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：分享作品至
 */
public class MemberSelectActivity extends BaseActivity implements ResponseCallback<UserListResult>, View.OnClickListener {
    /**
     * Intent extra key; callers must put a Parcelable of one of the four handled payload types
     * under it, or nothing will be shareable.
     */
    public final static String EXTRA_SHARE_DATA = StringDecrypter.decrypt("");
    private NetContract.Presenter presenter;
    /**
     * True while a search page or conversation page is in flight. searchUsers returns early while
     * it is set, and reloadList only stops the refresh animations instead of starting another
     * request.
     */
    private boolean isLoading = false;
    /**
     * Chooses the row source for load-more and refresh: true means server search pages, false
     * means IM conversation pages.
     */
    private boolean isSearching = false;
    /**
     * Next search page to request. A new search or refresh resets it to 1, and onSuccess
     * increments it only after a non-empty page, so an empty page leaves it unchanged.
     */
    private int pageNo = 1;
    /**
     * Paging cursor for IM conversations; 0 asks for the first page and also makes the
     * conversation callback clear the adapter before adding rows. After each page it holds the
     * nextSeq returned by the SDK.
     */
    private long lastSeq = 0; // 会话列表
    private SimpleMemberAdapter memberAdapter;
    private AlertDialog shareDialog;                // 分享dialog弹窗
    private EditText etMsg;                         // 消息
    private Work work;                              // 待分享作品
    /**
     * Filled asynchronously by showSendDialog once the IM SDK returns the conversation for the
     * chosen target; both send methods do nothing while it is null.
     */
    private ConversationItem2 imConversation;        // V2TIMConversation
    /**
     * For groups this is the group id, for single chats the numeric user id as a string;
     * showSendDialog turns it into the IM conversation id.
     */
    private String targetId = "";           // 发送目标id
    private MultiRoomShareData multiRoomShareData;  // 多人房间数据
    private CommodityShareData commodityShareData;
    /**
     * Every user or group built from conversation pages, accumulated across all pages and reloads
     * and never cleared. onUserSelected checks a tapped row against it to decide whether a profile
     * fetch is needed.
     */
    private ArrayList<BaseUser> shownUsers = new ArrayList<>();
    private ShareDrawProgressInfoData drawProgressShareData;

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.view_no_data)
    NoDataAndErrorDataView view_no_data;
    @BindView(R.id.rv_members)
    EmptyRecyclerView rv_members;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_member_select);
        // Registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The presenter posts search parameters and reports results back through this activity's
        // onSuccess and onFailure.
        presenter = new NetPresenter(this);
    }

    @Override
    protected void initView() {
        rv_members.setLayoutManager(new LinearLayoutManager(this));
        rv_members.addItemDecoration(new FansDecoration());
        // The recycler shows this view whenever the adapter has no rows; its retry handler is
        // wired in bindListener.
        rv_members.setEmptyView(view_no_data);
        memberAdapter = new SimpleMemberAdapter(this);
        memberAdapter.setHideExtras(true);
        rv_members.setAdapter(memberAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Exactly which payload type arrives decides the message type, the preview image and the
        // extra card shown in the send dialog.
        Parcelable shareData = getIntent().getParcelableExtra(EXTRA_SHARE_DATA);
        if (shareData == null) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            finish();
        }

        // At most one payload field is set. An unrecognised type leaves all four null, so
        // buildShareMessage returns null and the send button only closes the dialog.
        if (shareData instanceof Work) {
            work = (Work) shareData;
        } else if (shareData instanceof MultiRoomShareData) {
            multiRoomShareData = (MultiRoomShareData) shareData;
        } else if (shareData instanceof CommodityShareData) {
            commodityShareData = (CommodityShareData) shareData;
        } else if (shareData instanceof ShareDrawProgressInfoData) {
            drawProgressShareData = (ShareDrawProgressInfoData) shareData;
        }

        // Loads the first conversation page, logging in to IM first when needed.
        loadInitialData();
    }

    /*
     * 事件管理
     */
    @Override
    protected void bindListener() {
        // Rows report taps to onClick, which reads the row's BaseUser from the view tag.
        memberAdapter.setRowClickListener(this);
        swipe_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more continues whichever list is on screen: the next search page via
                // pageNo, or the next conversation page via lastSeq.
                if (isSearching) {
                    searchUsers();
                } else {
                    loadConversations();
                }
            }
        });
        view_no_data.setRetryHandler(new MemberSelectRetryListener(this));
        swipe_refresh_layout.setOnRefreshListener(new MemberSelectRefreshListener(this));
        et_search.setOnEditorActionListener(new MemberSearchEditorListener(this));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing never starts a search; only the IME search action does. Clearing the box
                // while search results are shown switches back to the conversation list from its
                // first page.
                if ((editable == null || editable.toString().isEmpty()) && isSearching) {
                    isSearching = false;
                    lastSeq = 0;
                    loadConversations();
                }
            }
        });
    }

    private void loadInitialData() {
        // Conversations come from the IM SDK, so a login is required first; when not logged in,
        // the first page is loaded from the login success callback instead.
        if (ImLoginManager.getInstance().isLoggedIn()) {
            showBaseLoadingDialog(false, true, StringDecrypter.decrypt(""));
            lastSeq = 0;
            loadConversations();
        } else {
            ImLoginManager.getInstance().login(new ImLoginManager.LoginCallback() {
                @Override
                public void onStart() {
                    showBaseLoadingDialog(false, true, StringDecrypter.decrypt(""));
                }

                @Override
                public void onLoginSuccess() {
                    dismissBaseLoadingDialog();
                    // Resetting the cursor makes the first page replace any rows already in the
                    // adapter.
                    lastSeq = 0;
                    showBaseLoadingDialog(false, true, StringDecrypter.decrypt(""));
                    loadConversations();
                }

                @Override
                public void onFailed(String error) {
                    dismissBaseLoadingDialog();
                    // Login failure leaves the list empty; the user can retry through the empty
                    // view or pull-to-refresh.
                    ToastHelper.show(StringDecrypter.decrypt("") + error);
                }
            });
        }
    }

    /**
     * Editor action handler. Only the IME search action is consumed (returns true); other actions
     * return false so default handling applies. Non-empty text starts a search at page 1, while
     * empty text falls back to the conversation list from its first page.
     */
    public boolean onSearchAction(TextView v, int type, KeyEvent event) {
        if (type == EditorInfo.IME_ACTION_SEARCH) {
            if (et_search.getText() != null && !et_search.getText().toString().isEmpty()) {
                isSearching = true;
                pageNo = 1;
                searchUsers();
            } else {
                isSearching = false;
                lastSeq = 0;
                loadConversations();
            }
            return true;
        }

        return false;
    }

    /**
     * Pull-to-refresh handler; all logic lives in reloadList.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        //刷新
        reloadList();
    }

    /**
     * autoRefresh plays the refresh animation and fires the refresh listener, which ends up in
     * reloadList; the null check covers calls made before the views are bound.
     */
    public void refreshList() {
        if (null != swipe_refresh_layout) {
            swipe_refresh_layout.autoRefresh();
        }
    }

    private void reloadList() {
        // Re-enables load-more, which a failure or an empty page may have switched off.
        swipe_refresh_layout.setNoMoreData(false);
        // A request is already running, so only the animations are stopped; that request's own
        // callback will update the list.
        if (isLoading) {
            swipe_refresh_layout.finishLoadMore();
            swipe_refresh_layout.finishRefresh();
            return;
        }

        if (isSearching) {
            pageNo = 1;
            // searchUsers() sets the loading flag itself
            searchUsers();
        } else {
            // Set here because loadConversations does not set the flag itself, unlike searchUsers.
            isLoading = true;
            lastSeq = 0;
            loadConversations();
        }
    }

    /**
     * Requests page pageNo of users matching the search text; the result returns through onSuccess
     * or onFailure. pageNo is advanced there, not here.
     */
    private void searchUsers() {
        if (isLoading) {
            return;
        }

        isLoading = true;

        String key = et_search.getText().toString();
        if (key.isEmpty()) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
            swipe_refresh_layout.finishRefresh();
            swipe_refresh_layout.finishLoadMore();
            return;
        }
        SearchUserParam param = new SearchUserParam(pageNo, key);
        presenter.post(param);
    }

    @Override
    public void onSuccess(IParam param, UserListResult result) {
        // Example: a new search has pageNo 1, so setItems replaces the rows and pageNo becomes 2;
        // the next load-more posts page 2, addItems appends, and pageNo becomes 3. A page with an
        // empty list disables load-more and leaves pageNo as it was.
        hideSoftInput();

        isLoading = false;
        swipe_refresh_layout.finishRefresh();
        swipe_refresh_layout.finishLoadMore();

        ArrayList<BaseUser> dataList = result.getUsers();
        // A null list only warns; an empty list also switches off load-more.
        if (dataList == null) {
            ToastHelper.show(R.string.none_data, ToastHelper.ToastType.WARNING);
        } else if (result.getUsers().isEmpty()) {
            ToastHelper.show(R.string.none_data, ToastHelper.ToastType.WARNING);
            swipe_refresh_layout.setNoMoreData(true);
        } else {
            if (pageNo == 1) {
                memberAdapter.setItems(result.getUsers());
            } else {
                memberAdapter.addItems(result.getUsers());
            }

            memberAdapter.notifyDataSetChanged();
            pageNo++;
        }
    }

    @Override
    public void onFailure(IParam param, ApiException error) {
        isLoading = false;
        // Any failure disables load-more until a refresh clears the flag again.
        swipe_refresh_layout.setNoMoreData(true);
        swipe_refresh_layout.finishRefresh();
        swipe_refresh_layout.finishLoadMore();
        // The toast appears only when the error carries a message.
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            ToastHelper.show(error.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }
    }

    /**
     * Fetches one page of IM conversations starting at lastSeq; the callback turns them into rows
     * and stores the next cursor.
     */
    private void loadConversations() {
        ConversationManager.getInstance().fetchConversationPage(lastSeq, null, new ConversationCallback() {
            @Override
            public void onConversations(long nextSeq, List<V2TIMConversation> conversationList) {
                swipe_refresh_layout.finishRefresh();
                swipe_refresh_layout.finishLoadMore();

                isLoading = false;
                dismissBaseLoadingDialog();

                if (conversationList != null) {
                    ArrayList<ConversationItem2> conversationItems = new ArrayList<>();
                    for (int i = 0; i < conversationList.size(); i++) {
                        conversationItems.add(new ConversationItem2(conversationList.get(i)));
                    }

                    // 排序一下
                    Collections.sort(conversationItems);

                    // Only single chats and groups whose type equals label3 become rows; every
                    // other conversation kind is skipped. Each row goes both into this page and
                    // into shownUsers.
                    ArrayList<BaseUser> pageUsers = new ArrayList<>();
                    for (int i = 0; i < conversationItems.size(); i++) {
                        V2TIMConversation conversation = conversationItems.get(i).getConversation();
                        // Single-chat rows get an integer id parsed from the IM user id, so the
                        // list relies on numeric IM user ids.
                        if (conversation.getType() == V2TIMConversation.V2TIM_C2C) {
                            BaseUser user = new BaseUser();
                            user.setAvatar(conversation.getFaceUrl());
                            user.setNick(conversation.getShowName());
                            user.setId(Integer.parseInt(conversation.getUserID()));
                            shownUsers.add(user);
                            pageUsers.add(user);
                        } else if (GroupHelper.GroupLabels.label3.equals(conversation.getGroupType())) {
                            SimpleGroupInfo groupInfo = new SimpleGroupInfo();
                            groupInfo.setAvatar(conversation.getFaceUrl());
                            groupInfo.setNick(conversation.getShowName());
                            groupInfo.setGroupId(conversation.getGroupID());
                            shownUsers.add(groupInfo);
                            pageUsers.add(groupInfo);
                        }
                    }

                    // lastSeq still holds this request's cursor here, so 0 means this was the
                    // first page and its rows replace the old ones; the cursor is overwritten with
                    // nextSeq below.
                    if (lastSeq == 0) {
                        memberAdapter.clearItems();
                    }

                    memberAdapter.addItems(pageUsers);
                    memberAdapter.notifyDataSetChanged();
                }

                // The cursor advances even when the SDK returns a null list.
                lastSeq = nextSeq;
            }

            @Override
            public void onStart() { // 已经到底了
                // Only clears the loading flag and disables further load-more; the refresh
                // animations and loading dialog are left to the other callbacks.
                isLoading = false;

                swipe_refresh_layout.setNoMoreData(true);
            }

            @Override
            public void onError(int code, String desc) {
                // Failure clears the flag and stops the animations, so refresh or load-more can
                // retry from the same lastSeq.
                isLoading = false;
                swipe_refresh_layout.finishRefresh();
                swipe_refresh_layout.finishLoadMore();

                dismissBaseLoadingDialog();
                // The toast text is built from the error code and a decrypted string; desc is not
                // shown.
                ToastHelper.show(code + StringDecrypter.decrypt("") + code);
            }
        });
    }

    /**
     * Rows not found in shownUsers, such as search results, that are not groups have their profile
     * fetched first and open the dialog with needCheck true; conversation rows and groups open it
     * directly without the check.
     */
    private void onUserSelected(BaseUser user) {
        if (user == null) {
            return;
        }

        // 判断一下，如果不是最近会话的角色则查询一下角色信息
        boolean userExists = false;
        // Linear scan matching by id alone; a group row's id takes part in the comparison like any
        // user's.
        for (BaseUser s : shownUsers) {
            if (user.getId() == s.getId()) {
                userExists = true;
                break;
            }
        }

        if (!userExists && !(user instanceof SimpleGroupInfo)) {
            ArrayList<Integer> needs = new ArrayList<>();
            needs.add(5);
            // The list of requested profile fields holds a single entry before the call is queued.
            Call<ProfileResult> profileCall = RetrofitManager.getInstance().createApi(UserApi.class).getOtherProfiles(user.getId(), needs);
            String failMsg = ResourceHelper.getString(0x7f110323);
            showBaseLoadingDialog();
            profileCall.enqueue(new Callback<ProfileResult>() {
                @Override
                public void onResponse(Call<ProfileResult> call, Response<ProfileResult> response) {
                    if (response.body() != null) {
                        ProfileResult result = response.body();
                        // Status 1 counts as success; the fetched profile is merged into the same
                        // user object, so the dialog and its profile check see the merged data.
                        if (result.getStatus() == 1) {
                            user.combineProfile(result.getData());
                            showSendDialog(user, true);
                        } else {
                            // The server message, when present, is appended to the fixed failure
                            // text after a decrypted separator.
                            ToastHelper.show(failMsg + (TextUtils.isEmpty(result.getMsg()) ? "" : StringDecrypter.decrypt("") + result.getMsg()), ToastHelper.ToastType.ERROR);
                        }
                    } else {
                        ToastHelper.show(failMsg, ToastHelper.ToastType.ERROR);
                    }

                    // Runs after every response branch, so the loading dialog closes whether or
                    // not the send dialog opened.
                    dismissBaseLoadingDialog();
                }

                @Override
                public void onFailure(Call<ProfileResult> call, Throwable throwable) {
                    ToastHelper.show(failMsg, ToastHelper.ToastType.ERROR);
                    dismissBaseLoadingDialog();
                }
            });
        } else {
            showSendDialog(user, false);
        }
    }

    /**
     * Builds the chat message from whichever payload field is set, checking work, then multi-room,
     * then commodity, then draw progress; returns null when none is set. Only the work share
     * embeds the typed note, through WorkShareExtra.
     */
    private ChatMessageItem buildShareMessage(BaseUser target, String msg) {
        if (work != null) {
            // Picks the main picture, else the first of the multiple images, else an empty path;
            // showSendDialog uses the same order for its preview.
            String imgPath = "";
            if (work.getPic() != null) {
                imgPath = work.getPic().getImgPath();
            } else if (work.getMultiImages() != null && work.getMultiImages().size() > 0) {
                imgPath = work.getMultiImages().get(0).getImgPath();
            }

            WorkShareExtra shareExtra = new WorkShareExtra.Builder()
                    .senderId(AppState2.currentUser.getId())
                    .senderName(work.getUser().getRealName())
                    .receiverId(String.valueOf(target.getId()))
                    .receiverName(target.getRealName())
                    .imgPath(imgPath)
                    .workId(work.getId())
                    .msg(msg)
                    .build();
            return new WorkShareMessage(shareExtra);
        } else if (multiRoomShareData != null) {
            return new MultiRoomShareMessage(multiRoomShareData);
        } else if (commodityShareData != null) {
            return new CommodityShareMessage(commodityShareData);
        } else if (drawProgressShareData != null) {
            return new ImageMessage(drawProgressShareData.getPicPath());
        } else {
            return null;
        }
    }

    /**
     * Opens the confirmation dialog for one target: shows avatar, name and payload preview, starts
     * the conversation lookup, and wires cancel and send.
     */
    private void showSendDialog(BaseUser target, boolean needCheck) {
        // Stops a late profile response from opening a dialog on an activity that is already
        // closing.
        if (isFinishing()) {
            return;
        }

        boolean isSendToGroup = target instanceof SimpleGroupInfo;

        // Only users whose profile was just fetched are checked; a failing check returns before
        // targetId is set or the dialog is built.
        if (needCheck && !isSendToGroup && !UserProfileChecker.checkUserProfile(this, target, true, false)) {
            return;
        }

        if (isSendToGroup) {
            targetId = ((SimpleGroupInfo) target).getGroupId();
        } else {
            targetId = String.valueOf(target.getId());
        }

        View shareView = LayoutInflater.from(this).inflate(R.layout.share_work_to_and_sent_when_leave_room, null, false);
        shareDialog = new AlertDialog.Builder(this, R.style.HD_AppTheme_Dialog_Alert_NoTitleBar)
                .setCancelable(true)
                .setView(shareView).create();

        if (shareDialog.getWindow() != null) {
            shareDialog.getWindow().getDecorView().setPadding(DensityUtil.dp2px(12.0F), 0, DensityUtil.dp2px(12.0F), 0);
        }

        shareDialog.show();

        // Cleared so a conversation resolved for an earlier target cannot receive this share. If
        // the lookup fails or has not returned when send is tapped, sendShareMessage returns
        // without sending.
        imConversation = null;
        // Group targets and single-chat targets need different conversation id formats, produced
        // by ConversationManager.
        String conversationId = isSendToGroup ? ConversationManager.getInstance().formatGroupId(targetId) :
                ConversationManager.getInstance().formatC2cId(targetId);
        V2TIMManager.getConversationManager().getConversation(conversationId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                imConversation = new ConversationItem2(v2TIMConversation);
            }

            @Override
            public void onError(int code, String desc) {

            }
        });

        ImageView cover = shareView.findViewById(R.id.dynamic_userIcon);
        // drawable resource used while the avatar loads and when it fails
        int defaultAvatarRes = 0x7f0802ca;
        RequestOptions roCover = new RequestOptions()
                .placeholder(defaultAvatarRes)
                .error(defaultAvatarRes)
                .fitCenter()
                .transform(new CircleCropTransformation());
        try {
            GlideUtil.requestWithContext(this).load(target.getAvatar())
                    .apply(roCover)
                    .into(cover);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        // 作品图片
        ImageView imStamp = shareView.findViewById(R.id.iv_work);
        // A preview image exists only for work and draw-progress shares; for the other payloads
        // the view is hidden.
        if (work == null && drawProgressShareData == null) {
            imStamp.setVisibility(View.GONE);
        } else {
            // The preview path comes from work in the same order as buildShareMessage, or from the
            // draw-progress picture path.
            String imgPath = "";
            if (work != null) {
                if (work.getPic() != null) {
                    imgPath = work.getPic().getImgPath();
                } else if (work.getMultiImages() != null && work.getMultiImages().size() > 0) {
                    imgPath = work.getMultiImages().get(0).getImgPath();
                }
            } else if (drawProgressShareData != null) {
                imgPath = drawProgressShareData.getPicPath();
            }

            RequestOptions roWork = new RequestOptions().centerCrop();
            try {
                GlideUtil.requestWithContext(this).load(imgPath)
                        .apply(roWork)
                        .into(imStamp);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }

        // 是否有附加分享信息，如多人语聊房间，商品
        View shareExtraContainer = shareView.findViewById(R.id.cl_share_extra);
        // The extra card is shown only for multi-room and commodity shares: multi-room gets a
        // fixed logo, while commodity loads its image and sets title and description.
        if (multiRoomShareData == null && commodityShareData == null) {
            shareExtraContainer.setVisibility(View.GONE);
        } else {
            // Rounded background with a 7dp corner radius, transparent fill and a 1dp stroke in
            // the theme's share_extra_stroke_color.
            shareExtraContainer.setBackground(DrawableFactory.createStrokedRoundDrawable(DensityUtil.dp2px(7.0F),
                    Color.TRANSPARENT,
                    DensityUtil.dp2px(1.0F),
                    ThemeUtils.resolveThemeAttr(this, R.attr.share_extra_stroke_color).data
            ));

            ImageView shareIcon = shareExtraContainer.findViewById(R.id.share_icon);
            TextView shareTitle = shareExtraContainer.findViewById(R.id.share_title);
            TextView shareDes = shareExtraContainer.findViewById(R.id.share_des);

            if (multiRoomShareData != null) {
                shareIcon.setImageResource(R.drawable.live_voice_hall_logo);
            } else if (commodityShareData != null) {
                RequestOptions options = new RequestOptions().centerCrop();
                try {
                    GlideUtil.requestWithContext(this).load(commodityShareData.getImgUrl())
                            .apply(options)
                            .into(shareIcon);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }

                shareTitle.setText(commodityShareData.getCommodityName());
                shareDes.setText(commodityShareData.getShareDes());
            }
        }

        TextView tv_nick = shareView.findViewById(R.id.dynameic_username);
        // The name comes from getRealName, the same value buildShareMessage uses as the work
        // share's receiver name.
        tv_nick.setText(target.getRealName());

        TextView cancel = shareView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; the activity stays open so another row can be
                // picked.
                shareDialog.dismiss();
            }
        });

        // Kept in a field because sendShareMessage reads it after the dialog is gone to decide
        // whether to send the note as a second message.
        etMsg = shareView.findViewById(R.id.et_msg);

        TextView sent = shareView.findViewById(R.id.tv_sent);
        sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether or not a message could be built; the loading dialog is
                // shown only when there is something to send.
                ChatMessageItem shareItem2 = buildShareMessage(target, etMsg.getText().toString());
                if (shareItem2 != null) {
                    showBaseLoadingDialog(false, true, StringDecrypter.decrypt(""));
                    sendShareMessage(shareItem2);
                }

                shareDialog.dismiss();
            }
        });
    }

    /**
     * Sends the share through the resolved conversation. On success it toasts, then either sends
     * the typed note as a separate rich-text message or finishes straight away. On error it toasts
     * and leaves the activity open.
     */
    public void sendShareMessage(ChatMessageItem shareItem) {
        if (imConversation == null) {
            return;
        }

        V2TIMMessage message = shareItem.getMessage();
        imConversation.sendMessage(message, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                dismissBaseLoadingDialog();
                ToastHelper.show(StringDecrypter.decrypt(""));
                // A non-empty note is sent after the share, and finishing waits for that second
                // send; this happens for every payload type, including work, whose extra already
                // carries the note.
                if (etMsg.length() > 0) {
                    sendSimpleMessage(new RichTextMessage(etMsg.getText()));
                } else {
                    finish();
                }
            }

            @Override
            public void onError(int code, String desc) {
                dismissBaseLoadingDialog();
                // The SDK description, when present, is appended after a decrypted separator.
                ToastHelper.show(StringDecrypter.decrypt("") + (TextUtils.isEmpty(desc) ? "" : StringDecrypter.decrypt("") + desc));
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Sends the note as a plain message; the activity finishes only on success, and an error
     * leaves it open with no feedback.
     */
    public void sendSimpleMessage(RichTextMessage textItem) {
        if (imConversation == null) {
            return;
        }

        V2TIMMessage message = textItem.getMessage();
        imConversation.sendMessage(message, new V2TIMSendCallback<V2TIMMessage>() {

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                finish();
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only row clicks carry a BaseUser in their tag; other views reaching this listener are
        // ignored.
        if (v.getId() == R.id.item_fan) {
            onUserSelected((BaseUser) v.getTag());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and cancels the presenter's requests; the IM and Retrofit
        // callbacks started elsewhere in this activity are not cancelled here.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.cancelAll();
        }
    }
}
