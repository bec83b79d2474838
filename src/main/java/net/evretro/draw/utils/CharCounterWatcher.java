/*
 * Shows in a TextView how many characters an EditText has left under a limit, and cuts off any
 * text past that limit. The constructor shows the count for the current text at once. After that,
 * onTextChanged records the new text, and afterTextChanged uses it to refresh the count, truncate
 * if needed and then run the optional callback.
 */
package net.evretro.draw.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class CharCounterWatcher implements TextWatcher {
    /**
     * Set by onTextChanged, which the framework calls before afterTextChanged, so afterTextChanged
     * always reads the text of the same edit.
     */
    private CharSequence lastText;
    /**
     * The constructor always replaces this with its argument, so 150 is only the field's starting
     * value.
     */
    private int maxLength = 150;
    private EditText editText;
    private TextView counterView;
    private Runnable onChanged;

    public CharCounterWatcher(int maxLen, EditText editText, TextView textView, Runnable runnable) {
        this.maxLength = maxLen;
        this.editText = editText;
        this.counterView = textView;
        this.onChanged = runnable;
        // 初始化显示
        updateCounter(maxLen - editText.getText().length());
    }

    private static int xorMixJ(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x260977fc);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    private void updateCounter(int remaining) {
        if (counterView != null) {
            counterView.setText(remaining + "");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The count is taken before truncating. With a limit of 150, a paste that reaches 160
        // characters briefly shows -10; the setText below runs this method again with 150
        // characters and shows 0.
        updateCounter(maxLength - editable.length());

        // 限制最大长度
        if (lastText.length() > maxLength) {
            editable.delete(maxLength, lastText.length());
            editText.setText(editable);
            // Puts the cursor right after the last kept character, because replacing the whole
            // text moves the selection.
            editText.setSelection(maxLength);
        }

        if (onChanged != null) {
            onChanged.run();
        }
    }

}
