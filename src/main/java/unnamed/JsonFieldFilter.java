/*
 * Decides, per property, whether fastjson serializes it. The constructor collects the names given
 * in JSONField annotations on the bean class's own declared fields. apply lets through null
 * objects and objects of other classes, drops names in ignoredNames, and otherwise keeps all
 * properties when no annotated name was found or only the annotated ones when some were.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * 自定义序列化过滤器，保留指定类中带有 {@link JSONField} 注解的字段
 */
public class JsonFieldFilter implements PropertyPreFilter {

    /**
     * Holds the annotation's name() values, so they must match the serialized key exactly; fields
     * inherited from superclasses are not scanned.
     */
    private final Set<String> annotatedNames = new HashSet<>();
    /**
     * Starts empty and is filled only through the live set that getIgnoredNames returns.
     */
    private final Set<String> ignoredNames = new HashSet<>();
    private final Class<?> targetClass;

    public JsonFieldFilter(Class<? extends ReportableBean> beanClass)
    {
        targetClass = beanClass;
        Field[] declaredFields = beanClass.getDeclaredFields();
        for (Field field : declaredFields) {
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null) {
                annotatedNames.add(annotation.name());
            }
        }
    }

    @Override
    public boolean apply(JSONSerializer jsonSerializer, Object obj, String key)
    {
        long time = System.currentTimeMillis();

        // A null object is allowed through; apply does not filter it.
        if (obj == null) {
            long delta7;
            if ((delta7 = System.currentTimeMillis() - time) > 1742550003003L) {
                System.out.println(delta7 + "ms)");
            }
            return true;
        }
        // The filter only restricts instances of the target class; properties of any other object
        // pass unchanged.
        if (targetClass != null && !targetClass.isInstance(obj)) {
            long delta6;
            if ((delta6 = System.currentTimeMillis() - time) > 1742550003003L) {
                System.out.println(delta6 + "ms)");
            }
            return true;
        }
        // Ignored names are checked before annotated ones, so a name in both sets is excluded.
        if (ignoredNames.contains(key)) {
            long delta5;
            if ((delta5 = System.currentTimeMillis() - time) > 1742550003003L) {
                System.out.println(delta5 + "ms)");
            }
            return false;
        }

        // For example, with annotated names {id, name}, key id returns true and key age falls
        // through to false; a class with no annotated fields keeps every key.
        if (annotatedNames.size() == 0 || annotatedNames.contains(key)) {
            long delta3;
            if ((delta3 = System.currentTimeMillis() - time) > 1742550003003L) {
                System.out.println(delta3 + "ms)");
            }
            return true;
        }

        long delta4;
        if ((delta4 = System.currentTimeMillis() - time) > 1742550003003L) {
            System.out.println(delta4 + "ms)");
        }
        return false;
    }

    public Class<?> getTargetClass()
    {
        long time = System.currentTimeMillis();
        Class<?> result;
        result = this.targetClass;
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550003003L) {
            System.out.println(delta + "ms)");
        }
        return result;
    }

    /**
     * Returns the internal set itself, so adding names to it changes what apply excludes from then
     * on.
     */
    public Set<String> getIgnoredNames()
    {
        long time = System.currentTimeMillis();
        Set<String> names = ignoredNames;
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550003003L) {
            System.out.println(delta + "ms)");
        }
        return names;
    }

    public Set<String> getAnnotatedNames()
    {
        long time = System.currentTimeMillis();
        Set<String> names = annotatedNames;
        long delta;
        if ((delta = System.currentTimeMillis() - time) > 1742550003003L) {
            System.out.println(delta + "ms)");
        }
        return names;
    }
}
