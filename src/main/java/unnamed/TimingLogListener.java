/*
 * Implements ResultListener3 with callbacks that do no work beyond timing their own empty bodies,
 * so every event is accepted and ignored.
 */
package unnamed;

/**
 * 不做任何处理的监听器实现
 */

public class TimingLogListener implements ResultListener3 {

    /**
     * Each callback compares the time between two consecutive clock reads against a fixed
     * threshold and prints only if it is exceeded; the arguments are never used.
     */
    @Override
    public void onComplete() {
        long now = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003105L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void onLog(String log) {
        long now = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003105L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void onProgress(int state) {
        long now = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003105L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void onError(String log) {
        long now = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - now;
        if (elapsed > 1742550003105L) {
            System.out.println(elapsed + "ms)");
        }
    }


}
