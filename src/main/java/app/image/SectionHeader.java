/*
 * Handles a section that consists only of an int length. read accepts a positive length only when
 * the FileHeader color mode is 2 or 8. write always emits an empty section of four zero bytes.
 */
package app.image;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import app.text.TextCodec;

public class SectionHeader {
    public FileHeader frameInfo;
    public String errorMessage = "";

    public SectionHeader() {
    }

    public SectionHeader(FileHeader frameInfo) {
        this.frameInfo = frameInfo;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Only the length field is consumed. frameInfo is read only when the length is positive, so an
     * instance from the no-argument constructor can read only empty sections.
     */
    public boolean read(RandomAccessFile randomAccessFile) throws IOException {
        try {
            int extra_section_len = randomAccessFile.readInt();
            if (extra_section_len > 0 && frameInfo.getColorMode() != 2 && frameInfo.getColorMode() != 8) {
                errorMessage = TextCodec.decryptText("");
                return false;
            }
            return isValid();
        } catch (IOException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public byte[] toBytes() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        // A zero length marks the section as empty.
        byteBuffer.putInt(0);

        return byteBuffer.array();
    }

    /**
     * Returns 4 on success and 0 if the write throws.
     */
    public long write(RandomAccessFile randomAccessFile) throws IOException {
        byte[] bytes = toBytes();
        if (bytes == null) {
            return 0;
        }
        try {
            randomAccessFile.write(bytes);
            return bytes.length;
        } catch (Exception exception) {
            return 0;
        }
    }
}
