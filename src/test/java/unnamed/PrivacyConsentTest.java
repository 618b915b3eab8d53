/*
 * Registers a ConfigServiceImpl in ModuleRegistry's static map and writes an Android id into
 * Robolectric's secure settings. It then records consent through PrivacyController and expects
 * DeviceInfo2 to return that id. The teardown takes the module back out and nulls DeviceInfo2's
 * static androidId, so nothing set here reaches later tests.
 */
package unnamed;

import android.app.Application;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** PrivacyController's flag is true from the start until the user agrees (the privacy dialog sets it false). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyConsentTest {

    @After
    public void tearDown() throws Exception {
        modules().remove(ConfigService.class.getCanonicalName());
        ReflectionHelpers.setStaticField(DeviceInfo2.class, "androidId", null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, AdModule> modules() throws Exception {
        // Reads ModuleRegistry's private static map by reflection, and get(null) works because the
        // field is static.
        Field field = ModuleRegistry.class.getDeclaredField("instanceMap");
        field.setAccessible(true);
        return (Map<String, AdModule>) field.get(null);
    }

    @Test
    public void deviceIdIsReadOnceTheUserHasAgreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigServiceImpl config = new ConfigServiceImpl();
        config.init(app);
        modules().put(ConfigService.class.getCanonicalName(), config);
        // the settings key is a hidden string, "" here
        Settings.Secure.putString(app.getContentResolver(), "", "a1b2");
        // The flag starts true and false means agreed, so this call records consent.
        PrivacyController.getInstance().setPrivacyAgreed(false, false);
        assertEquals("a1b2", DeviceInfo2.getAndroidId(app));
    }
}
