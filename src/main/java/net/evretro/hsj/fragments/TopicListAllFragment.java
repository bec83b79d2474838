/*
 * Shows a two-pane topic browser: a vertical list of topic types on the left, and a paged,
 * pull-to-refresh list of topics for the selected type on the right. initViews binds the views and
 * creates the presenter, and initData builds both adapters and requests the type list. When the
 * type list arrives, the first type is selected and its first page is loaded through resetAndLoad.
 * Both requests report back through onSuccess, which tells them apart by the param's result code.
 * pageNo and loadingTopics are shared between the loaders and the callbacks, and topic selections
 * from the adapter are passed on to an outside listener.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;

import net.evretro.hsj.activities.SearchActivity;
import net.evretro.hsj.activities.TopicListNewActivity;
import net.evretro.hsj.adapters.TopicListAllAdapter;
import net.evretro.hsj.managers.CenterLayoutManager;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.TopicTypeListResult;
import net.evretro.hsj.model.result.TopicWorkListResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicTypeListParam;
import net.evretro.hsj.net.param.topic.TopicWorkListByIdParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.decoration.TopicListDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import app.text.TextCodec;

import app.net.request.ResultCallback;

import app.util3.DisplayUtils;

import net.evretro.hsj.callback.TopicSelectListener;

public class TopicListAllFragment extends BaseFragment implements View.OnClickListener, ResultCallback<ResultBase>, TopicSelectListener {

    public RecyclerView categoryRecycler;
    public EmptyRecyclerView topicRecycler;
    public TopicListAllAdapter topicAdapter;
    public View searchView;
    public NetContract.Presenter presenter;
    public NoDataAndErrorDataView emptyView;

    public TopicSelectListener listener;
    public boolean selectable;
    /**
     * Id of the type whose topics are shown. It stays 0 until the type list arrives, and
     * LeftAdapter compares each row against it to highlight the current type.
     */
    public int selectedTypeId = 0;
    public TopicListDecoration categoryDecoration;
    public TopicListDecoration topicDecoration;

    public LeftAdapter leftAdapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It is reset to 1 on refresh or type change and advanced only after a
     * non-empty page arrives.
     */
    public int pageNo = 1;
    /**
     * Guards loadTopics against overlapping requests and is cleared in both onSuccess and onFail.
     */
    public boolean loadingTopics = false;
    public int topicType = 0;
    public TopicListNewActivity activity;
    public boolean loadingTypes = false;

    /**
     * Stores the topic type in the fragment's arguments, and initData reads it back into
     * topicType.
     */
    public static TopicListAllFragment newInstance(int type) {

        TopicListAllFragment fragment = new TopicListAllFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TextCodec.decryptText(""), type);

        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public void initToolbar() {
        searchView.setOnClickListener(this);
        // Pull-to-refresh restarts from page 1 and drag-up loads the next page. Both paths go
        // through loadTopics, so its busy check applies to either.
        refreshLayout.setOnRefreshListener_2(refreshLayout -> resetAndLoad());

        refreshLayout.setOnLoadMoreListener_2(refreshLayout -> loadMoreTopics());

    }

    @Override
    public void initData() {
        // Reports an analytics event each time the data is set up.
        TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0.0, null);
        // Arguments are absent when the fragment is created without newInstance, which leaves
        // topicType at 0.
        if (getArguments() != null) {
            topicType = getArguments().getInt(TextCodec.decryptText(""));
        }

        leftAdapter = new LeftAdapter(getContext());
        CenterLayoutManager layoutManager = new CenterLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryRecycler.setLayoutManager(layoutManager);

        // Positions outside the list, and clicks on the type already selected, are ignored.
        // Otherwise the new id is stored before notifyDataSetChanged so the rebind moves the
        // highlight, then the topic list restarts from page 1 and the row scrolls into view.
        leftAdapter.setItemClickListener(position -> {
            if (position >= 0 && position < leftAdapter.getTypes().size()) {
                if (leftAdapter.getTypes().get(position).getId() == selectedTypeId)
                    return;

                selectedTypeId = leftAdapter.getTypes().get(position).getId();
                leftAdapter.notifyDataSetChanged();
                resetAndLoad();

                layoutManager.smoothScrollToPosition(categoryRecycler, new RecyclerView.State(),
                        position);

            }
        });

        categoryRecycler.setAdapter(leftAdapter);


        // The cast requires the host activity to be a TopicListNewActivity. Passing this makes the
        // fragment receive the adapter's topic selections.
        topicAdapter = new TopicListAllAdapter(
                (TopicListNewActivity) getActivity(), topicType, this
        );

        topicRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        topicRecycler.setAdapter(topicAdapter);
        topicRecycler.setEmptyView(emptyView);

        loadTypes();
    }

    @Override
    public void initViews(View rootView) {
        // The presenter is created here so that it exists before initData calls loadTypes. Its
        // results come back to this fragment's onSuccess and onFail.
        presenter = new NetPresenter(this);
        searchView = rootView.findViewById(R.id.search_view);
        categoryRecycler = rootView.findViewById(R.id.category_recyclerView);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        topicRecycler = rootView.findViewById(R.id.topic_recyclerView);
        emptyView = rootView.findViewById(R.id.no_data_or_error);

        // Runs once the recyclers have been looked up; addDecorations skips any recycler that is
        // still null.
        addDecorations();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_topic_list, container, false);
    }

    /**
     * Returns without sending a request while loadingTypes is set. The response is handled in the
     * 101023 branch of onSuccess.
     */
    public final void loadTypes() {
        if (loadingTypes)
            return;
        loadingTypes = true;
        presenter.get(new TopicTypeListParam());
    }

    /**
     * Requests page pageNo of selectedTypeId. While an earlier topic request is still outstanding,
     * a new call is dropped rather than queued.
     */
    public final void loadTopics() {
        if (loadingTopics)
            return;

        loadingTopics = true;
        TopicWorkListByIdParam listByIdParam = new TopicWorkListByIdParam(selectedTypeId, pageNo);
        presenter.get(listByIdParam);
    }

    public final void loadMoreTopics() {
        loadTopics();
    }


    public void refreshAdapter() {
        if (topicAdapter != null)
            topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(IParam params, ResultBase resultBase) {
        // Cleared for every success, including responses to the type list.
        loadingTopics = false;
        int resultCode = params.code();
        // Result code 101024 identifies the topic-page response and 101023 the type list.
        if (101024 == resultCode) {// work list of the selected type
            refreshLayout.finishLoadMore_2();
            refreshLayout.finishRefresh_2();

            if (resultBase instanceof TopicWorkListResult) {
                TopicWorkListResult result = (TopicWorkListResult) resultBase;
                // A missing or empty page turns off further load-more. On page 1 the list is also
                // cleared, so a type with no topics does not keep showing the previous type's
                // topics.
                if (result.getData() == null || result.getData().size() == 0) {
                    refreshLayout.setNoMoreData_2(true);
                    if (pageNo == 1)
                        topicAdapter.setTopics(null);
                    return;
                }

                // Page 1 replaces the list and scrolls back to the top, while later pages are
                // appended. Example: after pages 1 and 2 succeed, pageNo is 3, so the next drag-up
                // requests page 3.
                if (pageNo == 1) {
                    if (topicRecycler.getAdapter() != null &&
                            topicRecycler.getAdapter().getItemCount() > 0)
                        topicRecycler.scrollToPosition(0);

                    topicAdapter.setTopics(result.getData());
                } else {
                    topicAdapter.addTopics(result.getData());
                }

                pageNo = pageNo + 1;

            } else {
                // If a topic-code response is not a TopicWorkListResult, the current data is only
                // rebound.
                topicAdapter.notifyDataSetChanged();
            }

        } else if (101023 == resultCode) {
            if (resultBase instanceof TopicTypeListResult) {
                TopicTypeListResult result = (TopicTypeListResult) resultBase;
                // Selects the first returned type and loads its first page, giving the adapter its
                // own ArrayList copy of the data. An empty or missing type list leaves both the
                // selection and the topics unchanged.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    selectedTypeId = result.getData().get(0).getId();

                    leftAdapter.setTypes(new ArrayList<>(result.getData()));
                    leftAdapter.notifyDataSetChanged();

                    resetAndLoad();
                }
            }
        }
    }

    /**
     * Restarts paging at page 1 and clears the no-more-data flag so load-more works again. If a
     * topic request is still pending, loadTopics returns without sending a new one.
     */
    public final void resetAndLoad() {
        pageNo = 1;
        refreshLayout.setNoMoreData_2(false);
        loadTopics();
    }

    @Override
    public void onFail(IParam params, ApiException e) {
        // Stops both indicators and clears the busy flag so the user can retry. pageNo is
        // unchanged, so a retry asks for the same page again. The toast shows the exception
        // message only when it is not empty.
        loadingTopics = false;
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        ToastHelper.showToast(TextCodec.decryptText("") +
                (TextUtils.isEmpty(e.getMessage()) ? "" : TextCodec.decryptText("") + e.getMessage()));
    }

    public void setActivity(TopicListNewActivity activity) {
        this.activity = activity;
    }

    public void setListener(TopicSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Kept for the search screen, and applied to the adapter once the adapter has been created.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (topicAdapter != null)
            topicAdapter.setMultiSelect(selectable);
    }

    /**
     * Removes any earlier decoration before adding a new one so that repeated calls do not stack
     * spacing. The category list gets 10 dp and the topic list 20 dp as the second constructor
     * argument.
     */
    public final void addDecorations() {
        if (categoryRecycler != null) {
            if (categoryDecoration != null)
                categoryRecycler.removeItemDecoration(categoryDecoration);
            categoryDecoration = new TopicListDecoration(0,
                    DisplayUtils.dpToPx(10.0F));
            categoryRecycler.addItemDecoration(categoryDecoration);
        }

        if (topicRecycler != null) {
            if (topicDecoration != null)
                topicRecycler.removeItemDecoration(topicDecoration);
            topicDecoration = new TopicListDecoration(0,
                    DisplayUtils.dpToPx(20.0F));
            topicRecycler.addItemDecoration(topicDecoration);
        }

    }

    @Override
    public void onTopicSelected(TopicBean.DataBean dataBean, int type, boolean loadSuccess) {
        if (listener != null)
            listener.onTopicSelected(dataBean, 0, loadSuccess);
    }

    @Override
    public void onClick(View v) {
        // Opens search with this list's type, selection mode and the activity's currently selected
        // topics, so setActivity must have been called first.
        if (v.getId() == R.id.search_view) {
            SearchActivity.launch(
                    getActivity(),
                    this.topicType,
                    this.selectable,
                    activity.getSelectedTopics()
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Tears down the presenter that initViews created.
        presenter.destroy();
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int flag) {

    }

    /**
     * Adapter for the left-hand type list. As an inner class, it reads the fragment's
     * selectedTypeId to style the selected row.
     */
    public class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.ViewHolder> {

        public ArrayList<TopicTypeListResult.DataBean> types;

        public int selectedColor;
        public int normalColor;

        public LeftItemClickListener itemClickListener;

        /**
         * Resolves both text colors from the current theme once, when the adapter is created.
         */
        public LeftAdapter(Context context) {
            normalColor = ThemeUtils.resolveThemeAttr(context, R.attr.comments_sort_tv_color).data;
            selectedColor = ThemeUtils.resolveThemeAttr(context, R.attr.color_wh).data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View rootView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_topic_type, viewGroup, false);
            return new ViewHolder(rootView);
        }

        /**
         * Returns a new empty list when no types are set, so callers can use size() without a null
         * check. That empty list is not stored.
         */
        public ArrayList<TopicTypeListResult.DataBean> getTypes() {
            if (types == null)
                return new ArrayList<>();
            return types;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            TopicTypeListResult.DataBean dataBean = types.get(i);
            viewHolder.titleView.setText(dataBean.getName());

            // The selected type gets the selected color, bold text and a visible line, and every
            // other row is reset to the normal style because views are reused.
            if (selectedTypeId == dataBean.getId()) {
                viewHolder.titleView.setTextColor(selectedColor);
                viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleView.setTextColor(normalColor);
                viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.lineView.setVisibility(View.GONE);
            }

            viewHolder.titleView.setTag(dataBean.getName());
            // Reports the bound position i, which the fragment's listener checks against
            // getTypes() before using it.
            viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(i);
                }
            });
        }

        public void setTypes(ArrayList<TopicTypeListResult.DataBean> types) {
            this.types = types;
        }

        public void setItemClickListener(LeftItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public View lineView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lineView = itemView.findViewById(R.id.line);
                titleView = itemView.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Callback from a LeftAdapter row, carrying the position of the clicked type.
     */
    public interface LeftItemClickListener {
        void onItemClick(int position);
    }
}
