/*
 * Wraps a single text field in a FrameLayout and chooses its layout once, in onFinishInflate:
 * either a Material TextInputLayout holding a TextInputEditText, or a plain EditText layout,
 * recording 1 or 2 in layoutType. The setters forward to whichever field was created. Text, ems
 * and input type go to textInputEditText when it exists, otherwise to editText. Hint and error go
 * to textInputLayout when it exists. Without it, errors become error toasts and setErrorEnabled
 * does nothing. Callers must wait until inflation has finished, because before that every field is
 * null.
 */
package net.evretro.hsj.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.evretro.hsj.R;
import net.evretro.draw.utils.ToastHelper;

import app.window.RomDetector;

/**
 * 在 ROM 类型为 2 或 TextInputLayout 加载失败时，退回到普通 EditText 布局
 */
public class CompatibalTextInputLayut extends FrameLayout {

    public TextInputLayout textInputLayout;
    public TextInputEditText textInputEditText;
    public EditText editText;
    public int layoutType;

    public CompatibalTextInputLayut(Context context) {
        super(context);
    }

    public CompatibalTextInputLayut(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatibalTextInputLayut(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CompatibalTextInputLayut(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Prefers the Material field and falls back to the plain one; returns null if onFinishInflate
     * has not run yet.
     */
    public EditText getEditText() {
        if (textInputEditText != null)
            return textInputEditText;
        else
            return editText;
    }

    @SuppressLint("CutPasteId")
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (RomDetector.getRomType() == 2) {
            // Inflating with a null parent means the root's layout_ attributes are not applied;
            // addView then attaches it with default FrameLayout parameters.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.image_download_text_input_item_mi, null);
            editText = inflate.findViewById(R.id.textInputEditText);
            addView(inflate);
            layoutType = 2;
        } else {
            // Any exception while inflating or attaching the Material layout drops to the same
            // plain layout as the type-2 branch, so a field is still present afterwards.
            try {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.image_download_text_input_item, null);
                textInputLayout = inflate.findViewById(R.id.textInputLayout);
                textInputEditText = inflate.findViewById(R.id.textInputEditText);
                addView(inflate);
                layoutType = 1;
            } catch (Exception e) {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.image_download_text_input_item_mi, null);
                editText = inflate.findViewById(R.id.textInputEditText);
                addView(inflate);
                layoutType = 2;
            }
        }
    }

    public void setEms(int ems) {
        if (textInputEditText != null) {
            textInputEditText.setEms(ems);
        } else {
            editText.setEms(ems);
        }
    }

    public void setError(String str) {
        if (textInputLayout != null) {
            textInputLayout.setError(str);
        } else {
            // A null or empty message shows no toast, so clearing the error with setError(null) is
            // silent in plain mode.
            if (!TextUtils.isEmpty(str)) {
                ToastHelper.show(str, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        }
    }

    public void setErrorEnabled(boolean bEnable) {
        if (textInputLayout != null) {
            textInputLayout.setErrorEnabled(bEnable);
        }
    }

    public void setHint(String str) {
        if (textInputLayout != null) {
            textInputLayout.setHint(str);
        } else {
            editText.setHint(str);
        }
    }

    public void setInputType(int inputType) {
        if (textInputEditText != null) {
            textInputEditText.setInputType(inputType);
        } else {
            editText.setInputType(inputType);
        }
    }

    /**
     * Places the cursor after the last character. For example, text "abc" gives setSelection(3),
     * while empty text returns early and leaves the selection unchanged.
     */
    public void setSelectionEnd() {
        EditText mEditText = getEditText();
        Editable editable = mEditText.getText();
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        if (editable.toString().length() > 0) {
            mEditText.setSelection(editable.toString().length());
        }
    }

    public void setText(String str) {
        if (textInputEditText != null) {
            textInputEditText.setText(str);
        } else {
            editText.setText(str);
        }
    }
}
