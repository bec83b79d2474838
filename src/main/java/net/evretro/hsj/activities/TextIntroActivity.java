/*
 * Shows one entry of the string array R.array.text_intro_items, chosen by the int extra that
 * launch() puts in the intent.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.evretro.hsj.R;

/**
 * An explanation page: the text of the given type (0 explains the canvas sizes and how far a device can go).
 */
public class TextIntroActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";

    public TextView introText;

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, TextIntroActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_text_intro);
    }

    @Override
    protected void initView() {
        introText = findViewById(R.id.text_intro_content);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String[] texts = getResources().getStringArray(R.array.text_intro_items);
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // Out-of-range types fall back to entry 0. With a three-item array, type 2 shows the third
        // text, while 3 or -1 shows the first. A missing extra also gives 0, so the array needs at
        // least one item.
        introText.setText(texts[type >= 0 && type < texts.length ? type : 0]);
    }

    @Override
    protected void bindListener() {
    }
}
