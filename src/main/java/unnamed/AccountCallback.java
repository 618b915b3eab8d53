package unnamed;

/**
 * Hears the account check of {@link AppGuard}: {@link #onChecked(boolean)} with its result (the implementations
 * hear it as onResult / onCheck), {@link #onReleased()} when a check put off is let through (heard as onSuccess).
 */
public abstract class AccountCallback {

    public void onChecked(boolean passed) {
        onResult(passed);
    }

    public void onResult(boolean passed) {
        onCheck(passed);
    }

    public void onCheck(boolean passed) {
    }

    public void onReleased() {
        onSuccess();
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
