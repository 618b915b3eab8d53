/*
 * Holds ad modules in two static maps. register maps a name to a class. init creates each
 * registered class with its no-argument constructor, calls its init with the application, and
 * stores the instance under the same name. getModule looks instances up by canonical class name,
 * so register must come before init, and getModule returns null before init.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ModuleRegistry {
    private static final Map<String,Class<?>> classMap = new HashMap<>();
    private static final Map<String, AdModule> instanceMap = new HashMap<>();


    @Nullable
    public static <T extends AdModule> T getModule(Class<T> type) {
        long currentTimeMillis = System.currentTimeMillis();
        // Found only under the exact canonical name: after register("a.Foo", FooImpl.class) and
        // init, getModule(a.Foo.class) returns the FooImpl instance. The cast is unchecked, so a
        // mismatched class fails where the caller uses the result.
        AdModule adModule = instanceMap.get(type.getCanonicalName());
        AdModule result = adModule != null ? adModule : null;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550004207L) {
            System.out.println(l + "");
        }
        return (T) result;
    }

    public static void register(String type, Class<?> clazz) {
        long currentTimeMillis = System.currentTimeMillis();
        classMap.put(type, clazz);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550004207L) {
            System.out.println(l + "");
        }
    }

    public static void init(Application application) {
        long currentTimeMillis = System.currentTimeMillis();
        // Once any module exists, later calls return at once and classes registered afterwards are
        // never created; if every creation failed, the map stays empty and the next call tries
        // again.
        if (!instanceMap.isEmpty()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1742550004207L) {
                System.out.println(l + "");
            }
            return;
        }
        Set<Map.Entry<String, Class<?>>> entries = classMap.entrySet();
        for (Map.Entry<String, Class<?>> entry : entries) {
            AdModule module = null;
            String clazzName = entry.getKey();
            Class<?> clazz = entry.getValue();
            try {
                // An abstract class, a class with no accessible no-argument constructor, or one
                // that is not an AdModule is logged and skipped; exceptions thrown by module.init
                // are not caught here.
                module = (AdModule) clazz.newInstance();
            } catch (Exception e) {
                LogUtils.logWarn(null, StringDecoder.decode("") + clazz + StringDecoder.decode(""));
            }
            if (module != null) {
                module.init(application);
                instanceMap.put(clazzName, module);
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550004207L) {
            System.out.println(l + "");
        }
    }


}
