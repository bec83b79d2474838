/*
 * Runs UserApi through Retrofit against a local MockWebServer, using the app's Jackson converter
 * and the ApiCall adapter. One test returns a user with an unknown key and checks that the
 * callback runs on the main looper with the parsed fields and the expected query path. The other
 * drops the connection and checks that a plain Retrofit Callback receives an IOException. setUp
 * starts a fresh server for each test and tearDown shuts it down.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.evretro.hsj.model.LoginUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import app.api.UserApi;
import app.net.request.JacksonConverterFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {
    private MockWebServer server;
    private UserApi api;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        // baseUrl points requests at the server's local port, and the adapter factory lets UserApi
        // methods return ApiCall, which accepts both ApiCallback and plain Callback.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(ApiCall.AdapterFactory.create())
                .build();
        api = retrofit.create(UserApi.class);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Callbacks posted to the main looper run only when the test idles it, so this loop idles and
     * sleeps 10 ms until the network thread's result arrives. It gives up after 500 rounds, about
     * five seconds, and then returns null.
     */
    private static <T> T awaitOnMainThread(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void theParsedUserReachesTheCallbackOnTheMainThread() throws Exception {
        // unknownKey is not read by any of the LoginUser getters used below, yet the parse must
        // still succeed, so the converter has to tolerate unknown properties.
        server.enqueue(new MockResponse().setBody("{\"id\":5,\"nick\":\"ann\",\"unknownKey\":1,"
                + "\"tokeninfo\":{\"token\":\"t5\"},\"profile\":[{\"type\":17,\"val\":\"1\"}]}"));
        final AtomicReference<LoginUser> received = new AtomicReference<>();
        final AtomicReference<Boolean> onMain = new AtomicReference<>();

        api.getPersonWithLoginType(5, 9, 0).enqueue(new ApiCallback<LoginUser>() {
            @Override
            public void onFailure(ApiCall<LoginUser> call, Throwable t) {
            }

            @Override
            public void onResponse(ApiCall<LoginUser> call, Response2<LoginUser> response) {
                // Set before the body, so once received is non-null, onMain is already filled in.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                received.set(response.body());
            }
        });

        LoginUser user = awaitOnMainThread(received);
        assertNotNull(user);
        assertTrue(onMain.get());
        assertEquals(5, user.getId());
        assertEquals("ann", user.getNick());
        assertEquals("t5", user.getTokeninfo().getToken());
        // The three arguments become the userId, visitorId and needLoginType query parameters, in
        // that order.
        assertEquals("/api/user/getPerson?userId=5&visitorId=9&needLoginType=0", server.takeRequest().getPath());
    }

    @Test
    public void aBrokenConnectionReachesRetrofitCallbacksAsAFailure() throws Exception {
        // The server closes the socket before it answers, so OkHttp reports an IOException.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        final AtomicReference<Throwable> failure = new AtomicReference<>();

        api.getPersonWithLoginType(5, 9, 0).enqueue(new Callback<LoginUser>() {
            @Override
            public void onResponse(Call<LoginUser> call, Response<LoginUser> response) {
            }

            @Override
            public void onFailure(Call<LoginUser> call, Throwable t) {
                failure.set(t);
            }
        });

        // A timeout returns null, which also fails instanceof, so a callback that never runs fails
        // the test.
        assertTrue(awaitOnMainThread(failure) instanceof IOException);
    }
}
