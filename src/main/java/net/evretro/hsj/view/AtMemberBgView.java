/*
 * Shows a sliding panel that lists the members of a chat group, lets the user pick one or several,
 * and passes the picks to a MoveListener before sliding itself away. After inflation the child
 * views are looked up and the click and refresh listeners are attached. show() then either reuses
 * the adapter for the same group or builds a new one and starts a refresh. Each refresh resets the
 * paging cursor nextSeq to 0 and fetches members through the Tencent IM group manager, removing
 * the current user from each page, while later pages are appended. Dismissal runs a slide-down
 * animation whose end calls onDismiss.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meishu.sdk.R;
import com.ruffian.library.widget.RRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import app.AppState2;
import app.text.TextCodec;
import app.util3.DisplayUtils;
import net.evretro.hsj.im.adapter.AtGroupMemberListAdapter;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class AtMemberBgView extends RRelativeLayout implements View.OnClickListener {

    /**
     * Smallest top offset of the panel, 60 dp converted to pixels; initView copies it into
     * viewTop.
     */
    private final int MIN_TOP = DisplayUtils.dpToPx(60.0F);
    /**
     * Duration in milliseconds shared by the slide-in and slide-out animations.
     */
    private final int ANIMATION_TIME = 200;

    public static final String GROUP_ID = TextCodec.decryptText("");
    private SmartRefreshLayout swipe_refresh_layout;
    private View iv_close;
    private View dragView;
    private TextView tv_multil;
    private RelativeLayout bgView;
    private View root_view;
    private boolean canMove;
    private EmptyRecyclerView rv_members;
    private NoDataAndErrorDataView view_no_data;
    private AtGroupMemberListAdapter adapter;
    private String groupId = "";
    /**
     * Set while a member request is in flight so that a second refresh or load-more trigger
     * returns early instead of sending an overlapping request.
     */
    private boolean mIfLoading = false;
    private MoveListener moveListener;
    private int lastY;
    private int offY;
    private int viewTop = 0;

    /**
     * Paging cursor for getGroupMemberList: 0 asks for the first page, and the value returned with
     * each result is sent with the next request; a returned 0 marks the last page.
     */
    private long nextSeq = 0;

    public AtMemberBgView(Context context) {
        super(context);
    }

    public AtMemberBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtMemberBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scrolling to the first row before autoRefresh keeps the refresh header visible; autoRefresh
     * fires the refresh listener, which resets nextSeq and fetches.
     */
    private void autoRefresh() {
        rv_members.scrollToPosition(0);
        swipe_refresh_layout.autoRefresh();
    }

    private void bindListener() {
        setOnClickListener(this);
        bgView.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_multil.setOnClickListener(this);

        // With load-more disabled, pulling up does not fire the load-more listener registered
        // below.
        swipe_refresh_layout.setEnableLoadMore(false);
        swipe_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes the fetch ask for the first page and makes the success
                // handler replace the list instead of appending to it.
                nextSeq = 0;
                getGroupMembers();
            }
        });

        swipe_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getGroupMembers();
            }
        });
    }

    private void getGroupMembers() {
        if (mIfLoading) {
            return;
        }

        mIfLoading = true;

        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, nextSeq,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                if (v2TIMGroupMemberInfoResult != null) {
                    swipe_refresh_layout.finishRefresh();
                    swipe_refresh_layout.finishLoadMore();
                    mIfLoading = false;

                    // A next cursor of 0 means this page was the last, so further load-more is
                    // turned off.
                    if (v2TIMGroupMemberInfoResult.getNextSeq() == 0) {
                        swipe_refresh_layout.setNoMoreData(true);
                    }

                    List<V2TIMGroupMemberFullInfo> members = v2TIMGroupMemberInfoResult.getMemberInfoList();

                    // 去除群列表中的自己
                    V2TIMGroupMemberFullInfo self = null;
                    // Compares the current user's id, as a string, with each member's user ID;
                    // only the first match is removed from this page.
                    for (V2TIMGroupMemberFullInfo member : members) {
                        if (String.valueOf(AppState2.currentUser.getId()).equals(member.getUserID())) {
                            self = member;
                            break;
                        }
                    }
                    if (self != null) {
                        members.remove(self);
                    }

                    // nextSeq still holds the cursor used for this request, so 0 means a first
                    // page: it replaces the list, or shows the empty view if nothing is left after
                    // removing self. For example, a first page returning cursor 100 stores 100,
                    // and the next request sends 100 and appends.
                    if (nextSeq == 0) {
                        if (members.size() > 0) {
                            adapter.setMembers(members);
                        } else {
                            rv_members.setEmpty();
                        }
                    } else {
                        adapter.addMembers(members);
                    }

                    // Stored only after the replace-or-append choice above, because that choice
                    // reads the old cursor.
                    nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                }
            }

            @Override
            public void onError(int code, String s) {
                ToastHelper.showToast(s, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                swipe_refresh_layout.finishRefresh();
                swipe_refresh_layout.finishLoadMore();
                mIfLoading = false;

                // The error view is shown only when the first page fails; a failed later page
                // keeps the members already loaded.
                if (nextSeq == 0) {
                    rv_members.setError();
                }
            }
        });
    }

    /**
     * Creates a fresh adapter whose selection callback forwards the picked items and slides the
     * panel out; an empty groupId shows a message and leaves the existing adapter untouched.
     */
    private void initData(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            ToastHelper.showMessage(TextCodec.decryptText(""));
            return;
        }

        adapter = new AtGroupMemberListAdapter(getContext(), new AtGroupMemberListAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(ArrayList<ChatAtEditText.AtItem> results) {
                if (moveListener != null) {
                    moveListener.onMembersSelected(results);
                    // Clearing first replaces any slide still attached to the background view.
                    bgView.clearAnimation();
                    bgView.setAnimation(moveToViewBottom());
                }
            }
        });
        adapter.clearSelection();
        adapter.setHasStableIds(true);
        rv_members.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_members.setAdapter(adapter);
        rv_members.setEmptyView(view_no_data);

        autoRefresh();
    }

    private void initView() {
        root_view = findViewById(R.id.fl_root);
        dragView = findViewById(R.id.drag_view);
        rv_members = findViewById(R.id.rv_select_members);
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        view_no_data = findViewById(R.id.view_no_data);
        bgView = findViewById(R.id.rl_background);
        tv_multil = findViewById(R.id.tv_multil);
        iv_close = findViewById(R.id.iv_close);

        viewTop = MIN_TOP;
    }

    /**
     * Slide-in: moves from one full own height below down to the laid-out position; with
     * scrollToTop the list jumps to its first row once the slide ends.
     */
    private TranslateAnimation moveBottomToViewLocation(boolean scrollToTop) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(ANIMATION_TIME);// 设置动画持续时间
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (scrollToTop) {
                    rv_members.scrollToPosition(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    /**
     * Slide-out: moves from the laid-out position down by one full own height, and its end
     * notifies the listener through onDismiss.
     */
    private TranslateAnimation moveToViewBottom() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(ANIMATION_TIME);// 设置动画持续时间
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (moveListener != null) {
                    moveListener.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    /**
     * Redraws the rows from the adapter's current data without fetching again; does nothing before
     * the first show has created the adapter.
     */
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The close button, the root view and the numeric id case dismiss the panel, but only when
        // a listener is set.
        switch (v.getId()) {
            case 2131296472:
            case R.id.iv_close:
            case R.id.fl_root:
                if (moveListener != null) {
                    bgView.clearAnimation();
                    bgView.setAnimation(moveToViewBottom());
                }
                break;
            // The first tap switches the adapter into multi-select mode and changes the label; a
            // tap while already in that mode delivers the selected items and slides out.
            case R.id.tv_multil:
                if (adapter.isSelectMode()) {
                    if (moveListener != null) {
                        moveListener.onMembersSelected(adapter.getSelectedItems());
                        bgView.clearAnimation();
                        bgView.setAnimation(moveToViewBottom());
                    }
                } else {
                    tv_multil.setText(TextCodec.decryptText(""));
                    adapter.setSelectMode(true);
                }
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initView();
        bindListener();
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Requires a non-empty groupId, otherwise shows a message and changes nothing. For the same
     * group with an existing adapter it only clears the selection and slides in scrolled to the
     * top, keeping loaded members; any other group builds a new adapter and refreshes.
     */
    public void show(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            ToastHelper.showMessage(TextCodec.decryptText(""));
            return;
        }

        // The multi-select label is reset on every show.
        tv_multil.setText(TextCodec.decryptText(""));

        // compare with the previous group before it is replaced
        boolean sameGroup = groupId.equals(this.groupId);
        this.groupId = groupId;
        bgView.clearAnimation();
        bgView.setVisibility(VISIBLE);

        if (adapter != null && sameGroup) {
            adapter.clearSelection();

            bgView.setAnimation(moveBottomToViewLocation(true));
        } else {
            initData(groupId);
        }
    }

    /**
     * onMembersSelected receives the chosen at-items; onDismiss is called when the slide-out
     * animation ends.
     */
    public interface MoveListener {
        void onMembersSelected(ArrayList<ChatAtEditText.AtItem> atItems);

        void onDismiss();
    }
}
