/*
 * Turns a finger lift over a media span into a preview request, and over a ClickableSpan into a
 * click. On ACTION_UP, getTouchOffset maps the touch point to a text offset, and an image or video
 * span there is offered to the SpanPreviewListener. If no preview handles it, the first
 * ClickableSpan at that offset is clicked. Events that are not consumed go to
 * ArrowKeyMovementMethod for cursor and selection handling.
 */
package app.text.touch;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import net.evretro.hsj.utils.are.spans.AreImageSpan;
import net.evretro.hsj.utils.are.spans.AreVideoSpan;

import editor.span.MediaSpan;

import editor.spanpreview.SpanPreviewListener;

/**
 * 底层设置的接触到Span的点击事件，我们需要复写onTouchEvent方法，让其在点击的span是特定
 * span的时候给出相应的操作。
 */
public class SpanTouchMethod extends ArrowKeyMovementMethod {

    public SpanPreviewListener listener;

    public SpanTouchMethod(SpanPreviewListener listener) {
        super();
        this.listener = listener;
    }


    public static int getTouchOffset(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touch coordinates are view-relative, so removing padding and adding scroll gives layout
        // coordinates: x 120 with a left padding of 20 and no scroll gives 100.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        return off;
    }


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int offset = getTouchOffset(widget, buffer, event);
            // Only the first span found at the offset is considered, and spans other than
            // AreImageSpan or AreVideoSpan are not previewed.
            MediaSpan[] links = buffer.getSpans(offset, offset, MediaSpan.class);
            boolean isPreview = false;
            Context context = widget.getContext();
            if (listener != null && links != null && links.length > 0) {
                if (links[0] instanceof AreImageSpan) {
                    isPreview = listener.previewImage(context, (AreImageSpan) links[0]);
                } else if (links[0] instanceof AreVideoSpan) {
                    isPreview = listener.previewVideo(context, (AreVideoSpan) links[0]);
                }
            }
            // A false return from the listener lets a clickable span or the default handling still
            // take the tap.
            if (isPreview) {
                return true;
            }
            ClickableSpan[] clickSpans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (clickSpans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    clickSpans[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(clickSpans[0]),
                            buffer.getSpanEnd(clickSpans[0]));
                }
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
