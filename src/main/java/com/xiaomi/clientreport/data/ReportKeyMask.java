/*
 * Holds one byte-wise XOR helper: each of the int's four bytes is XORed with the constant and
 * masked back to eight bits, so only the constant's low byte changes the value.
 */
package com.xiaomi.clientreport.data;

class ReportKeyMask
{
  private static int xorMaskBytes(int paramInt)
  {
    int[] arrayOfInt = new int[4];
    arrayOfInt[3] = (0xFF & paramInt >> 24);
    arrayOfInt[2] = (0xFF & paramInt >> 16);
    arrayOfInt[1] = (0xFF & paramInt >> 8);
    arrayOfInt[0] = (paramInt & 0xFF);
    for (int i = 0; i < arrayOfInt.length; i++)
      arrayOfInt[i] = (arrayOfInt[i] ^ 0x4F1BBB34);
    return arrayOfInt[0] & 0xFF | (0xFF & arrayOfInt[1]) << 8 | (0xFF & arrayOfInt[2]) << 16 | (0xFF & arrayOfInt[3]) << 24;
  }
}
