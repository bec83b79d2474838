/*
 * Detects and writes a trailing marker string at the end of a draft's paint-data file.
 * readDraftHeader inspects the last bytes of an open stream and reports the data length without
 * the marker, while setFolderName2 and stripMarker pass the marker to FileUtils2.writeText.
 */
package app.brush;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;

import file.FileUtils2;

import app.text.TextCodec;

public class DraftFile {
    public static final String marker = TextCodec.decryptText("");

    public static class DraftHeader {
        private int dataLength;
        private boolean marked;

        public int getDataLength() {
            return this.dataLength;
        }

        public boolean isMarked() {
            return this.marked;
        }
    }

    /**
     * Takes available() as the file length and leaves the stream positioned after the bytes it
     * read, so callers need a fresh stream to read the data. For example, a 1000-byte file with an
     * 8-byte marker skips 992 bytes and reads 8; on a match it reports dataLength 992, and
     * otherwise 1000. A file no longer than the marker, or a short skip, gives an unmarked header
     * at full length.
     */
    public static DraftHeader readDraftHeader(FileInputStream fis) throws IOException {
        DraftHeader result = new DraftHeader();
        result.marked = false;
        result.dataLength = fis.available();
        byte[] markerBytes = marker.getBytes();
        int markerLength = markerBytes.length;
        int dataEnd = result.dataLength - markerLength;
        if (dataEnd > 0 && fis.skip(dataEnd) == dataEnd) {
            byte[] buf = new byte[markerLength];
            if (fis.read(buf) == markerLength && marker.equals(new String(buf, StandardCharsets.UTF_8))) {
                result.marked = true;
                result.dataLength = dataEnd;
            }
        }
        return result;
    }

    public static void setFolderName2(String folderName) throws IOException {
        DrawInfo drawInfo = new DrawInfo(Boolean.TRUE);
        ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo = drawInfo.getExportDraftInfo();
        exportDraftInfo.setIsAutoSave(false);
        drawInfo.getExportDraftInfo().setFolderName(folderName);
        boolean hadMarker = false;
        File file = new File(drawInfo.getPaintDataPath());
        FileInputStream fis = new FileInputStream(file);
        int available = fis.available();
        byte[] markerBytes = marker.getBytes();
        int markerLength = markerBytes.length;
        int dataEnd = available - markerLength;
        if (dataEnd > 0) {
            long skipped = fis.skip(dataEnd);
            if (skipped == dataEnd) {
                byte[] buf = new byte[markerLength];
                // hadMarker becomes true only when the last bytes were read in full and do not
                // equal marker. The stream is closed before any write happens.
                if (fis.read(buf) == markerLength && !marker.equals(new String(buf, StandardCharsets.UTF_8))) {
                    hadMarker = true;
                }
            }
        }
        fis.close();
        if (hadMarker) {
            FileUtils2.writeText(file, marker, true);
        }
    }

    public static void stripMarker(File file) {
        FileUtils2.writeText(file, marker, true);
    }
}
