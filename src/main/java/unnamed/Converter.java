package unnamed;

/**
 * Looks at one object met while walking an object graph: whether its class ends the walk, and what it yields.
 * The implementations name the two questions differently; each answers under its own names.
 */
public interface Converter<T> {

    /** What the object of that class yields, or null. */
    default T convert(Object source, Class<?> type) throws Exception {
        @SuppressWarnings("unchecked")
        T result = (T) resolve(source, type);
        return result;
    }

    default Object resolve(Object source, Class<?> type) throws Exception {
        return findResponse(source, type);
    }

    default Object findResponse(Object source, Class type) throws Exception {
        return null;
    }

    /** Whether the walk stops at that class (not looked into). */
    default boolean accepts(Class<?> type) {
        return isTerminal(type);
    }

    default boolean isTerminal(Class<?> type) {
        return isAcceptable(type);
    }

    default boolean isAcceptable(Class<?> type) {
        return isExcluded(type);
    }

    default boolean isExcluded(Class type) {
        return false;
    }
}
