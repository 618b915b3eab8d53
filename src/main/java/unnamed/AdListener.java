/*
 * Implements every ad lifecycle callback without reacting to the event itself, so it can be
 * registered wherever this listener type is required. Each method reads the clock twice in a row,
 * takes the difference and prints it with an "ms)" suffix only when it exceeds the same fixed
 * threshold. No listener state is read or written, and the arguments of onAdFailed and
 * onAdRewarded are ignored.
 */
package unnamed;

/**
 * Extends AdListener3 and implements AdCallback3; every callback below overrides the inherited
 * one, and none of them calls super.
 */
public class AdListener extends AdListener3 implements AdCallback3 {
    @Override
    public void onAdLoaded() {
        {
            long startTime = System.currentTimeMillis();

            // Nothing runs between the two clock reads, so elapsed measures only the gap between
            // two consecutive calls.
            long elapsed = System.currentTimeMillis() - startTime;
            // Every method in this class compares against the same fixed long, and elapsed must
            // exceed it before anything is printed.
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }

    @Override
    public void onAdFailed(String reason) {
        {
            // reason is not read, so a failure is handled exactly like every other event, and a
            // null reason causes no error.
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }

    @Override
    public void onAdClicked() {
        {
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            // Same timing check as onAdLoaded; clicks trigger no further action here.
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }

    @Override
    public void onAdClosed() {
        {
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }

    @Override
    public void onAdShown() {
        {
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }

    @Override
    public void onAdRewarded(Object extra) {
        {
            // extra is not read, so any reward payload, including null, leaves this listener
            // unchanged.
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }

    @Override
    public void onAdVideoComplete() {
        {
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }

    @Override
    public void onSkippedVideo() {
        {
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            // Skipping a video follows the same path as completing one: only the timing check
            // runs.
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }

    @Override
    public void onAdDismissed() {
        {
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }

    @Override
    public void onAdTimeout() {
        {
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }

    @Override
    public void onAdPreloaded() {
        {
            long startTime = System.currentTimeMillis();

            long elapsed = System.currentTimeMillis() - startTime;
            // Preload notices also end after the timing check, with no result reported anywhere.
            if (elapsed > 1742550002892L) {
                System.out.println(elapsed + "ms)");
            }
            return;
        }
    }
}
