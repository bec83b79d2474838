/*
 * Shows the logged-in user's collection by hosting a HomeFragment in COLLECTION mode. initData
 * reads the user id from AppState2.currentUser and passes it as both id arguments, so a user must
 * be logged in before this screen opens.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.fragments.HomeFragment;

/**
 * 收藏夹界面
 */

public class CollectionActivity extends BaseActivity {

    private HomeFragment homeFragment;

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_collection);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 当前登录用户的id
        int userId = AppState2.currentUser.getId();
        // 创建Fragment
        homeFragment = HomeFragment.newInstance(HomeFragment.HOME_SHOW_TYPE.COLLECTION, userId, userId);
        // 设置Fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentRoot, homeFragment, StringDecrypter.decrypt(""))
                .commit();
    }

    @Override
    protected void bindListener() {
    }

}
