/*
 * Defines the sink LogHelper writes to: a message alone, a message with a throwable, and a tag
 * setter. LogHelper.setLogger swaps in any implementation; the default AndroidLogger sends both
 * log forms to Android's verbose log.
 */
package com.xiaomi.channel.commonutils.logger;

/**
 * 封装Log类
 */
public interface LoggerInterface {

    void log(String content);

    void log(String content, Throwable tr);

    void setTag(String tag);

    
private static int xorWithKey(int x) {
        int[] bytes = new int[4];
        int len = 4;
        bytes[3] = x >> 24 & 0xff;
        bytes[2] = x >> 16 & 0xff;
        bytes[1] = x >> 8 & 0xff;
        bytes[0] = x & 0xff;
        int KEY = 0xF112FDFD;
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
