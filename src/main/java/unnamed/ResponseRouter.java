package unnamed;

import java.util.List;

/**
 * Picks who gets a WeChat answer: the oldest waiting bind request (code 1) or sign-in request (other
 * codes), each answered once; when none waits, the registered callback.
 */
public class ResponseRouter {

    private final List<LoginCallback2> loginCallbacks;
    private final List<LoginCallback2> bindCallbacks;
    private final LoginCallback2 fallback;

    public ResponseRouter(List<LoginCallback2> loginCallbacks, List<LoginCallback2> bindCallbacks, LoginCallback2 fallback) {
        this.loginCallbacks = loginCallbacks;
        this.bindCallbacks = bindCallbacks;
        this.fallback = fallback;
    }

    public LoginCallback2 getCallback(int code) {
        List<LoginCallback2> waiting = code == 1 ? bindCallbacks : loginCallbacks;
        synchronized (waiting) {
            if (!waiting.isEmpty()) {
                return waiting.remove(0);
            }
        }
        return fallback;
    }
}
