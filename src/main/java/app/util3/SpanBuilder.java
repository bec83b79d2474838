/*
 * Builds styled text by appending strings while a stack of marks tracks spans still open. Spans
 * must nest like brackets: each closeSpan ends the most recently opened span at the current text
 * end. build closes every span still open before returning the builder itself.
 */
package app.util3;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Deque;

public class SpanBuilder {
    public final SpannableStringBuilder builder = new SpannableStringBuilder();
    public final Deque<SpanMark> spanStack = new ArrayDeque<>();

    public static final class SpanMark {
        public final int start;
        public final Object span;

        public SpanMark(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }

    public SpanBuilder appendText(String text) {
        builder.append(text);
        return this;
    }

    public SpanBuilder openSpan(Object span) {
        spanStack.addLast(new SpanMark(builder.length(), span));
        return this;
    }

    public SpanBuilder closeSpan() {
        // ArrayDeque.removeLast throws NoSuchElementException when no span is open, so each close
        // needs an earlier matching openSpan.
        SpanMark mark = spanStack.removeLast();
        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted later at the span's start join it, but not
        // text inserted at its end.
        builder.setSpan(mark.span, mark.start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        while (!spanStack.isEmpty()) {
            closeSpan();
        }
        return builder;
    }
}
