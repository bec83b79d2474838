/*
 * Checked exception that carries only a message string, so any method throwing it must declare or
 * catch it.
 */
package com.webank.simple.wbanalytics;

/**
 * 异常
 */
public class WBSASDKException extends Exception {
    /**
     * The message goes to Exception unchanged and is what getMessage returns; no cause is stored.
     */
    public WBSASDKException(String message) {
        super(message);
    }

    
private static int xorWithKey(int x) {
        int[] bytes = new int[4];
        int len = 4;
        bytes[3] = x >> 24 & 0xff;
        bytes[2] = x >> 16 & 0xff;
        bytes[1] = x >> 8 & 0xff;
        bytes[0] = x & 0xff;
        int KEY = 0x0B18A427;
        for(int i = 0; i < len; i++){
            bytes[i] = bytes[i] ^ KEY;
        }
        int y = 0;
        y = bytes[0] & 0xff |
                ((bytes[1] << 8) & 0xff00) |
                ((bytes[2] << 16) & 0xff0000) |
                ((bytes[3] << 24) & 0xff000000);
        return y;
    }
}
