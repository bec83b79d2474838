package app.chat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import app.listener.ConversationCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Chat one-to-one through the app's IM classes, over the IM SDK replacement kept in this process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // DrawApplication is not in the build yet
public class ChatMessageManagerTest {
    private static int users;
    private final Object[] result = new Object[2];

    @Before
    public void setUp() {
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 0, new V2TIMSDKConfig());
    }

    private static String newUser() {
        return "u" + System.nanoTime() + "_" + (++users);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String userId) {
        final boolean[] ok = new boolean[1];
        V2TIMManager.getInstance().login(userId, "sig-" + userId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        assertTrue(ok[0]);
    }

    private V2TIMSendCallback<V2TIMMessage> sendCallback() {
        result[0] = null;
        result[1] = null;
        return new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                result[0] = message;
            }

            @Override
            public void onError(int code, String desc) {
                result[1] = code;
            }
        };
    }

    private V2TIMMessage sendText(String text, String to) {
        V2TIMMessage m = V2TIMManager.getMessageManager().createTextMessage(text);
        ChatMessageManager.getInstance().sendMessage2(m, false, to, "", false, sendCallback());
        idle();
        assertNotNull(result[0]);
        return m;
    }

    private List<V2TIMConversation> conversations() {
        final List<V2TIMConversation> all = new ArrayList<>();
        ConversationManager.getInstance().fetchConversationPage(0, null, new ConversationCallback() {
            @Override
            public void onConversations(long nextSeq, List<V2TIMConversation> list) {
                all.addAll(list);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        return all;
    }

    private long totalUnread() {
        final long[] total = {-1};
        ConversationManager.getInstance().getTotalUnread(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                total[0] = count;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        return total[0];
    }

    private List<V2TIMMessage> history(String peer, V2TIMMessage anchor, int count) {
        final List<V2TIMMessage> page = new ArrayList<>();
        ChatMessageManager.getInstance().getHistoryMessages(peer, false, count, anchor, ChatMessageManager.GET_OLDER,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> list) {
                        page.addAll(list);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        idle();
        return page;
    }

    @Test
    public void textSentToPeerShowsInPeersConversationAsUnreadUntilRead() {
        String a = newUser();
        String b = newUser();
        login(a);
        sendText("hello", b);

        login(b);
        List<V2TIMConversation> list = conversations();
        assertEquals(1, list.size());
        V2TIMConversation c = list.get(0);
        assertEquals(ConversationManager.getInstance().formatC2cId(a), c.getConversationID());
        assertEquals(V2TIMConversation.V2TIM_C2C, c.getType());
        assertEquals(1, c.getUnreadCount());
        assertEquals("hello", c.getLastMessage().getTextElem().getText());
        assertEquals(a, c.getLastMessage().getSender());
        assertTrue(!c.getLastMessage().isSelf());
        assertEquals(1, totalUnread());

        ChatMessageManager.getInstance().clearConversationUnread(a, null, null);
        idle();
        assertEquals(0, conversations().get(0).getUnreadCount());
        assertEquals(0, totalUnread());
    }

    @Test
    public void historyPagesNewestFirstFromTheAnchor() {
        String a = newUser();
        String b = newUser();
        login(a);
        for (int i = 1; i <= 5; i++) {
            sendText("m" + i, b);
        }
        List<V2TIMMessage> first = history(b, null, 2);
        assertEquals("m5", first.get(0).getTextElem().getText());
        assertEquals("m4", first.get(1).getTextElem().getText());
        List<V2TIMMessage> next = history(b, first.get(1), 10);
        assertEquals(3, next.size());
        assertEquals("m3", next.get(0).getTextElem().getText());
        assertEquals("m1", next.get(2).getTextElem().getText());
    }

    @Test
    public void sendingFailsWhenLoggedOutOrToAGroupOneIsNotIn() {
        String a = newUser();
        login(a);
        V2TIMMessage m = V2TIMManager.getMessageManager().createTextMessage("x");
        ChatMessageManager.getInstance().sendMessage2(m, true, "", "no-such-group", false, sendCallback());
        idle();
        assertNull(result[0]);
        assertNotNull(result[1]);

        V2TIMManager.getInstance().logout(null);
        idle();
        ChatMessageManager.getInstance().sendMessage2(V2TIMManager.getMessageManager().createTextMessage("y"), false,
                newUser(), "", false, sendCallback());
        idle();
        assertNull(result[0]);
        assertNotNull(result[1]);
    }
}
