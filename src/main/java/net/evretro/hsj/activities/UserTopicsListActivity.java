/*
 * Hosts a SubscriptionFragment for the list type passed in the launching intent, under a top bar
 * titled with the my string. start() puts the type under EXTRA_LIST_TYPE. When the extra is
 * missing, -1 is read, an error toast is shown and the activity finishes before any fragment is
 * added.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fragments.SubscriptionFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

/**
 * 用户订阅列表页
 */
public class UserTopicsListActivity extends BaseActivity {
    private TopBar topBar;
    /**
     * 订阅列表的类型标记
     * 传递的参数
     */
    private int listType = -1;

    /**
     * 用于获取传递过来的参数的key
     */
    public static final String EXTRA_LIST_TYPE = StringDecrypter.decrypt("");

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_user_topic_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // -1 is both the default and the missing-type marker, so a caller cannot pass -1 as a real
        // type.
        this.listType = intent.getIntExtra(EXTRA_LIST_TYPE, -1);
        if (listType == -1) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            finish();
            return;
        }

        // Each list type is passed with the same fixed second argument of 1.
        SubscriptionFragment fragment = SubscriptionFragment.newInstance(listType, 1);
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoot, fragment, StringDecrypter.decrypt("")).commit();
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle(R.string.my);
    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(null);
    }

    public static void start(Context context, int listType) {
        Intent intent = new Intent(context, UserTopicsListActivity.class);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        context.startActivity(intent);
    }
}
