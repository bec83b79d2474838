package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.AppState2;
import config.ServerConfig;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.UserListResult;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The block list: taking a user off it unmasks him on the server and drops his row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class FanItemAdapterTest {
    private MockWebServer server;
    private FanItemAdapter adapter;
    private BaseUser blocked;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty(ServerConfig.ORIGIN_PROPERTY, server.url("/").toString());
        LoginUser me = new LoginUser();
        me.setId(7);
        AppState2.currentUser = me;
        blocked = new BaseUser();
        blocked.setId(21);
        BaseUser other = new BaseUser();
        other.setId(22);
        UserListResult users = new UserListResult();
        users.setUsers(new ArrayList<>(Arrays.asList(blocked, other)));
        adapter = new FanItemAdapter(RuntimeEnvironment.getApplication());
        adapter.setUserListResult(users);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerConfig.ORIGIN_PROPERTY);
        AppState2.currentUser = null;
        server.shutdown();
    }

    private void settle(int expectedRequests) throws InterruptedException {
        for (int i = 0; i < 300 && server.getRequestCount() < expectedRequests; i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void unblockingAUserRemovesHisRow() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1}"));

        adapter.removeFromBlockList(blocked);
        settle(1);

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().startsWith("/api/user/mask"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("attentionId=21"));
        assertTrue(body.contains("action=0"));
        assertEquals(1, adapter.getUserList().getUsers().size());
        assertEquals(22, adapter.getUserList().getUsers().get(0).getId());
    }

    @Test
    public void aRefusedUnblockKeepsTheRow() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"msg\":\"no\"}"));

        adapter.removeFromBlockList(blocked);
        settle(1);

        assertEquals(2, adapter.getUserList().getUsers().size());
    }
}
