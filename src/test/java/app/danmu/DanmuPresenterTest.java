package app.danmu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppState2;
import config.ServerConfig;
import master.flame.danmaku.ui.widget.DanmakuView;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** An album page that starts its danmaku loads them from the server into the cache of its own work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class DanmuPresenterTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty(ServerConfig.ORIGIN_PROPERTY, server.url("/").toString());
        LoginUser user = new LoginUser();
        user.setId(7);
        AppState2.currentUser = user;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerConfig.ORIGIN_PROPERTY);
        AppState2.currentUser = null;
        server.shutdown();
    }

    @Test
    public void startingAPageLoadsItsDanmakuIntoItsWorksCache() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"status\":1,\"data\":[{\"id\":3,\"userId\":9,\"content\":\"好看\"}]}"));
        DanmuPresenter presenter = new DanmuPresenter();
        presenter.setDanmakuView(new DanmakuView(RuntimeEnvironment.getApplication()));
        presenter.bindWork(new DanmuWorkSource(55));

        presenter.start();
        for (int i = 0; i < 300 && DanmuCache.getInstance().getDanmuList(55).getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, server.getRequestCount());
        assertEquals(1, DanmuCache.getInstance().getDanmuList(55).getData().size());
        assertEquals("好看", DanmuCache.getInstance().getDanmuList(55).getData().get(0).getContent());
    }
}
