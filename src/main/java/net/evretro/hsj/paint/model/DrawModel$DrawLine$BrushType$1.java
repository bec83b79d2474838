/*
 * Gives the protobuf runtime an EnumLiteMap for BrushType, turning a numeric wire value into its
 * constant. The work happens in BrushType.forNumber; this class only forwards to it.
 */
package net.evretro.hsj.paint.model;

class DrawModel$DrawLine$BrushType$1 implements com.google.protobuf.Internal.EnumLiteMap<net.evretro.hsj.paint.model.DrawModel.DrawLine.BrushType> {
        // Re-packs the four bytes of the value, each XORed with the mask's low byte
        private static int xorBytes(int value) {
          int[] bytes = new int[4];
          bytes[3] = value >> 24 & 0xff;
          bytes[2] = value >> 16 & 0xff;
          bytes[1] = value >> 8 & 0xff;
          bytes[0] = value & 0xff;
          for (int index = 0; index < bytes.length; index++) {
            // Applying the same mask twice restores the original value, since XOR is self-inverse.
            bytes[index] ^= 0xe61fa130;
          }
          return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        @Override
        public net.evretro.hsj.paint.model.DrawModel.DrawLine.BrushType findValueByNumber(int number) {
          // Unrecognised numbers get whatever forNumber returns for them.
          return net.evretro.hsj.paint.model.DrawModel.DrawLine.BrushType.forNumber(number);
        }
      }
