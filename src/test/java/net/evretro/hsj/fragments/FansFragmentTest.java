/*
 * Runs the fans list fragment against a local MockWebServer. A subclass swaps the request builder
 * for a Retrofit UserApi aimed at the server, built with the app's Jackson converter and ApiCall
 * adapter. open queues one response, logs in a blank user and attaches the fragment to an
 * activity. awaitLoad then pumps the main looper until the fragment's loading flag drops. One test
 * serves a JSON page of two users and the other a 500, and each checks the list and empty-panel
 * visibility.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import app.AppState2;
import app.api.UserApi;
import app.net.request.JacksonConverterFactory;
import http.ApiCall;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.user.UserListResult;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import retrofit2.Retrofit;

/** A fans list whose page holds two users shows them with no empty panel over them; a failed load shows the error panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class FansFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, shut down in
     * tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    /** The list's request goes to a local server; the app's own goes through ApiInterceptor's hidden charset. */
    public static class LocalFans extends FansFragment {
        /**
         * Must be set before the commit, since no other call in these tests starts the load.
         */
        UserApi api;

        @Override
        public ApiCall<UserListResult> buildRequest(int page) {
            // Passes userId, 7, the page and PAGE_SIZE as given; only the transport differs from
            // the app's request.
            return api.getFans(userId, 7, page, PAGE_SIZE);
        }
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        AppState2.currentUser = null;
    }

    private LocalFans open(MockResponse page) {
        AppState2.currentUser = new LoginUser();
        // Queued before the fragment is attached, so the response is waiting whenever the first
        // request lands.
        server.enqueue(page);
        LocalFans fans = new LocalFans();
        fans.api = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(ApiCall.AdapterFactory.create())
                .build().create(UserApi.class);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fans).commitNow();
        return fans;
    }

    private static void awaitLoad(LocalFans fans) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about five seconds. Each round runs pending
        // main-thread tasks so the response callback can deliver and clear loading. If loading
        // never clears, the loop just ends and the assertions report the state reached.
        for (int i = 0; i < 500 && fans.loading; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aPageOfTwoFansIsShown() throws Exception {
        // A body with status 1 and users 21 and 22 is expected to yield two rows with the empty
        // panel hidden.
        LocalFans fans = open(new MockResponse().setBody("{\"status\":1,\"users\":[{\"id\":21},{\"id\":22}]}"));
        awaitLoad(fans);
        assertEquals(2, fans.adapter.getItemCount());
        assertEquals(View.VISIBLE, fans.recyclerView.getVisibility());
        assertEquals(View.GONE, fans.noDataView.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorPanel() throws Exception {
        // A 500 with no body counts as a failed load; the panel must be visible and switched to
        // its error type.
        LocalFans fans = open(new MockResponse().setResponseCode(500));
        awaitLoad(fans);
        assertEquals(View.VISIBLE, fans.noDataView.getVisibility());
        assertEquals(NO_DATA_TYPE.ERROR_DATA, fans.noDataView.getCurDataType());
    }
}
