/*
 * Shows the intro layout, and its start button opens RatingWorkActivity with type 1 in its place.
 */
package net.evretro.hsj.workRating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;

/**
 * Shown to a user who may not rate works yet: what rating is, and the test that opens it.
 */
public class RatingWorkIntroActivity extends BaseActivity {

    /**
     * Starts the screen with no extras; initData reads none.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RatingWorkIntroActivity.class));
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_rating_work_intro);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListener() {
        findViewById(R.id.rating_intro_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatingWorkActivity.startWithType(RatingWorkIntroActivity.this, 1);
                // Finishing removes this screen from the back stack, so leaving the rating screen
                // does not return here.
                finish();
            }
        });
    }
}
