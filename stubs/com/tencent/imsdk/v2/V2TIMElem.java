/* Replacement for the IM SDK's V2TIM API: the base of a message element; a message's elements form a chain. */
package com.tencent.imsdk.v2;

public class V2TIMElem {
    V2TIMElem nextElem;

    public V2TIMElem getNextElem() {
        return nextElem;
    }

    public void appendElem(V2TIMElem elem) {
        if (elem == null || elem == this) {
            return;
        }
        V2TIMElem tail = this;
        while (tail.nextElem != null) {
            tail = tail.nextElem;
        }
        tail.nextElem = elem;
    }

    /** A copy of this element alone (not its chain), as another user's copy of the message holds it. */
    V2TIMElem copy(boolean forReceiver) {
        return new V2TIMElem();
    }

    /** A download's progress; the app's download listeners read nothing from it. */
    public static class V2ProgressInfo {
    }
}
