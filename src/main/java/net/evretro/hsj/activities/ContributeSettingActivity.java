/*
 * Edits a contribution level from 0 to 9 and an on/off flag for one target, then submits both to
 * the server. start packs four int extras into the Intent. initData reads them back, shows them,
 * and creates the presenter, which relies on initView having already found levelText and
 * checkSwitch. Tapping the level row opens a 0–9 menu for users at level 4 or above and a notice
 * dialog for everyone else. The top bar's right text submits, and a success result posts the new
 * values on EventBus before the screen closes.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.IntPair3;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.level.ContributeSettingParam;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import org.greenrobot.eventbus.EventBus;

public class ContributeSettingActivity extends BaseActivity implements ResponseCallback<ResultBase>,
        View.OnClickListener {

    private TopBar topBar;
    private RelativeLayout levelContainer;
    private TextView levelText;
    private RelativeLayout settingView;
    private SwitchCompat checkSwitch;
    private LinearLayout levelLayout;
    private NetContract.Presenter presenter;

    /**
     * This becomes the first value of the submit parameter. It stays 0 if the launching Intent has
     * no matching extra.
     */
    private int targetId = 0;
    private int currentLevel = 0;
    /**
     * A value of 1 starts the switch checked. Any other value leaves it off.
     */
    private int ideaFlag = 0;

    // Resource ids are stored with every byte XOR-masked.
    private static int decodeId(int value) {
        // This uses the same byte-wise scheme as the view binding's decoder, but with its own
        // mask. Bytes go out low to high and come back in that order, and the 0xFF masks leave
        // only the mask's low byte in effect.
        int[] data = new int[4];
        data[3] = value >> 24 & 0xff;
        data[2] = value >> 16 & 0xff;
        data[1] = value >> 8 & 0xff;
        data[0] = value & 0xff;
        for (int i = 0; i < data.length; i++) {
            data[i] ^= 0xbd46bb2d;
        }
        return data[0] & 0xff | (data[1] & 0xff) << 8 | (data[2] & 0xff) << 16 | (data[3] & 0xff) << 24;
    }

    /**
     * Extras are written as target, idea, level and flag. initData reads them with matching keys,
     * and any extra whose key differs arrives as the default 0.
     */
    public static void start(Context context, int targetId, int ideaId, int currentLevel, int ideaFlag) {
        Intent starter = new Intent(context, ContributeSettingActivity.class);
        starter.putExtra(StringDecrypter.decrypt(""), targetId);
        starter.putExtra(StringDecrypter.decrypt(""), ideaId);
        starter.putExtra(StringDecrypter.decrypt(""), currentLevel);
        starter.putExtra(StringDecrypter.decrypt(""), ideaFlag);
        context.startActivity(starter);
    }

    /**
     * The level is read back from the displayed text rather than a field, so it sends whatever the
     * menu last showed. Integer.valueOf succeeds because that text is only set from String.valueOf
     * of an int. For example, level "3" with the switch on sends (targetId, 3, 1).
     */
    private void submitLevel() {
        boolean isOpen = checkSwitch.isChecked();
        String level = levelText.getText().toString();
        ContributeSettingParam ideaSettingParam = new ContributeSettingParam(targetId, Integer.valueOf(level),isOpen?1:0);
        presenter.get(ideaSettingParam);
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // A failed request only shows an error toast. The screen stays open, so the user can
        // submit again.
        ToastHelper.show(e.getMessage(), ToastHelper.ToastType.ERROR);
    }

    @Override
    protected void bindListener() {
        levelText.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        // The top bar's right text, made visible in initView, acts as the submit button.
        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLevel();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With no Intent, all three fields keep their default of 0.
        if (intent != null){
            targetId = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
            getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
            currentLevel = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
            ideaFlag = getIntent().getIntExtra(StringDecrypter.decrypt(""), 0);
        }

        // The incoming level is shown first, so submitting without a change resends it.
        levelText.setText(String.valueOf(currentLevel));
        checkSwitch.setChecked(ideaFlag==1);
        presenter = new NetPresenter(this);
    }

    @Override
    protected void initView() {
        topBar = findViewById(decodeId(1378101056));
        levelContainer = findViewById(decodeId(1378102029));
        levelText = findViewById(R.id.level_tv);
        settingView = findViewById(R.id.contribute_setting_view);
        checkSwitch = findViewById(decodeId(1378100313));
        levelLayout = findViewById(R.id.level_LinearLayout);
        topBar.showRightText();
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        // Only the response for this request code is handled, and others are ignored. Status 1
        // counts as success; any other status shows the server's message and keeps the screen
        // open.
        if (112002 == param.code()){
            if (result.getStatus() == 1){
                ToastHelper.show(ResourceHelper.getString(decodeId(1379674530)), ToastHelper.ToastType.SUCCESS);
                // This posts the level read from the text and the switch as 1 or 0, the same
                // conversion submitLevel used, so listeners get the saved values before this
                // screen finishes.
                EventBus.getDefault().post(new IntPair3(Integer.valueOf(levelText.getText().toString()),(checkSwitch.isChecked()?1:0)));
                finish();
            }else {
                ToastHelper.show(result.getMsg(), ToastHelper.ToastType.ERROR);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Choosing a level requires the current user's level to be 4 or more. Lower users get a
        // dialog instead.
        if (v.getId() == R.id.level_LinearLayout){
            //选择敢值
            if (AppState2.currentUser.getLevel()>=4){
                //新建一个PopuMenu
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v, Gravity.TOP);
                //设置监听事件
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each menu item id maps to its digit. An id that matches none of them
                        // leaves the level at 0.
                        int setlevel = 0;
                        if (item.getItemId() == R.id.level_0){
                            setlevel = 0;
                        }
                        else if (item.getItemId() == R.id.level_1){
                            setlevel = 1;
                        }
                        else if (item.getItemId() == R.id.level_2){
                            setlevel = 2;
                        }
                        else if (item.getItemId() == R.id.level_3){
                            setlevel = 3;
                        }
                        else if (item.getItemId() == R.id.level_4){
                            setlevel = 4;
                        }
                        else if (item.getItemId() == R.id.level_5){
                            setlevel = 5;
                        }
                        else if (item.getItemId() == R.id.level_6){
                            setlevel = 6;
                        }
                        else if (item.getItemId() == R.id.level_7){
                            setlevel = 7;
                        }
                        else if (item.getItemId() == R.id.level_8){
                            setlevel = 8;
                        }
                        else if (item.getItemId() == R.id.level_9){
                            setlevel = 9;
                        }
                        // Only the displayed text changes, and nothing is sent until the top bar
                        // submit. Returning false reports the click as not consumed.
                        levelText.setText(String.valueOf(setlevel));
                        return false;
                    }
                });
                //绑定PopuMenu的Menu
                popupMenu.inflate(decodeId(1377840422));
                popupMenu.show();
            }else{
                // Back presses and outside touches are disabled, which leaves the third button as
                // the only control. Its listener does nothing itself.
                CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setMessage(ResourceHelper.getString(decodeId(1379674443)));
                builder.setThirdButton(ResourceHelper.getString(decodeId(1379674772)), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                CommonDialog dialog = builder.create();
                dialog.show();
            }

        }
    }

    @Override
    protected void setActiContentView() {
        // The layout id is masked like the other ids and decoded when the content view is set.
        setContentView(decodeId(1377905941));
    }
}
