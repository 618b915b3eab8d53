package unnamed;

/** Hears the stat cache's upload state: 2 = an upload is due, 3 = an upload was forced. */
public interface StatListener {
    void onStateChanged(int state);
}
