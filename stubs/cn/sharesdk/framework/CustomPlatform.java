// Stand-in for ShareSDK's base of app-defined platforms; the app only tests for it.
package cn.sharesdk.framework;

public abstract class CustomPlatform extends Platform {

    public CustomPlatform(String name) {
        super(name);
    }
}
