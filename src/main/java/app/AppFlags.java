package app;

/**
 * 开关：为 true 时 ImLoginManager 不登录 IM
 */
public class AppFlags {
    public static boolean imLoginDisabled;
}
