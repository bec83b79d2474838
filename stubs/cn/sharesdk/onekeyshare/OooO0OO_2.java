// Replacement for OnekeyShare under its obfuscated name: the same share sheet as share.ActionSheet, with the
// obfuscated member names its callers use.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import share.ActionSheet;

public class OooO0OO_2 extends ActionSheet {

    /** reset (OnekeyShare's disableSSOWhenAuthorize call site). */
    public void OooO00o() {
        reset();
    }

    public void OooOO0o(String title) {
        setTitle(title);
    }

    public void OooOOO0(String titleUrl) {
        setTitleUrl(titleUrl);
    }

    public void OooOO0O(String text) {
        setText(text);
    }

    public void OooO0oo(String imageUrl) {
        setImageUrl(imageUrl);
    }

    public void OooO0oO(String imagePath) {
        setImagePath(imagePath);
    }

    public void OooOOO(String url) {
        setUrl(url);
    }

    public void OooO(String site) {
        setSite(site);
    }

    public void OooOO0(String siteUrl) {
        setSiteUrl(siteUrl);
    }

    public void OooOOo0(int workId) {
        setWorkId(workId);
    }

    public void OooO0Oo(Bitmap icon, String label, View.OnClickListener listener) {
        addItem(icon, label, listener);
    }

    public void OooO0o0(Bitmap icon, String label, View.OnClickListener listener) {
        addItem(icon, label, listener);
    }

    public void OooO0o0(Bitmap icon, String label, boolean builtin, View.OnClickListener listener) {
        addHighlightedItem(icon, label, builtin, listener);
    }

    public void OooO0o(Bitmap icon, String label, boolean builtin, View.OnClickListener listener) {
        addHighlightedItem(icon, label, builtin, listener);
    }

    public void OooO0oO(Bitmap icon, String label, boolean builtin, View.OnClickListener listener, int textColor) {
        addColoredItem(icon, label, builtin, listener, textColor);
    }

    /** The QR check of a shared picture: no platform shares here, so the listener is never called. */
    public void OooO0OO(boolean scanQr, OooO0O0_2 listener) {
    }

    public void OooOOOo(Context context, boolean showPlatforms, boolean dialogMode) {
        show(context, showPlatforms, dialogMode);
    }

    public void OooOOo(Context context, boolean showPlatforms, boolean dialogMode) {
        show(context, showPlatforms, dialogMode);
    }

    public void OooO0O0() {
        dismiss();
    }
}
