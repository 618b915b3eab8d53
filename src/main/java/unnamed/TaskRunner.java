package unnamed;

import java.util.ArrayList;

/**
 * Main-thread (run, runSync, post) and worker-thread (runAsync, execute) tasks, and the ad event record
 * ({@link Catalog}) kept for AdConfigCache: shown chapters go to its entries, forwarded ones to its archive.
 */
public class TaskRunner {

    private static volatile Catalog record;

    public static void run(Runnable task) {
        TaskExecutor2.post(task);
    }

    public static void runSync(Runnable task) {
        TaskExecutor2.post(task, true);
    }

    public static void post(Runnable task) {
        TaskExecutor2.post(task);
    }

    public static void runAsync(Runnable task) {
        TaskExecutor2.execute(task);
    }

    public static void execute(Runnable task) {
        TaskExecutor2.execute(task);
    }

    public static synchronized void recordEvent(Catalog event) {
        record = event;
    }

    public static synchronized void recordShowEvent(Catalog.Chapter chapter) {
        Catalog catalog = getOrCreateRecord();
        if (catalog.getEntries() == null) {
            catalog.setEntries(new ArrayList<>());
        }
        catalog.getEntries().add(chapter);
    }

    public static synchronized void forwardShowEvent(Catalog.Chapter chapter) {
        Catalog catalog = getOrCreateRecord();
        if (catalog.getArchived() == null) {
            catalog.setArchived(new ArrayList<>());
        }
        catalog.getArchived().add(chapter);
    }

    public static Catalog getRecord() {
        return record;
    }

    /** Ad events are recorded once a record exists. */
    public static boolean isEnabled() {
        return record != null;
    }

    private static Catalog getOrCreateRecord() {
        if (record == null) {
            record = new Catalog();
        }
        return record;
    }
}
