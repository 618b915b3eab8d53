package unnamed;

/** Finds, from a root object, what a {@link Converter} picks out of the objects it holds. */
public interface ObjectResolver<T> {

    Object resolve(Object root, Converter<T> converter);
}
