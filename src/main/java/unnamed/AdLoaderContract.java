package unnamed;

/** A position loader that takes the platform ad its provider created (AdLoaderFactory). */
public interface AdLoaderContract {
    void attachAd(AdController controller, AdListener2 request);
}
