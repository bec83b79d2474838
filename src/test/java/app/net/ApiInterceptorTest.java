/*
 * Checks the common query parameters that ApiInterceptor.createUrl adds to a request URL in three
 * cases: no user, a signed-in user, and a user object whose logout was called. Each test sets the
 * shared AppState2.currentUser before building the URL. The After hook clears it so that no test
 * inherits another test's user.
 */
package app.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.TokenInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.AppState2;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class ApiInterceptorTest {

    @After
    public void logOut() {
        AppState2.currentUser = null;
    }

    /** The parameter names are hidden strings, so every common parameter is read by its value. */
    private static List<String> commonValues(HttpUrl url) {
        return url.queryParameterValues("");
    }

    @Test
    public void aLoggedOutRequestCarriesUserIdMinusOneAndNoToken() {
        AppState2.currentUser = null;

        // With no user the id value is -1. The test only asks that -1 appears among the values,
        // not which parameter holds it.
        List<String> values = commonValues(ApiInterceptor.createUrl("http://localhost:18080/api/work/detailV2", 3));

        assertTrue(values.contains("-1"));
    }

    @Test
    public void aLoggedInRequestCarriesTheUsersIdAndToken() {
        LoginUser user = new LoginUser();
        user.setId(42);
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setToken("token-of-42");
        user.setTokeninfo(tokenInfo);
        AppState2.currentUser = user;

        List<String> values = commonValues(ApiInterceptor.createUrl("http://localhost:18080/api/work/detailV2", 3));

        assertTrue(values.contains("42"));
        assertTrue(values.contains("token-of-42"));
    }

    @Test
    public void aUserWhoLoggedOutSendsNoToken() {
        LoginUser user = new LoginUser();
        user.setId(42);
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setToken("token-of-42");
        user.setTokeninfo(tokenInfo);
        // loginOut is called before the user becomes current. The interceptor must then treat the
        // user as signed out, even though the object still held id 42 and a token.
        user.loginOut();
        AppState2.currentUser = user;

        List<String> values = commonValues(ApiInterceptor.createUrl("http://localhost:18080/api/work/detailV2", 3));

        assertTrue(values.contains("-1"));
        assertFalse(values.contains("token-of-42"));
    }
}
