package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class JumpToOfflinePay {

    public static class Req extends BaseReq {
        private static final String TAG = "MicroMsg.SDK.JumpToOfflinePay.Req";

        public boolean checkArgs() {
          // The request carries no fields of its own, so there is nothing to reject.
          return true;
        }

        public int getType() {
            // Must match Resp.getType(), which also returns 24; change both together.
            return 24;
        }

        public void fromBundle(Bundle data){
            super.fromBundle(data);
        }

        public void toBundle(Bundle data){
            super.toBundle(data);
        }

        // Each byte of the word is XORed with the key; only the key's low byte survives the mask.
        private static int xorReqWord(int word) {
        	int[] b4 = new int[4];

        	b4[0] = word & 0xFF;
        	b4[1] = (word >> 8) & 0xFF;
        	b4[2] = (word >> 16) & 0xFF;
        	b4[3] = (word >> 24) & 0xFF;

        	for (int i = 0; i < b4.length; i++) {
        		b4[i] ^= 0x2bd91c25;
        	}

        	int final_ = 0;
        	// Each byte returns to the shift it came from, so the loop direction does not matter.
        	// Word 0 gives 0x25252525.
        	for (int i = b4.length - 1; i >= 0; i--) {
        		final_ |= (b4[i] & 0xFF) << (8 * i);
        	}
        	return final_;
        }
    }

    public static class Resp extends BaseResp {

        public Resp() {
        }

        public Resp(Bundle data) {
            // The response is filled from the bundle while it is being constructed.
            fromBundle(data);
        }

        // Each byte of the word is XORed with the key; only the key's low byte survives the mask.
        private static int xorRespWord(int word) {
        	int[] b4 = new int[4];

        	b4[0] = word & 0xFF;
        	b4[1] = (word >> 8) & 0xFF;
        	b4[2] = (word >> 16) & 0xFF;
        	b4[3] = (word >> 24) & 0xFF;

        	for (int i = 0; i < b4.length; i++) {
        		b4[i] ^= 0xbb8c5a51;
        	}

        	int final_ = 0;
        	// Applying this twice restores the word. Word 0 gives 0x51515151.
        	for (int i = b4.length - 1; i >= 0; i--) {
        		final_ |= (b4[i] & 0xFF) << (8 * i);
        	}
        	return final_;
        }

        public int getType() {
            return 24;
        }

        public boolean checkArgs() {
          return true;
        }

        public void toBundle(Bundle data){
            super.toBundle(data);
        }

        public void fromBundle(Bundle data){
            super.fromBundle(data);
        }
    }

    // Each byte of the word is XORed with the key; only the key's low byte survives the mask.
    private static int xorOfflinePayWord(int word) {
    	int[] b4 = new int[4];

    	b4[0] = word & 0xFF;
    	b4[1] = (word >> 8) & 0xFF;
    	b4[2] = (word >> 16) & 0xFF;
    	b4[3] = (word >> 24) & 0xFF;

    	for (int i = 0; i < b4.length; i++) {
    		b4[i] ^= 0x3e160d19;
    	}

    	int final_ = 0;
    	// Word 0 gives 0x19191919, and applying the method twice returns the original word.
    	for (int i = b4.length - 1; i >= 0; i--) {
    		final_ |= (b4[i] & 0xFF) << (8 * i);
    	}
    	return final_;
    }
}
