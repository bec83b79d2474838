// Replacement for OnekeyShare's QR-scan result callback (under the code's obfuscated name); the sheet hands it
// on to no platform, as none shares here.
package cn.sharesdk.onekeyshare;

public interface OooO0O0_2 {

    void OooO00o(boolean success);
}
