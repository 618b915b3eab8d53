package unnamed;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

/**
 * Whether this device has paid VIP: the inner-buy module's paid-until time (InnerBuyStatus) lies in the
 * future. {@link #check} asks the module again; until an answer says so, the device is not VIP.
 */
public class UserVipChecker {

    private static final UserVipChecker INSTANCE = new UserVipChecker();

    private volatile long paidUntil = 0L;

    public static UserVipChecker getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return paidUntil > System.currentTimeMillis();
    }

    public void check(LoginCallbackHolder callback) {
        FunctionInnerBuy module = AppCore.getInnerBuyFunction();
        if (module == null) {
            paidUntil = 0L;
            if (callback != null) callback.onComplete();
            return;
        }
        module.checkStatus(status -> {
            paidUntil = status == null ? 0L : status.getExpireTime();
            if (callback != null) callback.onComplete();
        });
    }
}
