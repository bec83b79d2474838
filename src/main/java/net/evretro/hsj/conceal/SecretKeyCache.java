/*
 * Fetches a secret key string from NativeAPI once and returns that static value on later calls.
 */
package net.evretro.hsj.conceal;

import net.evretro.hsj.model.NativeAPI;

public class SecretKeyCache {
	private static String key;
	public static String getSecretKey() {
		// A null result from the native call leaves the field null, so the next call asks the
		// native side again.
		if(key == null){
			key = NativeAPI.nativeCreateSecretKey();
		}
		return key;
	}

	// Decodes an XOR-masked integer.
	private static int decodeId(int i) {
		int[] bArr = new int[4];
		bArr[3] = (i >> 24) & 0xFF;
		bArr[2] = (i >> 16) & 0xFF;
		bArr[1] = (i >> 8) & 0xFF;
		bArr[0] = i & 0xFF;
		for (int i2 = 0; i2 < bArr.length; i2++) {
			bArr[i2] = bArr[i2] ^ 0x568df4ac;
		}
		int i3 = (bArr[0] & 255) | ((bArr[1] & 255) << 8);
		return i3 | ((bArr[2] & 255) << 16) | ((bArr[3] & 255) << 24);
	}
}
