/*
 * Lists a work's topics, passed in the intent, with block toggles. Each toggle posts a block or
 * unblock request through a NetPresenter, and this activity receives the reply as its
 * ResultCallback. On success the matching beans are updated. When anything has changed, finish()
 * posts a TopicPage2 with the work id and beans on the EventBus.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.adapters.BlockTopicAdapter;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicBlockParam;
import net.evretro.hsj.net.param.topic.TopicUnBlockParam;
import net.evretro.draw.utils.ToastHelper;

import app.data.model.TopicPage2;
import app.listener2.ItemSelectionListener;
import app.net.request.ResultCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 屏蔽作品所属的话题：列出作品的话题，逐个屏蔽或解除屏蔽，离开时把结果交回作品详情页
 */
public class MaskTopicByWorkDetailActivity extends BaseActivity implements ResultCallback<ResultBase> {
    private static final String EXTRA_WORK_ID = "workId";
    private static final String EXTRA_TOPICS = "topics";

    private RecyclerView recyclerView;
    private View backView;
    private BlockTopicAdapter adapter;
    private NetContract.Presenter presenter;
    private int workId;
    /**
     * Set only after the server confirms a change, not when the user taps. It decides whether
     * finish() posts the update.
     */
    private boolean changed = false;

    public static void start(Context context, int workId, ArrayList<TopicBean.DataBean> topics) {
        Intent intent = new Intent(context, MaskTopicByWorkDetailActivity.class);
        intent.putExtra(EXTRA_WORK_ID, workId);
        intent.putParcelableArrayListExtra(EXTRA_TOPICS, topics);
        context.startActivity(intent);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_mask_topic_by_work_detail);
    }

    @Override
    protected void initView() {
        backView = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void bindListener() {
        backView.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new NetPresenter(this);
        workId = getIntent().getIntExtra(EXTRA_WORK_ID, 0);
        // A missing extra gives null, which is replaced below by an empty list so the adapter
        // never receives null.
        List<TopicBean.DataBean> topics = getIntent().getParcelableArrayListExtra(EXTRA_TOPICS);

        adapter = new BlockTopicAdapter(this, new ItemSelectionListener() {
            @Override
            public void onItemSelected(int factionId) {
                // The bean's block flag is left alone here. onSuccess sets it once the server
                // confirms.
                presenter.post(new TopicBlockParam(factionId));
            }

            @Override
            public void onItemRemoved(int factionId) {
                presenter.post(new TopicUnBlockParam(factionId));
            }
        });
        adapter.setBeans(topics != null ? topics : new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        int topicId;
        boolean block;
        // The topic id and the new state come from the request that succeeded, not from the result
        // body. Any other param type is ignored.
        if (param instanceof TopicBlockParam) {
            topicId = ((TopicBlockParam) param).factionId;
            block = true;
        } else if (param instanceof TopicUnBlockParam) {
            topicId = ((TopicUnBlockParam) param).factionId;
            block = false;
        } else {
            return;
        }
        // Every bean with a matching id is updated, so duplicate entries of one topic change
        // together. If no bean matches, changed keeps its earlier value.
        for (TopicBean.DataBean bean : adapter.getBeans()) {
            if (bean.getId() == topicId) {
                bean.setBlock(block);
                changed = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(IParam param, ApiException e) {
        // A failure leaves the beans and changed untouched. A toast appears only when the error
        // carries a message.
        if (!TextUtils.isEmpty(e.getErrorMessage())) {
            ToastHelper.show(e.getErrorMessage());
        }
    }

    @Override
    public void finish() {
        // Posting here covers the back view and any other path that calls finish(). The event
        // carries the adapter's own bean list.
        if (changed) {
            EventBus.getDefault().post(new TopicPage2(workId, adapter.getBeans()));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData created the presenter.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
