/*
 * Maps small integer keys to strings obtained by passing literals through TextCodec.decryptText.
 * Every call decodes again and nothing is cached, so repeated lookups repeat the work. The three
 * methods differ in how they pick a literal and in what they do with an unknown key.
 */
package app.text2;

import app.text.TextCodec;

public class StringTable {
    /**
     * Keys 1 to 15 each decode their own literal; any other key, including 0 or a negative,
     * returns an empty string directly without calling the codec.
     */
    public static String getText(int i) {
        switch (i) {
            case 1:
                return TextCodec.decryptText(
                        "");
            case 2:
                return TextCodec.decryptText(
                        "");
            case 3:
                return TextCodec.decryptText(
                        "");
            case 4:
                return TextCodec.decryptText(
                        "");
            case 5:
                return TextCodec.decryptText(
                        "");
            case 6:
                return TextCodec.decryptText(
                        "");
            case 7:
                return TextCodec.decryptText(
                        "");
            case 8:
                return TextCodec.decryptText(
                        "");
            case 9:
                return TextCodec.decryptText(
                        "");
            case 10:
                return TextCodec.decryptText(
                        "");
            case 11:
                return TextCodec.decryptText(
                        "");
            case 12:
                return TextCodec.decryptText(
                        "");
            case 13:
                return TextCodec.decryptText(
                        "");
            case 14:
                return TextCodec.decryptText(
                        "");
            case 15:
                return TextCodec.decryptText(
                        "");

            default:
                return "";
        }
    }
    /**
     * Selects by type first, then by mode. For types 1 to 9 only mode 1 picks the first literal.
     * For types 10 and 11, mode 1 or 3 picks it. Every other mode takes the second literal. For
     * example, type 10 with mode 3 takes the first branch, while type 5 with mode 3 takes the
     * second.
     */
    public static String getTextForMode(int type,int mode){
        switch (type){
            case 1:
                return mode==1 ? TextCodec.decryptText("") : TextCodec.decryptText("");
            case 2:
                return mode==1 ? TextCodec.decryptText("") : TextCodec.decryptText("");
            case 3:
                return mode==1 ? TextCodec.decryptText("") : TextCodec.decryptText("");
            case 4:
                return mode==1 ? TextCodec.decryptText("") : TextCodec.decryptText("");
            case 5:
                return mode==1 ? TextCodec.decryptText("") : TextCodec.decryptText("");
            case 6:
                return mode==1 ? TextCodec.decryptText("") : TextCodec.decryptText("");
            case 7:
                return mode==1 ? TextCodec.decryptText("") : TextCodec.decryptText("");
            case 8:
                return mode==1 ? TextCodec.decryptText("") : TextCodec.decryptText("");
            case 9:
                return mode==1 ? TextCodec.decryptText("") : TextCodec.decryptText("");
            case 10:
                return (mode==1||mode==3) ? TextCodec.decryptText("")
                        : TextCodec.decryptText("");
            case 11:
                return (mode==1||mode==3) ? TextCodec.decryptText("")
                        : TextCodec.decryptText("");
            case 12:
                // Types 12 to 15 ignore mode entirely and always decode their one literal.
                return TextCodec.decryptText("");
            case 13:
                return TextCodec.decryptText("");
            case 14:
                return TextCodec.decryptText("");
            case 15:
                return TextCodec.decryptText("");

            // An unknown type returns an empty string without decoding, whatever the mode.
            default:
                return "";
        }
    }
    /**
     * Unlike the two methods above, the default branch here still goes through the codec, so every
     * input, including one outside 1 to 3, gets a decoded result.
     */
    public static String getTextForIndex(int which) {
        switch (which) {
            case 1:
                return TextCodec.decryptText("");
            case 2:
                return TextCodec.decryptText("");
            case 3:
                return TextCodec.decryptText("");
            default:
                return TextCodec.decryptText("");
        }
    }
}
