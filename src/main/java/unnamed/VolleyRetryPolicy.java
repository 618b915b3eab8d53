package unnamed;

import com.android.volley.VolleyError;

public class VolleyRetryPolicy extends BaseRetryPolicy {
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
    public void onRetry(VolleyError error) throws VolleyError {
        long funcStart = System.currentTimeMillis();
        super.onRetry(error);

        LogUtils.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + getRetryInfo());

        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550002682L) {
            System.out.println(funcElapsed + "");
        }
    }
}
