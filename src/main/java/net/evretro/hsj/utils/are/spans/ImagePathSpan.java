/*
 * Draws a bitmap inline as an ImageSpan and keeps the image's source string and a category, so the
 * span can be turned back into text through toMarkup. The constructor is the only place both
 * fields are set. getSource exposes the source, and toMarkup reads both fields.
 */
package net.evretro.hsj.utils.are.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import net.evretro.hsj.StringDecrypter;

public class ImagePathSpan extends ImageSpan implements TextSerializable, SpanMarker {
    /**
     * Holds the constructor's category argument. toMarkup writes it only when it is non-empty.
     */
    private String description;
    private String source;

    public ImagePathSpan(Context context, Bitmap bitmap, String src, String category) {
        super(context, bitmap);
        this.source = src;
        this.description = category;
    }

    public String getSource() {
        return this.source;
    }

    @Override
    public String toMarkup() {
        // Built from fixed pieces placed around the fields, with the source written twice, in two
        // separate positions of the markup.
        StringBuffer stringBuffer = new StringBuffer(StringDecrypter.decrypt(""));
        stringBuffer.append(this.source);
        stringBuffer.append(StringDecrypter.decrypt(""));
        stringBuffer.append(this.source);
        stringBuffer.append(StringDecrypter.decrypt(""));
        // TextUtils.isEmpty is true for both null and the empty string. Either one leaves out the
        // whole category part, including the pieces around it.
        if (!TextUtils.isEmpty(this.description)) {
            stringBuffer.append(StringDecrypter.decrypt(""));
            stringBuffer.append(this.description);
            stringBuffer.append(StringDecrypter.decrypt(""));
        }
        stringBuffer.append(StringDecrypter.decrypt(""));
        return stringBuffer.toString();
    }

    private static int unscrambleIntG(int n) {
        int[] basis = new int[4];
        basis[3] = (n >> 24) & 0xFF;
        basis[2] = (n >> 16) & 0xFF;
        basis[1] = (n >> 8) & 0xFF;
        basis[0] = n & 0xFF;
        int key = 0xB3C2755B;
        for (int i = 0; i < basis.length; i++) {
            basis[i] = basis[i] ^ key;
        }
        return (basis[3] << 24) | ((basis[2] & 0xFF) << 16) | ((basis[1] & 0xFF) << 8) | (basis[0] & 0xFF);
    }
}
