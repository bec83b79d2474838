/*
 * Empty-state base type for socket models; SocketUser extends it, and it gives subclasses no
 * fields or public methods to inherit.
 */
package net.evretro.hsj.model.socket;

public class BaseModel {

    private static int xorInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= 0x1a6b6809;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
