package unnamed;

/** File paths of the app (relative ones are under the app's files dir). */
public class AppPaths {

    public static class LogFiles {
        /** The log file LogUtils appends to when asked to write to file. */
        public static final String LOG_PATH = "log/app_log.txt";
    }
}
