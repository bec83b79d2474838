/*
 * Completion callback that opens the topic-creation page for a result with REQUEST_CREATE_TOPIC,
 * so the outcome comes back through TopicListActivity's onActivityResult.
 */
package net.evretro.hsj.activities;

import android.content.Intent;

import net.evretro.hsj.callback.CompletionCallback;

/**
 * 话题列表“创建话题”：检查通过后打开创建话题页
 */
public final class CreateTopicListener implements CompletionCallback {
    public final TopicListActivity activity;

    public CreateTopicListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        activity.startActivityForResult(new Intent(activity, TopicCreateActivity.class), TopicListActivity.REQUEST_CREATE_TOPIC);
    }
}
