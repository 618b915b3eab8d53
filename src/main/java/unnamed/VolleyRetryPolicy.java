/*
 * Extends the inherited retry policy so that each retry the parent accepts is followed by a debug
 * log of the current retry count.
 */
package unnamed;

import com.android.volley.VolleyError;

public class VolleyRetryPolicy extends RequestRetryPolicy {
    /**
     * 构造函数
     *
     * @param initialTimeout    初始化超时时间
     * @param maxRetryCount     重试次数
     * @param backoffMultiplier 退避倍数
     */
    public VolleyRetryPolicy(int initialTimeout, int maxRetryCount, float backoffMultiplier) {
        super(initialTimeout, maxRetryCount, backoffMultiplier);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        long funcStart = System.currentTimeMillis();
        // If the parent throws VolleyError, the exception propagates and nothing is logged, so
        // only accepted retries are logged.
        super.retry(error);

        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + getCurrentRetryCount());

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002682L) {
            System.out.println(funcElapsed + "");
        }
    }
}
