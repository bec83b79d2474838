/*
 * Lists a topic's members page by page, grouped under title rows by level, and sends member
 * management requests for that topic. initData reads the topic from the intent and posts the first
 * page. onSuccess replaces or appends adapter data, then rebuilds all rows into level 3, 2 and 1
 * sections. A TopicMemberPair posted on EventBus opens TopicMemberOptsDialog wired to
 * MemberOptsListener, whose confirm handlers call transferOwner, removeMember or
 * changeMemberLevel. Those responses also arrive in onSuccess, which shows a toast and refreshes
 * the list. Load-more, refresh and both response callbacks share the page and loading fields.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.MembersAdapter;
import app.AppState2;
import app.data.model.TopicMemberPair;
import net.evretro.hsj.fragments.MemberSearchFragment;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.bean.TopicMemberBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicMemberDowngradeParam;
import net.evretro.hsj.net.param.topic.TopicMemberRemoveParam;
import net.evretro.hsj.net.param.topic.TopicMemberUpgradeParam;
import net.evretro.hsj.net.param.topic.TopicMembersParam;
import net.evretro.hsj.net.param.topic.TopicTransferParam;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.TopicMemberOptsDialog;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicMembersActivity extends BaseActivity implements ResponseCallback<ResultBase> {
    /**
     * Created in setActiContentView with this activity as callback, so list pages (sent with post)
     * and member actions (sent with get) all answer through onSuccess or onFailure.
     */
    private NetContract.Presenter presenter;
    private MembersAdapter adapter;
    /**
     * Every request below is keyed by this topic's id.
     */
    private TopicBean.DataBean topic;
    @BindView(R.id.rv_members)
    EmptyRecyclerView rv_members;
    @BindView(R.id.view_no_data)
    NoDataAndErrorDataView view_no_data;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;
    @BindView(R.id.fl_root)
    View fl_root;
    private TopBar topBar;
    /**
     * One-based number of the next page to request. It grows after each non-empty page and is
     * reset to 1 by refreshMembers.
     */
    private int page = 1;
    /**
     * Set when a list request starts through load-more or refresh. Cleared when onSuccess handles
     * a TopicMemberBean or when onFailure runs.
     */
    private boolean loading = false;

    /**
     * Scratch buckets for members of level 3, 2 and 1, cleared and refilled on every page
     * response.
     */
    List<TopicMemberBean.DataBean> ownerMembers = new LinkedList<>();
    List<TopicMemberBean.DataBean> adminMembers = new LinkedList<>();
    List<TopicMemberBean.DataBean> normalMembers = new LinkedList<>();

    @Override
    protected void initView() {
        this.topBar = findViewById(R.id.top_bar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar.showRightIcon();
        this.adapter = new MembersAdapter(this);
        this.adapter.setHeaderVisible(true);
        // Without the topic extra the activity shows an error toast and skips adapter setup and
        // the first request.
        this.topic = getIntent().getParcelableExtra(StringDecrypter.decrypt(""));
        if (topic == null) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return;
        }
        this.adapter.setTopic(topic);
        this.rv_members.setLayoutManager(new LinearLayoutManager(this));
        this.rv_members.setAdapter(adapter);
        this.rv_members.setEmptyView(view_no_data);
        this.rv_members.addItemDecoration(new FansDecoration());
        // The first request asks for page 1, since page starts at 1.
        requestMembers();
    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(null);
        topBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                MemberSearchFragment fragment = new MemberSearchFragment();
                // The search fragment gets the member search type, the topic id and the current
                // user's id. It is laid over fl_root and put on the back stack, so onBackPressed
                // pops it before leaving.
                fragment.setup(TopicMembersActivity.this, MemberSearchFragment.SEARCH_TYPE.MEMBER.ordinal(), topic.getId(), AppState2.currentUser.getId(), topic);
                fragmentTransaction.add(R.id.fl_root, fragment);
                fragmentTransaction.addToBackStack(StringDecrypter.decrypt(""));
                fragmentTransaction.commit();
            }
        });
        swipe_refresh_layout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshLayout) {
                // A load-more that arrives while a request is pending is dropped. Otherwise the
                // request asks for whatever page holds, which is the page after the last non-empty
                // one.
                if (loading) {
                    return;
                }
                loading = true;
                requestMembers();
            }
        });
        view_no_data.setRetryHandler(new TopicMembersReloadListener(this));
        this.swipe_refresh_layout.setOnRefreshListener_2(new TopicMembersRefreshListener(this));
    }


    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_topic_members);
        presenter = new NetPresenter(this);
        // Registering here pairs with the unregister call in onDestroy. Without it,
        // showMemberActionView never receives events.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread. Null pairs, members without a user and members of level 3 open no
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberActionView(TopicMemberPair pair) {
        if (pair == null || pair.getMember() == null || pair.getMember().getUser() == null || pair.getMember().getLevel() == 3) {
            return;
        }
        TopicMemberBean.DataBean userInfo = pair.getMember();
        if (userInfo == null || userInfo.getUser() == null) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return;
        }
        TopicMemberOptsDialog dialog = TopicMemberOptsDialog.newInstance(pair);
        // The listener keeps this member, so promote and demote later act on it even if the dialog
        // passes another one.
        dialog.setListener(new MemberOptsListener(this, userInfo));
        dialog.showDialog(getSupportFragmentManager());
    }

    private void requestMembers() {
        TopicMembersParam membersParam = new TopicMembersParam(page, topic.getId(), "");
        presenter.post(membersParam);
    }

    /**
     * Resetting page to 1 makes onSuccess replace the adapter data instead of appending to it. A
     * refresh requested during a pending load is ignored.
     */
    private void refreshMembers() {
        if (loading) {
            return;
        }
        page = 1;
        loading = true;
        requestMembers();
    }

    public void autoRefreshList() {
        if (this.swipe_refresh_layout != null) {
            this.swipe_refresh_layout.autoRefresh();
        }
    }

    /**
     * Runs after member actions and unexpected responses. It scrolls to the first row and asks the
     * refresh layout to start a refresh, so the list is reloaded.
     */
    private void scrollToTopAndRefresh() {
        if (this.rv_members != null) {
            this.rv_members.scrollToPosition(0);
        }
        if (this.swipe_refresh_layout != null) {
            this.swipe_refresh_layout.autoRefresh();
        }
    }

    /**
     * Sends the topic id and the member's user id. The result is handled by onSuccess, not here.
     */
    final void transferOwner(TopicMemberBean.DataBean member) {
        TopicTransferParam param = new TopicTransferParam(topic.getId(), member.getUser().getId());
        presenter.get(param);
    }

    /**
     * Like transferOwner, this only sends the request; onSuccess reports the outcome and refreshes
     * the list.
     */
    final void removeMember(TopicMemberBean.DataBean member) {
        TopicMemberRemoveParam removeParam = new TopicMemberRemoveParam(topic.getId(), member.getUser().getId());
        presenter.get(removeParam);
    }

    // what == 1 upgrades the member, any other value downgrades it
    final void changeMemberLevel(int userId, int what) {
        // UpgradeMemberListener passes 1 and DowngradeMemberListener passes 2, so 2 builds a
        // TopicMemberDowngradeParam. Both kinds go out through get.
        IParam param = what == 1 ? new TopicMemberUpgradeParam(topic.getId(), userId)
                : new TopicMemberDowngradeParam(topic.getId(), userId);
        presenter.get(param);
    }

    @Override
    public void onSuccess(IParam param, ResultBase t) {
        // Codes 101015 and 101016 pick out two action requests. Status 1 gives a success toast and
        // any other status an error toast; either way the list scrolls up and refreshes.
        if (param.code() == 101015) {
            if (t.getStatus() == 1) {
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            } else {
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            }
            scrollToTopAndRefresh();
        } else if (param.code() == 101016) {
            if (t.getStatus() == 1) {
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            } else {
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            }
            scrollToTopAndRefresh();
        } else if (t instanceof TopicMemberBean) {
            // loading is cleared first so the next page or refresh can start. Both spinners are
            // stopped because the page may answer either gesture.
            loading = false;
            TopicMemberBean bean = (TopicMemberBean) t;
            swipe_refresh_layout.finishLoadmore_2();
            swipe_refresh_layout.finishRefresh_2();
            // An empty page disables further load-more and returns before page++. The adapter
            // keeps its current rows.
            if (bean.getData().isEmpty()) {
                swipe_refresh_layout.setLoadmoreFinished_2(true);
                return;
            }
            // Page 1 replaces the data and later pages append to it. getData therefore holds the
            // previous pages' rows plus the new ones.
            if (page == 1) {
                adapter.setData(bean.getData());
            } else {
                adapter.addData(bean.getData());
            }
            // For example, once page 1 has loaded, page becomes 2, so the next load-more asks for
            // page 2.
            page++;
            // Regroup all loaded members by level, each group under its own title row
            ownerMembers.clear();
            adminMembers.clear();
            normalMembers.clear();
            // Only rows of level 3, 2 or 1 are kept, and each group keeps the adapter's order.
            // Rows of any other level are left out of the rebuilt list.
            for (TopicMemberBean.DataBean member : adapter.getData()) {
                if (member.getLevel() == 3) {
                    ownerMembers.add(member);
                } else if (member.getLevel() == 2) {
                    adminMembers.add(member);
                } else if (member.getLevel() == 1) {
                    normalMembers.add(member);
                }
            }
            // All rows are cleared and rebuilt as a title-only DataBean followed by its group, for
            // each non-empty group. For example, 1 owner, 0 admins and 5 normal members give 8
            // rows: title, owner, title, then 5 members.
            adapter.clearData();
            if (ownerMembers.size() != 0) {
                TopicMemberBean.DataBean header = new TopicMemberBean.DataBean();
                header.setTitle(StringDecrypter.decrypt(""));
                adapter.addItem(header);
                adapter.addData(ownerMembers);
            }
            if (adminMembers.size() != 0) {
                TopicMemberBean.DataBean header = new TopicMemberBean.DataBean();
                header.setTitle(StringDecrypter.decrypt(""));
                adapter.addItem(header);
                adapter.addData(adminMembers);
            }
            if (normalMembers.size() != 0) {
                TopicMemberBean.DataBean header = new TopicMemberBean.DataBean();
                header.setTitle(StringDecrypter.decrypt(""));
                adapter.addItem(header);
                adapter.addData(normalMembers);
            }
            // One full notify follows the rebuild, because rows can change position.
            adapter.notifyDataSetChanged();
        } else {
            // Any other response refreshes the list and shows a warning toast.
            scrollToTopAndRefresh();
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
        }
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // Only network errors switch the list to its error state. Other failures just show the
        // message when there is one.
        if (e.isNetworkError()) {
            rv_members.setError();
        }
        if (!TextUtils.isEmpty(e.getMessage())) {
            ToastHelper.showToast(e.getMessage(), ToastHelper.ToastType.ERROR);
        }
        // After any failure, load-more is marked finished, both spinners stop and loading is
        // cleared, so a refresh can still run.
        swipe_refresh_layout.setLoadmoreFinished_2(true);
        swipe_refresh_layout.finishLoadmore_2();
        swipe_refresh_layout.finishRefresh_2();
        loading = false;
    }

    /**
     * Delegates to refreshMembers, so a pull that arrives while a load is pending does nothing.
     */
    public void onRefresh(OooOo refreshLayout) {
        refreshMembers();
    }

    @Override
    public void onBackPressed() {
        // An open search fragment is popped and the keyboard hidden first. The activity closes
        // only when the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            hideSoftInput();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests and unregistering keeps responses and events from reaching
        // the destroyed activity.
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

}
