package net.evretro.hsj.activities;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import app.AppState2;
import app.net.request.JacksonConverterFactory;
import http.ApiCall;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import retrofit2.Retrofit;

/**
 * A user's page. Creating the screen stops at BaseActivity's hidden status bar height after the layout is set, so
 * the test runs the rest of its start. The app's own client reads a hidden charset name, so the user API is served
 * from a local server through a plain client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class UserCenterActivityTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        AppState2.currentUser = null;
    }

    @Test
    public void ownPageWhoseProfileRequestFailsStopsLoading() throws Exception {
        DrawApplication.getInstance().policyAccepted = true;
        LoginUser me = new LoginUser();
        me.setId(7);
        AppState2.currentUser = me;
        ReflectionHelpers.setField(RetrofitManager.getInstance(), "apiRetrofit", new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(ApiCall.AdapterFactory.create())
                .build());
        server.enqueue(new MockResponse().setResponseCode(500));
        ActivityController<UserCenterActivity> opened = Robolectric.buildActivity(UserCenterActivity.class);
        try {
            opened.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenStatusBarHeight) {
            // the layout is set
        }
        UserCenterActivity screen = opened.get();
        screen.initView();
        screen.bindListener();
        screen.userId = 7; // as initData reads it from the intent

        ReflectionHelpers.callInstanceMethod(screen, "loadUserIfIdle");
        for (int i = 0; i < 500 && ReflectionHelpers.<Boolean>getField(screen, "userLoading"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertFalse(ReflectionHelpers.<Boolean>getField(screen, "userLoading"));
    }
}
