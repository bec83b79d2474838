/*
 * Runs a keyword search over topics and lets the user block or unblock each result.
 * Pull-to-refresh, load-more and the keyboard's search key all feed requestTopics, which sends a
 * list request through the presenter. onSuccess and onFail tell the three kinds of request apart
 * by param.code(). A search result fills or extends the adapter, while a block or unblock result
 * flips the matching row's flag. pageIndex, lastId and loading are shared between the listeners
 * and the callbacks, and blockedIds decides whether a change event is posted when the view is torn
 * down.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.adapters.BlockTopicAdapter;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicBlockParam;
import net.evretro.hsj.net.param.topic.TopicListParam;
import net.evretro.hsj.net.param.topic.TopicUnBlockParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.decoration.FansDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import o000O0O0.OooOo_2;

import app.text.TextCodec;

import event.TopicBlockChangedEvent;

import app.net.request.ResultCallback;

import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

import app.listener2.ItemSelectionListener;

import app.AppConstants;

public class SearchTopicForBlockFragment extends BaseFragment implements ResultCallback<ResultBase>, View.OnClickListener,
        TextView.OnEditorActionListener {
    public EmptyRecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ImageView backButton;
    public EditText searchInput;
    public NoDataAndErrorDataView emptyView;
    public NetContract.Presenter presenter;
    public BlockTopicAdapter adapter;
    /**
     * Page of the current search, starting at 1; when it is 1 the next successful result replaces
     * the adapter rows, and any higher value appends to them.
     */
    public int pageIndex = 1;
    public String lastId = TextCodec.decryptText("");
    /**
     * Set before a pull-to-refresh or load-more request and cleared in onSuccess or in the search
     * branch of onFail; while it is true, both gesture listeners ignore new gestures.
     */
    public boolean loading = false;
    /**
     * Ids of topics blocked while this screen is open, stored as strings; an unblock removes the
     * id, so blocking and then unblocking the same topic leaves the list empty.
     */
    public ArrayList<String> blockedIds = new ArrayList<>();

    @Override
    public void initToolbar() {
        backButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.requestFocus();
        // Load-more advances pageIndex before the request, so it asks for the next page using the
        // keyword currently in the box.
        refreshLayout.setOnLoadMoreListener_2(new o000O.OooO00o_2() {
            @Override
            public void OooOO0o(OooOo_2 refreshLayout) {
                if (loading) {
                    return;
                }
                loading = true;
                pageIndex++;
                requestTopics(searchInput.getText().toString());
            }
        });
        refreshLayout.setOnRefreshListener_2(refreshLayout1 -> {
            if (loading) {
                return;
            }
            // Refresh goes back to page 1 so that onSuccess replaces the rows instead of appending
            // to them.
            pageIndex = 1;
            lastId = TextCodec.decryptText("");
            loading = true;
            requestTopics(searchInput.getText().toString());
        });
    }

    @Override
    public void initData() {
        recyclerView.addItemDecoration(new FansDecoration(DisplayUtils.dpToPx(6.0F)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reports block and unblock taps with the topic's id; each tap posts a request
        // whose outcome arrives in onSuccess or onFail under code 101028 or 101029.
        adapter = new BlockTopicAdapter(getContext(), new ItemSelectionListener() {
            @Override
            public void onItemSelected(int factionId) {
                TopicBlockParam param = new TopicBlockParam(factionId);
                presenter.post(param);
            }

            @Override
            public void onItemRemoved(int factionId) {
                TopicUnBlockParam param = new TopicUnBlockParam(factionId);
                presenter.post(param);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void initViews(View rootView) {
        presenter = new NetPresenter(this);
        recyclerView = rootView.findViewById(2131299361);
        refreshLayout = rootView.findViewById(2131299689);
        backButton = rootView.findViewById(2131297769);
        searchInput = rootView.findViewById(2131297418);
        emptyView = rootView.findViewById(2131300567);

        // Recolors the search box's existing background shape with a color taken from the theme;
        // the cast requires that background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) searchInput.getBackground();
        drawable.setColor(ThemeUtils.resolveThemeAttr(getActivity(), 2130969250).data);
        searchInput.setBackgroundDrawable(drawable);
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        return layoutInflater.inflate(2131493309, null);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeMode) {

    }

    public final void requestTopics(String keyword) {
        // A blank keyword only shows a toast; no request is sent.
        if (TextUtils.isEmpty(keyword)) {
            ToastHelper.show(TextCodec.decryptText(""));
            return;
        }
        // Example: with pageIndex 3 and keyword "cat", this sends TopicListParam(3, "cat", lastId,
        // 2).
        TopicListParam param = new TopicListParam(pageIndex, keyword, lastId, 2);
        presenter.get(param);
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        loading = false;
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        // Code 101011 is the topic search; 101028 is a block and 101029 an unblock.
        if (101011 == param.code()) {
            TopicBean topicBean = (TopicBean) result;
            List<TopicBean.DataBean> dataBeans = topicBean.getData();
            // An empty or missing page marks the list as having no more data and leaves the
            // current rows as they are.
            if (dataBeans == null || dataBeans.isEmpty()) {
                refreshLayout.setNoMoreData_2(true);
                return;
            }
            if (pageIndex == 1) {
                adapter.setBeans(dataBeans);
            } else {
                adapter.addBeans(dataBeans);
            }
            adapter.notifyDataSetChanged();
        } else if (101028 == param.code() || 101029 == param.code()) {
            // 屏蔽与解除屏蔽
            int topicId;
            String tips;
            boolean isBlock;
            // The id is read back from the request object that was sent, not from the response.
            if (101028 == param.code()) {
                topicId = ((TopicBlockParam) param).factionId;
                blockedIds.add(String.valueOf(topicId));
                tips = ResourceHelper.getString(2131820804);
                isBlock = true;
            } else {
                topicId = ((TopicUnBlockParam) param).factionId;
                blockedIds.remove(String.valueOf(topicId));
                tips = ResourceHelper.getString(2131823438);
                isBlock = false;
            }
            ToastHelper.show(tips);

            // 修改adapter
            List<TopicBean.DataBean> beans = adapter.getBeans();
            if (beans == null) {
                return;
            }

            TopicBean.DataBean dataBean = null;
            // Finds the first row whose id equals the changed topic and updates only that row's
            // block flag.
            for (int i = 0; i < beans.size(); i++) {
                TopicBean.DataBean db = beans.get(i);
                if (db.getId() == topicId) {
                    dataBean = db;
                    break;
                }
            }
            // If the topic is no longer among the shown rows, the toast is the only visible
            // effect.
            if (dataBean == null) {
                return;
            }
            dataBean.setBlock(isBlock);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(IParam param, ApiException e) {
        if (101011 == param.code()) {
            // 搜索请求失败
            if (pageIndex == 1) {
                recyclerView.setError();
            }
            loading = false;
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadMore_2();
        }
        // A block that fails with the forbidden or not-found code opens a confirmation dialog.
        // Every other failure, including failed searches and unblocks, shows the server message as
        // a toast, or a fallback string when that message is empty.
        if (101028 == param.code()
                && (e.getCode() == AppConstants.httpForbidden
                || e.getCode() == AppConstants.httpNotFound)) {
            DialogHelper.showConfirmDialog(getContext(), e.getCode(), e.getErrorMessage(), null,
                    25, null);
        } else {
            if (!TextUtils.isEmpty(e.getErrorMessage())) {
                ToastHelper.show(e.getErrorMessage());
            } else {
                ToastHelper.showToastRes(2131822235);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131297769: {
                getActivity().onBackPressed();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Other screens are told once, on leaving, and only if at least one id is still in
        // blockedIds.
        if (blockedIds.size() > 0) {
            EventBus.getDefault().post(new TopicBlockChangedEvent());
        }
        presenter.destroy();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The search key starts a new search: the rows are cleared, the page goes back to 1 and
        // the keyboard is hidden. Returning false lets the editor also run its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            adapter.clearBeans();
            pageIndex = 1;
            requestTopics(textView.getText().toString());
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(TextCodec.decryptText(""));
            if (imm != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return false;
    }
}
