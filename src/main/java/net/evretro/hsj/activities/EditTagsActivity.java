/*
 * Lets the user choose tags from three lists (system tags, recent tags, and tags preselected by
 * the caller or picked on another screen), plus an optional drawing idea, and returns the choice
 * to the calling screen. loadTopics fetches system tags and then calls syncCachedTopics.
 * syncCachedTopics checks the cached recent tags against the server, cleans them through
 * addTopicsToLists into tagAdapter1, and ends in refreshSelections, which marks the caller's
 * preselected tags in whichever list holds them. The fields topics and unavailableIds carry state
 * from these loaders to refreshSelections and saveSelection. Picker results come back through
 * onActivityResult, and selection events arrive over the event bus, where checkTagLimit caps them;
 * saveSelection writes a recent-tags history file and finishes with RESULT_OK.
 */
package net.evretro.hsj.activities;


import app.AppState2;
import net.evretro.hsj.theme.ThemeUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.meishu.sdk.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.evretro.hsj.adapters.DrawIdeaTagAdapter;
import net.evretro.hsj.adapters.SystemTagAdapter;
import net.evretro.hsj.adapters.TagAdapter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.model.result.FacionStatusResult;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.decoration.LeftRightItemSpaceDecoration;
import net.evretro.hsj.view.list.FlowLayoutManager;

import app.text.TextCodec;

import app.data.model.TopicPosition;

import app.draft.db.ApiManager;

import app.api.WorkApi;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.JsonUtils;
import app.util3.AppPreferences;

import bus.AppEventBus;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签编辑窗口
 */
public class EditTagsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.draw_idea_view)
    public View draw_idea_view;
    @BindView(R.id.draw_idea_line)
    public View draw_idea_line;
    /**
     * Keys for reading extras from the launching intent.
     */
    public static final String extraDrawIdea = TextCodec.decryptText("");
    public static final String extraTopicList = TextCodec.decryptText("");
    public static final String extraIdeaId = TextCodec.decryptText("");
    public static final String extraFixed = TextCodec.decryptText("");
    public static final String extraOwner = TextCodec.decryptText("");
    public TopBar topBar;

    @BindView(R.id.layout_add_topic)
    public View layout_add_topic;
    @BindView(R.id.layout_add_draw_idea)
    public View layout_add_draw_idea;
    public View emptyView;
    @BindView(R.id.click_load_again)
    public TextView click_load_again;

    public RecyclerView systemTagList;
    public RecyclerView tagList1;
    public RecyclerView tagList2;
    public RecyclerView drawIdeaList;

    public SystemTagAdapter systemTagAdapter;
    public TagAdapter tagAdapter1;
    public TagAdapter tagAdapter2;
    public DrawIdeaTagAdapter drawIdeaTagAdapter;

    /**
     * Recent tags bound into tagAdapter1 by addTopicsToLists; saveSelection uses them, in their
     * stored order, to top up the history file to 10 entries.
     */
    public ArrayList<TopicBean.DataBean> topics = new ArrayList<>();
    /**
     * Ids whose status came back as anything other than 1 in syncCachedTopics; they are removed
     * from the cache and skipped by refreshSelections.
     */
    public ArrayList<Integer> unavailableIds = new ArrayList<>();

    public boolean editable;
    /**
     * When above 0, system tags are built in a different mode, and the drawing-idea row only shows
     * a toast instead of opening the picker.
     */
    public int ideaId;
    public CourseModelParcelable course;
    public boolean fixed;
    public boolean owner;
    /**
     * Guard so only one loadTopics request runs at a time; updateEmptyState clears it after either
     * callback.
     */
    public boolean loading = false;
    public DrawIdea selectedIdea;
    /**
     * Values 2 and 4 show the drawing-idea row; every other value hides it.
     */
    public int ideaType;

    @Override
    public void setActiContentView() {
        // Registering here lets onSelectTag receive TopicPosition events; onDestroy unregisters.
        setContentView(2131492950);
        AppEventBus.getDefault().register(this);
    }

    @Override
    public void bindListener() {
        layout_add_topic.setOnClickListener(this);
        layout_add_draw_idea.setOnClickListener(this);
    }

    /**
     * Uses the RecyclerViews assigned in initView, so those must already be set. Builds every
     * adapter, shows system tags from the preferences cache at once, then starts loadTopics to
     * refresh them from the server.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            selectedIdea = intent.getParcelableExtra(TextCodec.decryptText(""));
            course = intent.getParcelableExtra(TextCodec.decryptText(""));
            ideaId = intent.getIntExtra(extraIdeaId, 0);
            fixed = intent.getBooleanExtra(extraFixed, false);
            owner = intent.getBooleanExtra(extraOwner, false);
        }
        // bean stays null when nothing is cached; the adapter is still created and is filled later
        // by loadTopics.
        String systemFace = AppPreferences.getSystemTopics();
        TopicBean bean = null;
        if (!TextUtils.isEmpty(systemFace)) {
            bean = JsonUtils.parseJson(TopicBean.class, systemFace);
        }
        systemTagAdapter = new SystemTagAdapter(this, bean, editable || ideaId > 0, TextCodec.decryptText(ideaId > 0 ? "" : ""));
        systemTagList.setAdapter(systemTagAdapter);
        // The refresh is posted, so it runs on a later pass of the main thread's queue rather than
        // during setup.
        systemTagList.post(new Runnable() {
            @Override
            public void run() {
                systemTagAdapter.notifyDataSetChanged();
            }
        });

        // tagAdapter1 holds recent tags and tagAdapter2 holds preselected or picked tags;
        // onSelectTag refreshes them for positions 2 and any other non-1 value respectively.
        tagAdapter1 = new TagAdapter(this, 2);
        tagList1.setAdapter(tagAdapter1);

        tagAdapter2 = new TagAdapter(this, 3);
        tagList2.setAdapter(tagAdapter2);

        drawIdeaTagAdapter = new DrawIdeaTagAdapter(this, ideaId);
        drawIdeaList.setAdapter(drawIdeaTagAdapter);

        // Binds tagAdapter2 to a fresh list holding only its selected tags before any loading
        // starts.
        resetSecondTagAdapter();
        loadTopics();
        // An idea passed in by the caller shows as the single, already selected entry.
        if (selectedIdea != null) {
            ArrayList<DrawIdea> ideas = new ArrayList<>();
            selectedIdea.setSelected(true);
            ideas.add(selectedIdea);
            drawIdeaTagAdapter.setIdeas(ideas);
        }
        int tempType = getIntent().getIntExtra(TextCodec.decryptText(""), 0);
        ideaType = tempType;
        // Types 2 and 4 show the idea row and its divider; any other value, including the default
        // 0, hides both.
        boolean isDrawIdea = tempType == 2 || tempType == 4;
        draw_idea_view.setVisibility(isDrawIdea ? View.VISIBLE : View.GONE);
        draw_idea_line.setVisibility(isDrawIdea ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection();
            }
        });

        emptyView = findViewById(R.id.emptyView);
        systemTagList = findViewById(R.id.systemTagList);
        tagList1 = findViewById(R.id.tagList1);
        tagList2 = findViewById(R.id.tagList2);
        drawIdeaList = findViewById(R.id.drawideaList);
        // Divider colour comes from a theme attribute and its size from a dimension resource; the
        // margin provider returns a dimension from one callback and 0 from the other.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .OooOO0(ThemeUtils.resolveThemeAttr(this, 2130968657).data)
                .OooOOOO(2131165361)
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int OooO0O0(int position, RecyclerView parent) {
                        return (int) ResourceHelper.getDimension(2131165673);
                    }

                    @Override
                    public int OooO00o(int i, RecyclerView recyclerView) {
                        return 0;
                    }
                })
                .build();
        systemTagList.addItemDecoration(itemDecoration);
        // Nested scrolling is turned off on every list, so the enclosing scrolling container moves
        // them together.
        FlowLayoutManager manager = new FlowLayoutManager(this, true);
        systemTagList.setLayoutManager(manager);
        systemTagList.setNestedScrollingEnabled(false);

        FlowLayoutManager manager1 = new FlowLayoutManager(this, true);
        tagList1.addItemDecoration(new LeftRightItemSpaceDecoration(DeviceUtils.dpToPx(10.0F)));
        tagList1.setLayoutManager(manager1);
        tagList1.setNestedScrollingEnabled(false);

        FlowLayoutManager manager2 = new FlowLayoutManager(this, true);
        tagList2.addItemDecoration(new LeftRightItemSpaceDecoration(DeviceUtils.dpToPx(10.0F)));
        tagList2.setLayoutManager(manager2);
        tagList2.setNestedScrollingEnabled(false);

        FlowLayoutManager manager3 = new FlowLayoutManager(this, true);
        drawIdeaList.addItemDecoration(new LeftRightItemSpaceDecoration(DeviceUtils.dpToPx(10.0F)));
        drawIdeaList.setLayoutManager(manager3);
        drawIdeaList.setNestedScrollingEnabled(false);
    }

    /**
     * Loads the recent-tags file and asks the server for each tag's status before showing the
     * tags. A missing or empty file hides tagList1 and emptyView and only refreshes selections. On
     * success, tags whose status is not 1 are removed, levels are copied from the reply, the
     * trimmed list is written back and shown; on failure the local list is shown unchecked. Every
     * path ends in refreshSelections, so it runs after tagAdapter1 is bound.
     */
    public final void syncCachedTopics() {
        TopicBean localBean = JsonUtils.readFromAppFile(FileHelper.getRecentTopicsFile(), TopicBean.class);
        if (localBean == null || localBean.getData() == null || localBean.getData().size() == 0) {
            emptyView.setVisibility(View.GONE);
            tagList1.setVisibility(View.GONE);
            refreshSelections();
            return;
        }

        // Reset before each status check; an empty file returns earlier and leaves the previous
        // ids in place.
        unavailableIds.clear();
        ArrayList<Integer> facids = new ArrayList<>();
        ArrayList<TopicBean.DataBean> queryList = localBean.getData();
        for (TopicBean.DataBean bean : queryList) {
            // Level 0 becomes -1 before the request, and tags that the reply does not mention keep
            // -1.
            if (bean.getLevel() == 0) {
                bean.setLevel(-1);
            }
            facids.add(bean.getId());
        }
        WorkApi workApi = ApiManager.getInstance().createDefaultService(WorkApi.class);
        ApiCall<FacionStatusResult> call = workApi.getFactionStatus(AppState2.currentUser.getId(), facids);
        call.enqueue(new ApiCallback<FacionStatusResult>() {
            @Override
            public void onResponse(ApiCall<FacionStatusResult> call, ApiResponse<FacionStatusResult> response) {
                if (response != null) {
                    FacionStatusResult r = response.body();
                    if (r != null && r.getData() != null) {
                        for (FacionStatusResult.FactionStatusModel m : r.getData()) {
                            // Only status 1 is kept. For example, replies (id 4, status 1) and (id
                            // 9, status 2) put 9 into unavailableIds, and that tag is removed
                            // below.
                            if (m.getStatus() != 1) {
                                unavailableIds.add(m.getId());
                            }
                            // Copies the server's level onto every cached entry with the same id,
                            // duplicates included.
                            for (int j = 0; j < queryList.size(); j++) {
                                TopicBean.DataBean bean = queryList.get(j);
                                if (bean != null && bean.getId() == m.getId()) {
                                    bean.setLevel(m.getLevel());
                                }
                            }
                        }
                        if (unavailableIds.size() > 0) {
                            List<TopicBean.DataBean> names = new ArrayList<>();
                            for (TopicBean.DataBean bean : queryList) {
                                if (unavailableIds.contains(bean.getId())) {
                                    names.add(bean);
                                }
                            }
                            if (names.size() > 0) {
                                queryList.removeAll(names);
                            }
                        }
                        TopicBean bean = new TopicBean();
                        bean.setData(queryList);
                        // The file is rewritten before display, so removed tags stay gone for
                        // later reads.
                        JsonUtils.writeToAppFile(FileHelper.getRecentTopicsFile(), bean);
                        if (queryList.size() > 0) {
                            addTopicsToLists(bean);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            tagList1.setVisibility(View.GONE);
                        }
                    }
                }
                refreshSelections();
            }

            @Override
            public void onFailure(ApiCall<FacionStatusResult> call, Throwable t) {
                t.printStackTrace();
                // Without status data, the cached tags are shown as stored and unavailableIds
                // keeps only what was left from earlier.
                addTopicsToLists(localBean);
                refreshSelections();
            }
        });
    }

    // 判断是否能继续添加标签
    public final boolean canAddTag(boolean tips) {
        return checkTagLimit(tips, true);
    }

    // check user's tags are exceed of 10 or not
    // @param tips if true , 超出限制时会给与提示
    // @param equals 为 true 时最多10个标签，否则最多9个
    public final boolean checkTagLimit(boolean tips, boolean equals) {
        // The system count is at least 1 even when nothing is chosen. onSelectTag calls this after
        // the new tag is already marked, so the count includes it: with equals true, 1 system + 6
        // recent + 3 others = 10 passes, and one more tag gives 11 and fails. With equals false,
        // the same 10 already fails.
        int standard = equals ? 11 : 10;
        int results = Math.max(systemTagAdapter.getSelectedTags().size(), 1) + tagAdapter2.getSelectedTags().size() + tagAdapter1.getSelectedTags().size();
        if (results >= standard) {
            if (tips) {
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
            return false;
        }
        return true;
    }

    /**
     * Called at the end of both loadTopics callbacks. With no system tags, it turns the status
     * text into a retry button. It always clears the loading flag so that a retry can run.
     */
    public final void updateEmptyState() {
        if (systemTagAdapter.getItemCount() == 0) {
            click_load_again.setVisibility(View.VISIBLE);
            click_load_again.setText(2131821871);
            click_load_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTopics();
                }
            });
        } else {
            click_load_again.setVisibility(View.GONE);
        }
        loading = false;
    }

    // 标签加载 - 加载系统标签和我的动态标签
    public final void loadTopics() {
        if (loading) {
            return;
        }
        loading = true;
        // Loading text shows only while the system list is empty. The click listener is removed so
        // taps do nothing during the request.
        if (systemTagAdapter.getItemCount() == 0) {
            click_load_again.setText(R.string.loading);
            click_load_again.setVisibility(View.VISIBLE);
            click_load_again.setOnClickListener(null);
        }
        WorkApi api = ApiManager.getInstance().createDefaultService(WorkApi.class);
        api.getFactions().enqueue(new ApiCallback<TopicBean>() {
            @Override
            public void onFailure(ApiCall<TopicBean> call, Throwable t) {
                syncCachedTopics();
                updateEmptyState();
            }

            @Override
            public void onResponse(ApiCall<TopicBean> call, ApiResponse<TopicBean> response) {
                TopicBean bean = response.body();
                if (bean != null && bean.getData() != null) {
                    // Uses the same mode and label rule as initData, so a server list renders like
                    // the cached one.
                    systemTagAdapter.bindTopic(bean, editable || ideaId > 0, TextCodec.decryptText(ideaId > 0 ? "" : ""));
                    systemTagAdapter.notifyDataSetChanged();
                    // Cached so the next opening of this screen can show these tags before its
                    // request returns.
                    AppPreferences.saveSystemTopics(JsonUtils.toJsonString(bean));
                }
                // Runs after the system list is bound, so addTopicsToLists can exclude ids that
                // are already system tags.
                syncCachedTopics();
                updateEmptyState();
            }
        });

    }

    /**
     * Cleans a recent-tags list, binds it to tagAdapter1 and appends its entries to topics.
     * Entries with an id of 0 or less, and entries whose id is already a system tag, are removed.
     * The entries that remain are unselected.
     */
    public final void addTopicsToLists(TopicBean bean) {
        if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
            emptyView.setVisibility(View.GONE);
            tagList1.setVisibility(View.GONE);
            return;
        }
        // 先筛选掉 id <= 0 的数据
        for (int i = 0; i < bean.getData().size(); i++) {
            if (bean.getData().get(i).getId() <= 0) {
                // The index steps back after each removal so the element that shifts into slot i
                // is checked too; for ids [0, -1, 5], both leading entries go and 5 stays.
                bean.getData().remove(i);
                i--;
            }
        }
        if (bean.getData().size() == 0) {
            emptyView.setVisibility(View.GONE);
            tagList1.setVisibility(View.GONE);
            return;
        }

        // 排除 系统标签中已包含的id， 防止在标签列表中重复
        List<String> idList = new ArrayList<>();
        if (systemTagAdapter != null && systemTagAdapter.getTopic() != null) {
            List<TopicBean.DataBean> systemList = systemTagAdapter.getTopic().getData();
            if (systemList != null) {
                for (TopicBean.DataBean b : systemList) {
                    if (b != null) {
                        idList.add(String.valueOf(b.getId()));
                    }
                }
            }
        }
        for (int i = 0; i < bean.getData().size(); i++) {
            TopicBean.DataBean b = bean.getData().get(i);
            if (b != null) {
                if (idList.contains(String.valueOf(b.getId()))) {
                    bean.getData().remove(i);
                    i--;
                } else {
                    b.setSelected(false);
                }
            }
        }
        // Duplicates are looked for only when more than two entries remain.
        if (bean.getData().size() > 2) {
            List<Integer> ids = new ArrayList<>();
            // 判断重复id
            for (TopicBean.DataBean b : bean.getData()) {
                if (!ids.contains(b.getId())) {
                    ids.add(b.getId());
                }
            }
            // bean原有的和过滤出来的长度一致，说明无重复项， 直接使用
            if (ids.size() == bean.getData().size()) {
                topics.addAll(bean.getData());
                tagAdapter1.bindTopic(bean, false, null);
            } else {
                // Keeps the first entry of each id, in order of first appearance: ids [5, 7, 5, 9]
                // give [5, 7, 9].
                ArrayList<TopicBean.DataBean> beans = new ArrayList<>();
                List<Integer> idList1 = new ArrayList<>();
                try {
                    for (int i = 0; i < ids.size(); i++) {
                        int id = ids.get(i);
                        for (int j = 0; j < bean.getData().size(); j++) {
                            TopicBean.DataBean b = bean.getData().get(j);
                            if (b.getId() == id && !idList1.contains(b.getId())) {
                                beans.add(b);
                                idList1.add(b.getId());
                            }
                        }
                    }
                    bean.setData(beans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The de-duplicated list replaces the cached file, so later reads start clean.
                JsonUtils.writeToAppFile(FileHelper.getRecentTopicsFile(), bean);
                topics.addAll(bean.getData());
                tagAdapter1.bindTopic(bean, false, null);
            }
        } else {
            topics.addAll(bean.getData());
            tagAdapter1.bindTopic(bean, false, null);
        }
    }

    /**
     * Marks the caller's preselected tags, plus a course entry when a course was passed, in
     * whichever list already holds them. Returns early when nothing is preselected or the system
     * list has no topic bound yet. System matches leave exactly one system tag selected, remaining
     * matches are selected in tagAdapter1, and what is still left, minus unavailable ids, becomes
     * tagAdapter2's contents.
     */
    public final void refreshSelections() {
        ArrayList<TopicBean.DataBean> selectList = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        List<TopicBean.DataBean> disableList = new ArrayList<>();
        List<Integer> systemIds = new ArrayList<>();

        List<TopicBean.DataBean> topicList = getIntent().getParcelableArrayListExtra(extraTopicList);
        if (course != null) {
            if (topicList == null) {
                topicList = new ArrayList<>();
            }
            // The course becomes a tag entry flagged as a course and carrying the course's own
            // selection state, which saveSelection later reads back.
            TopicBean.DataBean t = new TopicBean.DataBean();
            t.setCourse(true);
            t.setId(course.getId());
            t.setName(course.getName());
            t.setSelected(course.isSelect());
            topicList.add(t);
        }
        if (topicList == null || systemTagAdapter == null || tagAdapter2 == null || tagAdapter1 == null) {
            return;
        }
        for (int i = 0; i < selectList.size(); i++) {
            ids.add(selectList.get(i).getId());
        }
        selectList.addAll(topicList);

        if (systemTagAdapter.getTopic() == null) {
            return;
        }
        List<TopicBean.DataBean> systemTopics = systemTagAdapter.getTopic().getData();
        // defaultId ends as the last system tag, in system-list order, that any preselected tag
        // matches; system ids [3, 8, 12] with preselected [12, 3] leave only 12 selected.
        int defaultId = -1;
        if (systemTopics != null) {
            for (TopicBean.DataBean b : systemTopics) {
                systemIds.add(b.getId());
                for (TopicBean.DataBean s : selectList) {
                    if (b.getId() == s.getId()) {
                        defaultId = b.getId();
                        b.setSelected(true);
                    }
                }
            }
        }
        if (defaultId != -1) {
            for (TopicBean.DataBean b : systemTopics) {
                b.setSelected(b.getId() == defaultId);
            }
        }
        // Tags matched in the system list are dropped here so each tag shows in only one list; the
        // same is done for tagAdapter1 below.
        for (int i = 0; i < selectList.size(); i++) {
            if (systemIds.contains(selectList.get(i).getId())) {
                disableList.add(selectList.get(i));
            }
        }
        selectList.removeAll(disableList);
        disableList.clear();
        systemIds.clear();

        TopicBean firstBean = tagAdapter1.getTopic();
        if (firstBean != null) {
            if (firstBean.getData() != null) {
                for (TopicBean.DataBean b : firstBean.getData()) {
                    systemIds.add(b.getId());
                    for (TopicBean.DataBean s : selectList) {
                        if (b.getId() == s.getId()) {
                            b.setSelected(true);
                        }
                    }
                }
            }
            for (int i = 0; i < selectList.size(); i++) {
                if (systemIds.contains(selectList.get(i).getId())) {
                    disableList.add(selectList.get(i));
                }
            }
            selectList.removeAll(disableList);
            disableList.clear();
            systemIds.clear();
        }
        // Tags that the status check marked unavailable are not offered in tagAdapter2.
        for (TopicBean.DataBean b : selectList) {
            if (unavailableIds.contains(b.getId())) {
                disableList.add(b);
            }
        }
        if (disableList.size() > 0) {
            selectList.removeAll(disableList);
        }
        disableList.clear();
        systemIds.clear();
        // An empty remainder leaves tagAdapter2's earlier binding in place.
        if (selectList.size() > 0) {
            TopicBean bean2 = new TopicBean();
            bean2.setData(selectList);
            tagAdapter2.bindTopic(bean2, false, null);
        }
        systemTagAdapter.notifyDataSetChanged();
        tagAdapter2.notifyDataSetChanged();
        tagAdapter1.notifyDataSetChanged();
    }

    /**
     * Needs at least one system tag to be chosen. Writes the recent-tags history, then returns the
     * chosen tags, the first selected idea and the course to the caller.
     */
    public final void saveSelection() {
        ArrayList<TopicBean.DataBean> selectList = systemTagAdapter.getSelectedTags();
        if (selectList == null || selectList.size() == 0) {
            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return;
        }
        // History starts with the chosen tagAdapter2 tags, followed by the chosen tagAdapter1
        // tags.
        List<TopicBean.DataBean> hisList = new LinkedList<>();
        hisList.addAll(tagAdapter2.getSelectedTags());
        hisList.addAll(tagAdapter1.getSelectedTags());

        // 过滤掉课程
        TopicBean.DataBean course = tagAdapter2.getCourseTag();
        // The course entry is kept out of the history; its selection state is copied onto the
        // course object passed in.
        if (course != null) {
            hisList.remove(course);
            this.course.setSelect(course.isSelected());
        }
        List<Integer> ids = new ArrayList<>();
        for (TopicBean.DataBean b : hisList) {
            ids.add(b.getId());
        }
        // 筛选出所有的发布过的话题，直接按历史顺序(不打乱，直接添加)进行排序缓存到本地
        for (TopicBean.DataBean b : topics) {
            if (hisList.size() >= 10) {
                break;
            }
            if (!ids.contains(b.getId())) {
                hisList.add(b);
            }
        }
        // 所有匹配成功后，缓存最新的列表
        TopicBean b = new TopicBean();
        b.setData(new ArrayList<>(hisList));
        JsonUtils.writeToAppFile(FileHelper.getRecentTopicsFile(), b);

        // The result lists system tags first, then tagAdapter1, then tagAdapter2.
        selectList.addAll(tagAdapter1.getSelectedTags());
        selectList.addAll(tagAdapter2.getSelectedTags());
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(TextCodec.decryptText(""), selectList);
        intent.putExtra(TextCodec.decryptText(""), true);
        ArrayList<DrawIdea> ideasList = drawIdeaTagAdapter.getSelectedIdeas();
        if (ideasList != null && ideasList.size() > 0) {
            // Only the first selected idea is returned.
            intent.putExtra(TextCodec.decryptText(""), ideasList.get(0));
        }
        if (this.course != null) {
            intent.putExtra(TextCodec.decryptText(""), this.course);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Spreads the picker's result across the three lists and changes the list argument in place.
     * System matches are selected first and removed from the list; if more than one matches, only
     * the first in list order stays selected and a dialog is shown. Remaining matches in
     * tagAdapter1 and then tagAdapter2 take the picker's field values and are selected, while
     * their other entries are deselected; tags that match nowhere are added to tagAdapter2.
     */
    public final void onTopicsSelected(ArrayList<TopicBean.DataBean> list) {
        // 分类列表
        List<TopicBean.DataBean> handleList = new ArrayList<>();
        List<Integer> unLimit = new ArrayList<>();
        TopicBean systemTopic = systemTagAdapter.getTopic();
        // Cleared first, so a result with no system tag leaves none selected, and saveSelection
        // shows its error until one is chosen.
        systemTagAdapter.clearSelection();
        // 过滤出系统标签支持的Topic（隐藏型的）
        List<Integer> idList = new ArrayList<>();
        if (systemTopic != null && systemTopic.getData() != null) {
            for (int i = 0; i < list.size(); i++) {
                TopicBean.DataBean f = list.get(i);
                for (TopicBean.DataBean b : systemTopic.getData()) {
                    if (b.getId() == f.getId()) {
                        b.setSelected(true);
                        idList.add(b.getId());
                        handleList.add(f);
                    }
                }
            }
            // 处理掉 隐藏型中的，选择多个的问题
            if (idList.size() > 1) {
                for (TopicBean.DataBean b : systemTopic.getData()) {
                    // idList.get(0) is the first matching tag in the picker's order; picks [12, 3]
                    // that are both system tags keep 12.
                    b.setSelected(b.getId() == idList.get(0));
                }
                new CommonDialog.Builder(mActivity)
                        .setMessage(TextCodec.decryptText(""))
                        .setPositiveButton(2131823272, null).create().show();
            }
            systemTagAdapter.notifyDataSetChanged();
        }

        list.removeAll(handleList);
        handleList.clear();
        // 过滤出放至1的Topic
        TopicBean firstTopic = tagAdapter1.getTopic();
        if (firstTopic != null && firstTopic.getData() != null) {
            for (int i = 0; i < list.size(); i++) {
                TopicBean.DataBean f = list.get(i);
                for (TopicBean.DataBean t : firstTopic.getData()) {
                    if (t.getId() == f.getId()) {
                        // 完全匹配bean的值
                        t.setMinLimitLevel(f.getMinLimitLevel());
                        t.setAdmins(f.getAdmins());
                        t.setClickUrl(f.getClickUrl());
                        t.setCoverUrl(f.getCoverUrl());
                        t.setDefaultTab(f.getDefaultTab());
                        t.setDescription(f.getDescription());
                        t.setIsBoutique(f.isIsBoutique());
                        t.setLevel(f.getLevel());
                        t.setMemberCount(f.getMemberCount());
                        t.setName(f.getName());
                        t.setNeedSubsribe(f.getNeedSubsribe());
                        t.setStatus(f.getStatus());
                        t.setSelected(true);
                        unLimit.add(t.getId());

                        handleList.add(f);
                    }
                }
            }
            // 未匹配到的标签取消选中
            for (TopicBean.DataBean b : firstTopic.getData()) {
                if (!unLimit.contains(b.getId())) {
                    b.setSelected(false);
                }
            }
            tagAdapter1.notifyDataSetChanged();
        }
        // 将已经处理过的 数据从 list中移除
        list.removeAll(handleList);
        handleList.clear();
        unLimit.clear();

        // 处理普通列表，我的常用
        TopicBean heavyTopic = tagAdapter2.getTopic();
        if (heavyTopic != null && heavyTopic.getData() != null) {
            for (int i = 0; i < list.size(); i++) {
                TopicBean.DataBean f = list.get(i);
                for (TopicBean.DataBean t : heavyTopic.getData()) {
                    if (t.getId() == f.getId()) {
                        // 完全匹配bean的值
                        t.setMinLimitLevel(f.getMinLimitLevel());
                        t.setAdmins(f.getAdmins());
                        t.setClickUrl(f.getClickUrl());
                        t.setCoverUrl(f.getCoverUrl());
                        t.setDefaultTab(f.getDefaultTab());
                        t.setDescription(f.getDescription());
                        t.setIsBoutique(f.isIsBoutique());
                        t.setLevel(f.getLevel());
                        t.setMemberCount(f.getMemberCount());
                        t.setName(f.getName());
                        t.setNeedSubsribe(f.getNeedSubsribe());
                        t.setStatus(f.getStatus());
                        t.setSelected(true);
                        unLimit.add(t.getId());
                        handleList.add(f);
                    }
                }
            }
            // 未匹配到的标签取消选中, 不处理课程
            for (TopicBean.DataBean b : heavyTopic.getData()) {
                if (!unLimit.contains(b.getId()) && !b.isCourse()) {
                    b.setSelected(false);
                }
            }
            // 将已经处理过的 数据从 list中移除
            list.removeAll(handleList);

            // Tags found in no list are appended as new entries.
            tagAdapter2.addTopics(list);
            // 添加完数据后，进行刷新操作
            tagAdapter2.notifyDataSetChanged();
        } else {
            // When no tagAdapter2 topic is bound, the leftovers form a new list; if there are no
            // leftovers, nothing is bound.
            if (list.size() > 0) {
                TopicBean b = new TopicBean();
                b.setData(list);
                tagAdapter2.bindTopic(b, false, null);
            }
            tagAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds tagAdapter2 to a new list holding only its currently selected tags, and passes an
     * empty string as the last argument where other calls pass null.
     */
    public final void resetSecondTagAdapter() {
        TopicBean bean = new TopicBean();
        bean.setData(new ArrayList<>(tagAdapter2.getSelectedTags()));
        tagAdapter2.bindTopic(bean, false, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Codes 100 and 101 match the requests that onClick starts for the tag picker and the
            // idea picker.
            if (requestCode == 100) {
                ArrayList<TopicBean.DataBean> list = data.getParcelableArrayListExtra(TextCodec.decryptText(""));
                onTopicsSelected(list);
            } else if (requestCode == 101) {
                if (data != null) {
                    // A returned idea replaces the list with that single selected idea; if none is
                    // returned, the list is left unchanged.
                    selectedIdea = data.getParcelableExtra(TextCodec.decryptText(""));
                    if (selectedIdea != null) {
                        ArrayList<DrawIdea> list = new ArrayList<>();
                        selectedIdea.setSelected(true);
                        list.add(selectedIdea);
                        drawIdeaTagAdapter.setIdeas(list);
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_topic:
                // Every tag currently chosen in all three lists is passed to the picker, whose
                // result returns under request 100.
                ArrayList<TopicBean.DataBean> ts = systemTagAdapter.getSelectedTags();
                ts.addAll(tagAdapter1.getSelectedTags());
                ts.addAll(tagAdapter2.getSelectedTags());
                TopicListNewActivity.startForResult(mActivity, 1, ts, 100);
                break;
            case R.id.layout_add_draw_idea:
                // With an ideaId above 0 the picker never opens. The toast depends first on
                // whether an idea with a positive id is already chosen, then on owner.
                if (ideaId > 0) {
                    if (selectedIdea != null && selectedIdea.getId() > 0) {
                        ToastHelper.showToastRes(2131821713);
                    } else if (owner) {
                        ToastHelper.showToastRes(2131821714);
                    } else {
                        ToastHelper.showToastRes(2131821715);
                    }
                    break;
                }
                DrawIdeaActivity.startForResult(mActivity, 101);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setActiContentView.
        AppEventBus.getDefault().unregister(this);
    }

    /**
     * Receives a tag's selection change; a new selection that would exceed the limit is undone and
     * its list is refreshed. Position 1 refreshes the system list, 2 refreshes tagAdapter1, and
     * any other value refreshes tagAdapter2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTag(TopicPosition tp) {
        // 每次多增加一个标签后，需要判断一下是否大于10
        if (tp.topic.isSelected() && !canAddTag(true)) {
            // 标签回滚
            tp.topic.setSelected(false);
            if (tp.position == 1) {
                systemTagAdapter.notifyDataSetChanged();
            } else if (tp.position == 2) {
                tagAdapter1.notifyDataSetChanged();
            } else {
                tagAdapter2.notifyDataSetChanged();
            }
        }
    }
}
