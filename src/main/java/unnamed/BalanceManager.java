package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The revenue of one ad impression (AdLoadTask reports it with the ad's revenue event): the ad's eCPM, as the
 * ad object hands it over (a number or its text), divided by the thousand impressions it is quoted for.
 * An ad without a price counts zero.
 */
public class BalanceManager {

    private static final BalanceManager INSTANCE = new BalanceManager();

    /** Hears the amount once it is known. */
    public interface AmountCallback {
        void onAmount(BigDecimal amount);
    }

    public static BalanceManager getInstance() {
        return INSTANCE;
    }

    public void queryAmount(Object adInfo, AmountCallback callback) {
        BigDecimal ecpm = BigDecimal.ZERO;
        if (adInfo instanceof Number || adInfo instanceof CharSequence) {
            try {
                ecpm = new BigDecimal(adInfo.toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        if (callback != null) {
            callback.onAmount(ecpm.divide(BigDecimal.valueOf(1000), 6, RoundingMode.HALF_UP));
        }
    }
}
