/*
 * Hosts a FansFragment for picking a user, set up by the showing type and user id passed to start.
 * initData reads both extras back, flags AT_USER mode, and adds the fragment for the current user
 * to the fragmentRoot container. The search entry opens AtFriendSearchActivity and forwards the
 * same two extras. The activity registers on EventBus when its content is set and unregisters in
 * onDestroy, and any ClipInfo event closes it.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import app.data.model.ClipInfo;
import net.evretro.hsj.fragments.FansFragment;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AtFriendActivity extends BaseActivity implements View.OnClickListener {

    private TopBar topBar;
    private View searchEntry;

    /**
     * True only when the activity was started with the AT_USER type; passed on to the fragment.
     */
    private boolean fromAtMode = false;

    /**
     * The type travels as its ordinal and is turned back into the enum in initData.
     */
    public static void start(Context context, FansFragment.SHOWING_TYPE type, int userId) {
        Intent starter = new Intent(context, AtFriendActivity.class);
        starter.putExtra(StringDecrypter.decrypt(""), type.ordinal());
        starter.putExtra(StringDecrypter.decrypt(""), userId);
        context.startActivity(starter);
    }

    /**
     * Uses 0 as the user id, the same value initData falls back to when the extra is absent.
     */
    public static void startDefault(Context context, FansFragment.SHOWING_TYPE type) {
        start(context, type, 0);
    }

    @Override
    protected void setActiContentView() {
        setContentView(unscrambleInt(-1279210264));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(null);
        searchEntry.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        int position = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
        int userId = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
        if (position == FansFragment.SHOWING_TYPE.AT_USER.ordinal()) {
            fromAtMode = true;
        }
        // values()[position] relies on the ordinal written by start; a missing extra falls back to
        // 0, the first type.
        FansFragment fragment = FansFragment.newInstance(AppState2.currentUser.getId(), FansFragment.SHOWING_TYPE.values()[position], userId, fromAtMode);
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoot, fragment, StringDecrypter.decrypt("")).commit();
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(unscrambleInt(-1278884610));
        topBar.setTitle(StringDecrypter.decrypt(""));
        searchEntry = findViewById(unscrambleInt(-1278884679));
        View searchEntryView = findViewById(unscrambleInt(-1278884680));
        // The cast requires the view's background to be a GradientDrawable; its fill is replaced
        // with the colour resolved from the theme attribute.
        GradientDrawable background = (GradientDrawable) searchEntryView.getBackground();
        background.setColor(ThemeUtils.resolveThemeAttr(this, unscrambleInt(-1278685529)).data);
        searchEntryView.setBackgroundDrawable(background);
    }



    /**
     * Any ClipInfo posted on the bus is delivered on the main thread and ends this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAtUser(ClipInfo item) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == unscrambleInt(-1278884679)) {
            Intent intent = new Intent(this, AtFriendSearchActivity.class);
            // Forwards the two extras this activity was started with, so the search screen gets
            // the same type and user id.
            intent.putExtra(StringDecrypter.decrypt(""), getIntent().getIntExtra(StringDecrypter.decrypt(""), 0));
            intent.putExtra(StringDecrypter.decrypt(""), getIntent().getIntExtra(StringDecrypter.decrypt(""), 0));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Returns n with each of its four bytes XORed with the constant's low byte, reassembled in the
     * same order.
     */
    private static int unscrambleInt(int n){int[] binary=new int[4];binary[3]=n>>24&0xff;binary[2]=n>>16&0xff;binary[1]=n>>8&0xff;binary[0]=n&0xff;for(int i=0;i<binary.length;i++){binary[i]^=0xc8c6edcc;}return binary[0]&0xff|(binary[1]&0xff)<<8|(binary[2]&0xff)<<16|(binary[3]&0xff)<<24;}
}
