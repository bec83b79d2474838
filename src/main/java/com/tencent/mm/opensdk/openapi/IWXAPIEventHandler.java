package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

  void onReq(BaseReq baseReq);
  
  void onResp(BaseResp baseResp);      
  
  // Each byte of the word is XORed with the key; only the key's low byte survives the mask.
  private static int xorEventHandlerWord(int word) {
  	// Private static interface methods need Java 9 or later, and implementers never see this
  	// helper.
  	int[] b4 = new int[4];

  	b4[0] = word & 0xFF;
  	b4[1] = (word >> 8) & 0xFF;
  	b4[2] = (word >> 16) & 0xFF;
  	b4[3] = (word >> 24) & 0xFF;

  	for (int i = 0; i < b4.length; i++) {
  		b4[i] ^= 0xdf6088b1;
  	}

  	int final_ = 0;
  	// Word 0 gives 0xB1B1B1B1.
  	for (int i = b4.length - 1; i >= 0; i--) {
  		final_ |= (b4[i] & 0xFF) << (8 * i);
  	}
  	return final_;
  }
}
