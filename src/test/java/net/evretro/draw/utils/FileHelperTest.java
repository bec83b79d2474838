package net.evretro.draw.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.StringValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import net.evretro.hsj.DrawApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class FileHelperTest {

    private final String filesDir = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();

    @Test
    public void foldersLieUnderTheFilesDirAndAreMadeWhenAskedFor() {
        String temp = FileHelper.getTempDir();
        assertTrue(temp.startsWith(filesDir + File.separator));
        assertTrue(new File(temp).isDirectory());

        String draft = FileHelper.getDraftFolderPath("d1", false, false, "", 42);
        String downloaded = FileHelper.getDraftFolderPath("d1", true, false, "", 42);
        assertEquals(filesDir + "/drafts/42/d1", draft);
        assertEquals(filesDir + "/drafts/42/download/d1", downloaded);
        assertTrue(new File(downloaded).isDirectory());
        String notMade = FileHelper.getDraftFolderPathNotMakeExist("d2", false, "", 42);
        assertEquals(filesDir + "/drafts/42/d2", notMade);
        assertFalse(new File(notMade).exists());
    }

    @Test
    public void exportPathsTakeTheFolderOfTheirKindAndTheEndingOfTheirFormat() {
        String png = FileHelper.createExportPath(FileHelper.KIND_EXPORT, FileHelper.FORMAT_PNG);
        String gif = FileHelper.createExportPath(FileHelper.KIND_GALLERY, FileHelper.FORMAT_GIF);
        String psd = FileHelper.createExportPath(FileHelper.KIND_CACHE, FileHelper.FORMAT_PSD);
        assertEquals(FileHelper.getExportDir(), new File(png).getParent());
        assertTrue(png.endsWith(".png"));
        assertEquals(FileHelper.getImageDir(), new File(gif).getParent());
        assertTrue(gif.endsWith(".gif"));
        assertEquals(FileHelper.getFolderPath(FileHelper.KIND_CACHE), new File(psd).getParent());
        assertTrue(psd.endsWith(".psd"));
    }

    @Test
    public void bytesReadBackAsWrittenZippedOrNot() throws Exception {
        byte[] data = new byte[4096];
        Arrays.fill(data, (byte) 7);
        String zipped = FileHelper.getTempDir() + "/zipped.bin";
        String plain = FileHelper.getTempDir() + "/plain.bin";

        long zippedSize = FileHelper.writeBytes(zipped, data, FileHelper.ZipType.Compressed);
        long plainSize = FileHelper.writeBytes(plain, data, FileHelper.ZipType.NONE);
        assertEquals(data.length, plainSize);
        assertTrue(zippedSize > 0 && zippedSize < data.length);

        assertArrayEquals(data, toArray(FileHelper.readBuffer(zipped, FileHelper.ZipType.Compressed)));
        assertArrayEquals(data, toArray(FileHelper.readBuffer(plain, FileHelper.ZipType.NONE)));
        assertNull(FileHelper.readBuffer(FileHelper.getTempDir() + "/missing.bin", FileHelper.ZipType.NONE));
    }

    @Test
    public void protoFilesAreWrittenWholeAndCopiedOnlyWhenTheyDiffer() throws Exception {
        String path = FileHelper.getBrushDir() + "/brush.bin";
        StringValue brush = StringValue.of("round pen");
        assertTrue(FileHelper.needsCopy(path, brush));
        assertTrue(FileHelper.writeProtoToPath(path, brush));
        assertFalse(new File(path + ".tmp").exists());
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(brush, StringValue.parseFrom(in));
        }
        assertFalse(FileHelper.needsCopy(path, brush));
        assertTrue(FileHelper.needsCopy(path, StringValue.of("soft pen")));
    }

    @Test
    public void deletingAFolderTakesAllItHolds() {
        String root = FileHelper.getTempDir() + "/tree";
        FileHelper.createDir(root + "/a/b");
        FileHelper.writeBytes(root + "/a/b/f.bin", new byte[]{1}, FileHelper.ZipType.NONE);
        assertTrue(FileHelper.deleteFile(root));
        assertFalse(new File(root).exists());
        assertTrue(new File(FileHelper.getTempDir()).isDirectory());
    }

    private static byte[] toArray(ByteBuffer buffer) {
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }
}
