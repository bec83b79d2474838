/*
 * Gathers query fields for resetting a payment password: the given phone, plus the user id and
 * zone read from AppState2.currentUser at construction.
 */
package net.evretro.hsj.net.param.queryParam;

import app.AppState2;
import net.evretro.hsj.net.param.IQueryFieldParam;

public class PayPwdResetQueryParam implements IQueryFieldParam.IQueryParam {
	/**
	 * This initializer runs before the constructor body.
	 */
	int userId = AppState2.currentUser.getId();
	String phone;
	String zone;

	public PayPwdResetQueryParam(String phone) {
		this.phone = phone;
		this.zone = AppState2.currentUser.getZone();
	}
	// Unused; XORs each byte of value with the key's low byte.
	private static int xorWithKey(int value) {
		int[] bytes = new int[4];
		bytes[3] = (value >> 24) & 0xFF;
		bytes[2] = (value >> 16) & 0xFF;
		bytes[1] = (value >> 8) & 0xFF;
		bytes[0] = value & 0xFF;
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= 0x2869D82E;
		}
		// The 0xFF masks drop the high bits the XOR set, so each entry stays one byte.
		return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
	}
}
