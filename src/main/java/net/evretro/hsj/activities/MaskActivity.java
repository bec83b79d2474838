/*
 * Hosts a single FansFragment in BLOCKED mode for the current user inside R.id.mask_container.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.FansFragment;

import app.AppState2;

/**
 * The users whose works the user has masked (hidden from the feeds); the list lets them be unmasked.
 */
public class MaskActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MaskActivity.class));
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_mask);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The null check stops a recreated activity, whose fragment manager brings back the
        // earlier fragment, from adding a second list. The fragment is added synchronously, and
        // state loss is allowed so the commit does not throw. AppState2.currentUser must be set
        // before this page opens.
        if (getSupportFragmentManager().findFragmentById(R.id.mask_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mask_container, FansFragment.newInstance(AppState2.currentUser.getId(), FansFragment.SHOWING_TYPE.BLOCKED, 0))
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    protected void bindListener() {
    }
}
