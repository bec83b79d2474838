package net.evretro.hsj.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.CharCounterWatcher;
import net.evretro.draw.utils.ToastHelper;

public class DanmuPopUpWindow extends BaseDialogFragment implements View.OnClickListener {
    public AtEditText inputEditText;

    private RelativeLayout dismissLayout;

    public View submitButton;

    private View rootView;

    private OnSubmitListener submitListener;

    private void setClickListeners() {
        dismissLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initViews() {
        dismissLayout = rootView.findViewById(decodeId(-192773189));

        inputEditText = rootView.findViewById(decodeId(-192773325));
        inputEditText.setFocusable(true);

        CharCounterWatcher charCounterWatcher = new CharCounterWatcher(70, inputEditText, null, null);
        inputEditText.addTextChangedListener(charCounterWatcher);
        submitButton = rootView.findViewById(decodeId(-192773326));
    }

    // Decodes an obfuscated resource id.
    private static int decodeId(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0xc3408d8b;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public interface OnSubmitListener {
        // Decodes an obfuscated resource id.
        private static int decodeId(int i) {
            int[] is = new int[4];
            is[3] = i >> 24 & 0xff;
            is[2] = i >> 16 & 0xff;
            is[1] = i >> 8 & 0xff;
            is[0] = i & 0xff;
            for (int i1 = 0; i1 < is.length; i1++) {
                is[i1] ^= 0x1c48de38;
            }
            return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
        }

        void onSubmit(String input);
    }

    public EditText getEditText() { return inputEditText;}

    public void setSubmitListener(OnSubmitListener listener) {
        submitListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == decodeId(-192773189)) { // Dismiss
            dismissAllowingStateLoss();
        } else if (id == decodeId(-192773326)) { // Post
            String input = inputEditText.getSubmitText();
            if (TextUtils.isEmpty(input.trim())) {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                return;
            }
            if (submitListener != null) {
                submitListener.onSubmit(input);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //读取弹幕弹窗的主题
        int theme = ThemeUtils.resolveThemeAttr(getContext(), decodeId(-191919482)).data;
        setStyle(STYLE_NORMAL, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //无title、全屏
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        View view = inflater.inflate(decodeId(-192443877), container, false);

        //让dialog的背景颜⾊透明
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        //调整dialog在软键盘上⾯弹出来
        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = view;
        initViews();
        setClickListeners();
        return view;
    }

    //让弹窗位置位于屏幕底部
    //设置⾼度为包裹内容
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(AppState2.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }
}
