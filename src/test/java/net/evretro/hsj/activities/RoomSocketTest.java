/*
 * Runs a minimal socket screen against a local MockWebServer or a closed port and watches it
 * through a recording SocketCallback. Each test sets RoomScreen's static address and callback,
 * then builds and sets up the screen, whose initView connects. The first test checks frames in
 * both directions, the second the retry sequence against an unreachable port, and the third that a
 * screen paused before its connection fails gives up without retrying. tearDown closes whatever
 * controller the test built, then shuts the server down.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.FrameLayout;

import com.google.protobuf.Any;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.AppState2;
import app.paint.codec.BrushMessageCodec;
import app.paint.socket.SocketCallback;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

/**
 * Painting together: a room screen (BaseSocketActivity, as PaintActivity) connects to the room's socket address over
 * OkHttp's WebSocket, gets the other painters' frames decoded in the room's wire format, and sends its own frames.
 * PaintActivity itself cannot be started here: its canvas layout is not among the resources (see the report).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class RoomSocketTest {

    /** The smallest socket screen: it joins the room at start, as PaintActivity.joinRoom does, and keeps what arrives. */
    public static class RoomScreen extends BaseSocketActivity {
        /**
         * Static because Robolectric constructs the activity itself; each test must set both
         * before building the screen, since setup runs initView, which connects with them.
         */
        static String address;
        static SocketCallback callback;
        /**
         * Filled by onMessage and polled by the test with a timeout, so the test waits for a frame
         * instead of racing it.
         */
        final BlockingQueue<WebSocketDataEntity> received = new LinkedBlockingQueue<>();

        @Override
        protected void setActiContentView() {
            setContentView(new FrameLayout(this));
        }

        @Override
        protected boolean getFullScreen() {
            return true;
        }

        @Override
        protected void initView() {
            connect(address, callback);
        }

        @Override
        protected void initData(Bundle bundle) {
        }

        @Override
        protected void bindListener() {
        }

        @Override
        public void onMessage(WebSocketDataEntity entity) {
            received.add(entity);
        }
    }

    /**
     * Turns each callback into a short text event so a whole run can be compared as one list; the
     * list is copy-on-write because the tests' loops read it while callbacks append.
     */
    private static class Recorder extends SocketCallback {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onOpen(Response response) {
            events.add("open " + response.code());
        }

        @Override
        public void onStatus(int retry, int maxRetry) {
            events.add("retry " + retry + "/" + maxRetry);
        }

        @Override
        public void onExhausted() {
            events.add("exhausted");
        }
    }

    private final MockWebServer server = new MockWebServer();
    private ActivityController<RoomScreen> controller;
    /**
     * Set by the test that pauses the screen itself, so tearDown does not pause it a second time
     * before stop and destroy.
     */
    private boolean paused;

    @Before
    public void setUp() {
        DrawApplication.getInstance().policyAccepted = true;
        AppState2.currentUser = new LoginUser();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            if (!paused) {
                controller.pause();
            }
            controller.stop().destroy();
        }
        // Lets callbacks still queued on the main looper run before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void theRoomSocketBringsOtherPaintersFramesToTheScreenAndTakesItsOwn() throws Exception {
        final BlockingQueue<ByteString> atServer = new LinkedBlockingQueue<>();
        // The first frame the encoder returns for user 42 named Mei; the server sends it as soon
        // as the socket opens.
        final ByteString userFrame = ByteString.of(BrushMessageCodec.encodeUserInfo(3, 42, "Mei", 9).get(0));
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send(userFrame);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                atServer.add(bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the client's close with normal closure code 1000 so the close handshake
                // completes at teardown.
                webSocket.close(1000, null);
            }
        }));
        Recorder recorder = new Recorder();
        // MockWebServer hands out an http URL; swapping the scheme to ws keeps the same host, port
        // and path as a WebSocket address.
        RoomScreen.address = server.url("/room/7/42").toString().replaceFirst("^http", "ws");
        RoomScreen.callback = recorder;

        controller = Robolectric.buildActivity(RoomScreen.class).setup();
        RoomScreen screen = controller.get();

        WebSocketDataEntity entity = screen.received.poll(5, TimeUnit.SECONDS);
        assertNotNull("no frame reached the screen", entity);
        assertEquals("/room/7/42", server.takeRequest().getPath());
        // The frame reaches the screen as a map: type 2, with the raw packet as Base64 text under
        // data.
        Map<?, ?> data = (Map<?, ?>) entity.data;
        assertEquals(2, ((Number) data.get("type")).intValue());
        byte[] packet = Base64.decode((String) data.get("data"), Base64.NO_WRAP);
        assertEquals("a single-piece packet is marked 4", 4, packet[0]);
        // Dropping the one marker byte leaves the payload, so a packet of n bytes gives n-1, which
        // parses as a protobuf Any holding the UserInfo.
        byte[] payload = new byte[packet.length - 1];
        System.arraycopy(packet, 1, payload, 0, payload.length);
        Any any = BrushMessageCodec.parseAny(payload);
        DrawModel.UserInfo user = any.unpack(DrawModel.UserInfo.class);
        assertEquals(42, user.getUserId());
        assertEquals("Mei", user.getNick());

        // Idling the main looper lets pending callbacks run before the events are read; 101 is the
        // HTTP status of the WebSocket upgrade.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("open 101", recorder.events.get(0));

        byte[] mine = BrushMessageCodec.encodeUserInfo(1, 5, "me", 2).get(0);
        // Own frames go out unchanged: the server must receive exactly the encoded bytes.
        assertTrue(screen.sendBytes(mine));
        assertEquals(ByteString.of(mine), atServer.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aLostRoomIsRetriedUpToTheLimitThenGivenUp() throws Exception {
        Recorder recorder = new Recorder();
        // Nothing listens on the freed port, so every connection attempt fails.
        RoomScreen.address = "ws://127.0.0.1:" + freePort() + "/room/7/42";
        RoomScreen.callback = recorder;

        controller = Robolectric.buildActivity(RoomScreen.class).setup();
        RoomScreen screen = controller.get();

        // Up to 200 rounds of 25 ms real time, each also moving the main looper's clock 1 s ahead
        // so delayed retries come due.
        for (int i = 0; i < 200 && !recorder.events.contains("exhausted"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        // Expected is retry 1/5 through 5/5, then exhausted, and nothing else.
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            expected.add("retry " + i + "/5");
        }
        expected.add("exhausted");
        assertEquals(expected, recorder.events);
        assertEquals(-1, screen.socketClient.getState());
    }

    @Test
    public void aPausedScreenDoesNotRetryAFailedRoomConnection() throws Exception {
        // the room answers late and refuses; by then the screen is in the background
        server.enqueue(new MockResponse().setResponseCode(503).setHeadersDelay(1, TimeUnit.SECONDS));
        Recorder recorder = new Recorder();
        RoomScreen.address = server.url("/room/7/42").toString().replaceFirst("^http", "ws");
        RoomScreen.callback = recorder;

        // Paused right after setup, while the server still holds back its 503 for a second.
        controller = Robolectric.buildActivity(RoomScreen.class).setup().pause();
        paused = true;

        for (int i = 0; i < 200 && !recorder.events.contains("exhausted"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only exhausted: the failure reported after the pause leads to giving up at once, with no
        // retry events.
        assertEquals(List.of("exhausted"), recorder.events);
        assertEquals(-1, controller.get().socketClient.getState());
    }

    private static int freePort() throws Exception {
        // Port 0 makes the system pick a free port; closing the socket on return leaves that port
        // unbound.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
