package unnamed;

/** An {@link ObjectResolver} that remembers, per class of root, the path that led to the answer. */
public interface Cache<T> extends ObjectResolver<T> {

    @Override
    default Object resolve(Object root, Converter<T> converter) {
        return find(root, converter);
    }

    default Object find(Object root, Converter<T> converter) {
        return null;
    }
}
