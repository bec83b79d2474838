/*
 * Drives ConversationPresenter end to end over the IM SDK replacement. Users log in through
 * V2TIMManager, and a presenter is opened on a Screen that records whatever it is handed. Each
 * step is followed by idling the main looper so the SDK's posted callbacks run before anything is
 * checked. The conversation list is read through a fresh ImSession every time, and switching user
 * is just a second login, so one test can send as one user and read as another. Fresh ids from
 * newUser keep the tests out of each other's conversations.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.evretro.hsj.DrawApplication;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.IMStore;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.chat.ChatView;
import net.evretro.hsj.im.model.CustomMessage;
import net.evretro.hsj.im.view.face.Emoji;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.conversation.AdvancedMessageNotifier;
import app.im.GroupController;
import app.listener.ConversationCallback;
import app.session.ImSession;

import chat.message.ChatMessageItem;
import chat.message.ConversationItem2;
import chat.message.GroupTipsItem;
import chat.message.MessageFactory;
import chat.message.MessageWrapper;
import chat.message.RichTextMessage;
import im.callback.ConversationListener;

/** Chat and groups through the app's presenter, message items and conversation list, over the IM SDK replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ConversationPresenterTest {
    /**
     * Counter appended to every generated user id; static, so it keeps rising across all tests in
     * the class.
     */
    private static int users;

    /** The chat screen's side of ConversationPresenter: what the presenter hands it. */
    static class Screen implements ChatView {
        /**
         * Every object passed to showMessage, in order; the tests read index 0 as the message just
         * sent.
         */
        final List<Object> shown = new ArrayList<>();
        /**
         * Filled by showMessages on each history load and returned as the presenter's message
         * list; history clears it before loading.
         */
        final List<ChatMessageItem> loaded = new ArrayList<>();
        final List<String> revoked = new ArrayList<>();

        @Override
        public RecyclerView.Adapter getAdapter() {
            // The presenter gets no adapter; these tests look only at the recorded lists.
            return null;
        }

        @Override
        public List<ChatMessageItem> getMsgList() {
            return loaded;
        }

        @Override
        public void showMessage(Object message) {
            shown.add(message);
        }

        @Override
        public void showMessages(List<ChatMessageItem> messages, V2TIMCallback callback) {
            // The callback is dropped; the loaded items are all the tests read.
            loaded.addAll(messages);
        }

        @Override
        public void showRevokeMessage(String msgId) {
            revoked.add(msgId);
        }

        @Override
        public void clearAllMessage() {
        }

        @Override
        public void onSendMessageFail(int code, String desc, V2TIMMessage message) {
        }

        @Override
        public void showDraft(String draft) {
        }

        @Override
        public void onAutoRefresh() {
        }

        @Override
        public void sending() {
        }

        @Override
        public void sendText() {
        }

        @Override
        public void sendImage() {
        }

        @Override
        public void sendPhoto() {
        }

        @Override
        public void sendDraft() {
        }

        @Override
        public void sendBrush() {
        }

        @Override
        public void sendBonus() {
        }

        @Override
        public void sendCustomFace(Emoji emoji) {
        }

        @Override
        public void startSendVoice() {
        }

        @Override
        public void endSendVoice() {
        }

        @Override
        public void cancelSendVoice() {
        }
    }

    @Before
    public void setUp() {
        // Runs before every test; each test still makes its own fresh user and group ids rather
        // than relying on an empty store.
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 0, new V2TIMSDKConfig());
    }

    private static String newUser() {
        // nanoTime alone can repeat between two quick calls, so the counter keeps ids made in one
        // test distinct, e.g. ids ending _1 and _2.
        return "p" + System.nanoTime() + "_" + (++users);
    }

    private void idle() {
        // Runs every task queued on the paused main looper; after a login, send, load or quit,
        // this is what lets the callback land before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String userId) {
        // The signature is derived from the id and no callback is passed, so success is checked
        // afterwards through getLoginUser.
        V2TIMManager.getInstance().login(userId, "sig-" + userId, null);
        idle();
        assertEquals(userId, V2TIMManager.getInstance().getLoginUser());
    }

    private ConversationPresenter open(Screen screen, String id, int type) {
        // Type is 1 for the one-to-one chats and 2 for groups in these tests. The looper is idled
        // before onStart so anything queued while constructing has run first.
        ConversationPresenter presenter = new ConversationPresenter(RuntimeEnvironment.getApplication(), screen, id, type, null);
        idle();
        presenter.onStart();
        return presenter;
    }

    private List<ChatMessageItem> history(ConversationPresenter presenter, Screen screen) {
        // Cleared first so the result holds only this load; the returned list is the screen's own,
        // so a later load changes it.
        screen.loaded.clear();
        presenter.loadMessages(null, 0, null);
        idle();
        return screen.loaded;
    }

    private List<ConversationItem2> conversationList() {
        // Each call builds a fresh session with a listener that does nothing, fetches
        // conversations and releases the session after idling, so the result reflects whoever is
        // logged in at that moment.
        ImSession.getInstance().init(new ConversationListener() {
        });
        final List<ConversationItem2> items = new ArrayList<>();
        ImSession.getInstance().connection.fetchConversations(0, new ConversationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int i, String str) {
            }

            @Override
            public void onConversations(long j, List<V2TIMConversation> list) {
                // Only conversations that pass filterConversations become items; this is where
                // groups in GroupSysMessageManager.exitedGroupIds drop out, as the last test
                // shows.
                for (V2TIMConversation c : ImSession.getInstance().connection.filterConversations(list)) {
                    items.add(new ConversationItem2(c));
                }
            }
        });
        idle();
        ImSession.getInstance().release();
        return items;
    }

    /**
     * A sends to B; B then sees one conversation with A whose sequence is 1, loads it as one
     * incoming message, and markRead brings the sequence down to 0.
     */
    @Test
    public void c2cTextShowsInTheChatAndAsOneUnreadInThePeersList() {
        String a = newUser();
        String b = newUser();
        login(a);
        Screen screen = new Screen();
        ConversationPresenter presenter = open(screen, b, 1);
        presenter.sendMessage(new RichTextMessage("hello"), null);
        idle();
        presenter.onStop();

        // The first showMessage call carries the sent item itself; after the idle it has status
        // SEND_SUCC and its sending flag cleared.
        ChatMessageItem sent = (ChatMessageItem) screen.shown.get(0);
        assertTrue(sent instanceof RichTextMessage);
        assertEquals("hello", sent.getMessage().getTextElem().getText());
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, sent.getStatus());
        assertFalse(sent.sending);

        // After switching to B, the only conversation is keyed by A's id and getSequence reads 1
        // for the single message received.
        login(b);
        List<ConversationItem2> list = conversationList();
        assertEquals(1, list.size());
        ConversationItem2 item = list.get(0);
        assertEquals(a, item.getKey());
        assertEquals(1, item.getSequence());
        ChatMessageItem last = item.getLastMessageItem();
        assertTrue(last instanceof RichTextMessage);
        assertEquals("hello", last.getMessage().getTextElem().getText());

        Screen bScreen = new Screen();
        ConversationPresenter bPresenter = open(bScreen, a, 1);
        List<ChatMessageItem> chat = history(bPresenter, bScreen);
        assertEquals(1, chat.size());
        // The only message in B's history came from A, so it is not marked as B's own.
        assertFalse(chat.get(0).isSelfMessage());
        bPresenter.markRead();
        idle();
        assertEquals(0, conversationList().get(0).getSequence());
    }

    /**
     * The owner creates a group, the member joins and quits, and the owner's history then holds
     * two tips with the quit tip at index 0 and the join tip at index 1, so the newest comes
     * first.
     */
    @Test
    public void joiningAndQuittingAGroupLeaveTipsInTheGroupChat() {
        String owner = newUser();
        String member = newUser();
        String group = "g" + System.nanoTime();
        login(owner);
        assertTrue(IMStore.createGroup(group, "Public", "painters", owner));

        login(member);
        // joinGroupDirect takes no callback, so the join is seen only through the tip in the
        // owner's history.
        GroupController.joinGroupDirect(group, "");
        idle();
        // One-element array so the anonymous callback can record success; it is read after idling,
        // by which point the callback must have run.
        final boolean[] quit = new boolean[1];
        GroupController.getInstance().quitGroup3(group, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                quit[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        assertTrue(quit[0]);

        login(owner);
        Screen screen = new Screen();
        List<ChatMessageItem> chat = history(open(screen, group, 2), screen);
        assertEquals(2, chat.size());
        GroupTipsItem quitTip = (GroupTipsItem) chat.get(0);
        GroupTipsItem joinTip = (GroupTipsItem) chat.get(1);
        assertEquals(V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, joinTip.groupTipsElem.getType());
        assertEquals(member, joinTip.groupTipsElem.getMemberList().get(0).getUserID());
        // Each summary is checked only by its fixed ending, so the member's name before it doesn't
        // matter.
        assertTrue(joinTip.buildSummary(1f, false).toString().endsWith("加入了群聊"));
        assertEquals(V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT, quitTip.groupTipsElem.getType());
        assertTrue(quitTip.buildSummary(1f, false).toString().endsWith("退出了群聊"));
    }

    /**
     * A has chats with B and C open at once; the message sent to B must reach only B's screen, and
     * revoking it marks both A's copy and B's stored copy LOCAL_REVOKED.
     */
    @Test
    public void messagesOfOtherConversationsStayOutAndARevokeReachesBothCopies() {
        String a = newUser();
        String b = newUser();
        String c = newUser();
        login(a);
        Screen withB = new Screen();
        ConversationPresenter presenter = open(withB, b, 1);
        Screen withC = new Screen();
        ConversationPresenter other = open(withC, c, 1);
        presenter.sendMessage(new RichTextMessage("to b"), null);
        idle();
        assertTrue(withB.shown.get(0) instanceof RichTextMessage);
        // C's screen may still receive other objects, so only message items are ruled out there.
        for (Object o : withC.shown) {
            assertFalse(o instanceof ChatMessageItem);
        }

        V2TIMMessage sent = ((ChatMessageItem) withB.shown.get(0)).getMessage();
        // revokeMessage2 takes the SDK message rather than the item, and the status is then
        // checked on that same object.
        presenter.revokeMessage2(sent);
        idle();
        presenter.onStop();
        other.onStop();
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED, sent.getStatus());
        // the peer finds its copy revoked when it opens the chat
        login(b);
        Screen bScreen = new Screen();
        ConversationPresenter bPresenter = open(bScreen, a, 1);
        assertEquals(1, history(bPresenter, bScreen).size());
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED, bScreen.loaded.get(0).getStatus());
        bPresenter.onStop();
    }

    /**
     * The sent message is wrapped and pushed to the presenter as an update from
     * AdvancedMessageNotifier; the screen must receive the wrapper object itself, not a new item.
     */
    @Test
    public void aWrappedMessageOfTheChatIsShown() {
        String a = newUser();
        String b = newUser();
        login(a);
        Screen screen = new Screen();
        ConversationPresenter presenter = open(screen, b, 1);
        presenter.sendMessage(new RichTextMessage("wrapped"), null);
        idle();
        MessageWrapper wrapper = new MessageWrapper();
        wrapper.message = ((ChatMessageItem) screen.shown.get(0)).getMessage();

        presenter.update(AdvancedMessageNotifier.getInstance(), wrapper);
        presenter.onStop();

        assertTrue(screen.shown.contains(wrapper));
    }

    /**
     * MessageFactory.createItem maps SDK messages back to items: a typing custom message returns
     * as a CustomMessage of type TYPING, custom data that isn't JSON gives type INVALID, and a
     * text message gives a RichTextMessage.
     */
    @Test
    public void customMessagesKeepTheirTypeAndOtherElemsGetTheirItems() {
        CustomMessage typing = new CustomMessage(CustomMessage.Type.TYPING, null, null);
        ChatMessageItem read = MessageFactory.createItem(typing.getMessage());
        assertTrue(read instanceof CustomMessage);
        assertEquals(CustomMessage.Type.TYPING, ((CustomMessage) read).getType());

        V2TIMMessage garbage = V2TIMManager.getMessageManager().createCustomMessage("not json".getBytes());
        assertEquals(CustomMessage.Type.INVALID, ((CustomMessage) MessageFactory.createItem(garbage)).getType());
        assertTrue(MessageFactory.createItem(V2TIMManager.getMessageManager().createTextMessage("x")) instanceof RichTextMessage);
    }

    @Test
    public void theListLeavesOutGroupsTheUserWasRemovedFrom() {
        String owner = newUser();
        String group = "g" + System.nanoTime();
        login(owner);
        assertTrue(IMStore.createGroup(group, "Public", "painters", owner));
        Screen screen = new Screen();
        ConversationPresenter presenter = open(screen, group, 2);
        // Sending one message puts the group in the owner's list, which then holds exactly that
        // conversation.
        presenter.sendMessage(new RichTextMessage("hi all"), null);
        idle();
        presenter.onStop();
        assertEquals(1, conversationList().size());
        // exitedGroupIds is static shared state; the group is removed again in finally so other
        // tests see the set unchanged even if the assertion fails.
        app.conversation.GroupSysMessageManager.exitedGroupIds.add(group);
        try {
            assertEquals(0, conversationList().size());
        } finally {
            app.conversation.GroupSysMessageManager.exitedGroupIds.remove(group);
        }
    }
}
