/*
 * Bundles an int code and a text string with a V2TIMMessage instance, each stored exactly as
 * passed to the constructor.
 */
package app.data.model;

import com.tencent.imsdk.v2.V2TIMMessage;

public class ImMessageRecord {
    public int code;
    public String text;
    public V2TIMMessage message;

    public ImMessageRecord(int code, String text, V2TIMMessage message) {
        super();
        this.code = code;
        this.text = text;
        this.message = message;
    }
}
