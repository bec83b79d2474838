/*
 * Parses one padded chunk from a RandomAccessFile at its current position. The chunk holds a
 * 4-byte tag checked against a decoded constant, a version, a length-prefixed name that is
 * skipped, and a length-prefixed data block read into data. read returns false on a bad tag, an
 * overlong data length or an IOException, and only the bad-tag case sets errorMessage.
 */
package app.layer;

import java.io.IOException;
import java.io.RandomAccessFile;

import app.text.TextCodec;

public class FileChunk {
    public String tag;
    public short version;
    public byte[] data;
    public int dataLength;
    public int nameLength;
    public String errorMessage;


    public FileChunk() {
        errorMessage = "";
    }


    public byte[] getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public short getVersion() {
        return version;
    }

    public int getTotalSize() {
        return nameLength + 1 + 6 + (dataLength + 4);
    }

    public boolean read(RandomAccessFile raFile) {
        try {
            byte[] buffer = new byte[4];
            raFile.read(buffer);
            tag = new String(buffer);
            if (!TextCodec.decryptText("").equals(tag)) {
                errorMessage = TextCodec.decryptText("");
                return false;
            }
            version = raFile.readShort();
            nameLength = raFile.readUnsignedByte();
            // After this block, nameLength is 1 for an empty name. Otherwise it is the name
            // length, padded so the length byte plus the name is even, plus one; for example, 4
            // becomes 5, then 6.
            if (nameLength == 0) {
                raFile.skipBytes(1);
                nameLength = 1;
            } else {
                // name is padded to an even length
                if (((nameLength + 1) % 2) != 0) {
                    nameLength += 1;
                }
                raFile.skipBytes(nameLength);
                nameLength += 1;
            }
            dataLength = raFile.readInt();
            // A zero or negative length leaves data null, and an odd length reads one extra
            // padding byte.
            if (dataLength > 0) {
                if (dataLength > raFile.length() - raFile.getFilePointer()) {
                    return false;
                }
                if ((dataLength & 1) != 0) {
                    dataLength += 1;
                }
                data = new byte[dataLength];
                raFile.readFully(data);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
