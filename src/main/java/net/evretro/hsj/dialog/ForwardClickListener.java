/*
 * Hands each click on its view straight to the builder's onButtonClick, keeping the builder passed
 * at construction; it also carries a byte-wise XOR helper for integers.
 */
package net.evretro.hsj.dialog;

import android.view.View;

// Forwards first-button clicks to the dialog builder.
class ForwardClickListener implements View.OnClickListener {
	private final CommonDialog.Builder builder;

	/**
	 * The builder must be non-null, since onClick calls it without a check.
	 */
	ForwardClickListener(CommonDialog.Builder builder) {
		this.builder = builder;
	}

	// Decodes an XOR-masked resource id.
	private static int decodeId(int i) {
		int[] bArr = new int[4];
		bArr[3] = (i >> 24) & 0xFF;
		bArr[2] = (i >> 16) & 0xFF;
		bArr[1] = (i >> 8) & 0xFF;
		bArr[0] = i & 0xFF;
		for (int i2 = 0; i2 < bArr.length; i2++) {
			bArr[i2] = bArr[i2] ^ 0xbcea1bc6;
		}
		int i3 = (bArr[0] & 255) | ((bArr[1] & 255) << 8);
		return i3 | ((bArr[2] & 255) << 16) | ((bArr[3] & 255) << 24);
	}

	@Override
	public void onClick(View view) {
		builder.onButtonClick(view);
	}
}
