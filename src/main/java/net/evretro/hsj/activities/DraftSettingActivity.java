/*
 * A draft settings screen. initView titles the top bar, and its navigation button finishes the
 * activity. bindListener sends clicks on the draft row to this activity's onClick. The top bar is
 * found with findViewById, while the draft row is filled by DraftSettingActivity_ViewBinding.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class DraftSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must already be bound when bindListener runs, because it gets a click listener there.
     */
    @BindView(R.id.layout_view_draft)
    View layout_view_draft;
    /**
     * Looked up by hand in initView rather than through the binding class.
     */
    private TopBar topBar;

    // Resource ids are stored with every byte masked; this restores them.
    private static int decodeResId(int encoded) {
        int[] parts = new int[4];
        parts[3] = encoded >> 24 & 0xff;
        parts[2] = encoded >> 16 & 0xff;
        parts[1] = encoded >> 8 & 0xff;
        parts[0] = encoded & 0xff;
        for (int index = 0; index < parts.length; index++) {
            parts[index] ^= 0xf2b249e8;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        // initView searches this layout for the top bar, so the layout must be inflated before
        // initView runs.
        setContentView(decodeResId(-1746605908));
    }

    @Override
    protected void initView() {
        topBar = findViewById(decodeResId(-1746804091));
        topBar.setTitle(StringDecrypter.decrypt(""));
        // The navigation button closes this screen.
        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void bindListener() {
        layout_view_draft.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

}
