/*
 * Finds a response JSONObject inside an object by reflection over one class's declared methods. It
 * invokes each no-argument method that returns exactly JSONObject and accepts the first result
 * that contains at least one of the configured keys. isExcluded decides which classes are worth
 * scanning, using their canonical names against an exclusion list and a prefix list. Only the
 * class passed in is scanned: getDeclaredMethods does not include superclass methods, so stepping
 * through a hierarchy is left to the caller.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class ReflectionResponseFinder implements Converter {

    /**
     * A JSONObject counts as a match if any one of these keys is present.
     */
    private static final String[] keys = {StringDecoder.decrypt(""), StringDecoder.decrypt("")};

    /**
     * Compared with equals, so methods declared to return a JSONObject subclass are not matched.
     */
    private static final Class<?> jsonObjectClass = JSONObject.class;

    /**
     * Checked only after excludedNames, so a name that matches both lists is rejected.
     */
    private static final String[] allowedPrefixes = {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")};
    private static final String[] excludedNames = {StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")};

    /**
     * Every message is routed to SdkDispatcher.reportElapsed.
     */
    private void logMessage(String msg) {
        long startTime = System.currentTimeMillis();
        SdkDispatcher.reportElapsed(msg);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003072L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * JSONObject.opt returns null only for absent keys. A key stored with JSON null holds
     * JSONObject.NULL, so it still counts. A null json gives false, and the loop stops at the
     * first key found.
     */
    private boolean hasAnyKey(JSONObject json) {
        long startTime = System.currentTimeMillis();
        boolean exists = false;
        if (json != null) {
            for (String key : keys) {
                exists |= json.opt(key) != null;
                if (exists) break;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003072L) {
            System.out.println(elapsed + "");
        }
        return exists;
    }

    private boolean isAllowedClass(Class<?> clazz) {
        long startTime = System.currentTimeMillis();
        // getCanonicalName is null for anonymous and local classes, and TextUtils.isEmpty treats
        // null as empty, so such classes are never allowed.
        String name = clazz.getCanonicalName();
        if (TextUtils.isEmpty(name)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550003072L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // Excluded names match anywhere in the name, while allowed prefixes must match at the
        // start.
        for (String excluded : excludedNames) {
            if (name.contains(excluded)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550003072L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        }
        for (String prefix : allowedPrefixes) {
            if (name.startsWith(prefix)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1742550003072L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003072L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * setAccessible lets private methods be invoked. A method that returns null or JSON without
     * any key is skipped, and the scan goes on. An exception thrown by invoke ends the whole scan.
     * When several methods match, getDeclaredMethods has no fixed order, so which one wins is not
     * defined.
     */
    private JSONObject findJsonFromMethods(Method[] methods, Object target) throws Exception {
        long startTime = System.currentTimeMillis();
        if (methods != null && methods.length > 0) {
            for (Method method : methods) {
                if (method.getReturnType().equals(jsonObjectClass)) {
                    Class[] parameterTypes = method.getParameterTypes();
                    if (parameterTypes == null || parameterTypes.length == 0) {
                        method.setAccessible(true);
                        logMessage(StringDecoder.decrypt("") + method.getName());
                        // The target must be an instance of the class the methods came from, or
                        // invoke throws IllegalArgumentException.
                        JSONObject json = (JSONObject) (method.invoke(target));
                        if (hasAnyKey(json)) {
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1742550003072L) {
                                System.out.println(elapsed + "");
                            }
                            return json;
                        }
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003072L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    @Override
    public Object findResponse(Object obj, Class clazz) throws Exception {
        long startTime = System.currentTimeMillis();
        JSONObject result = scanClassMethods(obj, clazz);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003072L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public boolean isExcluded(Class clazz) {
        long startTime = System.currentTimeMillis();
        boolean excluded = !isAllowedClass(clazz);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003072L) {
            System.out.println(elapsed + "");
        }
        return excluded;
    }

    public JSONObject scanClassMethods(Object obj, Class<?> clazz) throws Exception {
        long startTime = System.currentTimeMillis();
        Method[] methods = clazz.getDeclaredMethods();
        JSONObject json = findJsonFromMethods(methods, obj);
        if (json != null) {
            // Only a successful find is logged, with the class's canonical name.
            logMessage(StringDecoder.decrypt("") + clazz.getCanonicalName() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550003072L) {
                System.out.println(elapsed + "");
            }
            return json;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003072L) {
            System.out.println(elapsed + "");
        }
        return null;
    }
}
