/*
 * Shows the first-screen picture that Dictionary.INSTANCE holds, loaded into the image view
 * through GlideUtil. When there is no picture, an empty-state text is shown instead.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.R;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.result.FirstScreenResult;

/**
 * The festival open screen: the picture the server gives the splash screen for the current festival.
 */
public class OpenScreenFestivalActivity extends BaseActivity {
    public ImageView festivalImage;
    public TextView emptyText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OpenScreenFestivalActivity.class));
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_open_screen_festival);
    }

    @Override
    protected void initView() {
        festivalImage = findViewById(R.id.festival_image);
        emptyText = findViewById(R.id.festival_empty);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FirstScreenResult firstScreen = Dictionary.INSTANCE.getFirstScreenResult();
        // A missing result and a null or empty URL are treated the same way: the image is hidden
        // with GONE and the empty text is shown.
        String imgUrl = firstScreen == null ? null : firstScreen.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            festivalImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        // The empty text is hidden before the load starts, so it stays hidden even if the picture
        // never arrives.
        emptyText.setVisibility(View.GONE);
        // A GlideException from the helper is only printed, which leaves the image view visible
        // but blank.
        try {
            GlideUtil.requestWithActivity(this).load(imgUrl).into(festivalImage);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindListener() {
    }
}
