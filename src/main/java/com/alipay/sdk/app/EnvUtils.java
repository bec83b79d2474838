/*
 * Holds a process-wide, changeable environment choice that starts as ONLINE and lets callers ask
 * whether the sandbox is selected.
 */
package com.alipay.sdk.app;

/**
 * 环境设置
 */
public class EnvUtils {

  
    /**
     * Shared static state read by isSandbox; any code can assign it, and it stays ONLINE until
     * something does.
     */
    public static EnvEnum currentEnv = EnvEnum.ONLINE;

  
    /**
     * True only when currentEnv is SANDBOX; ONLINE, or a null assigned to currentEnv, gives false.
     */
    public static boolean isSandbox() {
        return currentEnv == EnvEnum.SANDBOX;
    }

    private static int xorWordA(int word) {
        int[] data = new int[4];
        data[3] = (word >> 24) & 0xFF;
        data[2] = (word >> 16) & 0xFF;
        data[1] = (word >> 8) & 0xFF;
        data[0] = word & 0xFF;
        for (int i = 0; i < data.length; ++i) {
            data[i] ^= 0xEFFBCA7D;
        }
        return (data[0] & 0xFF)
                | ((data[1] & 0xFF) << 8)
                | ((data[2] & 0xFF) << 16)
                | ((data[3] & 0xFF) << 24);
    }

    /**
     * The two environments; ONLINE is the one currentEnv starts with.
     */
    public enum EnvEnum {
        ONLINE,
        SANDBOX ;
        private static int xorWordB(int word) {
            int[] data = new int[4];
            data[3] = (word >> 24) & 0xFF;
            data[2] = (word >> 16) & 0xFF;
            data[1] = (word >> 8) & 0xFF;
            data[0] = word & 0xFF;
            for (int i = 0; i < data.length; ++i) {
                data[i] ^= 0x47DD5CD9;
            }
            return (data[0] & 0xFF)
                    | ((data[1] & 0xFF) << 8)
                    | ((data[2] & 0xFF) << 16)
                    | ((data[3] & 0xFF) << 24);
        }
    }
}
