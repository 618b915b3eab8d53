/*
 * Converter that uses reflection to pull an instance of one class, loaded by name at class
 * initialisation, out of either the first element of a collection or the declared fields of a
 * given type. Each lookup step is logged through SdkDispatcher.reportElapsed. isAcceptable screens
 * types by canonical name, first against a list of substrings that accept, then against a list of
 * prefixes that reject, and then by rejecting collection types.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

public class ObjectExtractor implements Converter<Object> {
    private static final String[] excludedNames;
    private static final String[] excludedPrefixes;
    private static final String[] skipNames;
    /**
     * Stays null if Class.forName fails. Then no class or field type can match, and resolve
     * returns null.
     */
    private static Class<?> wrapperClass;

    private Object filterTarget(Object value) throws Exception {
        // Requires the exact class; a subclass instance is rejected.
        return value != null && value.getClass() == wrapperClass && this.isNotNull(value) ? value : null;
    }

    private boolean isCollection(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }

    private boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Returns the first non-null field whose declared type is exactly wrapperClass. A null or
     * empty field array, or no such field, gives null.
     */
    private Object findTargetField(Field[] fields, Object owner) throws Exception {
        if (fields != null && fields.length > 0) {
            Field[] allFields = fields;
            int count = fields.length;

            for(int index = 0; index < count; ++index) {
                Field field = allFields[index];
                if (field.getType() == wrapperClass) {
                    // Needed to read private fields; without it field.get throws for them.
                    field.setAccessible(true);
                    this.logMessage(StringDecoder.decrypt("") + field.getName());
                    Object fieldValue = field.get(owner);
                    if (this.isNotNull(fieldValue)) {
                        return fieldValue;
                    }
                }
            }
        }

        return null;
    }

    private void logMessage(String message) {
        SdkDispatcher.reportElapsed(message);
    }

    @Override
    public Object resolve(Object source, Class<?> type) throws Exception {
        if (this.isCollection(type)) {
            // Casting null is allowed; the null check follows.
            Collection collection = (Collection)source;
            if (source != null) {
                Iterator iterator = collection.iterator();
                // Only the first element is inspected; a null first element logs a placeholder
                // instead of a class name.
                if (iterator.hasNext()) {
                    Object first = iterator.next();
                    StringBuilder builder = new StringBuilder();
                    StringBuilder prefixed = builder.append(StringDecoder.decrypt(""));
                    String className;
                    if (first != null) {
                        className = first.getClass().getCanonicalName();
                    } else {
                        className = StringDecoder.decrypt("");
                    }

                    this.logMessage(prefixed.append(className).toString());
                    source = this.filterTarget(first);
                    if (source != null) {
                        this.logMessage(StringDecoder.decrypt("") + type.getCanonicalName() + StringDecoder.decrypt(""));
                        return source;
                    }
                }
            }
        } else {
            // getDeclaredFields covers only the type itself, not its superclasses, and values are
            // read from source as the owner.
            source = this.findTargetField(type.getDeclaredFields(), source);
            if (source != null) {
                this.logMessage(StringDecoder.decrypt("") + type.getCanonicalName() + StringDecoder.decrypt(""));
                return source;
            }
        }

        return null;
    }

    @Override
    public boolean isAcceptable(Class<?> type) {
        String canonicalName = type.getCanonicalName();
        // getCanonicalName returns null for anonymous and local classes. TextUtils.isEmpty treats
        // null as empty, so such types are accepted.
        if (TextUtils.isEmpty(canonicalName)) {
            return true;
        } else {
            String[] names = excludedNames;
            int count = names.length;

            int index;
            for(index = 0; index < count; ++index) {
                // The substring matches are checked first, so they accept a name before any prefix
                // rule can reject it.
                if (canonicalName.contains(names[index])) {
                    return true;
                }
            }

            names = excludedPrefixes;
            count = names.length;

            for(index = 0; index < count; ++index) {
                if (canonicalName.startsWith(names[index])) {
                    return false;
                }
            }

            return !this.isCollection(type);
        }
    }

    static {
        skipNames = new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")};
        excludedPrefixes = new String[]{StringDecoder.decrypt("")};
        excludedNames = new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")};

        try {
            // On failure the error is printed and reported, and wrapperClass stays null.
            wrapperClass = Class.forName(StringDecoder.decrypt(""));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            SdkDispatcher.reportElapsed(e.getMessage());
        }

    }
}
