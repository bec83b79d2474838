/*
 * Shows a paged, searchable list of topics that is either browsed or, in select mode, used to pick
 * one and hand it back to the caller. Each load builds a TopicListParam from the current page,
 * keyword and page cursor and sends it through the presenter, whose answer returns to onSuccess or
 * onFail. Refresh, search and a successful topic creation reset page and cursor before loading, so
 * the next success replaces the list instead of appending. The loading flag keeps refresh and
 * load-more from overlapping, and EventBus delivers tag selections and login-state changes while
 * the activity is registered.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.ResourceHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import app.collect.LoginGuard;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.R;
import net.evretro.hsj.adapters.ListAdapter;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import app.data.model.TopicHolder;
import app.data.model.CounterHolder;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import app.net.request.ResultCallback;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicListParam;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicListActivity extends BaseActivity implements ResultCallback<TopicBean>, TextView.OnEditorActionListener {

    /**
     * Intent extra key for the mode: initData treats 0 as list mode and any other value as select
     * mode, while onSelectTag acts only for 1.
     */
    public static final String EXTRA_MODE = StringDecoder.decode("");
    /**
     * Request codes matched in onActivityResult: a RESULT_OK for creation reloads the list, and
     * one for tag selection forwards the returned item to onSelectTag.
     */
    public static int REQUEST_CREATE_TOPIC = 100;
    public static int REQUEST_SELECT_TAG = 101;
    int mode;
    @BindView(R.id.rv_topics)
    EmptyRecyclerView rv_topics;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipe_refresh_layout;
    @BindView(R.id.view_no_data)
    NoDataAndErrorDataView view_no_data;
    @BindView(R.id.search_edittext)
    EditText search_edittext;
    private ListAdapter adapter;
    private NetContract.Presenter presenter;
    /**
     * Next page to request; it starts at 1 and advances only after a non-empty page arrives, and
     * page 1 means the result replaces the adapter items.
     */
    private int page = 1;
    /**
     * Cursor taken from each server result and sent back with the next request; it is reset
     * together with page whenever the list restarts.
     */
    private String pageIndex = StringDecoder.decode("");
    private String keyword = "";
    private TopBar topBar;
    private HorizontalDividerItemDecoration divider;
    /**
     * True while a refresh or load-more request is running; both onSuccess and onFail clear it.
     */
    private boolean loading = false;

    /**
     * Sends one request for the current page, keyword and cursor; the answer arrives in onSuccess
     * or onFail.
     */
    private void loadTopics() {
        TopicListParam param = new TopicListParam(page, keyword, pageIndex, 0);
        presenter.get(param);
    }

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        context.startActivity(intent);
    }

    private void loadNextPage() {
        // Ignores load-more while another request is running so the same page is not fetched
        // twice; page was already advanced by the previous success.
        if (loading) {
            return;
        }
        loading = true;
        loadTopics();
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_topic_list);
        presenter = new NetPresenter(this);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Falls back to 0, list mode, when the extra is absent.
        mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        topBar.setNavigationClickListener(null);
        if (mode == 0) {//list mode
            topBar.setTitle(R.string.topic_list);
        } else {//select mode
            topBar.setTitle(R.string.topic_choose_topic);
        }
        topBar.setRightText(getString(R.string.topic_create_topic), v -> {
            // Stops when the guard returns true, so currentUser is read only after the login
            // check.
            if (LoginGuard.redirectIfNotLoggedIn(TopicListActivity.this)) {
                return;
            }

            BaseUser user = AppState2.currentUser;
            // Users below level 1 cannot create a topic; the dialog's positive button passes
            // control to GoToAnswerListener.
            if (user.getLevel() < 1) {
                CommonDialog.Builder nameChangeBuilder = new CommonDialog.Builder(mActivity);
                nameChangeBuilder.setTitle(R.string.please_upload_to_resident);
                nameChangeBuilder.setMessage(R.string.need_level1_to_create_topic);
                nameChangeBuilder.setNegativeButton(R.string.quit, null);
                nameChangeBuilder.setPositiveButton(
                        R.string.go_to_answer,
                        new GoToAnswerListener(TopicListActivity.this)
                );
                nameChangeBuilder.create().show();
                return;
            }

            WalletDialogManager createTopicHelper = new WalletDialogManager(mActivity);
            // Creation continues in CreateTopicListener, passed to loadWalletThen.
            createTopicHelper.loadWalletThen(new CreateTopicListener(TopicListActivity.this));
        });
        adapter = new ListAdapter(this, mode);
        rv_topics.setLayoutManager(new LinearLayoutManager(this));
        rv_topics.setAdapter(adapter);
        rv_topics.setEmptyView(view_no_data);
        loadTopics();
    }


    @Override
    protected void bindListener() {
        // Searching is triggered by the keyboard's search action, handled in onEditorAction.
        search_edittext.setOnEditorActionListener(this);
        swipe_refresh_layout.setOnLoadMoreListener(new OooO00o_2() {
            @Override
            public void OooO0Oo(com.scwang.smartrefresh.layout.OooO0OO.OooOo refreshLayout) {
                loadNextPage();
            }
        });
        // Refresh restarts at page 1 and reopens load-more, which onSuccess closes after an empty
        // page; it is skipped while a request is running.
        swipe_refresh_layout.setOnRefreshListener(refreshLayout -> {
            if (loading) {
                return;
            }
            page = 1;
            pageIndex = StringDecoder.decode("");
            loading = true;
            swipe_refresh_layout.setLoadmoreFinished(false);
            loadTopics();
        });
        // Retry from the no-data view starts a refresh through the layout.
        view_no_data.setRetryHandler(() -> swipe_refresh_layout.autoRefresh());
    }

    @Override
    protected void initView() {
        // topBar is looked up by id here rather than bound like the other views.
        topBar = findViewById(R.id.topbar_topic_list);
        setupDivider();
    }

    /**
     * Removes any previous divider before adding a new one so repeated calls do not stack
     * decorations; the color comes from the theme attribute all_line_gray.
     */
    private void setupDivider() {
        if (rv_topics != null) {
            if (divider != null)
                rv_topics.removeItemDecoration(divider);
            TypedValue typedValue = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.all_line_gray, typedValue, true);
            divider = new HorizontalDividerItemDecoration.Builder(this)
                    .color(typedValue.data)
                    .sizeResId(R.dimen.divider)
                    .build();
            rv_topics.addItemDecoration(divider);
        }
    }

    @Override
    public void onSuccess(IParam param, TopicBean result) {
        loading = false;
        swipe_refresh_layout.finishLoadmore();
        swipe_refresh_layout.finishRefresh();
        // The cursor is stored even when the page is empty.
        pageIndex = String.valueOf(result.getPageIndex());
        // A null or empty page marks the end: load-more is disabled and page is not advanced.
        if (result.getData() == null || result.getData().size() == 0) {
            swipe_refresh_layout.setLoadmoreFinished(true);
            adapter.notifyDataSetChanged();
            return;
        }
        // Example: after a refresh page is 1, so the result replaces the items and page becomes 2;
        // the next load-more appends and page becomes 3.
        if (page == 1) {
            adapter.setItems(result.getData());
        } else {
            adapter.addItems(result.getData());
        }
        adapter.notifyDataSetChanged();
        page++;
    }

    @Override
    public void onFail(IParam param, ApiException exception) {
        // Only network errors switch the list to its error view; other failures only show their
        // message, if any.
        if (exception.isNetworkError()) {
            rv_topics.setError();
        }
        if (!TextUtils.isEmpty(exception.getErrorMessage())) {
            ToastHelper.show(exception.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }
        swipe_refresh_layout.finishRefresh();
        swipe_refresh_layout.finishLoadmore();
        // Cleared so that a later refresh or load-more can start again.
        loading = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CREATE_TOPIC) {
                // Reloads from the start so the new topic appears, then posts a TopicHolder
                // wrapping an empty DataBean to subscribers.
                page = 1;
                pageIndex = StringDecoder.decode("");
                swipe_refresh_layout.setLoadmoreFinished(false);
                loadTopics();
                EventBus.getDefault().post(new TopicHolder(new TopicBean.DataBean()));
            } else if (requestCode == REQUEST_SELECT_TAG) {

                // The chosen item returns as a Parcelable extra and goes through the same level
                // checks as an EventBus selection.
                TopicBean.DataBean tag = data.getParcelableExtra(StringDecoder.decode(""));
                onSelectTag(tag);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            page = 1;
            pageIndex = StringDecoder.decode("");
            // Clearing first empties the list while the search runs; page 1 then makes onSuccess
            // replace the items.
            adapter.clearItems();
            keyword = v.getText().toString();
            swipe_refresh_layout.setLoadmoreFinished(false);
            loadTopics();
            hideSoftInput();
        }
        // Returning false leaves the action to the default handling.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTag(TopicBean.DataBean tag) {
        if (mode == 1) {//选择模式

            BaseUser user = AppState2.currentUser;

            // Refused when the tag's minimum level exceeds the user's level; the message is HTML
            // built from fixed fragments, the tag name and the formatted minimum level.
            if (tag.getMinLimitLevel() > user.getLevel()) {
                StringBuffer tips = new StringBuffer();
                tips.append(StringDecoder.decode(""))
                        .append(StringDecoder.decode(""))
                        .append(tag.getName())
                        .append(StringDecoder.decode(""))
                        .append(String.format(ResourceHelper.getString(R.string.tags_cant_publish_tips), tag.getMinLimitLevel()));




                CommonDialog.Builder builder = new CommonDialog.Builder(TopicListActivity.this);
                builder.setMessage(Html.fromHtml(tips.toString()));
                builder.setPositiveButton(
                        ResourceHelper.getString(R.string.sure),
                        null
                );
                builder.setCanceledOnTouchOutside(false);
                builder.setCancelable(false);
                builder.create().show();
                return;
            }

            // Tags that need a subscription are refused while the tag's own level is below 1.
            if (tag.getNeedSubsribe()==1 && tag.getLevel()<1){
                CommonDialog.Builder builder = new CommonDialog.Builder(TopicListActivity.this);
                builder.setMessage( ResourceHelper.getString(R.string.level_toast_needsubscribe));
                builder.setPositiveButton(
                        ResourceHelper.getString(R.string.sure),
                        null
                );
                builder.setCanceledOnTouchOutside(false);
                builder.setCancelable(false);
                builder.create().show();
                return;
            }

            // An accepted tag is returned to the caller with RESULT_OK and the activity closes.
            Intent data = new Intent();
            data.putExtra(StringDecoder.decode(""), tag);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStateChanged(CounterHolder event) {
        // Only a count of 1 triggers a refresh; other values are ignored.
        if (event.count == 1) {
            swipe_refresh_layout.autoRefresh();
        }
    }
}
