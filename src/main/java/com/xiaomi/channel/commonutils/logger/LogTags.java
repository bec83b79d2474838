/*
 * Holds shared tag strings for log lines, such as the job and network tags. The fields are public,
 * static and not final, so any code may reassign them and later readers see the new value.
 */
package com.xiaomi.channel.commonutils.logger;

/**
 * Xmppush tag常量
 */
public final class LogTags {

    public static String jobTag = "Job";
    public static String netTag = "Net";
    
private static int xorWithKey(int x) {
        int[] bytes = new int[4];
        int len = 4;
        bytes[3] = x >> 24 & 0xff;
        bytes[2] = x >> 16 & 0xff;
        bytes[1] = x >> 8 & 0xff;
        bytes[0] = x & 0xff;
        int KEY = 0xDECF96C3;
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
