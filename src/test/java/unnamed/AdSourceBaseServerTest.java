/*
 * These tests check the requests ConfigRequester builds, against a local HttpServer that answers
 * every path with a fixed body and records each path it receives. Before each test, a
 * dynamic-proxy ConfigService is put into ModuleRegistry's static instance map by reflection.
 * After each test it is removed and the server is stopped. One test checks that a built request's
 * URL starts with the server base plus "channel-config/config". The other sends the channel
 * request and expects the error listener to be called, with no path reaching the server.
 */
package unnamed;

import static localserver.LocalApi.awaitMain;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalApi;

/** The ad engine's requests (AdSourceBase) go to the API server named by the base-URL setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSourceBaseServerTest {
    /**
     * The rule's pointAt sets the base-URL setting to the fixture's address.
     */
    @Rule
    public final LocalApi api = new LocalApi();
    /**
     * This is only created when a test calls startServer, so tearDown checks it for null.
     */
    private HttpServer fixture;
    /**
     * The handler runs on the server's own threads, hence a thread-safe list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * This and error are set by requestChannel's success and error listeners. Whichever becomes
     * non-null first ends the wait.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    @Before
    public void registerConfigService() throws Exception {
        // the mode the hosts are chosen by comes from the ConfigService module (mode 0 here)
        ConfigService config = (ConfigService) Proxy.newProxyInstance(ConfigService.class.getClassLoader(),
                new Class<?>[]{ConfigService.class}, (proxy, method, args) -> {
                    // The proxy answers each method from its return type alone, so any
                    // ConfigService call gets a default answer without a real implementation.
                    Class<?> type = method.getReturnType();
                    if (type == int.class || type == long.class) return 0;
                    if (type == boolean.class) return false;
                    return null;
                });
        // The registry is keyed by the interface's canonical name, and tearDown removes the entry
        // by the same key.
        modules().put(ConfigService.class.getCanonicalName(), config);
    }

    @After
    public void tearDown() throws Exception {
        // The map is static, so the proxy would otherwise reach later tests.
        modules().remove(ConfigService.class.getCanonicalName());
        if (fixture != null) fixture.stop(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, AdModule> modules() throws Exception {
        // The map is a private static field, so it is read through reflection with a null
        // receiver.
        Field field = ModuleRegistry.class.getDeclaredField("instanceMap");
        field.setAccessible(true);
        return (Map<String, AdModule>) field.get(null);
    }

    private void startServer(String body) throws Exception {
        // Port 0 lets the system choose a free loopback port, and a backlog of 0 means the
        // default.
        fixture = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixture.createContext("/", ex -> {
            paths.add(ex.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count, not the character count, so multibyte
            // bodies are not cut short.
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        fixture.start();
        // This comes after start, so getPort returns the port actually bound.
        api.pointAt("http://127.0.0.1:" + fixture.getAddress().getPort() + "/");
    }

    private void requestChannelConfig() throws Exception {
        new ConfigRequester((Application) RuntimeEnvironment.getApplication())
                .requestChannel(answer::set, error::set);
        // Polls the main looper for up to 10 s until either listener has fired.
        awaitMain(10000, () -> answer.get() != null || error.get() != null);
    }

    @Test
    public void adRequestUrlIsOnTheServerOfTheSetting() throws Exception {
        startServer("{}");
        ConfigRequester requester = new ConfigRequester((Application) RuntimeEnvironment.getApplication());
        // The cast gives access to the built request's url field.
        JsonApiRequest2<?> request = (JsonApiRequest2<?>) requester.requestBuilder()
                .setUrl(requester.buildUrl("/config"))
                .build();

        // the service and path signed by buildUrl (the host and signature parts are hidden), on the setting's host
        String base = "http://127.0.0.1:" + fixture.getAddress().getPort() + "/";
        // The test passes only "/config". The "channel-config" segment comes from the requester,
        // and startsWith allows whatever buildUrl adds after the path. The URL is the failure
        // message.
        assertTrue(request.url, request.url.startsWith(base + "channel-config/config"));
    }

    @Test
    public void requestStoppedByTheHiddenMethodNameReachesTheErrorListener() throws Exception {
        // HttpUtil.getLabel names the HTTP method with a hidden string, so OkHttp refuses the request
        startServer("{\"channels\":[\"com.example.market\"]}");
        // This body would reach the success listener if the request ever got to the server.
        requestChannelConfig();

        assertNull(answer.get());
        assertNotNull(error.get());
        // An empty path list shows that the error arose on the client side.
        assertTrue(paths.isEmpty());
    }
}
