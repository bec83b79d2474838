/*
 * Screen with one text field and one button. Pressing the button reads the field's current text
 * and opens it in WebViewActivity, with an empty string as the other argument. The text is passed
 * as typed, even when empty.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.evretro.hsj.R;
import net.evretro.hsj.enums.VerifyLinkSource;

public class TestActivity extends BaseActivity {
    public EditText linkInput;
    public TextView openButton;

    /**
     * Used by the anonymous click listener to read the field when the button is pressed.
     */
    public static EditText getLinkInput(TestActivity activity) {
        return activity.linkInput;
    }

    @Override
    public void bindListener() {
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = getLinkInput(TestActivity.this).getText().toString();
                WebViewActivity.launch(mActivity, "", link);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        linkInput = (EditText) findViewById(R.id.linkInput);
        openButton = (TextView) findViewById(R.id.openButton);
    }

    @Override
    public void setActiContentView() {
        setContentView(R.layout.activity_test);
    }
}
