/*
 * Hosts a FansFragment for the logged-in user on one screen and picks the kind of list from an
 * intent extra. start packs the FansFragment.SHOWING_TYPE as its ordinal. initData turns that
 * ordinal back into the enum, sets one of three titles on the top bar and adds the fragment into
 * R.id.fragmentRoot. initData writes to topBar, so initView must have run before it.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.fragments.FansFragment;
import net.evretro.hsj.view.TopBar;

public class BlackListActivity extends BaseActivity {
    /**
     * Extra key for the ordinal. start writes it and initData reads it.
     */
    public static final String EXTRA_SHOWING_TYPE = StringDecrypter.decrypt("");
    private TopBar topBar;

    private FansFragment.SHOWING_TYPE showingType;

    @Override
    protected void setActiContentView() {
        setContentView(unmaskTitleInt(-1312633187));
    }

    public static void start(Context context, FansFragment.SHOWING_TYPE type) {
        Intent intent = new Intent(context, BlackListActivity.class);
        // The enum goes across as an int ordinal, and initData maps it back with values()[index].
        intent.putExtra(EXTRA_SHOWING_TYPE, type.ordinal());
        context.startActivity(intent);
    }

    // Decodes a resource id: every byte is XORed with the low byte of the mask.
    private static int unmaskTitleInt(int obfuscated) {
        int mask = 0x7d319ece;
        int[] bytes = new int[4];
        bytes[3] = obfuscated >> 24 & 0xff;
        bytes[2] = obfuscated >> 16 & 0xff;
        bytes[1] = obfuscated >> 8 & 0xff;
        bytes[0] = obfuscated & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= mask;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra gives 0, which is the first enum constant. An index past the end of
        // values() would throw ArrayIndexOutOfBoundsException on the next line.
        int index = getIntent().getIntExtra(EXTRA_SHOWING_TYPE, 0);
        showingType = FansFragment.SHOWING_TYPE.values()[index];
        // FANS and FOLLOWING each get their own title. Every other constant shares the third
        // title.
        if (showingType == FansFragment.SHOWING_TYPE.FANS) {
            topBar.setTitle(unmaskTitleInt(-1310732680));
        } else if(showingType == FansFragment.SHOWING_TYPE.FOLLOWING) {
            topBar.setTitle(unmaskTitleInt(-1310734312));
        } else {
            topBar.setTitle(unmaskTitleInt(-1310732682));
        }
        // The list always belongs to AppState2.currentUser, whatever type was passed in.
        FansFragment fragment=FansFragment.newInstance(AppState2.currentUser.getId(), showingType,0);
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoot, fragment, StringDecrypter.decrypt("")).commit();
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(unmaskTitleInt(-1312307460));
    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(null);
    }

}
