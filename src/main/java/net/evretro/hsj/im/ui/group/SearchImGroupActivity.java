/*
 * Lets the user search IM groups by keyword and shows the matches in a list with an empty/error
 * view. The search button, the keyboard search action and the retry view only call the refresh
 * layout's autoRefresh, and the layout's refresh listener then calls startSearch, which sends a
 * SearchGroupParam through the presenter. On success, each result is marked joined if its id is in
 * the list passed to start, then enriched with member count and limit from the Tencent IM group
 * manager before the adapter receives it. The searching flag blocks overlapping requests and is
 * cleared in finishSearch, which also stops the refresh animation.
 */
package net.evretro.hsj.im.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.GroupInfoSimpleActivity;
import app.im.GroupController;
import net.evretro.hsj.im.adapter.GroupSearchAdapter;
import net.evretro.hsj.model.GroupShareData;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.GroupBean;
import net.evretro.hsj.net.bean.GroupDetailBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.imgroup.SearchGroupParam;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.ClearEditText;
import net.evretro.hsj.view.click.DebouncedClickListener;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class SearchImGroupActivity extends BaseActivity implements View.OnClickListener, ResponseCallback<ResultBase> {
    private GroupSearchAdapter adapter;
    private AppCompatImageView backButton;
    /**
     * Ids of groups the user already belongs to, read from the launching intent; may be null, in
     * which case no search result is marked joined.
     */
    private ArrayList<String> joinedGroupIds;
    private NetContract.Presenter presenter;
    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView resultList;
    private AppCompatImageView searchButton;
    private ClearEditText searchEditText;
    /**
     * True from the moment a request is sent until finishSearch runs; while it is set, startSearch
     * returns early, so repeated triggers send no second request.
     */
    private boolean searching;

    /**
     * Puts a fixed gap above every item and none on the other sides; initData builds it from 16dp
     * converted to pixels, so every row, the first included, sits 16dp below whatever precedes it.
     */
    public static class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpaceDecoration(int i) {
            this.spacing = i;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            super.getItemOffsets(rect, view, recyclerView, state);
            rect.left = 0;
            rect.right = 0;
            rect.bottom = 0;
            rect.top = this.spacing;
        }
    }

    // Decodes an encoded resource id by XOR-ing each of its bytes with a fixed key.
    private static int decodeResId(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xbb9e2295;
        }
        // Each XOR result is masked back to 8 bits here, so only the key's lowest byte affects the
        // returned id, and a given encoded value always yields the same id.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Every response path ends here, success, failure and the IM lookup alike: it stops the
     * refresh animation and clears searching so the next trigger can send a request.
     */
    private void finishSearch() {
        this.refreshLayout.finishRefresh_2();
        this.searching = false;
    }

    /**
     * False only when the text is null or has zero length; whitespace-only text counts as present
     * and is sent as the query.
     */
    private boolean hasSearchText() {
        if (this.searchEditText.getText() == null || TextUtils.isEmpty(this.searchEditText.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * The list is stored under the same extra key that initData reads back, so the two keys must
     * stay identical or the joined ids arrive as null.
     */
    public static void start(Activity activity, ArrayList<String> arrayList) {
        Intent intent = new Intent(activity, SearchImGroupActivity.class);
        intent.putStringArrayListExtra(StringDecrypter.decrypt(""), arrayList);
        activity.startActivity(intent);
    }

    /**
     * Called only from the refresh listener, so the refresh animation is already running; the
     * keyboard is hidden even when the call is then rejected.
     */
    private void startSearch() {
        hideSoftInput();
        // A trigger that arrives while a request is in flight is ignored; that request's
        // finishSearch will end the animation.
        if (this.searching) {
            return;
        }
        // Empty text ends the refresh at once without setting searching or touching the result
        // list.
        if (this.searchEditText.getText() == null || TextUtils.isEmpty(this.searchEditText.getText().toString())) {
            this.refreshLayout.finishRefresh_2();
            return;
        }
        this.searching = true;
        this.searchEditText.clearFocus();
        this.resultList.reset();
        // The raw, untrimmed field text is the query; this activity implements ResponseCallback
        // and was handed to NetPresenter, and onSuccess and onFailure handle the outcome.
        this.presenter.get(new SearchGroupParam(this.searchEditText.getText().toString()));
    }

    @Override // net.evretro.hsj.net.ResponseCallback
    public void onFailure(IParam iParam, ApiException apiException) {
        finishSearch();
        this.adapter.setGroups(null);
        this.resultList.setEmpty();
        if (111005 == iParam.code()) {
            ToastHelper.show(apiException.getMessage(), ToastHelper.ToastType.ERROR);
        }
    }

    @Override // net.evretro.hsj.activities.BaseActivity
    protected void bindListener() {
        this.backButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        // A view holds one click listener, so this debounced one replaces the one set just above;
        // a press on this button never reaches onClick's beginSearch branch.
        this.searchButton.setOnClickListener(new DebouncedClickListener() {
            @Override // net.evretro.hsj.view.click.DebouncedClickListener
            public void onDebouncedClick(View view) {
                if (SearchImGroupActivity.this.hasSearchText()) {
                    SearchImGroupActivity.this.refreshLayout.autoRefresh();
                }
            }
        });
        this.searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override // net.evretro.hsj.activities.BaseActivity
    protected void initData(Bundle bundle) {
        // Null when the activity is launched without the extra written by start.
        this.joinedGroupIds = getIntent().getStringArrayListExtra(StringDecrypter.decrypt(""));
        this.adapter = new GroupSearchAdapter(this, new GroupSearchAdapter.GroupActionListener() {
            @Override // net.evretro.hsj.im.adapter.GroupSearchAdapter.GroupActionListener
            public void onAddClick(GroupDetailBean groupDetailBean) {
                // Groups marked joined in onSuccess ignore the add action; others open the share
                // dialog with a GroupShareData that carries only the group id.
                if (!groupDetailBean.isJoined()) {
                    GroupShareData groupShareData = new GroupShareData();
                    groupShareData.setGroupId(groupDetailBean.getGroupId());
                    GroupController.showGroupShareDialog(SearchImGroupActivity.this, groupShareData, groupDetailBean);
                }
            }

            @Override // net.evretro.hsj.im.adapter.GroupSearchAdapter.GroupActionListener
            public void onItemClick(GroupDetailBean groupDetailBean) {
                GroupInfoSimpleActivity.start(SearchImGroupActivity.this, groupDetailBean);
            }
        });
        // This listener is the single path into startSearch, so every search runs with the refresh
        // animation showing and finishSearch is needed to stop it.
        this.refreshLayout.setOnRefreshListener_2(new com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2() {
            @Override
            public void OooO0oO(OooOo refreshLayout) {
                SearchImGroupActivity.this.startSearch();
            }
        });
        this.resultList.setLayoutManager(new LinearLayoutManager(this));
        this.resultList.addItemDecoration(new ItemSpaceDecoration(DisplayUtils.dpToPx(16.0f)));
        this.resultList.setAdapter(this.adapter);
        NoDataAndErrorDataView noDataAndErrorDataView = (NoDataAndErrorDataView) findViewById(decodeResId(-358834582));
        this.resultList.setEmptyView(noDataAndErrorDataView);
        // The empty view also serves as the error view; its retry repeats the search through
        // autoRefresh, and does nothing while the field is empty.
        noDataAndErrorDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override // net.evretro.hsj.view.emptyview.NoDataAndErrorDataView.RetryHandler
            public void onRetry() {
                if (SearchImGroupActivity.this.hasSearchText()) {
                    SearchImGroupActivity.this.refreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override // net.evretro.hsj.activities.BaseActivity
    protected void initView() {
        this.backButton = (AppCompatImageView) findViewById(decodeResId(-358834693));
        this.searchEditText = (ClearEditText) findViewById(decodeResId(-358834720));
        // The cast requires the field's background to be a GradientDrawable; only its fill color
        // is replaced, with the resolved theme attribute's data, so the drawable's shape is kept.
        GradientDrawable gradientDrawable = (GradientDrawable) this.searchEditText.getBackground();
        gradientDrawable.setColor(ThemeUtils.resolveThemeAttr(this, decodeResId(-359557122)).data);
        this.searchEditText.setBackgroundDrawable(gradientDrawable);
        this.searchButton = (AppCompatImageView) findViewById(R.id.beginSearch);
        this.refreshLayout = (SmartRefreshLayout) findViewById(decodeResId(-358834953));
        this.resultList = (EmptyRecyclerView) findViewById(R.id.empty_rv);
    }

    // Action id 3 is the keyboard's search action.
    public boolean onSearchAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != 3) {
            return false;
        }
        if (hasSearchText()) {
            this.refreshLayout.autoRefresh();
        }
        // Returns true for the search action even when the text is empty, so the action is
        // consumed either way; other action ids return false and keep their default handling.
        return true;
    }

    @Override // net.evretro.hsj.net.ResponseCallback
    public void onSuccess(IParam iParam, ResultBase resultBase) {
        // Only responses whose param code is 111005 are processed; any other code just ends the
        // search and leaves the list as it was.
        if (111005 == iParam.code()) {
            final List data = ((GroupBean) resultBase).getData();
            // A null or empty data list clears the adapter and shows the empty view.
            if (data == null || data.size() <= 0) {
                this.adapter.setGroups(null);
                this.resultList.setEmpty();
                finishSearch();
                return;
            }
            final List<String> arrayList = new ArrayList<>();
            if (this.joinedGroupIds != null) {
                for (GroupDetailBean groupDetailBean : (List<GroupDetailBean>) data) {
                    String groupId = groupDetailBean.getGroupId();
                    arrayList.add(groupId);
                    // Scans joinedGroupIds for the result's id and stops at the first match; e.g.
                    // with joined ids [g1, g3] and results g1, g2, only g1 is marked joined.
                    Iterator<String> it = this.joinedGroupIds.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (groupId.equals(it.next())) {
                                groupDetailBean.setJoined(true);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            // Member counts and limits come from the IM SDK rather than the search response; on
            // error the search ends without setGroups, so the adapter keeps whatever it last held.
            V2TIMManager.getGroupManager().getGroupsInfo(arrayList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onError(int i, String str) {
                    SearchImGroupActivity.this.finishSearch();
                }

                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> results) {
                    // SDK results are matched to search entries by group id, and an entry with no
                    // matching result keeps whatever count and limit it already had; setGroups
                    // runs only when the SDK returns at least one result.
                    if (results != null && results.size() > 0) {
                        for (V2TIMGroupInfoResult result : results) {
                            if (result.getGroupInfo() != null) {
                                for (GroupDetailBean groupDetailBean : (List<GroupDetailBean>) data) {
                                    if (groupDetailBean.getGroupId().equals(result.getGroupInfo().getGroupID())) {
                                        groupDetailBean.setMemberCount(result.getGroupInfo().getMemberCount());
                                        // The SDK's maximum member count is narrowed to int with a
                                        // cast to fit the bean's setter.
                                        groupDetailBean.setMemberLimit((int) result.getGroupInfo().getMemberMaxCount());
                                    }
                                }
                            }
                        }
                        SearchImGroupActivity.this.adapter.setGroups(data);
                    }
                    SearchImGroupActivity.this.finishSearch();
                }
            });
        } else {
            finishSearch();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.beginSearch) {
            if (hasSearchText()) {
                this.refreshLayout.autoRefresh();
            }
        } else if (id == decodeResId(-358834693)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still held by the presenter when the screen is destroyed.
        this.presenter.cancelAll();
    }

    @Override // net.evretro.hsj.activities.BaseActivity
    protected void setActiContentView() {
        setContentView(decodeResId(-359033592));
        // startSearch and onDestroy both dereference this field, so it has to be set before either
        // of them runs.
        this.presenter = new NetPresenter(this);
    }
}
