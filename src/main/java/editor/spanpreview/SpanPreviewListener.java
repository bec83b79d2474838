/*
 * Callback contract that a preview handler implements: one method for image spans and one for
 * video spans, each given a Context and returning a boolean.
 */
package editor.spanpreview;

import android.content.Context;

import net.evretro.hsj.utils.are.spans.AreImageSpan;
import net.evretro.hsj.utils.are.spans.AreVideoSpan;

public interface SpanPreviewListener {

    boolean previewImage(Context context, AreImageSpan imageSpan);

    boolean previewVideo(Context context, AreVideoSpan imageSpan);

}
