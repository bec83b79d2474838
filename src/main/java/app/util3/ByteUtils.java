/*
 * Packs and unpacks 32-bit ints as four bytes in little-endian or big-endian order;
 * toBytesLittleEndian is the inverse of readIntLittleEndian.
 */
package app.util3;

public class ByteUtils {

    public static int readIntLittleEndian(byte[] arr, int pos) {
        // Each byte is masked with 0xff so its sign is not spread into higher bits, and pos must
        // have three more bytes after it. Bytes 01 00 00 00 read as 1 here but as 16777216
        // big-endian.
        return (arr[pos] & 0xff) |
                ((arr[pos + 1] & 0xff) << 8) |
                ((arr[pos + 2] & 0xff) << 16) |
                ((arr[pos + 3] & 0xff) << 24);
    }

    public static int readIntBigEndian(byte[] arr, int pos) {
        return (arr[pos] & 0xff) << 24 |
                ((arr[pos + 1] & 0xff) << 16) |
                ((arr[pos + 2] & 0xff) << 8) |
                ((arr[pos + 3] & 0xff));
    }

    /**
     * 生成一个Int数的byte数组，小端序
     */
    public static byte[] toBytesLittleEndian(int v) {
        byte tmp[] = new byte[4];
        tmp[3] = (byte) ((v >> 24) & 0xff);
        tmp[2] = (byte) ((v >> 16) & 0xff);
        tmp[1] = (byte) ((v >> 8) & 0xff);
        tmp[0] = (byte) (v & 0xff);
        return tmp;
    }
}
