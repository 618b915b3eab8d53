package unnamed;

/** Receives the result of a background job (ad lists, strategy caches, saved files). */
public interface ResultCallback3<T> {
    void onResult(T result);
}
