/*
 * Completes a SendMessageTask. Both outcomes clear the item's sending flag, post RetryHolder(4) on
 * the default EventBus and forward the result to the task's ActionCallback when one is present. On
 * success, a FileMessage's local file is deleted and observers are refreshed unless the item is a
 * typing CustomMessage. On failure, the view receives onSendMessageFail with the message that was
 * sent.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import net.evretro.hsj.im.model.CustomMessage;

import org.greenrobot.eventbus.EventBus;

import app.conversation.AdvancedMessageNotifier;
import app.data.model.RetryHolder;

import chat.message.FileMessage;

public class SendMessageCallback implements V2TIMSendCallback<V2TIMMessage> {
    private final V2TIMMessage message;
    private final SendMessageTask task;

    public SendMessageCallback(SendMessageTask task, V2TIMMessage message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(V2TIMMessage v2TIMMessage) {
        if (task.item instanceof FileMessage) {
            ((FileMessage) task.item).deleteLocalFile();
        }
        task.item.sending = false;
        boolean notify = true;
        if (task.item instanceof CustomMessage) {
            // 正在输入的提示消息不刷新列表
            notify = ((CustomMessage) task.item).getType() != CustomMessage.Type.TYPING;
        }
        if (notify) {
            // A null payload makes ConversationPresenter.update show null and mark the
            // conversation read.
            AdvancedMessageNotifier.getInstance().notifyNewMessage(null);
        }
        EventBus.getDefault().post(new RetryHolder(4));
        if (task.callback != null) {
            task.callback.onSuccess();
        }
    }

    @Override
    public void onError(int code, String desc) {
        task.item.sending = false;
        // 发送失败
        task.presenter.view.onSendMessageFail(code, desc, message);
        EventBus.getDefault().post(new RetryHolder(4));
        if (task.callback != null) {
            task.callback.onError(code, desc);
        }
    }
}
