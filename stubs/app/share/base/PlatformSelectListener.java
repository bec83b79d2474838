// Replacement for OnekeyShare's platform-click hook: gets the share task and decides when to run it.
package app.share.base;

public interface PlatformSelectListener {

    void onPlatformSelect(Runnable task);
}
