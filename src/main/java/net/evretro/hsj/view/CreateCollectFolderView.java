/*
 * A form for a collect folder with a title field and a description field, each paired with a
 * counter showing how many characters remain. onFinishInflate finds the four child views and binds
 * text watchers that cut over-long input and refresh the counters. setMaxSize replaces the limits
 * (20 and 100 by default), and both the watchers and create() read these limits on every call.
 * create() validates the trimmed title and description, shows a toast at the first failure and
 * returns false, or returns true when the input is acceptable. setFolderModel prefills both fields
 * and must be called after inflation.
 */
package net.evretro.hsj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meishu.sdk.R;

import net.evretro.hsj.model.result.collect.CollectFolderModel;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * 创建收藏夹的布局
 */
public class CreateCollectFolderView extends LinearLayout {
    private EditText et_title;
    private TextView tv_title;
    private ScrollEditView et_desc;
    private TextView tv_desc;

    /**
     * These are mutable through setMaxSize. The watchers read them on every edit, so new limits
     * take effect at the next change without rebinding, and text already entered is not cut until
     * then.
     */
    private int TITLE_MAX = 20;
    private int SUBTITLE_MAX = 100;

    public CreateCollectFolderView(Context context) {
        super(context);
    }

    public CreateCollectFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateCollectFolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CreateCollectFolderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void bindListener() {
        TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null){
                    // Removes one character from the end at a time until the limit holds. With
                    // TITLE_MAX 20, pasting 23 characters takes three deletions and the counter
                    // shows 0. Each delete re-enters this watcher, but the nested call only
                    // refreshes the counter.
                    while (s.toString().length() > TITLE_MAX){
                        s.delete(s.length() - 1, s.length());
                    }
                    tv_title.setText(String.valueOf(TITLE_MAX - s.toString().length()));
                }
            }
        };
        TextWatcher descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the whole overflow in one delete. With 105 characters and a limit of 100,
                // characters 100 to 104 are removed and the counter reads 0.
                if(s.length() > SUBTITLE_MAX){
                    s.delete(SUBTITLE_MAX, s.length());
                }
                tv_desc.setText(String.valueOf(SUBTITLE_MAX - et_desc.length()));
            }
        };
        et_title.addTextChangedListener(titleWatcher);
        et_desc.addTextChangedListener(descWatcher);
    }

    public void clearAllFocus(){
        et_title.clearFocus();
        et_desc.clearFocus();

        KeyboardUtil.hideKeyboard(et_title);
        KeyboardUtil.hideKeyboard(et_desc);
    }

    /**
     * Checks in order: empty title, then title length, then description length. The watchers
     * already cap the raw text, so the length checks fail only when the text exceeds the current
     * limits, for example after setMaxSize has lowered them.
     */
    public boolean create() {
        String title = getTitle();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.showToast(TextCodec.decryptText(""));
            return false;
        }
        if (title.length() > TITLE_MAX) {
            ToastHelper.showToast(TextCodec.decryptText("")
                    + TITLE_MAX);
            return false;
        }
        if (getDesc().length() > SUBTITLE_MAX) {
            ToastHelper.showToast(TextCodec.decryptText("")
                    + SUBTITLE_MAX);
            return false;
        }

        return true;
    }

    /**
     * Returns "" when there is no text. Trimming makes a whitespace-only value count as empty.
     */
    public String getDesc() {
        String desc = "";
        if (et_desc.getText() != null) {
            desc = et_desc.getText().toString().trim();
        }
        return desc;
    }

    public String getTitle() {
        String title = "";
        if (et_title.getText() != null) {
            title = et_title.getText().toString().trim();
        }
        return title;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        et_title = findViewById(2131297421);
        tv_title = findViewById(R.id.tv_title);
        et_desc = findViewById(2131297411);
        tv_desc = findViewById(R.id.tv_desc);

        // Focus is cleared before the watchers are bound, and the watchers are bound only after
        // every view lookup, because the watchers write to the counter views.
        et_title.clearFocus();
        et_desc.clearFocus();
        bindListener();
    }

    /**
     * setText passes through the bound watchers, so an over-long stored name is cut to the limit
     * and both counters update.
     */
    public void setFolderModel(CollectFolderModel favoriteFolder) {
        et_title.setText(favoriteFolder.getName());
        et_desc.setText(favoriteFolder.getDescription());
    }

    /**
     * The arguments are the title limit first, then the description limit.
     */
    public void setMaxSize(int title, int desc) {
        TITLE_MAX = title;
        SUBTITLE_MAX = desc;
    }
}
