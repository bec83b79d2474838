package net.evretro.hsj.common;

/**
 * The base URL of the web pages the app opens, the server origin of ServerConfig.
 */
public class ApiConfig {
    public static final String BASE_URL = StringTable.BASE_URL;
}
