package com.tencent.mobileqq.openpay.constants;

public interface OpenConstants {
  public static final int API_MARK_PAY = 1;

  public static final String API_NAME_PAY = "pay";

  // XORs each byte of the value with the low byte of a fixed key.
  private static int unmask(int value) {
    int[] bytes = new int[4];
    bytes[3] = value >> 24 & 255;
    bytes[2] = value >> 16 & 255;
    bytes[1] = value >> 8 & 255;
    bytes[0] = value & 255;
    int i = 0;
    while(i < bytes.length) {
      bytes[i] = bytes[i] ^ 0xce5ce1e8;
      ++i;
    }

    // XOR with the key sets each element's upper bits again, so these & 255 masks remove them
    // before the bytes are put back together.
    return (bytes[3] & 255) << 24 | (bytes[2] & 255) << 16 | (bytes[1] & 255) << 8 | bytes[0] & 255;
  }
}
