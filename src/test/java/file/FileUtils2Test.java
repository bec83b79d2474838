/*
 * Exercises FileUtils2 against a JUnit temporary folder: size formatting, appending files after an
 * existing header, recursive folder size, text writing and reading with a charset fallback, and
 * normalising a trailing parent step.
 */
package file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

public class FileUtils2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesAreShownInTheLargestUnitBelowTheirSize() {
        assertEquals("0", FileUtils2.formatSize(0));
        // A negative size is shown the same way as zero.
        assertEquals("0", FileUtils2.formatSize(-5));
        assertEquals("1023 B", FileUtils2.formatSize(1023));
        // 1536 / 1024 = 1.5, so KB is the largest unit that is not above the size.
        assertEquals("1.5 KB", FileUtils2.formatSize(1536));
        assertEquals("1 MB", FileUtils2.formatSize(1024 * 1024));
        // 2 GB plus 256 MB gives 2 + 256/1024 = 2.25 GB; the long literals keep the product from
        // overflowing int.
        assertEquals("2.25 GB", FileUtils2.formatSize(2L * 1024 * 1024 * 1024 + 256L * 1024 * 1024));
    }

    @Test
    public void aDraftPackageHoldsItsFilesInOrderAfterItsHeader() throws Exception {
        File a = write("a.bin", new byte[]{1, 2, 3});
        File b = write("b.bin", new byte[]{4, 5});
        File pack = tmp.newFile("draft.pack");
        try (RandomAccessFile header = new RandomAccessFile(pack, "rw")) {
            // A 200-byte zero header already in the pack file, which packFiles must keep.
            header.write(new byte[200]);
        }
        assertTrue(FileUtils2.packFiles(null, pack, Arrays.asList(a, b), true));

        byte[] all = Files.readAllBytes(pack.toPath());
        // 200 header bytes plus 3 from a and 2 from b; a pack that replaced the file would be only
        // 5 bytes long.
        assertEquals(205, all.length);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Arrays.copyOfRange(all, 200, 205));
    }

    @Test
    public void aFolderSizeCountsEveryFileBelowIt() throws Exception {
        write("x/one.bin", new byte[10]);
        write("x/y/two.bin", new byte[32]);
        // 10 + 32 bytes across two nesting levels; a missing path gives 0 rather than an error.
        assertEquals(42, FileUtils2.getFileSize(new File(tmp.getRoot(), "x").getPath()));
        assertEquals(0, FileUtils2.getFileSize(new File(tmp.getRoot(), "none").getPath()));
    }

    @Test
    public void textIsReadInUtf8WhenTheCharsetIsUnknown() throws Exception {
        File f = tmp.newFile("t.txt");
        assertTrue(FileUtils2.writeText(f, "画 1", false));
        assertTrue(FileUtils2.writeText(f, "2", true));
        // Neither charset argument names a usable charset, so both reads must decode as UTF-8 for
        // the CJK character to survive; the second write appended rather than replaced.
        assertEquals("画 12", FileUtils2.readText(f, ""));
        assertEquals("画 12", FileUtils2.readText(f, "no-such-charset"));
    }

    @Test
    public void aZipEntryNameEndingInAParentStepKeepsNone() {
        // The trailing parent step is dropped rather than applied, so the name stays inside
        // skins/.
        assertEquals("skins/", FileUtils2.normalizePath("skins/.."));
    }

    private File write(String name, byte[] data) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }
}
