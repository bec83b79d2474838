/*
 * Shows a dialog where the user sets a width and a height for a replay. It keeps the two numbers
 * tied to the base aspect ratio and reports the choice through a listener. The creator stores the
 * base size, two starting values and a scale in the fragment arguments. onCreateView then binds
 * the views, reads those arguments, attaches the text watchers and fills the range label, in that
 * order, because the watchers and the label need the fields that bindViews sets. Each watcher
 * checks its own field, recomputes the other field and colors any out-of-range value red, and
 * confirm turns the accepted width into a ratio of the base width.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.BaseDialogFragment;

import app.AppState2;
import app.text.TextCodec;
/**
 * The fragment is its own click listener for all four buttons, but no button does anything until
 * setListener has supplied a listener.
 */
public class ReplayOptView extends BaseDialogFragment implements View.OnClickListener {

    public static final String TEXT_KEY =
            TextCodec.decryptText("");
    public ReplayListener listener;
    public TextView rangeText, labelText;
    public CompatibalTextInputLayut inputA, inputB;
    public View confirmButton, resetButton, cancelButton, deleteButton;
    /**
     * Upper bounds for the two inputs, set in bindViews as the base size times scale and capped by
     * AppState2.maxTextureSize; for example, a base width of 1000 with scale 2.0 gives 2000 unless
     * the cap is lower.
     */
    public int maxA, maxB;
    /**
     * Theme text color that is restored when a value comes back into range; it stays 0 until
     * bindViews has read the arguments.
     */
    public int colorNormal;
    //最小值
    public int minValue = 200;
    /**
     * Reference size read from the arguments; the watchers divide one by the other to keep the
     * aspect ratio.
     */
    public int baseWidth;
    public int baseHeight;
    /**
     * Multiplier applied to the base size to get maxA and maxB.
     */
    public float scale;
    public Activity activity;
    public TextWatcher watcherA, watcherB;
    /**
     * Starting values read from the arguments and written into the two inputs when the view is
     * built.
     */
    public int valueA, valueB;

    /**
     * Puts every parameter into the fragment arguments rather than into fields, so the values
     * survive the fragment being recreated; bindViews reads them back.
     */
    public static ReplayOptView newInstance(int width, int height, int valueA, int valueB, float ratio) {
        ReplayOptView fragment = new ReplayOptView();
        Bundle args = new Bundle();
        args.putInt(TextCodec.decryptText(""), width);
        args.putInt(TextCodec.decryptText(""), height);
        args.putInt(TextCodec.decryptText(""), valueA);
        args.putInt(TextCodec.decryptText(""), valueB);
        args.putFloat(TextCodec.decryptText(""), ratio);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Keeps the host activity so bindViews can resolve theme attributes from it.
        activity = getActivity();
    }


    /**
     * Formats the base width and height into the range label; rangeText must already be bound, so
     * this runs after bindViews.
     */
    public final void updateRangeText() {
        String text = String.format(getString(R.string.rangeText1), baseWidth, baseHeight);
        rangeText.setText(text);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once the dialog starts, its window is sized to getDialogWidth and to the height of its
        // content; the window can be null, hence the check.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.layout_replay_opt2, container, false);
        // Order matters here: bindViews sets the limits and the starting text before
        // attachWatchers registers anything, so filling the fields does not start the cross-update
        // between them.
        bindViews(contentView);
        attachWatchers();
        updateRangeText();
        return contentView;
    }

    public final void bindViews(View contentView) {
        rangeText = contentView.findViewById(R.id.tv_range);
        labelText = contentView.findViewById(R.id.tv_label);
        inputA = contentView.findViewById(R.id.text_input_x);
        inputB = contentView.findViewById(R.id.text_input_y);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        resetButton = contentView.findViewById(R.id.tv_reset);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        deleteButton = contentView.findViewById(R.id.tv_delete);
        //读取参数
        Bundle arguments = getArguments();
        // Without arguments there are no sizes to work with, so the dialog dismisses itself
        // instead.
        if (null != arguments) {
            //获取到宽度
            baseWidth = arguments.getInt(TextCodec.decryptText(""));
            baseHeight = arguments.getInt(TextCodec.decryptText(""));

            valueB = arguments.getInt(TextCodec.decryptText(""));
            valueA = arguments.getInt(TextCodec.decryptText(""));

            scale = arguments.getFloat(TextCodec.decryptText(""));
            // Limits are fixed here, once per view creation; later input never changes them.
            maxA = Math.min((int) (baseWidth * scale), AppState2.maxTextureSize);
            maxB = Math.min((int) (baseHeight * scale), AppState2.maxTextureSize);
            // The hint shows the allowed range, from minValue up to this field's maximum.
            inputA.setHint(String.format(getString(R.string.reply_hint3), minValue, maxA));

            //设置输入框的类型
            inputA.setInputType(InputType.TYPE_CLASS_NUMBER);
            String sA = valueB + "";
            inputA.getEditText().setText(sA);
            // Moves the cursor to the end of the prefilled number so that typing appends to it.
            inputA.getEditText().setSelection(sA.length());

            inputB.setHint(String.format(getString(R.string.reply_hint3), minValue, maxB));
            inputB.setInputType(InputType.TYPE_CLASS_NUMBER);
            String sB = valueA + "";
            inputB.getEditText().setText(sB);
            inputB.getEditText().setSelection(sB.length());

            colorNormal = ThemeUtils.resolveThemeAttr(activity, R.attr.labelTextColorPrimary).data;
        } else {
            dismiss();
        }
    }

    /**
     * Builds the two watchers that tie the inputs together, then registers them and the four
     * button clicks; it depends on bindViews having set the base size and the limits.
     */
    public final void attachWatchers() {
        watcherA = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Cuts the text to four digits while it is typed, so with numeric input no value
                // goes above 9999.
                if (s.length() > 4) {
                    s = s.subSequence(0, 4);
                    inputA.getEditText().setText(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so Integer.valueOf never sees an empty string and the
                // other field keeps its value.
                if (!TextUtils.isEmpty(s.toString())) {
                    //拿到真实的输入框
                    EditText editText = inputA.getEditText();
                    if (s.length() > 4) {
                        s.delete(4, s.length());
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                    int w = Integer.valueOf(s.toString());
                    // An out-of-range width is shown in red rather than corrected; confirm later
                    // refuses it.
                    if (w < minValue || w > maxA) {
                        editText.setTextColor(Color.RED);
                    } else {
                        editText.setTextColor(colorNormal);
                    }

                    //计算B的值
                    EditText editTextY = inputB.getEditText();
                    //关闭相似的关联
                    editTextY.removeTextChangedListener(watcherB);
                    // Keeps the base aspect ratio: with a base of 1000x500 and w = 800, h =
                    // (int)(0.5 * 800) = 400, and the cast truncates any fraction.
                    int h = (int) (1.0f * baseHeight / baseWidth * w);
                    if (h < minValue || h > maxB) {
                        editTextY.setTextColor(Color.RED);
                    } else {
                        editTextY.setTextColor(colorNormal);
                    }
                    // watcherB is removed around this write so that setting h does not fire it,
                    // recompute the width and bounce back and forth between the two fields.
                    editTextY.setText(h + "");
                    //打开相似的关联
                    editTextY.addTextChangedListener(watcherB);
                }
            }
        };

        watcherB = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 4) {
                    s = s.subSequence(0, 4);
                    inputB.getEditText().setText(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    EditText editText = inputB.getEditText();
                    if (s.length() > 4) {
                        s.delete(4, s.length());
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                    //获取到输入B的值
                    int h = Integer.valueOf(s.toString());
                    // Same range rule as the width, checked against minValue and maxB.
                    if (h < minValue || h > maxB) {
                        editText.setTextColor(Color.RED);
                    } else {
                        editText.setTextColor(colorNormal);
                    }
                    //计算A的值
                    EditText edB = inputA.getEditText();
                    //关闭相似的关联
                    edB.removeTextChangedListener(watcherA);
                    // Inverse of the width rule: with a base of 1000x500 and h = 400, w =
                    // (int)(2.0 * 400) = 800.
                    int w = (int) (1.0f * baseWidth / baseHeight * h);
                    if (w < minValue || w > maxA) {
                        edB.setTextColor(Color.RED);
                    } else {
                        edB.setTextColor(colorNormal);
                    }
                    // watcherA is detached around this write for the same reason, so the two
                    // watchers do not keep triggering each other.
                    edB.setText(w + "");
                    //打开相似的关联
                    edB.addTextChangedListener(watcherA);
                }

            }
        };

        // The watchers are registered only after bindViews has set the starting text, so that text
        // is never cross-updated.
        inputA.getEditText().addTextChangedListener(watcherA);
        inputB.getEditText().addTextChangedListener(watcherB);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every button is ignored; otherwise each button reports its action
        // and dismisses the dialog, except that confirm can return early.
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (null != listener) {

                    String wS = inputA.getEditText().getText().toString();
                    String hS = inputB.getEditText().getText().toString();
                    // Confirm leaves the dialog open when either field is empty or when either
                    // value is outside its range.
                    if (TextUtils.isEmpty(wS) || TextUtils.isEmpty(hS)) {
                        return;
                    }
                    int w = Integer.valueOf(wS);
                    int h = Integer.valueOf(hS);
                    if (w < minValue || w > maxA || h < minValue || h > maxB) {
                        return;
                    }

                    // The ratio comes from the width alone: entering 1500 over a base width of
                    // 1000 gives 1.5; the height only has to pass the range check.
                    float ratio = 1.0f * Integer.valueOf(wS) / baseWidth;
                    listener.onConfirm(ratio);
                    dismiss();
                }
                break;
            case R.id.tv_reset:
                if (null != listener) {
                    listener.onReset();
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                if (null != listener) {
                    listener.onCancel2();
                    dismiss();
                }
                break;
            case R.id.tv_delete:
                if (null != listener) {
                    listener.onDelete();
                    dismiss();
                }
                break;
        }
    }

    /**
     * Until this is called, none of the four buttons has any effect.
     */
    public void setListener(ReplayListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the four buttons; each one is called just before the dialog dismisses itself.
     */
    public interface ReplayListener {

        /**
         * Receives the entered width divided by the base width.
         */
        void onConfirm(float ratio);

        void onReset();

        /**
         * 点击取消的时候回调
         */

        void onCancel2();

        /**
         * 点击删除
         */
        void onDelete();
    }
}
