/*
 * Shows the members of one drawing idea in a paged, pull-to-refresh list grouped under owner,
 * admin and normal headers, and lets a member be made admin or have admin removed. The idea
 * arrives as a parcelable intent extra. Refresh and load-more both go through loadMembers, which
 * posts a page request through the presenter, and onSuccess or onFailure receive the reply. A
 * shared loading flag keeps one list request in flight, and page holds the next page to ask for.
 * Member actions arrive as an EventBus event that opens an options dialog, whose confirmed choices
 * post an upgrade request that updates the matching row's level and regroups the list.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.LinkedList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.DrawIdeaMembersAdapter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.DrawIdeaActionEvent;
import net.evretro.hsj.fragments.DrawIdeaMemberSearchFragment;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;
import net.evretro.hsj.model.result.idea.DrawIdeaMemberData;
import net.evretro.hsj.model.result.idea.DrawIdeaMemberResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.idea.DrawIdeaMembersParam;
import net.evretro.hsj.net.param.idea.UpgradeMemberParam;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.DrawIdeaWorkOptsDialog;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the network callback for list and upgrade requests and as the listener for the
 * member options dialog.
 */
public class DrawIdeaMembersActivity extends BaseActivity implements ResponseCallback<ResultBase>, DrawIdeaWorkOptsDialog.OnWorkOptionListener {
    @BindView(R.id.fl_root)
    View fl_root;
    @BindView(R.id.rv_members)
    EmptyRecyclerView rv_members;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;
    @BindView(R.id.view_no_data)
    NoDataAndErrorDataView view_no_data;

    private TopBar topBar;
    private NetContract.Presenter presenter;
    /**
     * Next page to request, starting at 1. It only advances after a page that returned members.
     */
    private int page = 1;
    /**
     * True while a list request is pending. It is set before posting and cleared in the list
     * branch of onSuccess and in onFailure, so refresh and load-more calls made in between are
     * ignored.
     */
    private boolean loading = false;
    private DrawIdeaMembersAdapter adapter;
    /**
     * Scratch lists that rebuildMemberList refills on every call, holding members sorted by level
     * before they are written back into the adapter.
     */
    List<DrawIdeaMemberData> ownerMembers = new LinkedList<>();
    List<DrawIdeaMemberData> adminMembers = new LinkedList<>();
    List<DrawIdeaMemberData> normalMembers = new LinkedList<>();
    private DrawIdeaDetailResult.DrawIdeaDetail ideaDetail;

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.acti_members_idea_draw);
        presenter = new NetPresenter(this);
        // Registered here and unregistered in onDestroy, so member action events reach this
        // activity for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.top_bar);
    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(null);

        topBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                DrawIdeaMemberSearchFragment fragment = new DrawIdeaMemberSearchFragment();
                // The fragment gets the same idea detail as the list.
                fragment.init(mActivity, ideaDetail);
                transaction.add(R.id.fl_root, fragment);
                // Putting the fragment on the back stack lets onBackPressed pop it instead of
                // closing the activity.
                transaction.addToBackStack(StringDecrypter.decrypt(""));
                transaction.commit();
            }
        });

        // Load-more keeps the current page value, which onSuccess has already moved past the last
        // page loaded.
        swipe_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (loading) {
                    return;
                }
                loading = true;
                loadMembers();
            }
        });

        // Retry triggers autoRefresh, which runs the refresh listener and so reloads from page 1.
        view_no_data.setRetryHandler(() -> autoRefreshList());

        swipe_refresh_layout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar.showRightIcon();

        adapter = new DrawIdeaMembersAdapter(this);
        adapter.setLoadMoreEnabled(true);
        adapter.setShowNoMoreFooter(false);

        // Without a detail that carries an idea, the list is not set up and no automatic refresh
        // starts, because loadMembers needs the idea id.
        ideaDetail = getIntent().getParcelableExtra(StringDecrypter.decrypt(""));
        if (ideaDetail != null && ideaDetail.getIdea() != null) {
            adapter.setIdeaDetail(ideaDetail);
            rv_members.setLayoutManager(new LinearLayoutManager(this));
            rv_members.setAdapter(adapter);
            rv_members.setEmptyView(view_no_data);
            FansDecoration rvDecoration = new FansDecoration();
            rv_members.addItemDecoration(rvDecoration);

            // Fires the refresh listener, which makes the first load through reloadFromFirstPage.
            swipe_refresh_layout.autoRefresh();
        } else {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        reloadFromFirstPage();
    }

    /**
     * Does nothing while a request runs. Otherwise it resets to page 1, so the reply replaces the
     * adapter data instead of appending to it.
     */
    private void reloadFromFirstPage() {
        if (loading) {
            return;
        }
        page = 1;
        loading = true;
        loadMembers();
    }

    private void loadMembers() {
        DrawIdeaMembersParam param = new DrawIdeaMembersParam(ideaDetail.getIdea().getId(), page, "");
        presenter.post(param);
    }

    @Override
    public void onSuccess(IParam params, ResultBase result) {
        // Replies are told apart by the request code: 106013 is handled as the reply to an
        // UpgradeMemberParam, and any other code is handled only when the result is a
        // DrawIdeaMemberResult.
        int  code = params.code();
        if (code == 106013) {
            UpgradeMemberParam param = (UpgradeMemberParam) params;
            ToastHelper.showToast(ResourceHelper.getString(R.string.okay), ToastHelper.ToastType.SUCCESS);

            if (adapter.getData() != null) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    // Finds the first row whose user id matches the target. Action 1 sets level 2
                    // and any other action sets level 1. Regrouping then moves the row, so action
                    // 1 on a level 1 user moves them from the normal group to the admin group.
                    if (adapter.getData().get(i).getUser() != null && adapter.getData().get(i).getUser().getId() == param.toAdminId) {
                        if (param.action == 1) {
                            adapter.getData().get(i).setLevel(2);
                        } else {
                            adapter.getData().get(i).setLevel(1);
                        }
                        break;
                    }
                }
                rebuildMemberList();
            }
        } else if (result instanceof DrawIdeaMemberResult) {
            loading = false;
            DrawIdeaMemberResult memberResult = (DrawIdeaMemberResult) result;
            swipe_refresh_layout.finishLoadMore();
            swipe_refresh_layout.finishRefresh();

            // An empty page marks the end. Load-more is switched off, and both page and the
            // adapter data stay as they are.
            if (memberResult.getData().isEmpty()) {
                swipe_refresh_layout.setNoMoreData(true);
            } else {
                // Page 1 replaces the data and later pages append. After a refresh, page becomes
                // 2, the next load-more requests page 2 and appends it, and page then becomes 3.
                if (page == 1) {
                    adapter.setData(memberResult.getData());
                } else {
                    adapter.addData(memberResult.getData());
                }
                page++;

                // Newly appended raw rows must be regrouped so they land under their level's
                // header.
                rebuildMemberList();
            }
        }
    }

    @Override
    public void onFailure(IParam params, ApiException e) {
        // Only network errors switch the list into its error state. Other failures just show the
        // server message, if one exists.
        if (e.isNetworkError()) {
            rv_members.setError();
        }
        if (!TextUtils.isEmpty(e.getErrorMessage())) {
            ToastHelper.showToast(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }
        // Ends both spinners and clears loading, so a later refresh or retry can start a new
        // request.
        swipe_refresh_layout.setLoadmoreFinished(true);
        swipe_refresh_layout.finishLoadmore();
        swipe_refresh_layout.finishRefresh();
        loading = false;
    }

    /**
     * 列表排版，拥有者，管理员，正常成员
     */
    private void rebuildMemberList() {
        // Rebuilds the adapter contents from its current data. Members with levels 3, 2 and 1 are
        // split into their own lists, and rows with any other level are left out.
        ownerMembers.clear();
        adminMembers.clear();
        normalMembers.clear();

        for (DrawIdeaMemberData member : adapter.getData()) {
            if (member.getLevel() == 3) {
                ownerMembers.add(member);
            } else if (member.getLevel() == 2) {
                adminMembers.add(member);
            } else if (member.getLevel() == 1) {
                normalMembers.add(member);
            }
        }

        // The adapter is cleared only after its data has been copied into the three lists, because
        // the loop above reads it.
        adapter.clearData();
        if (ownerMembers.size() != 0) {
            // Each nonempty group is preceded by a title row made from a fresh DrawIdeaMemberData,
            // which carries only a title.
            DrawIdeaMemberData dataOwner = new DrawIdeaMemberData();
            dataOwner.setTitle(StringDecrypter.decrypt(""));
            adapter.addItem(dataOwner);
            adapter.addData(ownerMembers);
        }
        if (adminMembers.size() != 0) {
            DrawIdeaMemberData dataAdmin = new DrawIdeaMemberData();
            dataAdmin.setTitle(StringDecrypter.decrypt(""));
            adapter.addItem(dataAdmin);
            adapter.addData(adminMembers);
        }
        if (normalMembers.size() != 0) {
            DrawIdeaMemberData dataNormal = new DrawIdeaMemberData();
            dataNormal.setTitle(StringDecrypter.decrypt(""));
            adapter.addItem(dataNormal);
            adapter.addData(normalMembers);
        }

        // Redraws once, after all groups and titles have been added.
        adapter.notifyDataSetChanged();
    }

    public void autoRefreshList() {
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.autoRefresh();
        }
    }

    @Override
    public void onSelected(int toAdminId, String userName) {
        // Confirmation dialog. Only its second button posts the request with type 1, so nothing is
        // sent unless the user confirms.
        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
        builder.setTitle(StringDecrypter.decrypt(""));
        // An empty user name is replaced by a fixed fallback text placed between the message
        // parts.
        builder.setMessage(StringDecrypter.decrypt("") + (TextUtils.isEmpty(userName) ? StringDecrypter.decrypt("") : userName) + StringDecrypter.decrypt(""));
        builder.setSecondButton(StringDecrypter.decrypt(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeMember(toAdminId, 1);
            }
        });
        builder.setFirstButton(StringDecrypter.decrypt(""), null);
        builder.create().show();
    }

    @Override
    public void onFlaggedSelected(int toAdminId, String userName) {
        // Same confirmation flow as onSelected, but it posts type 2, which onSuccess turns into
        // level 1.
        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
        builder.setTitle(StringDecrypter.decrypt(""));
        builder.setMessage(StringDecrypter.decrypt("") + (TextUtils.isEmpty(userName) ? StringDecrypter.decrypt("") : userName) + StringDecrypter.decrypt(""));
        builder.setSecondButton(StringDecrypter.decrypt(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeMember(toAdminId, 2);
            }
        });
        builder.setFirstButton(StringDecrypter.decrypt(""), null);
        builder.create().show();
    }

    @Override
    public void onDefaultSelected(int toBlockId) {

    }

    /**
     * 提升用户身份
     * @param type      1表示设为管理员，2表示取消管理员
     */
    private void upgradeMember(int toAdminId, int type) {
        // The reply comes back through onSuccess, which finds the target row by the param's
        // toAdminId.
        UpgradeMemberParam param = new UpgradeMemberParam(ideaDetail.getIdea().getId(), toAdminId, type);
        presenter.post(param);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // A back-stack entry means the search fragment is showing. Popping it and hiding the
        // keyboard returns to the list without leaving the activity.
        if (count > 0) {
            fragmentManager.popBackStack();
            hideSoftInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending presenter requests are cancelled, and the EventBus registration made in
        // setActiContentView is removed.
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDrawIdeaMemberActionView(DrawIdeaActionEvent event) {
        // Events with no idea id, or with a count of zero or less, are ignored. Otherwise a new
        // options dialog opens with this activity as its listener, so its choices come back to
        // onSelected or onFlaggedSelected.
        if (event == null || event.getIdeaId() == 0 || event.getCount() <= 0) {
            return;
        }

        DrawIdeaWorkOptsDialog dialog = DrawIdeaWorkOptsDialog.newInstance(event);
        dialog.setOnWorkOptionListener(this);
        dialog.showDialog(getSupportFragmentManager());
    }
}
