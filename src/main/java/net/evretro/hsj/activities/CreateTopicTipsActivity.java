/*
 * Shows the topic-creation rules and asks the user to accept them before going on. The agree
 * button finishes the screen only when the rule checkbox is ticked: it saves a preference flag,
 * returns RESULT_OK and closes. The rule link opens the rules page in a web view.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.common.StringTable;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ToastHelper;

public class CreateTopicTipsActivity extends BaseActivity implements View.OnClickListener {

    private View agreeButton;
    private View ruleLink;
    private AppCompatCheckBox ruleCheckBox;

    @Override
    protected void bindListener() {
        agreeButton.setOnClickListener(this);
        ruleLink.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        ruleCheckBox = findViewById(R.id.checkBox_rule);
        agreeButton = findViewById(R.id.btn_agree);
        ruleLink = findViewById(R.id.tv_rule_link);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_creat_topic_tips);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_agree) {
            // When the box is unticked, a warning toast is shown and the screen stays open with no
            // result set.
            if (ruleCheckBox.isChecked()) {
                // The flag is saved before the result is set and the activity finishes, so it is
                // already stored when the caller gets RESULT_OK.
                PreferenceStore.setSwitchB(true);
                setResult(RESULT_OK);
                finish();
            } else {
                ToastHelper.show(R.string.please_agree_secret, ToastHelper.ToastType.WARNING);
            }
        } else if (id == R.id.tv_rule_link) {
            // Opens the page at TOPIC_RULE_URL; this screen stays open underneath, so the checkbox
            // can still be ticked afterwards.
            WebViewActivity.launch(this, StringDecrypter.decrypt(""), StringTable.TOPIC_RULE_URL);
        }
    }
}
