/*
 * Shows a notice screen whose single button stores a user flag in preferences, opens
 * DrawIdeaActivity and closes this screen. The static start method launches it from any context.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import density.DensityUtil;

import net.evretro.hsj.R;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.PreferenceStore;

public class DrawIdeaNoticeActivity extends BaseActivity {


    @Override
    protected void setActiContentView() {
        setContentView(R.layout.acti_idea_notice_draw);
    }


    @Override
    protected void initView() {
        Button request = findViewById(R.id.bt_request);
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the next screen starts, and finish removes this notice
                // so that pressing back does not return to it.
                PreferenceStore.setUserFlag(true);
                DrawIdeaActivity.start(mActivity);
                finish();
            }
        });
        // The button gets 8dp rounded corners in the theme's base color, resolved at runtime so it
        // follows the current theme.
        request.setBackground(DrawableFactory.createSolidRoundDrawable(DensityUtil.dp2px(8.0F), ThemeUtils.resolveThemeAttr(this, R.attr.app_base_color).data));
    }

    @Override
    protected void bindListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public static void start(Context context) {
        // The activity is launched without any extras.
        Intent starter = new Intent(context, DrawIdeaNoticeActivity.class);
        context.startActivity(starter);
    }
}
