package unnamed;

/**
 * A result handed back once it is known: {@link #onSuccess} with the value (callers pass it as a lambda),
 * {@link #onFailure} when there is none.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    default void onFailure() {
    }
}
