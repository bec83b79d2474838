/*
 * Shows in a TextView how many characters remain before maxLength, and cuts the EditText back to
 * maxLength when input runs over. onTextChanged stores the current text, and afterTextChanged
 * reads it later, relying on Android calling them in that order. Image spans count extra when
 * their text lacks the start or end markers, so the counter can fall below what the plain length
 * gives.
 */
package app.util3;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.text.TextCodec;

import app.invite.AsyncImageSpan;

/**
 * TextCounterWatcher
 * 描述: 输入字数统计，图片span按其标记补足长度
 */
public class TextCounterWatcher implements TextWatcher {
    public CharSequence lastText;
    public int maxLength = 150;
    public EditText editText;
    public TextView counterView;
    public Runnable changeListener;

    public TextCounterWatcher(int maxLength, EditText editText, TextView counterView, Runnable listener) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.counterView = counterView;
        this.changeListener = listener;
        // The starting count uses the raw text length, without the span adjustment made later.
        updateCounter(maxLength - editText.getText().length());
    }

    public final void updateCounter(int size) {
        if (counterView != null) {
            counterView.setText(size + "");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        lastText = charSequence;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        if (length > 0) {
            AsyncImageSpan[] spans = editable.getSpans(0, length, AsyncImageSpan.class);
            if (spans != null && spans.length > 0) {
                for (AsyncImageSpan span : spans) {
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    String tagString = String.valueOf(editable.subSequence(spanStart, spanEnd));
                    // A span lacking both TextCodec markers adds 2, so five characters that
                    // include one such span count as 7.
                    if (!tagString.startsWith(TextCodec.decryptText("Mw=="))) {
                        length++;
                    }
                    if (!tagString.endsWith(TextCodec.decryptText("NQ=="))) {
                        length++;
                    }
                }

            }
        }
        updateCounter(maxLength - length);

        // Truncation uses the unadjusted length of the stored text, so spans never cause cutting.
        // With maxLength 150, a 160-character text loses its last 10 characters and the cursor
        // moves to 150.
        if (lastText.length() > maxLength) {
            editable.delete(maxLength, lastText.length());
            editText.setText(editable);
            editText.setSelection(maxLength);
        }
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
