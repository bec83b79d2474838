/*
 * Shows a topic's members in a paged pull-to-refresh list and sends management requests for them.
 * The topic comes in through newInstance's arguments, and initData starts a refresh. A refresh
 * resets page to 1 and posts a members request, while load-more posts the next page. Every
 * response comes back through onSuccess or onFail: member pages rebuild the adapter as grouped
 * sections, and other responses show a toast and usually refresh from the top. The management
 * dialogs open from an event-bus event and call back into transferOwnership, removeMember and
 * changeMemberLevel.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.adapters.MembersAdapter;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.bean.TopicMemberBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicMemberDowngradeParam;
import net.evretro.hsj.net.param.topic.TopicMemberRemoveParam;
import net.evretro.hsj.net.param.topic.TopicMemberUpgradeParam;
import net.evretro.hsj.net.param.topic.TopicMembersParam;
import net.evretro.hsj.net.param.topic.TopicTransferParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopicMemberOptsDialog;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import loadmore.LoadMoreCallback;

import refresh.RefreshContainer;

import app.text.TextCodec;

import app.data.model.ToggleHolder2;
import app.data.model.TopicMemberPair;

import app.net.request.ResultCallback;

import bus.EventHub;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话题成员列表
 */
public class TopicMembersFragment extends BaseFragment implements ResultCallback<ResultBase> {
    public EmptyRecyclerView memberList;
    public SmartRefreshLayout refreshLayout;
    public MembersAdapter adapter;
    public NoDataAndErrorDataView emptyDataView;

    /**
     * This is the next page to request. reloadMembers resets it to 1, and it advances only after a
     * non-empty member page arrives.
     */
    public int page = 1;
    /**
     * Set when a member-page request starts and cleared only when onSuccess gets a TopicMemberBean
     * or onFail runs. Refresh and load-more both return early while it is set, so only one page
     * request is in flight at a time.
     */
    public boolean loading = false;
    /**
     * Created in initViews with this fragment as its result callback and destroyed in
     * onDestroyView.
     */
    public NetContract.Presenter presenter;
    /**
     * Scratch buckets for levels 3, 2 and 1. They are cleared and refilled from the adapter's full
     * data on every non-empty member page.
     */
    public List<TopicMemberBean.DataBean> members = new LinkedList<>();
    public List<TopicMemberBean.DataBean> admins = new LinkedList<>();
    public List<TopicMemberBean.DataBean> owners = new LinkedList<>();
    /**
     * Assigned only in initData. Every request method reads its id, so those requests rely on the
     * topic having been found.
     */
    public TopicBean.DataBean topic;


    /**
     * The topic goes in as a Parcelable argument under the same key expression that initData reads
     * it back with, so the two keys must stay equal.
     */
    public static TopicMembersFragment newInstance(TopicBean.DataBean topic) {
        TopicMembersFragment fragment = new TopicMembersFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TextCodec.decode(""), topic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_topic_members, container, false);
    }

    @Override
    public void initViews(View rootView) {
        // Passing this routes every request result to this fragment's onSuccess and onFail.
        presenter = new NetPresenter(this);
        memberList = rootView.findViewById(R.id.memberList);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        emptyDataView = rootView.findViewById(R.id.emptyDataView);
    }

    @Override
    public void initData() {
        adapter = new MembersAdapter(getContext());
        adapter.setManageable(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            topic = bundle.getParcelable(TextCodec.decode(""));
        }
        // With no topic the fragment only shows an error toast: it sets up no adapter or list and
        // starts no refresh.
        if (topic == null) {
            ToastHelper.show(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        } else {
            adapter.setTopic(topic);
            memberList.setLayoutManager(new LinearLayoutManager(getContext()));
            memberList.setAdapter(adapter);
            memberList.setEmptyView(emptyDataView);
            memberList.addItemDecoration(new FansDecoration());
            // This refresh reaches reloadMembers through the refresh listener registered in
            // initToolbar, which loads page 1.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void initToolbar() {
        // Load-more requests the current page without resetting it, because the previous
        // successful page already advanced the page number.
        refreshLayout.setOnLoadMoreListener_2(new LoadMoreCallback() {
            @Override
            public void onLoadMore(RefreshContainer refreshLayout) {
                if (loading)
                    return;
                loading = true;
                requestMembers();
            }
        });
        // The empty view's retry starts the same refresh path as a pull-to-refresh.
        emptyDataView.setRetryHandler(this::autoRefresh);
        refreshLayout.setOnRefreshListener_2(this::onRefreshRequested);
    }

    private void onRefreshRequested(RefreshContainer refreshLayout) {
        reloadMembers();
    }

    /**
     * page is reset before the request goes out, so onSuccess sees page 1 and replaces the list
     * instead of appending to it.
     */
    public final void reloadMembers() {
        if (loading) return;
        page = 1;
        loading = true;
        requestMembers();
    }

    /**
     * Posts a request for the current page of this topic, with an empty third argument. The
     * response is handled in onSuccess.
     */
    public final void requestMembers() {
        TopicMembersParam param = new TopicMembersParam(page, topic.getId(), "");
        presenter.post(param);
    }

    /**
     * Sends the ownership transfer by GET. Its response also arrives in onSuccess and leaves the
     * loading flag untouched.
     */
    public final void transferOwnership(TopicMemberBean.DataBean dataBean) {
        TopicTransferParam param = new TopicTransferParam(topic.getId(), dataBean.getUser().getId());
        presenter.get(param);
    }

    @Override
    public void onSuccess(IParam iParam, ResultBase response) {
        // For this code, status 1 posts a ToggleHolder2(true) event and a success toast, and any
        // other status shows an error toast. In both cases the list scrolls to the top and
        // refreshes.
        if (iParam.code() == 101015) {
            if (response.getStatus() == 1) {
                EventHub.getInstance().post(new ToggleHolder2(true));
                ToastHelper.show(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
            } else {
                ToastHelper.show(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
            scrollToTopAndRefresh();
            return;
        }
        // For this code only a successful status refreshes the list. A failure shows the server
        // message after the toast prefix and leaves the list as it is.
        if (iParam.code() == 101016) {
            if (response.getStatus() == 1) {
                ToastHelper.show(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                scrollToTopAndRefresh();
            } else {
                ToastHelper.show(TextCodec.decode("") + response.getMsg(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
            return;
        }
        // Member pages are the only responses that clear loading and stop the refresh and
        // load-more indicators.
        if (response instanceof TopicMemberBean) {
            loading = false;
            TopicMemberBean beanResponse = (TopicMemberBean) response;
            refreshLayout.finishLoadmore_2();
            refreshLayout.finishRefresh_2();
            // An empty page marks load-more as finished and leaves page and the list unchanged.
            if (beanResponse.getData().isEmpty()) {
                refreshLayout.setLoadmoreFinished_2(true);
            } else {
                // Page 1 replaces the data and later pages append to it, then page advances. For
                // example, once page 1 succeeds page becomes 2, so the next load-more asks for
                // page 2.
                if (page == 1) {
                    adapter.setData(beanResponse.getData());
                } else {
                    adapter.addData(beanResponse.getData());
                }
                page++;
                // The buckets are rebuilt from the whole adapter content, not just the new page.
                // Order is kept within each level, and entries whose level is not 3, 2 or 1 are
                // left out of the rebuilt list.
                members.clear();
                admins.clear();
                owners.clear();
                for (TopicMemberBean.DataBean topicMember : adapter.getData()) {
                    if (topicMember.getLevel() == 3) {
                        members.add(topicMember);
                    } else if (topicMember.getLevel() == 2) {
                        admins.add(topicMember);
                    } else if (topicMember.getLevel() == 1) {
                        owners.add(topicMember);
                    }
                }
                // The rebuilt order is a title row, then the level-3 bucket, then a titled level-2
                // section and a titled level-1 section, each added only when it is non-empty.
                adapter.clearData();

                // A title row is a bean with only a title set and no user.
                TopicMemberBean.DataBean topicMemberOwner = new TopicMemberBean.DataBean();
                topicMemberOwner.setTitle(TextCodec.decode(""));
                adapter.addItem(topicMemberOwner);

                // An empty level-3 bucket still gets one row, a bean holding a user with id -2, so
                // the first section is never empty.
                if (members.size() == 0) {
                    TopicMemberBean.DataBean emptyMember = new TopicMemberBean.DataBean();
                    BaseUser user = new BaseUser();
                    user.setId(-2); // 占位
                    emptyMember.setUser(user);
                    members.add(emptyMember);
                }

                adapter.addData(members);
                if(admins.size() != 0){
                    TopicMemberBean.DataBean adminOwnerMember = new TopicMemberBean.DataBean();
                    adminOwnerMember.setTitle(TextCodec.decode(""));
                    adapter.addItem(adminOwnerMember);

                    adapter.addData(admins);
                }

                if(owners.size() != 0){
                    TopicMemberBean.DataBean ownerOwnerMember = new TopicMemberBean.DataBean();
                    ownerOwnerMember.setTitle(TextCodec.decode(""));
                    adapter.addItem(ownerOwnerMember);

                    adapter.addData(owners);
                }

                // The list is refreshed in one full notify after the rebuild, because its contents
                // were replaced as a whole.
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other response type reaching this branch scrolls the list to the top, refreshes
            // it and shows an info toast, without checking its status.
            scrollToTopAndRefresh();
            ToastHelper.show(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
        }
    }

    @Override
    public void onFail(IParam iParam, ApiException e) {
        // A network error switches the list to its error view, and a non-empty message is shown as
        // a toast. Any failure, including a failed management request, finishes load-more, stops
        // both indicators and clears loading so the next refresh can run.
        if (e.isNetworkError()) {
            memberList.setError();
        }
        if (!TextUtils.isEmpty(e.getErrorMessage())) {
            ToastHelper.show(e.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
        refreshLayout.setLoadmoreFinished_2(true);
        refreshLayout.finishLoadmore_2();
        refreshLayout.finishRefresh_2();
        loading = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released together with the view it reports to.
        presenter.destroy();
    }

    /**
     * Runs on the main thread when a TopicMemberPair event is posted. Pairs with no member or no
     * user, and members at level 3, get no options dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberActionView(TopicMemberPair pair) {
        if (pair == null) return;
        if (pair.getMember() == null) return;
        if (pair.getMember().getUser() == null) return;
        if (pair.getMember().getLevel() == 3) return;
        TopicMemberBean.DataBean dataBean = pair.getMember();
        if (dataBean == null || dataBean.getUser() == null) {
            ToastHelper.show(TextCodec.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return;
        }

        // The listener holds this fragment and the member, so every confirm button in the
        // follow-up dialogs calls back into this fragment's request methods.
        TopicMemberOptsDialog optsDialog = TopicMemberOptsDialog.newInstance(pair);
        optsDialog.setListener(new TopicMembersFragment$MemberOptsListener(this, dataBean));
        optsDialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void onThemeChanged(Resources.Theme newTheme, int colorPrimary) {

    }

    /**
     * Sends the removal for this member's user id in the current topic by GET. Its response is
     * handled by onSuccess.
     */
    public final void removeMember(TopicMemberBean.DataBean dataBean) {
        TopicMemberRemoveParam param = new TopicMemberRemoveParam(topic.getId(), dataBean.getUser().getId());
        presenter.get(param);
    }

    /**
     * Skips the refresh when the refresh layout has not been found.
     */
    private void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Scrolling first makes the rebuilt list show from its first row. Each view is null-checked
     * before use.
     */
    public final void scrollToTopAndRefresh() {
        if (memberList != null) {
            memberList.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * UpgradeClickListener passes 1 and DowngradeClickListener passes 2. Both requests go out by
     * GET and neither touches the loading flag.
     */
    public final void changeMemberLevel(int userId, int level) {
        // level 为 1 时提升，否则降级
        IParam param;
        if (level == 1) {
            param = new TopicMemberUpgradeParam(topic.getId(), userId);
        } else {
            param = new TopicMemberDowngradeParam(topic.getId(), userId);
        }
        presenter.get(param);
    }
}
