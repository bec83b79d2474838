/*
 * Builds the app's web addresses once, when the class is first initialized. The four base URL
 * constants all take ServerConfig.origin(), so they are equal strings, and changing the origin
 * moves every page URL with them. Each page URL is BASE_URL followed by the text that
 * StringDecrypter.decrypt returns for its argument.
 */
package net.evretro.hsj.common;

import config.ServerConfig;

import net.evretro.hsj.StringDecrypter;

/**
 * The app's base URLs and web pages. Every URL starts at the server origin of ServerConfig; the
 * path after it stays a hidden string.
 */
public class StringTable {
    public static final String API_BASE_URL = ServerConfig.origin();
    public static final String LEGACY_BASE_URL = ServerConfig.origin();
    public static final String BASE_URL = ServerConfig.origin();
    public static final String webBaseUrl = ServerConfig.origin();

    public static final String USER_PAGE_URL = BASE_URL + StringDecrypter.decrypt("");
    public static final String TOPIC_RULE_URL = BASE_URL + StringDecrypter.decrypt("");
    public static final String LOGOFF_URL = BASE_URL + StringDecrypter.decrypt("");
    public static final String COURSE_SQUARE_WEB_URL = BASE_URL + StringDecrypter.decrypt("");
    public static final String PRODUCT_URL_FORMAT = BASE_URL + StringDecrypter.decrypt("");
    public static final String BIND_PANDA_URL = BASE_URL + StringDecrypter.decrypt("");
    public static final String PANDA_BOUND_URL = BASE_URL + StringDecrypter.decrypt("");
    public static final String albumUrlFormat = BASE_URL + StringDecrypter.decrypt("");
    public static final String faceCheckUrlFormat = BASE_URL + StringDecrypter.decrypt("");
    public static final String productUrlPrefix = BASE_URL + StringDecrypter.decrypt("");
    public static final String decodedText15 = BASE_URL + StringDecrypter.decrypt("");
    public static final String decodedText18 = BASE_URL + StringDecrypter.decrypt("");
    public static final String decodedText19 = BASE_URL + StringDecrypter.decrypt("");

    /**
     * Not addresses: these two hold only the text returned by StringDecrypter.decrypt, with no
     * BASE_URL in front.
     */
    public static final String posterTitle = StringDecrypter.decrypt("");
    public static final String videoCacheHeaderValue = StringDecrypter.decrypt("");
}
