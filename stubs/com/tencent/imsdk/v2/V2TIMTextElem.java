/* Replacement for the IM SDK's V2TIM API: a text element. */
package com.tencent.imsdk.v2;

public class V2TIMTextElem extends V2TIMElem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    V2TIMElem copy(boolean forReceiver) {
        V2TIMTextElem e = new V2TIMTextElem();
        e.text = text;
        return e;
    }
}
