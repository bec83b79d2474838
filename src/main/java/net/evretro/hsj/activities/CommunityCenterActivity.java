/*
 * Opens the community moderation tools and shows each entry only to users whose identity level
 * allows it. Work rating is shown for level 50 or any level of 101 and above, while idea review
 * needs 101 or above. onClick opens RatingWorkActivity with type 1, or CheckIdeaActivity.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import net.evretro.hsj.R;
import app.AppState2;
import net.evretro.hsj.workRating.RatingWorkActivity;

public class CommunityCenterActivity extends BaseActivity implements View.OnClickListener {

    View recovery_workLayout;

    View recovery_check_idea_layout;

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_community_center);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Example: level 50 sees only work rating, level 120 sees both entries, and level 100 sees
        // neither.
        if (AppState2.currentUser.getIdentityLevel() >= 101 || AppState2.currentUser.getIdentityLevel() == 50) {
            // 登录用户身份等级大于等于101或者等于50
            recovery_workLayout.setVisibility(View.VISIBLE);
        }

        if (AppState2.currentUser.getIdentityLevel() >= 101) {
            // 登录用户身份等级大于等于101
            recovery_check_idea_layout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void bindListener() {
        // Both listeners are set even when an entry stays hidden; a hidden view receives no taps.
        recovery_workLayout.setOnClickListener(this);
        recovery_check_idea_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recovery_workLayout) {
            // 作品评级
            RatingWorkActivity.startWithType(this, 1);
        } else if (v.getId() == R.id.recovery_check_idea_layout) {
            // 审核点子
            CheckIdeaActivity.start(this);
        }
    }
}
