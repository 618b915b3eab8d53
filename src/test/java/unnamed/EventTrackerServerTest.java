/*
 * These tests check EventTracker's REST calls against LocalApi's server. They cover URL building,
 * a page POST whose answer reaches onSuccess, a 500 status and a non-JSON body each reaching
 * onError, and a socket that never answers ending in a timeout error. Result keeps the success and
 * error answers in atomics, and its done() ends awaitMain's polling.
 */
package unnamed;

import static localserver.LocalApi.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;

import localserver.ApiServer;
import localserver.LocalApi;

/** The app's REST facade against the local API server, and the request layer's error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTrackerServerTest {
    @Rule
    public final LocalApi api = new LocalApi();
    /**
     * The OS completes connections to this socket into its backlog, but no answer is ever written.
     */
    private ServerSocket silent;

    @After
    public void tearDown() throws Exception {
        if (silent != null) silent.close();
    }

    private static final class Result implements ApiCallbacks.JsonResponseListener {
        /**
         * Set on callback threads and read on the test thread, hence AtomicReference.
         */
        final AtomicReference<JSONObject> success = new AtomicReference<>();
        final AtomicReference<JSONObject> error = new AtomicReference<>();

        @Override
        public void onSuccess(JSONObject json) {
            success.set(json);
        }

        @Override
        public void onError(JSONObject json) {
            error.set(json);
        }

        /**
         * done() ignores these callbacks, so a call ending in one of them would only time out the
         * wait.
         */
        @Override
        public void onFailure(JSONObject json) {
        }

        @Override
        public void onFailed(JSONObject json) {
        }

        @Override
        public void onSubmitSuccess(JSONObject json) {
        }

        @Override
        public void onSubmitFailed(JSONObject json) {
        }

        boolean done() {
            return success.get() != null || error.get() != null;
        }
    }

    @Test
    public void builtInBaseUrlKeepsTheModuleOutOfTheHost() {
        // Only the path is checked, so the module name must appear as the first path segment
        // rather than in the host.
        String url = new EventTracker().getUrl("wallpaper", "/list");
        assertEquals("/wallpaper/list", URI.create(url).getPath());
    }

    @Test
    public void pageRequestReachesServerAndAnswerReachesCaller() throws Exception {
        ApiServer server = api.start();
        Result result = new Result();
        // HomePresenter.loadWallPaperPage builds its body this way: every key is hidden, the index is put last
        JSONObject body = new JSONObject();
        // The one body entry holds the value 0, the page index.
        body.put(StringDecoder.decrypt(""), 0);
        new EventTracker().postWallPaperPage(body, result);
        awaitMain(10000, result::done);

        assertNull(result.error.get());
        assertEquals(1, server.requests().size());
        assertEquals("POST", server.requests().get(0).method);
        assertTrue(server.requests().get(0).query.startsWith("rd="));
        JSONArray page = new JSONArray(result.success.get().optString(StringDecoder.decrypt("")));
        // The local server's page holds 8 wallpapers, and their image URLs point at its img/ path.
        assertEquals(8, page.length());
        assertTrue(page.getJSONObject(0).getString("wallpaperImg").startsWith(server.baseUrl() + "img/"));
    }

    @Test
    public void serverErrorGoesToOnError() throws Exception {
        api.answerWith(500, "{\"msg\":\"down\"}");
        Result result = new Result();
        new EventTracker().postMagic(result);
        awaitMain(10000, result::done);

        assertNull(result.success.get());
        assertNotNull(result.error.get());
        // The error JSON carries the HTTP status under "code".
        assertEquals(500, result.error.get().getInt("code"));
    }

    @Test
    public void answerThatIsNotJsonGoesToOnError() throws Exception {
        // A 200 status with an HTML body: parsing fails and onError gets a message starting
        // "ParseError".
        api.answerWith(200, "<html>maintenance</html>");
        Result result = new Result();
        new EventTracker().fetchMainTab(result);
        awaitMain(10000, result::done);

        assertNull(result.success.get());
        assertTrue(result.error.get().getString("msg").startsWith("ParseError"));
    }

    @Test
    public void serverThatNeverAnswersTimesOut() throws Exception {
        // Port 0 picks a free port, with a backlog of 50 on loopback.
        silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        api.pointAt("http://127.0.0.1:" + silent.getLocalPort() + "/");
        Result result = new Result();
        new EventTracker().requestUserInfo(result);
        // The wait is longer than in the other tests because the request's timeout has to expire
        // first.
        awaitMain(20000, result::done);

        assertNull(result.success.get());
        assertTrue(result.error.get().getString("msg").startsWith("TimeoutError"));
    }
}
