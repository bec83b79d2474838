/*
 * Hooks into Html.fromHtml, which calls handleTag for each opening and closing tag it has no
 * built-in handling for. The tag name is compared, ignoring case, with three decoded names, and
 * only the opening of the first runs resetStack. tagStack is static, so all instances share it.
 */
package app.image2;

import android.text.Editable;

import java.util.Stack;

import app.text.TextCodec;

import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * description: 具体文本中的标签样式标签处理器。
 */

public class TagHandler implements Html.TagHandler {

    /**
     * 保存堆栈
     */
    public static Stack tagStack = new Stack();


    public static void resetStack() {
        new StackHolder();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            if (tag.equalsIgnoreCase(TextCodec.decryptText("Bxk="))) {
                resetStack();
            } else if (tag.equalsIgnoreCase(TextCodec.decryptText("BBw="))) {

            } else if (tag.equalsIgnoreCase(TextCodec.decryptText("HRk="))) {

            }
        } else {
            if (tag.equalsIgnoreCase(TextCodec.decryptText("Bxk="))) {

            } else if (tag.equalsIgnoreCase(TextCodec.decryptText("BBw="))) {

            } else if (tag.equalsIgnoreCase(TextCodec.decryptText("HRk="))) {

            }
        }
    }

    public static class StackHolder {
    }

}
