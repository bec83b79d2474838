package net.evretro.hsj.paint.model;

class LayerAction$FilterAction$FilterType$1 implements com.google.protobuf.Internal.EnumLiteMap<net.evretro.hsj.paint.model.LayerAction.FilterAction.FilterType> {
        // Re-packs the four bytes of the value, each XORed with the mask's low byte
        private static int xorBytes(int value) {
          int[] bytes = new int[4];
          bytes[3] = value >> 24 & 0xff;
          bytes[2] = value >> 16 & 0xff;
          bytes[1] = value >> 8 & 0xff;
          bytes[0] = value & 0xff;
          for (int index = 0; index < bytes.length; index++) {
            // Only 0x76 affects the result, because the upper mask bits are cleared by the & 0xff
            // when the bytes are repacked.
            bytes[index] ^= 0xb7960876;
          }
          return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        /**
         * The protobuf runtime calls this to turn a wire number into FilterType. Delegating to
         * forNumber keeps both lookups in agreement.
         */
        @Override
        public net.evretro.hsj.paint.model.LayerAction.FilterAction.FilterType findValueByNumber(int number) {
          return net.evretro.hsj.paint.model.LayerAction.FilterAction.FilterType.forNumber(number);
        }
      }
