/*
 * Click handler that opens the user web page through VipDialogUtils, using the TopicListActivity
 * it was built with as the context.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.draw.utils.VipDialogUtils;

/**
 * 话题列表“去答题”按钮：打开用户网页（答题升级）
 */
public final class GoToAnswerListener implements View.OnClickListener {
    public final TopicListActivity activity;

    public GoToAnswerListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VipDialogUtils.openUserWebPage(activity);
    }
}
