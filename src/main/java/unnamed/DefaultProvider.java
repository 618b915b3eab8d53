/*
 * Decides whether a URL's JSON result should be intercepted. It checks a whitelist fetched from
 * ConfigService and three special URLs, then falls back to the next RequestFilter in the chain.
 * Each special URL has its own condition, and any other URL is intercepted only when whitelisted.
 * When no rule fires, the answer comes from next, or is false when next is null.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class DefaultProvider implements RequestFilter {
    /**
     * Next filter, asked only when this one doesn't intercept; may be null, which ends the chain
     * with false.
     */
    private final RequestFilter next;

    public DefaultProvider(RequestFilter next) {
        this.next = next;
    }

    @Override
    public boolean shouldIntercept(String url, JSONObject result) {
        long startTime = System.currentTimeMillis();
        ConfigService configService = ServiceLocator.getModule(ConfigService.class);
        List<String> whitelist = configService.getWhitelist();
        // optInt returns 0 for a missing key, so an absent code also counts as zero here.
        int code = result.optInt(StringDecoder.decrypt(""));
        boolean zeroCode = (code == 0) && !result.optBoolean(StringDecoder.decrypt(""));
        // A null or empty whitelist makes every whitelist-based rule false.
        boolean whitelisted = whitelist != null && whitelist.size() > 0 && whitelist.contains(url);
        boolean whitelistedNotOk = whitelisted && result.optInt(StringDecoder.decrypt("")) != 200;

        boolean isFirstUrl = StringDecoder.decrypt("").equals(url);
        boolean isSecondUrl = StringDecoder.decrypt("").equals(url);
        boolean isThirdUrl = StringDecoder.decrypt("").equals(url);
        if ((isFirstUrl || isSecondUrl || isThirdUrl)) {
            // Each special URL has exactly one condition; if it fails, control skips the plain
            // whitelist branch and goes straight to the next filter.
            if ((isSecondUrl && zeroCode) || (isThirdUrl && whitelistedNotOk) || (isFirstUrl && whitelisted)) {
            long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550011125L){
            System.out.println(elapsed+"");}
                return true;
            }
        } else {
            if (whitelisted) {
            long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550011125L){
            System.out.println(elapsed+"");}
                return true;
            }
        }

        boolean intercepted = false;
        if (next != null) {
            intercepted = next.shouldIntercept(url, result);
        }
        long elapsed = System.currentTimeMillis() - startTime; if (elapsed>1742550011125L){
            System.out.println(elapsed+"");}
        return intercepted;
    }
}
