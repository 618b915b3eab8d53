package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import com.sun.net.httpserver.HttpServer;
import com.talratra.guang.base.net.YGServerError;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import localserver.ApiServer;

/** A Volley request built through BaseRequest's builder (JsonRequest) against the local API server, and its error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyBaseRequestTest {
    private ApiServer server;
    private HttpServer fixture;
    private final AtomicReference<JSONObject> answer = new AtomicReference<>();
    private final AtomicReference<VolleyError> failure = new AtomicReference<>();

    @After
    public void tearDown() {
        if (server != null) server.stop();
        if (fixture != null) fixture.stop(0);
    }

    private void send(JSONObject body) throws Exception {
        server = ApiServer.start(0);
        send(server.baseUrl(), body);
    }

    private void send(String url, JSONObject body) throws Exception {
        BaseRequest<?, ?> request = JsonRequest.create(RuntimeEnvironment.getApplication())
                .setUrl(url)
                .setJsonBody(body)
                .setMethod(Request.Method.POST)
                .setSuccessListener(answer::set)
                .setErrorListener(failure::set)
                .build();
        request.deliver();
        ApiTestSupport.awaitMain(() -> answer.get() != null || failure.get() != null, 10000);
    }

    @Test
    public void encodedBodyReachesServerAndItsAnswerReachesTheListener() throws Exception {
        send(new JSONObject());

        assertNull(failure.get());
        assertEquals("POST", server.requests().get(0).method);
        assertEquals("e30=", server.requests().get(0).body);
        // an empty body asks for the configuration: the user, tab and A/B sections
        assertEquals("10001", answer.get().getString("userId"));
        assertEquals("A", answer.get().getString("groupCode"));
    }

    @Test
    public void answerThatIsNotAnObjectGoesToTheErrorListener() throws Exception {
        JSONObject page = new JSONObject();
        page.put(StringDecoder.decrypt(""), 0);
        send(page);

        assertNull(answer.get());
        assertNotNull(failure.get());
        assertTrue(failure.get().getCause() instanceof JSONException);
    }

    private String answerWith(int status, String answer) throws Exception {
        fixture = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixture.createContext("/", ex -> {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        fixture.start();
        return "http://127.0.0.1:" + fixture.getAddress().getPort() + "/";
    }

    @Test
    public void statusOtherThanSuccessGoesToTheErrorListenerAsServerError() throws Exception {
        // the status and the message are read under one hidden key: a status of 7 is also the message
        send(answerWith(200, "{\"\":7}"), new JSONObject());

        assertNull(answer.get());
        assertTrue(failure.get() instanceof YGServerError);
        assertEquals(7, ((YGServerError) failure.get()).getErrorCode());
    }

    @Test
    public void httpServerErrorGoesToTheErrorListener() throws Exception {
        send(answerWith(503, "{\"msg\":\"down\"}"), new JSONObject());

        assertNull(answer.get());
        assertTrue(failure.get() instanceof ServerError);
        assertEquals(503, failure.get().networkResponse.statusCode);
    }
}
