/*
 * Shows the members of one IM group as a list split into owner, administrator and ordinary-member
 * sections. launch passes the group id in an Intent, and initData reads it, sets up the adapter
 * and starts a pull-to-refresh. The refresh's onRefresh clears the cached lists and calls
 * loadMembers. loadMembers fetches pages from the IM SDK, sorts each member into a role list and
 * asks for the next page until the returned sequence is 0. It then joins the sections and hands
 * them to the adapter, while the isLoading flag keeps only one request in flight.
 */
package net.evretro.hsj.im.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.kk.taurus.playerbase.OooO0Oo.OooOO0O;
import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.group.GroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.LinkedList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.im.adapter.GroupMemberAdapter;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class GroupMemberListActivity extends BaseActivity{

    private TopBar topBar;

    @BindView(R.id.view_no_data)
    NoDataAndErrorDataView view_no_data;

    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;

    @BindView(R.id.rv_members)
    EmptyRecyclerView rv_members;

    private GroupMemberAdapter adapter;

    private String groupId;//传入的群id

    /**
     * Set before each request and cleared in both callbacks; loadMembers returns at once while it
     * is true, so a refresh or load-more arriving mid-chain is dropped instead of starting a
     * second page stream.
     */
    private boolean isLoading;
    //总数据
    List<V2TIMGroupMemberFullInfo> memberList = new LinkedList<V2TIMGroupMemberFullInfo>();
    //群主
    List<V2TIMGroupMemberFullInfo> ownerList = new LinkedList<V2TIMGroupMemberFullInfo>();
    //管理员
    List<V2TIMGroupMemberFullInfo> adminList = new LinkedList<V2TIMGroupMemberFullInfo>();
    //普通成员
    List<V2TIMGroupMemberFullInfo> normalMemberList = new LinkedList<V2TIMGroupMemberFullInfo>();

    //下一页的标识符
    private long nextSeq = 0;
    /**
     * Passed unchanged to getGroupMemberList; 0 is the SDK's filter for all roles, which the
     * owner/admin/other split in onSuccess relies on.
     */
    private int filter = 0;//群员列表筛选类型

    /**
     * Scrolls to the first row so the refresh header is in view; the null checks make it a no-op
     * if the views are not bound.
     */
    private void scrollToTopAndRefresh(){
        if (rv_members != null){
            rv_members.scrollToPosition(0);
        }
        if (swipe_refresh_layout != null){
            swipe_refresh_layout.autoRefresh(); //会触发 listener 里的 onRefresh
        }
    }

    public static void launch(Context c, String groupId){

        Intent intent = new Intent(c, GroupMemberListActivity.class);

        // The group id is stored under the key returned by StringDecrypter.decrypt, the same call
        // initData uses to read it back, so both sides must use one key.
        intent.putExtra(StringDecrypter.decrypt(""), groupId);

        c.startActivity(intent);
    }

    @Override
    protected void bindListener() {

        view_no_data.setRetryHandler(new GroupMemberRetryListener(this));

        swipe_refresh_layout.setOnRefreshListener(new GroupMemberRefreshListener(this));
        // Load more is disabled in initView, so pages are normally chained from onSuccess; this
        // listener only routes a load-more gesture into the same guarded loadMembers.
        swipe_refresh_layout.setOnLoadMoreListener(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshLayout) {
                loadMembers();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Intent i = getIntent();
        if (i != null){
            groupId = getIntent().getStringExtra(StringDecrypter.decrypt(""));
            if (TextUtils.isEmpty(groupId)){
                finish();
            }
        }else{
            finish();
        }

        // The adapter starts with an empty list and only receives rows through updateMembers once
        // the last page has arrived.
        adapter = new GroupMemberAdapter(this, new LinkedList<V2TIMGroupMemberFullInfo>(), new GroupMemberAdapter.MemberClickListener() {
            @Override
            public void onMemberClick(String userId) {
                // User ids are parsed as integers; a non-numeric id throws NumberFormatException,
                // which is caught, so the tap does nothing beyond printing a stack trace.
                try {
                    FansActions.openUserCenter(mActivity, Integer.valueOf(userId));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        rv_members.setLayoutManager(new LinearLayoutManager(this));
        rv_members.setAdapter(adapter);
        rv_members.setEmptyView(view_no_data);
        rv_members.addItemDecoration(new FansDecoration());
        scrollToTopAndRefresh();
    }

    @Override
    protected void initView() {

        topBar = (TopBar) findViewById(R.id.topbar_list);

        // Paging is driven by loadMembers calling itself, so the load-more footer is turned off.
        swipe_refresh_layout.setEnableLoadMore(false);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.group_member_list_activities);
    }

    public void refresh(){
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.autoRefresh();
        }
    }

    /**
     * The clears are needed because onSuccess appends to these lists and adds a header row only
     * when a role list is empty; without them a refresh would duplicate members and headers.
     * setNoMoreData(false) resets the footer state.
     */
    public void onRefresh(OooOo refreshLayout) {
        swipe_refresh_layout.setNoMoreData(false);
        memberList.clear();
        ownerList.clear();
        adminList.clear();
        normalMemberList.clear();
        loadMembers();
    }

    private void loadMembers(){

        if (isLoading){
            return;
        }

        OooOO0O.OooO00o(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));

        isLoading = true;

        V2TIMManager.getGroupManager().getGroupMemberList(groupId, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult memberInfoResult) {

                // Both spinners are stopped and isLoading is cleared before the call to
                // loadMembers at the end, otherwise the guard would reject the next page.
                swipe_refresh_layout.finishRefresh();
                swipe_refresh_layout.finishLoadMore();
                isLoading = false;

                //翻页
                nextSeq = memberInfoResult.getNextSeq();

                if (memberInfoResult.getMemberInfoList() != null && memberInfoResult.getMemberInfoList().size() > 0){

                    List<V2TIMGroupMemberFullInfo> list = memberInfoResult.getMemberInfoList();

                    for (int i = 0; i < list.size(); i++){
                        V2TIMGroupMemberFullInfo info = list.get(i);

                        // Each role list gets one placeholder entry with only a name card set, in
                        // front of its first member, acting as a section header. Example: a group
                        // with 1 owner, 2 admins and 3 members ends with lists of 2, 3 and 4
                        // entries, 9 rows in all.
                        if (info.getRole() == GroupMemberInfo.MEMBER_ROLE_OWNER){

                            if (ownerList.size() == 0){
                                V2TIMGroupMemberFullInfo v2 = new V2TIMGroupMemberFullInfo();
                                v2.setNameCard(StringDecrypter.decrypt(""));
                                ownerList.add(v2);
                            }

                            ownerList.add(info);
                        }else if (info.getRole() == GroupMemberInfo.MEMBER_ROLE_ADMINISTRATOR){

                            if (adminList.size() == 0){
                                V2TIMGroupMemberFullInfo v2 = new V2TIMGroupMemberFullInfo();
                                v2.setNameCard(StringDecrypter.decrypt(""));
                                adminList.add(v2);
                            }

                            adminList.add(info);
                        }else{

                            if (normalMemberList.size() == 0){
                                V2TIMGroupMemberFullInfo v2 = new V2TIMGroupMemberFullInfo();
                                v2.setNameCard(StringDecrypter.decrypt(""));
                                normalMemberList.add(v2);
                            }

                            normalMemberList.add(info);
                        }
                    }

                    // A next sequence of 0 marks the final page; only then are the sections
                    // appended in owner, admin, member order, so earlier pages pass the adapter an
                    // unchanged memberList.
                    if (nextSeq == 0){

                        memberList.addAll(ownerList);
                        memberList.addAll(adminList);
                        memberList.addAll(normalMemberList);
                    }

                    adapter.updateMembers(memberList);
                }

                // Fetching repeats until the SDK reports no further page, which loads the whole
                // group in one chain of requests.
                if (nextSeq != 0){
                    loadMembers();
                }
            }

            @Override
            public void onError(int i, String s) {

                // On failure the role lists keep whatever pages already arrived; the next refresh
                // clears them.
                swipe_refresh_layout.finishRefresh();
                swipe_refresh_layout.finishLoadMore();
                isLoading = false;
            }
        });
    }
}
