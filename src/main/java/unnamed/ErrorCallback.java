package unnamed;

/** Hears a failed purchase step. */
public interface ErrorCallback {
    void onError(PayError error);
}
