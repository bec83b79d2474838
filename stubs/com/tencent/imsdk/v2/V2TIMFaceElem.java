/* Replacement for the IM SDK's V2TIM API: a face (emoji) element: an index and its data. */
package com.tencent.imsdk.v2;

public class V2TIMFaceElem extends V2TIMElem {
    private int index;
    private byte[] data;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    V2TIMElem copy(boolean forReceiver) {
        V2TIMFaceElem e = new V2TIMFaceElem();
        e.index = index;
        e.data = data;
        return e;
    }
}
