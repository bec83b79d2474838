/*
 * Shows a group's admins in a grid and refreshes it after an invite screen returns. The group
 * model comes from the intent, and computeSpanCount sets the column count before the grid is
 * built. reloadAdmins starts a load, and loadNextPage chains member pages from GroupController
 * into pendingMembers. fillMemberList then moves them into displayedMembers, adds two action
 * entries and blank fillers, and refreshes the adapter. Tapping an action entry opens
 * GroupInviteMembersActivity for a result, and an OK result reloads the list. The loading flag
 * keeps a second load from starting while one is running.
 */
package net.evretro.hsj.im.ui.group.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import app.im.GroupController;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.im.adapter.GroupMemberAdapter;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

/**
 * 群管理员管理界面
 */
public class GroupAdminsActivity extends BaseActivity {
    /**
     * 群详情信息
     */
    private PtwGroupDetailInfoModel groupModel;

    /**
     * 顶部栏
     */
    private TopBar topBar;

    /**
     * 滚动布局
     */
    private ScrollView scrollView;

    /**
     * 成员列表
     */
    private RecyclerView recyclerView;
    private GroupMemberAdapter memberAdapter;
    /**
     * The same list object is given to the adapter at construction and refilled in place by
     * fillMemberList, so it must not be replaced.
     */
    List<V2TIMGroupMemberFullInfo> displayedMembers = new ArrayList<>();
    /**
     * Collects the pages of the current load, and is emptied when they move into displayedMembers.
     */
    List<V2TIMGroupMemberFullInfo> pendingMembers = new ArrayList<>();
    /**
     * Starts at 3 and is rewritten once by computeSpanCount. The grid, the item decoration and the
     * filler count in fillMemberList all read it.
     */
    private int spanCount = 3;
    /**
     * A cursor of 0 asks for the first page. A returned cursor of 0 means there are no more pages.
     */
    private long nextCursor = 0;
    /**
     * Counts the page requests made in the current load. reloadAdmins resets it.
     */
    private int retryCount = 0;

    /**
     * 跳转请求码
     */
    private int inviteAdminRequestCode = 3001;
    /**
     * Both request codes are matched in onActivityResult to decide whether to reload.
     */
    private int inviteMemberRequestCode = 3002;

    /**
     * Set by reloadAdmins and cleared on the last page, at the request cap or on error, so reloads
     * that overlap are dropped.
     */
    private boolean loading = false;

    /**
     * Passes the model as a serializable extra under the key that initData reads back.
     */
    public static void start(Context context, PtwGroupDetailInfoModel groupModel) {
        Intent intent = new Intent(context, GroupAdminsActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), groupModel);
        context.startActivity(intent);
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeResId(-1780028749));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            groupModel = (PtwGroupDetailInfoModel) getIntent().getSerializableExtra(StringDecrypter.decrypt(""));
            // Finishing and returning here keeps the rest of setup from using a null groupModel.
            if (groupModel == null) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        //计算每行个数
        computeSpanCount();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // Uses spanCount, so computeSpanCount must run before this line.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
        // Gives every cell a 12dp top offset, which spaces the grid rows.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dpToPx(12.0F)));
        memberAdapter = new GroupMemberAdapter(mActivity,
                displayedMembers,
                new GroupMemberAdapter.MemberClickListener() {
                    @Override
                    public void onMemberClick(String userID) {
                        // The two action entries added by fillMemberList carry fixed user IDs.
                        // Matching them here picks the invite mode (1003 or 1004) and the request
                        // code that will come back.
                        if (userID != null) {
                            if (userID.equals(StringDecrypter.decrypt(""))) {
                                GroupInviteMembersActivity.launchForGroupResult(GroupAdminsActivity.this,
                                        groupModel, 1003, inviteAdminRequestCode);
                            } else if (userID.equals(StringDecrypter.decrypt(""))) {
                                GroupInviteMembersActivity.launchForGroupResult(GroupAdminsActivity.this,
                                        groupModel, 1004, inviteMemberRequestCode);
                            } else {
                                // Real member IDs are parsed as ints. A non-numeric ID throws, is
                                // printed, and the tap does nothing.
                                try {
                                    FansActions.openUserCenter(mActivity, Integer.parseInt(userID));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
        recyclerView.setAdapter(memberAdapter);
        // Runs after setAdapter because fillMemberList calls memberAdapter.
        reloadAdmins();
    }

    @Override
    protected void initView() {
        topBar = findViewById(decodeResId(-1780227961));
        scrollView = findViewById(decodeResId(-1780227454));
        recyclerView = findViewById(decodeResId(-1780224727));
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled invite screen leaves the grid as it is. Only an OK result from either
        // request code reloads it.
        if (resultCode == Activity.RESULT_OK) {
            //成功返回后刷新数据
            if (requestCode == inviteAdminRequestCode || requestCode == inviteMemberRequestCode) {
                reloadAdmins();
            }
        }
    }


    /**
     * Gives each item a top offset of spaceTop and zero on the other sides. It reads the outer
     * spanCount.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spaceTop;

        public SpacesItemDecoration(int spaceTop) {
            this.spaceTop = spaceTop;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            outRect.top = spaceTop;
            if (parent.getChildPosition(view) % spanCount == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * 获取列数
     */
    private void computeSpanCount() {
        // Starts with the screen width minus 40dp, and each cell is 45dp. gapWidth is fixed from
        // the starting spanCount, (3-1)*45 = 90dp. The loop raises spanCount while spanCount*45+90
        // stays below the available width, then steps back by one. For an available width of
        // 320dp: 225, 270 and 315 pass, 360 fails, so spanCount reaches 6 and ends at 5. It builds
        // on the current spanCount, so it is called only once.
        int availableWidth = DisplayUtils.getScreenWidth(mActivity) - DisplayUtils.dpToPx(40.0F);
        int itemWidth = DisplayUtils.dpToPx(45.0F);
        int maxSpanCount = spanCount;
        int gapWidth = (maxSpanCount - 1) * itemWidth;
        while (maxSpanCount * itemWidth + gapWidth < availableWidth) {
            maxSpanCount = spanCount + 1;
            spanCount = maxSpanCount;
        }
        spanCount--;
    }

    private void fillMemberList() {
        // Clearing first means the grid shows only the latest load. Clearing pendingMembers lets
        // the next reload start empty.
        displayedMembers.clear();
        displayedMembers.addAll(pendingMembers);
        pendingMembers.clear();
        //追加两个操作项，不足一行时补空位
        V2TIMGroupMemberFullInfo addMemberFlagItem = new V2TIMGroupMemberFullInfo();
        addMemberFlagItem.setUserID(StringDecrypter.decrypt(""));
        V2TIMGroupMemberFullInfo reduceMemberFlagItem = new V2TIMGroupMemberFullInfo();
        reduceMemberFlagItem.setUserID(StringDecrypter.decrypt(""));
        displayedMembers.add(addMemberFlagItem);
        displayedMembers.add(reduceMemberFlagItem);

        if (displayedMembers.size() < spanCount) {
            for (int i = 0; i < spanCount - displayedMembers.size(); i++) {
                V2TIMGroupMemberFullInfo empty = new V2TIMGroupMemberFullInfo();
                empty.setUserID(StringDecrypter.decrypt(""));
                displayedMembers.add(empty);
            }
        }

        // The adapter gets the same list it was built with, now refilled.
        memberAdapter.updateMembers(displayedMembers);
    }

    /**********************************加载群管理员列表**************************************/

    private void reloadAdmins() {
        if (loading) {
            return;
        }
        loading = true;
        // Resetting the cursor and the counter makes each reload start from the first page.
        // Dropping pendingMembers discards pages from an earlier load.
        nextCursor = 0;
        retryCount = 0;
        pendingMembers.clear();
        // Dismissed on loadNextPage's final path or error path.
        showBaseLoadingDialog();
        loadNextPage();
    }

    private void loadNextPage() {
        // The counter rises before the check, so the third call stops with no request. At most two
        // pages are fetched per reload. For example, call 1 fetches and gets a nonzero cursor,
        // call 2 fetches, and call 3 shows both pages even if more remain.
        retryCount++;
        if (retryCount >= 3) {
            fillMemberList();
            loading = false;
            dismissBaseLoadingDialog();
            return;
        }
        // Passes 2 and the current cursor. The next page is requested only from onSuccess2, so
        // requests never overlap.
        GroupController.getInstance().fetchGroupMembers(groupModel.getGroupId(),
                2, nextCursor, new GroupController.GroupMemberCallback() {
                    @Override
                    public void onSuccess2(long c, List<V2TIMGroupMemberFullInfo> list) {
                        nextCursor = c;
                        pendingMembers.addAll(list);
                        // A nonzero cursor means more members remain, so another page is
                        // requested.
                        if (c != 0) {
                            loadNextPage();
                        } else {
                            fillMemberList();
                            loading = false;
                            dismissBaseLoadingDialog();
                        }
                    }

                    @Override
                    public void onError2(int c, String desc) {
                        // pendingMembers is not moved on error, so the grid keeps its earlier
                        // content.
                        ToastHelper.show(desc, ToastHelper.ToastType.ERROR);
                        loading = false;
                        dismissBaseLoadingDialog();
                    }
                });
    }

    private static int decodeInt(int encoded) {
        int key = 0xfc55c31e;
        int mask = 0xff;
        int[] bytes = new int[4];
        bytes[0] = (encoded >> 0) & mask;
        bytes[1] = (encoded >> 8) & mask;
        bytes[2] = (encoded >> 16) & mask;
        bytes[3] = (encoded >> 24) & mask;
        for (int i = 0; i < 4; i++) {
            bytes[i] = bytes[i] ^ key;
        }
        int result = (bytes[0] & mask) | ((bytes[1] & mask) << 8) | ((bytes[2] & mask) << 16) | ((bytes[3] & mask) << 24);
        return result;
    }

    /**
     * Restores the resource IDs used by setContentView and findViewById. Each of the four bytes is
     * XORed with the key, but the mask on reassembly keeps only the key's low byte. The bytes are
     * rebuilt in their original order.
     */
    private static int decodeResId(int encodedId) {
        int key = 0x898a4cea;
        int mask = 0xff;
        int[] temp = new int[4];
        temp[0] = (encodedId) & mask;
        temp[1] = (encodedId >> 8) & mask;
        temp[2] = (encodedId >> 16) & mask;
        temp[3] = (encodedId >> 24) & mask;
        for (int idx = 0; idx < 4; idx++) {
            temp[idx] = temp[idx] ^ key;
        }
        int resId = (temp[0] & mask) | ((temp[1] & mask) << 8) | ((temp[2] & mask) << 16) | ((temp[3] & mask) << 24);
        return resId;
    }
}
