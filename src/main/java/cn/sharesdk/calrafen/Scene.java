/*
 * Holds a scene as a path string and a map of named parameters, reachable both as public fields
 * and through the accessors. Because it is Serializable, it can be written as a whole object, and
 * MobLink.fetchScene and SceneListener both pass it.
 */
package cn.sharesdk.calrafen;

import com.mob.tools.proguard.PublicMemberKeeper;

import java.io.Serializable;
import java.util.HashMap;

public class Scene implements PublicMemberKeeper, Serializable {
    public String path;
    /**
     * Values are typed Object, so serializing a Scene throws NotSerializableException if any value
     * is not itself Serializable.
     */
    public HashMap<String, Object> params;

    public HashMap<String, Object> getParams() {
        return this.params;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Stores the caller's map reference as given, so later changes the caller makes to that map
     * show through this Scene.
     */
    public void setParams(HashMap<String, Object> val) {
        this.params = val;
    }

    public void setPath(String val) {
        this.path = val;
    }

    // XORs each byte of the value with the key's low byte
    private static int scrambleInt(int obfuscatedInt) {
        byte s1 = (byte) ((obfuscatedInt >> 24) & 255);
        byte s2 = (byte) ((obfuscatedInt >> 16) & 255);
        byte s3 = (byte) ((obfuscatedInt >> 8) & 255);
        byte s4 = (byte) (obfuscatedInt & 255);
        byte[] bytes = {s4, s3, s2, s1};
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0xabb28a34);
        }
        int result = bytes[0] & 255;
        return ((bytes[1] & 255) << 8) | result | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }
}
