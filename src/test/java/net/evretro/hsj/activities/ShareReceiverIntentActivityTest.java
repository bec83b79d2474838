/*
 * Checks both steps of receiving a shared image. First, the receiver activity hands the
 * ACTION_SEND intent, with its stream Uri, to FlashActivity and finishes. Second,
 * ShareReceiverActivity.openPaintWithImage starts PaintActivity with canvas settings read from an
 * image file. The second half writes its own PNG rather than opening the shared content Uri.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.paint.model.PaintVariables;

/** "Share to" from another app: the share target hands the intent to the splash, and a shared
 * image opens a new canvas of the image's size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ShareReceiverIntentActivityTest {

    @Test
    public void aSharedImageIsHandedOnAndOpensACanvasOfItsSize() throws Exception {
        Uri image = Uri.parse("content://gallery/images/4");
        // The Uri is never opened; it is only compared after being handed on, so any content Uri
        // serves.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image);
        ActivityController<ShareReceiverIntentActivity> controller =
                Robolectric.buildActivity(ShareReceiverIntentActivity.class, share).setup();

        // getNextStartedActivity removes the recorded start as it returns it, so a second call
        // would not see it; a null here fails at the next line.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, next.getAction());
        assertEquals(image, next.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(controller.get().isFinishing());

        // A plain Activity acts as the launcher so its shadow records the started intent, and its
        // cache dir gives a writable path.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(host.getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 x 30 bitmap saved as PNG makes the asserted width and height come from the
            // image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareReceiverActivity.openPaintWithImage(host, file.getPath());

        Intent paint = shadowOf(host).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        PaintVariables variables = (PaintVariables) paint.getSerializableExtra(StringDecrypter.decrypt(""));
        assertEquals(40, variables.getWidth());
        assertEquals(30, variables.getHeight());
        // The picture path must pass through unchanged so the canvas can load the same file.
        assertEquals(file.getPath(), variables.getPicPath());
    }
}
