/*
 * Hands the com.facebook.crypto library a new 32-byte key array on each request, through the
 * interface it implements.
 */
package net.evretro.hsj.conceal;

import com.facebook.crypto.exception.KeyChainException;

public class ZeroKeyProvider implements com.facebook.crypto.OooOO0O.OooO00o_2 {
	// Decodes an XOR-masked integer.
	private static int decodeId(int i) {
		int[] bArr = new int[4];
		bArr[3] = (i >> 24) & 0xFF;
		bArr[2] = (i >> 16) & 0xFF;
		bArr[1] = (i >> 8) & 0xFF;
		bArr[0] = i & 0xFF;
		for (int i2 = 0; i2 < bArr.length; i2++) {
			bArr[i2] = bArr[i2] ^ 0x8055bac5;
		}
		// Only the mask's low byte, 0xC5, survives the & 255 here, since each slot held one byte
		// before the XOR.
		int i3 = (bArr[0] & 255) | ((bArr[1] & 255) << 8);
		return i3 | ((bArr[2] & 255) << 16) | ((bArr[3] & 255) << 24);
	}

	// Returns a fixed all-zero 32-byte key.
	@Override
	public byte[] OooO00o() throws KeyChainException {
		byte[] key = new byte[32];
		for (int i = 0; i < 32; i++) {
			key[i] = 0x00;
		}
		return key;
	}
}
