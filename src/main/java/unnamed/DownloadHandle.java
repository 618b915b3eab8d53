package unnamed;

/** A download started by DownloadHelper: the task and the wallpaper/url it stands for. */
public class DownloadHandle {
    private final DownloadTask2 task;
    private final Object tag;

    public DownloadHandle(String url, String path, DownloadListener listener, Object tag) {
        this.tag = tag;
        this.task = DownloadManager2.getInstance().createTask(url).setPath(path).listener(listener).setHandle(this);
    }

    public DownloadTask2 getTask() { return task; }
    public Object getTag() { return tag; }
    public String getPath() { return task.getTargetFilePath(); }
    public void start() { task.start(); }
    public void cancel() { task.pause(); }
}
