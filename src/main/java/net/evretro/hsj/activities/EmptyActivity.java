/*
 * Activity with no UI of its own: it opens the draft held in AppState2.drawInfo through a
 * CloudUploadController and then finishes. start launches it from any Context, the work happens in
 * initData, and initView and bindListener do nothing.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.evretro.hsj.R;
import app.AppState2;
import net.evretro.draw.utils.CloudUploadController;

public class EmptyActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CloudUploadController cloudTransfrCtrl = new CloudUploadController(mActivity);
        cloudTransfrCtrl.openDraft(AppState2.drawInfo);
        finish();
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.empty_activity_layout);
    }
}
