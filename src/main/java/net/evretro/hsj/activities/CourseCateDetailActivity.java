/*
 * Shows the courses of one category in a two-column staggered grid, loaded page by page through
 * Retrofit with pull-to-refresh and load-more. Every request is built in loadCourses from shared
 * fields: the current user's id, the page counter, the sort type, the selected study levels and
 * the category id. The sort popup and the study-level chips change those fields and then call
 * reloadFromFirstPage, which resets paging before fetching again. The category id and name arrive
 * as Intent extras written by launch, and initData relies on initView having already assigned
 * topBar and refreshLayout.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.course.CourseListAdapter;
import app.api.CourseApi;
import app.AppState2;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.course.CourseLevelModel;
import net.evretro.hsj.model.course.result.CourseCateDetailResult;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.decoration.CourseCateItemSpaceDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the click listener for the sort background; it is the only view whose click
 * onClick handles.
 */
public class CourseCateDetailActivity extends BaseActivity implements View.OnClickListener {
    private TopBar topBar;
    private View classifyBackground;

    private TextView sortLabel;
    private EmptyRecyclerView courseList;
    private NoDataAndErrorDataView emptyView;
    private CourseListAdapter courseAdapter;
    private SmartRefreshLayout refreshLayout;

    //排序
    private int sortType = 2;
    /**
     * Next page to request. It starts at 1, is advanced only after a successful non-empty page,
     * and is set back to 1 by reloadFromFirstPage.
     */
    private int page = 1;

    private String categoryName;
    /**
     * Stays 0 when the Intent carries no such extra.
     */
    private int categoryId;

    /**
     * Holds two fixed entries added in initView. The same list instance is handed to
     * StudyTypeAdapter.
     */
    private ArrayList<CourseLevelModel> levels = new ArrayList<>();
    /**
     * Level codes toggled by tapping chips and sent unchanged with each request. Because a tap
     * removes a code that is already present, each code appears at most once. StudyTypeAdapter
     * also reads this list to highlight chips.
     */
    private ArrayList<Integer> selectedLevels = new ArrayList<>();
    private RecyclerView levelList;
    private StudyTypeAdapter studyTypeAdapter;

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_course_cate_list);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.top_bar);
        sortLabel = (TextView) findViewById(R.id.tv_order);
        classifyBackground = findViewById(R.id.bg_classify);
        // Rounded background with a 5.33dp corner radius, filled from a theme attribute; the chips
        // use the same shape.
        classifyBackground.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(5.33f), ThemeUtils.resolveThemeAttr(mActivity, R.attr.rootViewBackgroundSelect).data));
        courseList = (EmptyRecyclerView) findViewById(R.id.course_list);
        emptyView = (NoDataAndErrorDataView) findViewById(R.id.ll_empty);
        courseList.setEmptyView(emptyView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        courseAdapter = new CourseListAdapter(mActivity);
        // Two columns; the spacing decoration is given the same span count, 2.
        courseList.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        courseList.addItemDecoration(new CourseCateItemSpaceDecoration(2));

        // Hidden at start so nothing is shown before the first response arrives.
        emptyView.setVisibility(View.GONE);

        // The codes 1 and 2 here are the values that end up in selectedLevels when a chip is
        // tapped.
        levels.add(new CourseLevelModel(1, ResourceHelper.getString(R.string.course_study_type_view)));
        levels.add(new CourseLevelModel(2, ResourceHelper.getString(R.string.course_study_type_practice)));

        levelList = (RecyclerView) findViewById(R.id.rv_level);
        levelList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // Adds a 10dp gap to the right of every chip, including the last one.
        levelList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DisplayUtils.dpToPx(10f);
            }
        });
        studyTypeAdapter = new StudyTypeAdapter(mActivity, levels);
        levelList.setAdapter(studyTypeAdapter);

    }

    @Override
    protected void bindListener() {
        // Pull-to-refresh always restarts from page 1, while load-more requests whatever page the
        // counter currently holds.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reloadFromFirstPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadCourses();
            }
        });

        // Retry keeps the current page. After a first-page failure the counter is still 1, so
        // retry fetches the first page again.
        emptyView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                loadCourses();
            }
        });

        classifyBackground.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            categoryId = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
            categoryName = getIntent().getStringExtra(StringDecrypter.decrypt(""));
        }
        topBar.setTitle(categoryName + StringDecrypter.decrypt(""));
        // The first load comes through the refresh listener set in bindListener, which calls
        // reloadFromFirstPage.
        refreshLayout.autoRefresh();
    }

    /**
     * Enqueues an asynchronous request that reads the shared fields when it is sent. The callback
     * then updates the list, the page counter and the load-more state. On Android, Retrofit
     * delivers the callback on the main thread, so views can be touched there directly.
     */
    private void loadCourses() {
        CourseApi courseApi = RetrofitManager.getInstance().createApi(CourseApi.class);

        // AppState2.currentUser must already be set, or building this call fails.
        Call<CourseCateDetailResult> call = courseApi.getCoursesByCate(AppState2.currentUser.getId(), page, sortType, selectedLevels, categoryId);
        call.enqueue(new Callback<CourseCateDetailResult>() {
            @Override
            public void onResponse(Call<CourseCateDetailResult> call, Response<CourseCateDetailResult> response) {
                // Both finish calls are made because the same method serves refresh, load-more and
                // retry, and it is not recorded which one started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (response != null && response.body() != null) {
                    CourseCateDetailResult body = response.body();
                    if (body.getStatus() == 1) {
                        // Null or empty data is taken as the end of the list, so load-more is
                        // switched off. On page 1 the items are also cleared so the list shows as
                        // empty. The page counter is not advanced.
                        if (body.getData() == null || body.getData().size() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                            if (page == 1) {
                                courseAdapter.setItems(null);
                                // The adapter is attached lazily. Each response branch attaches it
                                // if it is still missing, so the grid gets its adapter after the
                                // first reply whatever the outcome.
                                if(courseList.getAdapter() ==null){
                                    courseList.setAdapter(courseAdapter);
                                }else{
                                    courseAdapter.notifyDataSetChanged();
                                }
                            }
                            return;
                        }

                        // Example: page 1 returns 10 items, setItems replaces the list and page
                        // becomes 2. The next load-more then asks for page 2 and appends its
                        // items.
                        if (page == 1) {
                            if(courseList.getAdapter() ==null){
                                courseList.setAdapter(courseAdapter);
                            }
                            courseAdapter.setItems(body.getData());
                        } else {
                            courseAdapter.appendItems(body.getData());
                        }
                        // This is the only place the counter moves forward, so a failed page is
                        // asked for again on the next load.
                        page++;
                        courseAdapter.notifyDataSetChanged();

                    } else {
                        if(courseList.getAdapter() ==null){
                            courseList.setAdapter(courseAdapter);
                        }
                        // A status other than 1 is a server-reported failure. The list and page
                        // stay unchanged, and the toast adds the server's message.
                        ToastHelper.show( ResourceHelper.getString(net.evretro.hsj.R.string.load_error) + StringDecrypter.decrypt("") + body.getMsg());
                    }
                } else {
                    // The response has no body, for example an HTTP error status, so only a
                    // generic error toast is shown.
                    if(courseList.getAdapter() ==null){
                        courseList.setAdapter(courseAdapter);
                    }
                    ToastHelper.show( ResourceHelper.getString(R.string.load_error));
                }

            }

            @Override
            public void onFailure(Call<CourseCateDetailResult> call, Throwable t) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if(courseList.getAdapter() ==null){
                    courseList.setAdapter(courseAdapter);
                }
                // The error view replaces content only on the first page, so a failed load-more
                // leaves the items already shown in place.
                if (page == 1) {
                    courseList.setError();
                }
                // The throwable's message is appended only when it is non-empty.
                ToastHelper.show(ResourceHelper.getString(net.evretro.hsj.R.string.load_error) + (TextUtils.isEmpty(t.getMessage()) ? "" : (StringDecrypter.decrypt("") + t.getMessage())));

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A new PopupMenu is built on every tap, anchored below the sort background.
        switch (v.getId()) {
            case R.id.bg_classify:
                PopupMenu popupMenu = new PopupMenu(mActivity, classifyBackground, Gravity.BOTTOM);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // Newest maps to sortType 1 and hottest to 2, so the initial value of 2
                        // matches the hottest ordering. Each choice updates the label and reloads
                        // from page 1.
                        if (id == R.id.newest) {
                            sortType = 1;
                            sortLabel.setText(ResourceHelper.getString(R.string.sort_type_newest));
                            reloadFromFirstPage();
                        } else if (id == R.id.hotest) {
                            sortType = 2;
                            sortLabel.setText(ResourceHelper.getString(R.string.sort_type_hotest));
                            reloadFromFirstPage();
                        }
                        return false;
                    }
                });
                popupMenu.inflate(R.menu.menu_course_cate_order);
                popupMenu.show();
                break;
        }
    }

    /**
     * 刷新列表
     */
    private void reloadFromFirstPage() {
        // Load-more is re-enabled here because an earlier empty page may have turned it off. The
        // existing items are not cleared; the first-page response replaces them through setItems.
        page = 1;
        refreshLayout.setEnableLoadMore(true);
        loadCourses();
    }

    /**
     * 启动分类课程列表页
     * @param mContext
     * @param categoryId
     * @param categoryName
     */
    public static void launch(Context mContext, int categoryId, String categoryName) {
        // The extras written here are the ones initData reads back.
        Intent intent = new Intent(mContext, CourseCateDetailActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), categoryId);
        intent.putExtra(StringDecrypter.decrypt(""), categoryName);
        mContext.startActivity(intent);
    }


    /**
     * A non-static inner class, so it can read and change the activity's selectedLevels and call
     * reloadFromFirstPage.
     */
    public class StudyTypeAdapter extends RecyclerView.Adapter<StudyTypeAdapter.ItemViewHolder> implements View.OnClickListener{
        private ArrayList<CourseLevelModel> levels;
        private Context context;

        public StudyTypeAdapter(Context context, ArrayList<CourseLevelModel> levels) {
            this.context = context;
            this.levels = levels;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder itemHolder, int position) {
            int titleColor;
            int bgColor;
            // Items are read from the activity's levels list by position.
            CourseLevelModel item = levels.get(position);
            itemHolder.levelNameView.setText(item.getLevelName());

            titleColor = ThemeUtils.resolveThemeAttr(this.context, R.attr.rootViewBackgroundPrimary).data;
            bgColor = ThemeUtils.resolveThemeAttr(this.context, R.attr.rootViewBackgroundDescendant).data;

            // Chips start in the default colours and switch to highlight colours when their level
            // code is in selectedLevels.
            if (selectedLevels.contains(item.getCourseLevel())) {
                titleColor = ThemeUtils.resolveThemeAttr(this.context, R.attr.rootViewBackgroundHighlight).data;
                bgColor = ThemeUtils.resolveThemeAttr(this.context, R.attr.rootViewBackgroundSelect).data;
            }

            itemHolder.levelNameView.setTextColor(titleColor);
            itemHolder.itemView.setBackground(DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(5.33f), bgColor));
            // The model stored as the tag is how onClick learns which level was tapped.
            itemHolder.itemView.setTag(item);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.view_course_level, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            if (levels == null) {
                return 0;
            }
            return levels.size();
        }

        @Override
        public void onClick(View v) {
            // A tap counts only when the clicked view's id is layout_course_study, meaning the
            // item layout's root must carry that id.
            int id = v.getId();
            if (id == R.id.layout_course_study) {
                Object tag = v.getTag();
                if (tag instanceof CourseLevelModel) {
                    CourseLevelModel model = (CourseLevelModel) tag;
                    if (selectedLevels.contains(model.getCourseLevel())) {
                        // Integer.valueOf forces List.remove(Object) instead of remove(int index).
                        // Example: with the selection [1, 2], tapping level 1 removes the value 1
                        // and leaves [2]. remove(1) would instead drop index 1 and leave [1].
                        selectedLevels.remove(Integer.valueOf(model.getCourseLevel()));
                    } else {
                        selectedLevels.add(model.getCourseLevel());
                    }
                    // The reload uses the updated selection. The redraw afterwards refreshes every
                    // chip's highlight.
                    reloadFromFirstPage();
                    notifyDataSetChanged();
                }
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView levelNameView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.levelNameView = itemView.findViewById(R.id.tv_studty_type);
                // Every chip shares the adapter as its click listener, so the view tag is what
                // tells the chips apart.
                itemView.setOnClickListener(StudyTypeAdapter.this);
            }
        }
    }
}
