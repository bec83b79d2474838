/*
 * Adapts BruBlendMode to protobuf's Internal.EnumLiteMap interface so code holding only the map
 * can turn a wire number into the enum constant; the lookup itself is delegated entirely to
 * BruBlendMode.forNumber.
 */
package net.evretro.hsj.paint.model;

import com.google.protobuf.Internal;

class BrushModel$BruBlendMode$1 implements Internal.EnumLiteMap<BrushModel.BruBlendMode> {

    private static int xorBytes(int v) {
        int[] bt = new int[4];
        bt[3] = (v >> 24) & 255;
        bt[2] = (v >> 16) & 255;
        bt[1] = (v >> 8) & 255;
        bt[0] = v & 255;
        for (int i = 0; i < bt.length; i++) {
            bt[i] = bt[i] ^ 0x2e1714d4;
        }
        return (bt[0] & 255) | ((bt[1] & 255) << 8) | ((bt[2] & 255) << 16) | ((bt[3] & 255) << 24);
    }

    @Override
    public BrushModel.BruBlendMode findValueByNumber(int number) {
        // Whatever forNumber returns, including for a number with no matching constant, is passed
        // through unchanged.
        return BrushModel.BruBlendMode.forNumber(number);
    }
}
