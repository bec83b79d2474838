/*
 * A bounded FIFO queue that keeps only the newest capacity items, backed by a LinkedList.
 */
package com.tencent.turingfd.sdk.mfa;

import java.util.LinkedList;

/*
定长队列
 */
public class Gemini<E> {
    /**
     * A public list that callers can change directly, which skips the bound check in add.
     */
    public LinkedList<E> items = new LinkedList<E>();
    public int capacity;

    public Gemini(int size) {
        capacity = size;
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0x293a4033;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public int size() {
        return items.size();
    }

    // 超出长度时队列头的消息会被丢弃
    public void add(E item) {
        // Example: with capacity 3 holding a, b, c, adding d polls a and leaves b, c, d. With
        // capacity 0, poll on the empty list returns null and the item is still added, so the
        // queue holds one item.
        if (items.size() >= capacity) {
            items.poll();
        }
        items.offer(item);
    }
}
