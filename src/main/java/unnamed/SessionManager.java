package unnamed;

import com.blankj.utilcode.util.SPUtils;

/** Numbers the app's sessions: {@link #refresh()} starts a new one, {@link #getSequence()} tells which it is. */
public final class SessionManager {

    private static volatile SessionManager instance;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) instance = new SessionManager();
            }
        }
        return instance;
    }

    public long getSequence() {
        return SPUtils.getInstance().getLong(StringDecoder.decode(""), 0L);
    }

    public void refresh() {
        SPUtils.getInstance().put(StringDecoder.decode(""), getSequence() + 1);
    }
}
