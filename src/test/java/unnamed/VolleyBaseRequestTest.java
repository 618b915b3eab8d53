/*
 * Sends a POST through a request built with JsonRequest.create's builder and waits until either
 * listener has fired, then checks which of the two AtomicReferences holds a value. Each test
 * points the request at the LocalApi rule's server, either started plainly or set to a fixed
 * answer through answerWith. A parsed answer lands in answer as a JSONObject; a parse failure, a
 * status other than success and an HTTP error each land in failure as a VolleyError.
 */
package unnamed;

import static localserver.LocalApi.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import com.talratra.guang.base.net.YGServerError;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import localserver.ApiServer;
import localserver.LocalApi;

/** A Volley request built through BaseRequest's builder (JsonRequest) against the local API server, and its error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyBaseRequestTest {
    @Rule
    public final LocalApi api = new LocalApi();
    /**
     * Only the one-argument send sets this, so only tests going through it may read
     * server.requests(); the answerWith tests leave it null.
     */
    private ApiServer server;
    /**
     * The success listener writes here and the error listener writes into failure; each test
     * asserts that the other one stayed null.
     */
    private final AtomicReference<JSONObject> answer = new AtomicReference<>();
    private final AtomicReference<VolleyError> failure = new AtomicReference<>();

    private void send(JSONObject body) throws Exception {
        server = api.start();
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
        // The condition holds as soon as either listener has stored a result, so the wait ends on
        // the first callback, with a limit of 10000 ms.
        awaitMain(10000, () -> answer.get() != null || failure.get() != null);
    }

    @Test
    public void encodedBodyReachesServerAndItsAnswerReachesTheListener() throws Exception {
        send(new JSONObject());

        assertNull(failure.get());
        // Each test sends exactly one request, so the first recorded request is this POST.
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
        // The answer's body does not parse as a JSONObject, so the error that reaches the listener
        // carries the JSONException as its cause.
        assertTrue(failure.get().getCause() instanceof JSONException);
    }

    @Test
    public void statusOtherThanSuccessGoesToTheErrorListenerAsServerError() throws Exception {
        // the status and the message are read under one hidden key: a status of 7 is also the message
        send(api.answerWith(200, "{\"\":7}"), new JSONObject());

        assertNull(answer.get());
        assertTrue(failure.get() instanceof YGServerError);
        // The 7 from the fixed answer becomes the error's code.
        assertEquals(7, ((YGServerError) failure.get()).getErrorCode());
    }

    @Test
    public void httpServerErrorGoesToTheErrorListener() throws Exception {
        send(api.answerWith(503, "{\"msg\":\"down\"}"), new JSONObject());

        assertNull(answer.get());
        assertTrue(failure.get() instanceof ServerError);
        // An HTTP 503 reaches the listener as Volley's ServerError, with the raw response
        // attached, which is where the status code is read from.
        assertEquals(503, failure.get().networkResponse.statusCode);
    }
}
