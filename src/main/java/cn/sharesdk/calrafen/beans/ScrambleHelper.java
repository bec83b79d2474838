/*
 * Response bean that adds no fields or public methods, so it carries only the inherited status and
 * message and succeeds only when the status is 200.
 */
package cn.sharesdk.calrafen.beans;

public class ScrambleHelper extends BaseBean {
    // 按字节异或混淆整数
    private static int scramble(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xa3a8a3a;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
