/*
 * A record of a label and four integers. toString renders only major, minor and patch as
 * fixed-width columns followed by the label.
 */
package com.tencent.turingfd.sdk.mfa;

public class Hydra {
    public String label = "";
    public int major;
    public int minor;
    public int patch;
    public int build;

    /**
     * The name argument is not stored, and build is stored but never printed.
     */
    public Hydra(int major, int minor, String label, int patch, String name, int build) {
        this.major = major;
        this.minor = minor;
        this.label = label;
        this.patch = patch;
        this.build = build;
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0x1721ceac;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // "% 6d" pads to width 6 and uses the space flag. Example: 12 becomes "    12" and -3
        // becomes "    -3", so columns line up until a value needs more than six characters.
        sb.append(String.format("% 6d", major)).append("    ");
        sb.append(String.format("% 6d", minor)).append("    ");
        sb.append(String.format("% 6d", patch)).append("    ");
        // A null label is appended as the text "null".
        sb.append(label);
        return sb.toString();
    }
}
