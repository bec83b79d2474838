/*
 * Holds an IM SDK message in a public field and returns it unchanged.
 */
package chat.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageWrapper {
    public V2TIMMessage message;

    public V2TIMMessage getMessage() {
        return message;
    }
}
