/*
 * Server connection settings wrapped in a response bean. The nested Settings2 holds the port,
 * host, path, secure flag and domain, and each getter reads one of them through the settings
 * reference. When settings is null, the getters fall back to port 80, not secure, an empty domain
 * and path, and a null host.
 */
package cn.sharesdk.calrafen.beans;

/**
 * 表示服务器链接配置
 */
public class HostConfig extends BaseBean {
    private Settings2 settings;

    // 按字节异或混淆整数
    private static int scramble(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x667e61a3;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * 获取服务器port端口号
     */
    public int getPort() {
        // With settings present, the stored port is returned as is, even 0; getPortNumber returns
        // the same value.
        return settings != null ? settings.port : 80;
    }

    /**
     * 是否使用安全链接
     */
    public boolean isSecure() {
        return settings != null && settings.secure;
    }

    /**
     * 获取服务器主机域名
     */
    public String getDomain() {
        // Only the absent-settings case is mapped to an empty string; a null domain inside
        // settings is returned as null.
        return settings != null ? settings.domain : "";
    }

    /**
     * 获取服务器路径
     */
    public String getPath() {
        return settings != null ? settings.path : "";
    }

    /**
     * 获取服务器 host
     */
    public String getHost() {
        // Unlike the other string getters, the fallback here is null, so callers must null-check
        // the host.
        return settings != null ? settings.host : null;
    }

    /**
     * 获取服务器主机域名
     */
    public String getDomainName() {
        return settings != null ? settings.domain : "";
    }

    /**
     * 获取服务器port端口号
     */
    public int getPortNumber() {
        return settings != null ? settings.port : 80;
    }

    public static class Settings2 extends Tag {
        private int port;
        private String host;
        private String path;
        private boolean secure;
        private String domain;

        // 按字节异或混淆整数
        private static int scramble(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0xbf74be9e;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
