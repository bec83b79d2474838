package net.evretro.hsj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.ResultCallback;
import config.ServerConfig;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.result.ResultBase;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Reporting content: the report reaches the server's report endpoint, and its answer reaches the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class RemoteRequesterTest {
    private MockWebServer server;
    private final ResultBase[] success = new ResultBase[1];
    private final String[] error = new String[1];

    private final ResultCallback<ResultBase, String> callback = new ResultCallback<ResultBase, String>() {
        @Override
        public void onSuccess(ResultBase result) {
            success[0] = result;
        }

        @Override
        public void onError(String message) {
            error[0] = message;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty(ServerConfig.ORIGIN_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerConfig.ORIGIN_PROPERTY);
        server.shutdown();
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 300 && success[0] == null && error[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void reportCarriesTargetReasonWordsAndImages() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1}"));

        RemoteRequester.sendRequest(7, 2, "315", 4, "copied my work", Arrays.asList("report/a.png", "report/b.png"), 0, callback);
        settle();

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().endsWith("api/report/report"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("userId=7"));
        assertTrue(body.contains("targetType=2"));
        assertTrue(body.contains("targetValue=315"));
        assertTrue(body.contains("reasonType=4"));
        String info = java.net.URLDecoder.decode(body, "UTF-8");
        assertTrue(info.contains("copied my work"));
        assertTrue(info.contains("report/b.png"));
        assertEquals(1, success[0].getStatus());
        assertNull(error[0]);
    }

    @Test
    public void refusedReportGivesTheServersReason() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"msg\":\"already reported\"}"));

        RemoteRequester.sendRequest(7, 1, "9", 1, "", null, 0, callback);
        settle();

        assertNull(success[0]);
        assertEquals("already reported", error[0]);
    }
}
