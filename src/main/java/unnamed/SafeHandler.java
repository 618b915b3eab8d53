/*
 * Forwards each message to a wrapped Handler's handleMessage and prints any Exception instead of
 * rethrowing it, so one failing message does not end this handler's dispatch. Errors that are not
 * Exceptions still propagate.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class SafeHandler extends Handler {

    private Handler target;
    public SafeHandler(Handler target) {
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        long startTime = System.currentTimeMillis();
        try {
            // A null target throws NullPointerException here, which the catch also prints and
            // swallows.
            target.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if((endTime - startTime) > 1742550004229L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }
}
