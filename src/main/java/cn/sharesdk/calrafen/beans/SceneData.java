/*
 * Response bean for a scene. On top of the status check, it requires a resource whose path is set
 * before reporting success, and it exposes that resource with its scene URL and name.
 */
package cn.sharesdk.calrafen.beans;

import cn.sharesdk.calrafen.Scene;

import com.mob.tools.proguard.PrivateMemberKeeper;

/**
 * Scene 场景数据
 */
public class SceneData extends BaseBean {
    private Res resource;

    // 按字节异或混淆整数
    private static int scramble(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xde2454e6;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public boolean isSuccess() {
        // Example: status 200 with a null resource, or with a resource whose getPath returns null,
        // yields false; any other status yields false without touching the resource.
        boolean success = super.isSuccess();
        if (success) {
            Scene data = getResource();
            success = data != null && data.getPath() != null;
        }
        return success;
    }

    public Res getResource() {
        return resource;
    }

    /**
     * Extends Scene, which supplies the getPath used by isSuccess; its own fields are returned as
     * stored and may be null.
     */
    public static class Res extends Scene implements PrivateMemberKeeper {
        private String sceneUrl;
        private String sceneName;

        // 按字节异或混淆整数
        private static int scramble(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x84dc146c;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        public String getSceneUrl() {
            return sceneUrl;
        }

        public String getSceneName() {
            return sceneName;
        }
    }
}
