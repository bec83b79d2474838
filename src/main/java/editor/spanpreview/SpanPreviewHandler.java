/*
 * Handles preview requests for media spans in the editor. For an image it puts the image type into
 * an Intent and adds one source extra chosen by that type, and it returns true. For a video it
 * starts PreviewVideoActivity with the span's video URL and returns true.
 */
package editor.spanpreview;

import android.content.Context;
import android.content.Intent;

import net.evretro.hsj.activities.PreviewVideoActivity;
import net.evretro.hsj.utils.are.spans.AreImageSpan;
import net.evretro.hsj.utils.are.spans.AreVideoSpan;

import app.text.TextCodec;

public class SpanPreviewHandler implements SpanPreviewListener {
    @Override
    public boolean previewImage(Context context, AreImageSpan imageSpan) {
        Intent intent = new Intent();
        AreImageSpan.ImageType imageType = imageSpan.getImageType();
        intent.putExtra(TextCodec.decryptText(""), imageType);
        // Only one source is added: the URI for URI images, the URL for URL images, and the
        // resource for any other type.
        if (imageType == AreImageSpan.ImageType.URI) {
            intent.putExtra(TextCodec.decryptText(""), imageSpan.getUri());
        } else if (imageType == AreImageSpan.ImageType.URL) {
            intent.putExtra(TextCodec.decryptText(""), imageSpan.getUrl());
        } else {
            intent.putExtra(TextCodec.decryptText(""), imageSpan.getResource());
        }
        return true;
    }

    @Override
    public boolean previewVideo(Context context, AreVideoSpan imageSpan) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra(TextCodec.decryptText(""), imageSpan.getVideoUrl());

        // The Intent names its activity class directly, so the given Context must be able to start
        // activities.
        context.startActivity(intent);
        return true;
    }

}
