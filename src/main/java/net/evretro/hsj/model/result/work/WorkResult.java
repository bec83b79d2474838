/*
 * Response envelope whose data payload is a single Work. The remaining envelope fields come from
 * ResultBase, and unknown keys are skipped.
 */
package net.evretro.hsj.model.result.work;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkResult extends ResultBase {

	/**
	 * Null when the response has no data key, so callers need to check it before use.
	 */
	private Work data;
	public Work getData() {
		return data;
	}
	public void setData(Work data) {
		this.data = data;
	}

	private static int xorIntBytesWithKey(int x) {
		// 將int拆分为4个字節數組
		int[] bytes = new int[4];
		bytes[3] = (x >> 24) & 0xFF;
		bytes[2] = (x >> 16) & 0xFF;
		bytes[1] = (x >> 8) & 0xFF;
		bytes[0] = x & 0xFF;

		// 對每個字節數組进行异或操作
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= 0xd73a687;
		}

		// 將4個字節数组重新拼接回一个int
		return (bytes[0] & 0xFF) |
				((bytes[1] & 0xFF) << 8) |
				((bytes[2] & 0xFF) << 16) |
				((bytes[3] & 0xFF) << 24);
	}
}
