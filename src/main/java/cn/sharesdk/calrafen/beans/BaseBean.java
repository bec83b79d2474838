/*
 * Base for server response beans, holding a status code and message and treating a response as
 * successful only when its status is 200. Nested Tag is the parent of nested data classes such as
 * Settings2 and ThemeInfo.
 */
package cn.sharesdk.calrafen.beans;

import com.mob.tools.proguard.PrivateMemberKeeper;

/**
 * 服务器响应的基础数据 bean
 */
public abstract class BaseBean implements PrivateMemberKeeper {
    /**
     * Stays 0 unless assigned, so a bean whose status was never set fails isOk.
     */
    private int status;
    private String message;

    /**
     * Maps null to an empty string so getMessage never returns null.
     */
    protected static String nonNullString(String text) {
        return text != null ? text : "";
    }

    protected static int identity(int s) {
        return s;
    }

    /**
     * 服务器响应状态是否为 200
     */
    public static boolean isOk(BaseBean bean) {
        // A null bean yields false rather than throwing; e.g. status 404 gives false and 200 gives
        // true.
        return bean != null && 200 == bean.getStatus();
    }

    // 按字节异或混淆整数
    private static int scramble(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x16e7ea16;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Instance form of isOk; SceneData overrides it to add checks after the status test.
     */
    public boolean isSuccess() {
        return isOk(this);
    }

    /**
     * 服务器响应消息
     */
    public String getMessage() {
        return nonNullString(message);
    }


    /**
     * 服务器响应状态
     */
    public int getStatus() {
        return identity(status);
    }

    public static class Tag implements PrivateMemberKeeper {
        // 按字节异或混淆整数
        private static int scramble(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x64377938;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
