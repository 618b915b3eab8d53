/*
 * Serves as a Converter. convert returns the source itself when it is a JSONObject, and otherwise
 * scans the given class's declared fields for a non-null JSONObject. isTerminal marks the classes
 * a walk should not enter.
 */
package unnamed;

import org.json.JSONObject;

import java.lang.reflect.Field;

/** Picks the first JSONObject an object holds in its own fields; the walk stops at platform classes. */
public class ReflectJsonExtractor implements Converter<JSONObject> {

    @Override
    public JSONObject convert(Object source, Class<?> type) throws Exception {
        if (source instanceof JSONObject) {
            return (JSONObject) source;
        }
        // Only fields declared by type itself are read, not inherited ones; type may differ from
        // the source's own class.
        for (Field field : type.getDeclaredFields()) {
            // Exact type match only: a field declared as a JSONObject subclass, or as Object, is
            // skipped.
            if (field.getType() == JSONObject.class) {
                field.setAccessible(true);
                Object value = field.get(source);
                if (value != null) {
                    return (JSONObject) value;
                }
            }
        }
        // Reached when there is no such field or every such field is null.
        return null;
    }

    @Override
    public boolean isTerminal(Class<?> type) {
        String name = type.getName();
        return type.isPrimitive() || type.isArray() || name.startsWith("java.") || name.startsWith("android.")
                || name.startsWith("kotlin.");
    }
}
