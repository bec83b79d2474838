// Replacement for OnekeyShare's dialog-mode callback: told whether a share went ahead.
package app.share.base;

public interface ShareActionListener {

    void onShare(boolean shared);
}
