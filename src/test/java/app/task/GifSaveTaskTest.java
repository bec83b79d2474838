/*
 * Runs GifSaveTask.start twice: once on three small solid-color frames, and once on a list that
 * contains a null frame. The listener callbacks are recorded, and the written file is inspected
 * with the JDK's ImageIO GIF reader. Each test repeatedly sleeps 10 ms and idles the main Looper,
 * for at most 400 rounds, until the recorder has seen finish. A good export must report start,
 * then progress ending at 100, then success with the path, then finish. A broken frame must report
 * error and end with finish, never success.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import app.callback2.TaskListener;
import app.gif.SizedIterator;

/**
 * Exporting the canvas animation as a GIF (PaintActivity.startGifExport): the frames the canvas hands over become one
 * GIF file whose frames, delay and loop a GIF reader sees.
 */
@RunWith(RobolectricTestRunner.class)
public class GifSaveTaskTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Hands out the given bitmaps in list order and reports their count through size. Calling next
     * past the end throws, because List.get does.
     */
    private static final class Frames implements SizedIterator<Bitmap> {
        private final List<Bitmap> frames;
        private int next;

        Frames(List<Bitmap> frames) {
            this.frames = frames;
        }

        @Override
        public boolean hasNext() {
            return next < frames.size();
        }

        @Override
        public Bitmap next() {
            return frames.get(next++);
        }

        @Override
        public int size() {
            return frames.size();
        }
    }

    /**
     * Records each callback as a string in arrival order, so the tests can check both which events
     * came and in what sequence.
     */
    private static final class Recorder implements TaskListener<String> {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onProgress(String progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onSuccess(String path) {
            events.add("success " + path);
        }

        @Override
        public void onError(String message) {
            events.add("error");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    @Test
    public void theCanvasFramesBecomeOneAnimatedGif() throws Exception {
        List<Bitmap> frames = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int color : colors) {
            Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
            // Each frame is one solid color with a white pixel at (0, 0), so the checks below also
            // see that a second color survives the GIF palette.
            frame.eraseColor(color);
            frame.setPixel(0, 0, Color.WHITE);
            frames.add(frame);
        }
        String path = new File(dir.getRoot(), "anim.gif").getPath();
        Recorder recorder = new Recorder();
        int frameRate = 5;

        // The delay is 1000 / 5 = 200 ms per frame. GIF stores delays in hundredths of a second,
        // which is why the metadata below reads 20.
        GifSaveTask.start(new Frames(frames), 1000 / frameRate, recorder, path, 0, false);
        for (int i = 0; i < 400 && !recorder.events.contains("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("start", recorder.events.get(0));
        // progress 100 must be the third-last event, right before success and finish; earlier
        // progress values are not checked.
        assertEquals("progress 100", recorder.events.get(recorder.events.size() - 3));
        assertEquals(List.of("success " + path, "finish"), recorder.events.subList(recorder.events.size() - 2, recorder.events.size()));

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            reader.setInput(in);
            assertEquals(3, reader.getNumImages(true));
            for (int i = 0; i < 3; i++) {
                BufferedImage image = reader.read(i);
                assertEquals(8, image.getWidth());
                assertEquals(6, image.getHeight());
                // The centre pixel is compared within a tolerance, since reducing colors to a GIF
                // palette can shift them slightly.
                assertClose(colors[i], image.getRGB(4, 3));
                assertClose(Color.WHITE, image.getRGB(0, 0));
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Node control = root.getElementsByTagName("GraphicControlExtension").item(0);
                assertEquals("20", control.getAttributes().getNamedItem("delayTime").getNodeValue());
            }
            IIOMetadataNode first = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode app = (IIOMetadataNode) first.getElementsByTagName("ApplicationExtension").item(0);
            assertEquals("NETSCAPE", app.getAttribute("applicationID"));
            // In the NETSCAPE extension, bytes 1 and 2 of the user object are the loop count, low
            // byte first, and 0 means loop for ever.
            byte[] loop = (byte[]) app.getUserObject();
            assertEquals("loops for ever", 0, (loop[1] & 0xFF) | (loop[2] & 0xFF) << 8);
        } finally {
            reader.dispose();
        }
    }

    @Test
    public void aFrameThatCannotBeRenderedFailsTheExport() throws Exception {
        List<Bitmap> frames = new ArrayList<>();
        frames.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        frames.add(null); // the GL context went away while the frame was asked for
        String path = new File(dir.getRoot(), "broken.gif").getPath();
        Recorder recorder = new Recorder();

        GifSaveTask.start(new Frames(frames), 100, recorder, path, 0, false);
        for (int i = 0; i < 400 && !recorder.events.contains("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The export must fail with error, and the loop below makes sure no recorded event starts
        // with success.
        assertTrue(recorder.events.contains("error"));
        assertEquals("finish", recorder.events.get(recorder.events.size() - 1));
        for (String event : recorder.events) {
            assertTrue(!event.startsWith("success"));
        }
    }

    private static void assertClose(int expected, int actual) {
        // Shifts of 0, 8 and 16 pick blue, green and red; alpha is not compared, and each channel
        // may differ by at most 7.
        for (int shift = 0; shift <= 16; shift += 8) {
            int difference = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
            assertTrue(String.format("%06x vs %06x", expected & 0xFFFFFF, actual & 0xFFFFFF), difference < 8);
        }
    }
}
