package unnamed;

/** Hears the privacy configuration the server gave. */
public abstract class ConfigResultCallback {

    public abstract void onResult(ConfigHolder response);
}
