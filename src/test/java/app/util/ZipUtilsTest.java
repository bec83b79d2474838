/*
 * Zips two 10-byte files with a split size of 5 and checks the result that zipSplit reports
 * through onSplitComplete. There must be two volumes, and the first must hold a.txt as its first
 * entry.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import net.evretro.hsj.model.baidu.BaiduZipClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFileLargerThanTheSplitSizeFillsTheFirstVolume() throws Exception {
        File a = file("a.txt"), b = file("b.txt");
        final List<File> volumes = new ArrayList<>();
        // Each file is larger than the split size of 5, yet exactly two volumes are expected, not
        // more.
        ZipUtils.zipSplit(Arrays.asList(a, b), new BaiduZipClass(), 5, folder.getRoot().getPath(), "out",
                new ZipUtils.ZipCallback() {
                    public void onSplitComplete(ArrayList<File> splits) { volumes.addAll(splits); }
                    public void onCancel() { }
                    public void onProgress(long progress) { }
                    public void onError(String msg) { }
                });
        // The list is read right after zipSplit returns, so the check relies on onSplitComplete
        // having run by then.
        assertEquals(2, volumes.size());
        try (ZipFile first = new ZipFile(volumes.get(0))) {
            assertEquals("a.txt", first.entries().nextElement().getName());
        }
    }

    private File file(String name) throws Exception {
        File f = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Ten ASCII digits give each file exactly 10 bytes.
            out.write("0123456789".getBytes());
        }
        return f;
    }
}
