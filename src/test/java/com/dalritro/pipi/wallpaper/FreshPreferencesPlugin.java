package com.dalritro.pipi.wallpaper;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test support: every test starts with the preferences of its own application. blankj's SPUtils keeps the
 * SharedPreferences of the first application it saw in a static map, and the app's preference keys are hidden
 * strings that all read "", so without this one test's saved value is read by the next test under another type.
 * The MMKV stand-in keeps its stores in a static map the same way.
 */
public class FreshPreferencesPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field map = Class.forName("com.blankj.utilcode.util.SPUtils").getDeclaredField("SP_UTILS_MAP");
            map.setAccessible(true);
            ((Map<?, ?>) map.get(null)).clear();
            Field app = Class.forName("com.blankj.utilcode.util.Utils").getDeclaredField("sApp");
            app.setAccessible(true);
            app.set(null, null);
            Field stores = Class.forName("com.tencent.mmkv.MMKV").getDeclaredField("instances");
            stores.setAccessible(true);
            ((Map<?, ?>) stores.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
