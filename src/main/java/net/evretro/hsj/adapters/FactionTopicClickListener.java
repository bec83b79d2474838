/*
 * Opens the detail of one topic when its view is clicked, by calling
 * FactionItemAdapter.openTopicDetail with the TopicBean.DataBean stored at construction and the
 * clicked view.
 */
package net.evretro.hsj.adapters;

import android.view.View;

import net.evretro.hsj.net.bean.TopicBean;

public final class FactionTopicClickListener implements View.OnClickListener {
    public final FactionItemAdapter adapter;
    public final TopicBean.DataBean bean;

    public FactionTopicClickListener(FactionItemAdapter adapter, TopicBean.DataBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        // The bean is bound when the listener is created, not looked up from the view's position,
        // so a reused row must get a new listener or it will open the earlier topic.
        adapter.openTopicDetail(bean, view);
    }

    // Restores an int constant by XOR-ing each of its bytes with a fixed key.
    private static int unmaskTopicInt(int maskedValue) {
        int a = (maskedValue >> 24) & 0xFF;
        int b = (maskedValue >> 16) & 0xFF;
        int c = (maskedValue >> 8) & 0xFF;
        int d = maskedValue & 0xFF;
        int[] bytes = {d, c, b, a};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x312DEBD1;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }
}
