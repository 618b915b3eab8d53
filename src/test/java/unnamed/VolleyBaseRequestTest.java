package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import localserver.ApiServer;

/** A Volley request built through BaseRequest's builder (JsonRequest) against the local API server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyBaseRequestTest {
    private ApiServer server;
    private final AtomicReference<JSONObject> answer = new AtomicReference<>();
    private final AtomicReference<VolleyError> failure = new AtomicReference<>();

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private void send(JSONObject body) throws Exception {
        server = ApiServer.start(0);
        BaseRequest<?, ?> request = JsonRequest.create(RuntimeEnvironment.getApplication())
                .setUrl(server.baseUrl())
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
}
