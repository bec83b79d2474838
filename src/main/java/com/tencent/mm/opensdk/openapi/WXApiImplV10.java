package com.tencent.mm.opensdk.openapi;

import android.content.Context;

final class WXApiImplV10 extends BaseWXApiImplV10 {

    WXApiImplV10(Context context, String appId, boolean checkSignature) {
    	// All setup is left to the base class, and this subclass adds no state.
    	super(context, appId, checkSignature);
    }

    // Each byte of the word is XORed with the key; only the key's low byte survives the mask.
    private static int xorApiImplWord(int word) {
    	int[] b4 = new int[4];

    	b4[0] = word & 0xFF;
    	b4[1] = (word >> 8) & 0xFF;
    	b4[2] = (word >> 16) & 0xFF;
    	b4[3] = (word >> 24) & 0xFF;

    	for (int i = 0; i < b4.length; i++) {
    		b4[i] ^= 0xf1f9a7d3;
    	}

    	int final_ = 0;
    	// Word 0 gives 0xD3D3D3D3, and applying this twice restores the input.
    	for (int i = b4.length - 1; i >= 0; i--) {
    		final_ |= (b4[i] & 0xFF) << (8 * i);
    	}
    	return final_;
    }
}
