package unnamed;

/** A listener the ad preloader calls with each item it has to report (AdPositionPreloader.addListener). */
public interface AdListenerHolder<T> {
    void dispatch(T item);
}
