/*
 * Listener for incoming business messages, each carrying a numeric command, a message string and a
 * params string.
 */
package com.mob.messaging;

import com.mob.tools.proguard.EverythingKeeper;

/**
 * 业务消息接收接口
 */
public interface BusinessMessageListener extends EverythingKeeper {

    /**
     * Called once for each received message.
     */
    public void messageReceived(int cmd, String message, String params);

    private static int flipBytesListener(int value) {
        // The same byte-wise XOR as the other helpers, using a different constant.
        int[] data = new int[]{value & 255, value >> 8 & 255, value >> 16 & 255, value >> 24 & 255};

        for (int index = 0; index < data.length; ++index) {
            data[index] ^= 0x1fb573e9;
        }

        return data[0] & 255 | (data[1] & 255) << 8 | (data[2] & 255) << 16 | (data[3] & 255) << 24;
    }

}
