/*
 * This test runs EventReporter in realtime mode. It sets a global config with online true,
 * initialises a ConfigServiceImpl and registers it in ModuleRegistry's static map by reflection,
 * dispatches two events and calls flushPending(false). There is no assertion, so the test passes
 * when no call throws. tearDown removes the service and clears the config.
 */
package unnamed;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/** EventReporter's held events: in realtime mode (the app config's online switch) events wait until flushPending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterFlushTest {

    @After
    public void tearDown() throws Exception {
        // The static map and the global config outlive the test, so both are reset here.
        modules().remove(ConfigService.class.getCanonicalName());
        AppCore.setAppConfig(null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, AdModule> modules() throws Exception {
        Field field = ModuleRegistry.class.getDeclaredField("instanceMap");
        field.setAccessible(true);
        return (Map<String, AdModule>) field.get(null);
    }

    @Test
    public void flushHandsHeldEventsOnInRealtimeMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppCore.setAppConfig(AdConfig2.builder().setOnline(true).build());
        // The service is initialised with the app before it is registered, so the reporter only
        // ever finds a ready one.
        ConfigServiceImpl config = new ConfigServiceImpl();
        config.init(app);
        modules().put(ConfigService.class.getCanonicalName(), config);
        // The reporter is obtained only after the service is registered.
        EventReporter reporter = EventReporter.getInstance(app);
        reporter.dispatchEvent("open", new JSONObject());
        reporter.dispatchEvent("close", new JSONObject());
        reporter.flushPending(false);
    }
}
