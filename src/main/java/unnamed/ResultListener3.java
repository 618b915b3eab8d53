package unnamed;

/** Hears a running task: its log lines, progress state, error and completion (TimingLogListener ignores them all). */
public interface ResultListener3 {

    void onComplete();

    void onLog(String log);

    void onProgress(int state);

    void onError(String log);
}
