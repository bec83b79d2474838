/*
 * Builds a row of single-character EditText boxes for typing a verification code, and reports the
 * joined code to an OnCompleteListener2 once every box holds a character. The layout, the box list
 * and currentPosition track the same boxes in the same order. This view is the TextWatcher and key
 * listener of every box: inserting a character moves focus forward, and Delete in an empty box
 * moves focus back and clears the previous box. onMeasure and onLayout place the boxes in one
 * evenly spaced row, and DotTransformationMethod can mask the digits.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import app.util3.DisplayUtils;

//验证码输入
public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener {

    private static final String TYPE_NUMBER = StringDecrypter.decrypt("");
    private static final String TYPE_TEXT = StringDecrypter.decrypt("");
    private static final String TYPE_PASSWORD = StringDecrypter.decrypt("");
    private static final String TYPE_PHONE = StringDecrypter.decrypt("");
    private static final String TAG = StringDecrypter.decrypt("");
    /**
     * Number of boxes to build, read from styled attribute index 0 and defaulting to 4.
     */
    private int box = 4;
    private int boxWidth = DisplayUtils.dpToPx(48.0F);
    private int boxHeight = DisplayUtils.dpToPx(48.0F);
    /**
     * Used as box margins and also as the horizontal gap that onMeasure and onLayout add between
     * boxes; this default is in raw pixels, while a styled attribute supplies a dimension in
     * pixels.
     */
    private int childHPadding = 5;
    private int childVPadding = 5;
    /**
     * Compared with the four TYPE_ constants in initViews to pick each box's input type or
     * masking; it is not assigned anywhere else in this class.
     */
    private String inputType = StringDecrypter.decrypt("");
    /**
     * Holds the same EditText boxes as the layout's children, in the same order, so list index and
     * child index name the same box.
     */
    private List<EditText> mEditTextList = new ArrayList<EditText>();
    private OnCompleteListener2 listener;
    /**
     * Index of the box treated as active; only onTextChanged, onKey and resetStatus change it, so
     * focusing a box by touch does not update it.
     */
    private int currentPosition = 0;

    public VerificationCodeView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes must be read before initViews runs, because initViews uses box, the
        // paddings and the box size to build the children.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeInput);

        box = a.getInt(0, 4);
        childHPadding = (int) a.getDimension(1, childHPadding);
        childVPadding = (int) a.getDimension(3, childVPadding);
        boxWidth = (int) a.getDimension(4, boxWidth);
        boxHeight = (int) a.getDimension(2, boxHeight);
        initViews();
    }

    /**
     * Scans from the last box back to the first and focuses the last box that holds a character;
     * setSelection(1) puts the cursor after that single character.
     */
    private void backFocus() {
        int count = getChildCount();
        EditText editText;
        for (int i = count - 1; i >= 0; i--) {
            editText = (EditText) getChildAt(i);
            if (editText.getText().length() == 1) {
                editText.requestFocus();
                setBg(mEditTextList.get(i), true);
                editText.setSelection(1);
                break;
            }
        }
    }

    /**
     * getCodes returns an empty string when any box is empty, so onCodeComplete fires only when
     * all boxes are filled, and onCodeIncomplete fires otherwise.
     */
    private void checkAndCommit() {
        String content = getCodes();
        if (listener != null) {
            if (!TextUtils.isEmpty(content)) {
                listener.onCodeComplete(content);
            } else {
                listener.onCodeIncomplete();
            }
        }
    }

    /**
     * Splits the int into four bytes, XORs each byte with the constant, and reassembles them in
     * the same byte order; the masks keep only the low byte of each XOR result, so each byte is in
     * effect XORed with the constant's low byte.
     */
    private static int decodeInt(int i) {
        int[] ba= new int[4];
        ba[3] = (i >> 24) & 0x000000FF;
        ba[2] = (i >> 16) & 0x000000FF;
        ba[1] = (i >> 8) & 0x000000FF;
        ba[0] = i & 0x000000FF;
        for (int j = 0; j < ba.length; j++) {
            ba[j] ^= 0x32878d4f;
        }
        // 小端模式保留原数据字节顺序
        i = (ba[0] & 0x000000FF)
                | ((ba[1] << 8) & 0x0000FF00)
                | ((ba[2] << 16) & 0x00FF0000)
                | ((ba[3] << 24) & 0xFF000000);
        return i;
    }

    /**
     * Focuses the first empty box from the left; if every box is filled, focus stays where it is.
     */
    private void focus() {
        int count = getChildCount();
        EditText editText;
        for (int i = 0; i < count; i++) {
            editText = (EditText) getChildAt(i);
            if (editText.getText().length() < 1) {
                editText.requestFocus();
                break;
            }
        }
    }

    /**
     * Each box is limited to one character by LengthFilter(1), uses its index as its view id, and
     * starts with the focused background only when it is the first box.
     */
    private void initViews() {
        EditText editText;
        LayoutParams layoutParams;
        for (int i = 0; i < box; i++) {
            editText = new EditText(getContext());
            layoutParams = new LayoutParams(boxWidth, boxHeight);
            layoutParams.topMargin = childVPadding;
            layoutParams.bottomMargin = childVPadding;
            layoutParams.leftMargin = childHPadding;
            layoutParams.rightMargin = childHPadding;
            layoutParams.gravity = Gravity.CENTER;
            editText.setOnKeyListener(this);
            if (i == 0) {
                setBg(editText, true);
            } else {
                setBg(editText, false);
            }
            editText.setTextColor(Color.BLACK);
            editText.setLayoutParams(layoutParams);
            editText.setGravity(Gravity.CENTER);
            // Number input is the starting type; the branches below may replace it, but the
            // password branch only adds dot masking and keeps the number type.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = { new InputFilter.LengthFilter(1) };
            editText.setFilters(filters);
            if (TYPE_NUMBER.equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (TYPE_PASSWORD.equals(inputType)) {
                editText.setTransformationMethod(new DotTransformationMethod());
            } else if (TYPE_TEXT.equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (TYPE_PHONE.equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            editText.setId(i);
            editText.setEms(1);
            editText.addTextChangedListener(this);
            addView(editText, i);
            mEditTextList.add(editText);

        }
    }

    /**
     * Switches a box between the unfocused and focused background resources, both obtained through
     * decodeInt.
     */
    private void setBg(EditText editText, boolean isFocus) {
        if (!isFocus) {
            editText.setBackgroundResource(decodeInt(809978985));
        } else if (isFocus) {
            editText.setBackgroundResource(decodeInt(809978986));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box means a character was just deleted, so the code cannot be complete; the
        // method reports that and skips the focus move.
        if (s.length() == 0) {
            if (listener != null)
                listener.onCodeIncomplete();
            return;
        }
        // Runs after onTextChanged has already advanced currentPosition; focus() then sends focus
        // to the first empty box, which can differ from the box currentPosition names.
        focus();
        checkAndCommit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Joins the boxes' characters left to right, for example boxes 1, 2, 3, 4 give "1234", and
     * returns an empty string as soon as it meets an empty box.
     */
    public String getCodes() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < box; i++) {
            EditText editText = (EditText) getChildAt(i);
            String codeStr = editText.getText().toString();
            if (codeStr.length() == 0)
                return "";
            sb.append(codeStr);
        }
        return sb.toString();
    }

    /**
     * Only the box that has focus can supply the window token; when no box has focus, the method
     * does nothing.
     */
    public void hideSoftInput() {
        EditText focusView = null;
        for (EditText et: mEditTextList) {
            if (et.hasFocus()) {
                focusView = et;
                break;
            }
        }

        if (focusView != null) {
            // The system service fetched here is cast to InputMethodManager and used only when it
            // is non-null.
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(StringDecrypter.decrypt(""));
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText tempView = (EditText) v;
        String temp = tempView.getText().toString();
        //判断del，删除EditText
        if (keyCode == KeyEvent.KEYCODE_DEL && temp.length() == 0) {
            int action = event.getAction();
            // The index check stops a step before box 0, and ignoring anything but ACTION_DOWN
            // keeps one key press from moving back twice.
            if (currentPosition == 0 || action != KeyEvent.ACTION_DOWN)
                return false;
            currentPosition--;
            mEditTextList.get(currentPosition).requestFocus();
            setBg(mEditTextList.get(currentPosition), true);
            setBg(mEditTextList.get(currentPosition + 1), false);
            // Clearing the previous box runs the shared watcher with a count of 0, so
            // onTextChanged does not advance again and afterTextChanged reports incomplete.
            mEditTextList.get(currentPosition).setText("");
        }
        // Returning false lets the EditText handle the key as usual.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setVisibility(View.VISIBLE);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            int left = (childWidth + childHPadding) * i;
            int top = childVPadding;
            int right = left + childWidth;
            int bottom = top + childHeight;

            childView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        /* 测量子视图 */
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }

        if (childCount > 0) {
            View childView = getChildAt(0);
            int intervalHeight = childView.getMeasuredHeight();
            int intervalWidth = childView.getMeasuredWidth();

            /* 测量控件 */
            int expectHeight = intervalHeight
                    + childVPadding * 2;
            // The row is sized from the first box only: four 144-pixel boxes with a gap of 5 give
            // (144 + 5) * 4 + 5 = 601 pixels wide, and resolveSize then fits this to the parent's
            // limits.
            int expectWidth = (intervalWidth + childHPadding) * box
                    + childHPadding;

            int measuredHeight = resolveSize(expectHeight, heightMeasureSpec);
            int measuredWidth = resolveSize(expectWidth, widthMeasureSpec);
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each box holds at most one character, so an insertion starts at 0 and count >= 1 means a
        // character was typed or pasted; deletions have count 0 and are skipped.
        if (start == 0 && count >= 1) {
            // At the last box there is nowhere to advance, so currentPosition stays on it.
            if (currentPosition == mEditTextList.size() - 1) {
                return;
            }
            currentPosition++;
            mEditTextList.get(currentPosition).requestFocus();
            setBg(mEditTextList.get(currentPosition), true);
            setBg(mEditTextList.get(currentPosition - 1), false);
        }
    }

    /**
     * Clears every box, then puts currentPosition, the focused background and focus back on the
     * first box; it needs at least one box, because it reads index 0.
     */
    public void resetStatus() {
        for (EditText editText : mEditTextList) {
            editText.setText("");
            setBg(editText, false);
        }
        currentPosition = 0;
        setBg(mEditTextList.get(0), true);
        mEditTextList.get(0).requestFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setEnabled(enabled);
        }
    }

    public void setOnCompleteListener(OnCompleteListener2 listener) {
        this.listener = listener;
    }

    /**
     * Always opens the keyboard on the first box, whichever box was active, and asks for it with
     * SHOW_FORCED.
     */
    public void showSoftInput() {
        EditText editText = mEditTextList.get(0);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        editText.findFocus();
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(StringDecrypter.decrypt(""));
        if (inputManager != null)
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Receives the result: onCodeComplete gets the joined code from getCodes, and onCodeIncomplete
     * fires whenever a box becomes or stays empty.
     */
    public interface OnCompleteListener2 {
        /**
         * Uses the same byte-wise XOR scheme as the outer decodeInt, but with its own constant.
         */
        private static int decodeInt(int i) {
            int[] ba= new int[4];
            ba[3] = (i >> 24) & 0x000000FF;
            ba[2] = (i >> 16) & 0x000000FF;
            ba[1] = (i >> 8) & 0x000000FF;
            ba[0] = i & 0x000000FF;
            for (int j = 0; j < ba.length; j++) {
                ba[j] ^= 0xf7c65359;
            }
            // 小端模式保留原数据字节顺序
            i = (ba[0] & 0x000000FF)
                    | ((ba[1] << 8) & 0x0000FF00)
                    | ((ba[2] << 16) & 0x00FF0000)
                    | ((ba[3] << 24) & 0xFF000000);
            return i;
        }

        void onCodeComplete(String code);

        void onCodeIncomplete();
    }

    /** A completion listener of a code dialog that also hears the dialog being closed. */
    public interface VerificationCodeListener extends OnCompleteListener2 {
        /**
         * Does nothing by default, so implementers override it only when they need to react to the
         * close.
         */
        default void onClose() {
        }
    }

    /**
     * Shows each digit as a dot while keeping the real digit in the text, so getCodes still
     * returns the digits; characters that are not digits appear unchanged.
     */
    public class DotTransformationMethod extends ReplacementTransformationMethod {
        /**
         * 密码EditText字符替代为字符 •
         */
        private final  char[] DOT = new  char[]{ '•', '•', '•', '•', '•', '•', '•', '•', '•', '•' };
        /**
         * 原字符数组集合
         */
        private final  char[] NUMBER_CHARACTERS = new  char[]{'1','2','3','4','5','6','7','8','9','0'};
        private static int decodeInt(int i) {
            int[] ba= new int[4];
            ba[3] = (i >> 24) & 0x000000FF;
            ba[2] = (i >> 16) & 0x000000FF;
            ba[1] = (i >> 8) & 0x000000FF;
            ba[0] = i & 0x000000FF;
            for (int j = 0; j < ba.length; j++) {
                ba[j] ^= 0x2138a809;
            }
            // 小端模式保留原数据字节顺序
            i = (ba[0] & 0x000000FF)
                    | ((ba[1] << 8) & 0x0000FF00)
                    | ((ba[2] << 16) & 0x00FF0000)
                    | ((ba[3] << 24) & 0xFF000000);
            return i;
        }
        @Override
        protected char[] getOriginal() {
            // Paired position by position with getReplacement, so the two arrays must keep the
            // same length of ten.
            return NUMBER_CHARACTERS;
        }

        @Override
        protected char[] getReplacement() {
            return DOT;
        }
    }

}
