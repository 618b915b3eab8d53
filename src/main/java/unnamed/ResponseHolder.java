/*
 * Holds an AdConfig fixed at construction and reports whether it carries status code 1.
 */
package unnamed;

public class ResponseHolder {
    private final AdConfig response;

    public ResponseHolder(AdConfig adConfig) {
        this.response = adConfig;
    }

    public AdConfig getResponse() {
        long startTime = System.currentTimeMillis();
        AdConfig response = this.response;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003061L) {
            System.out.println(elapsed + "ms)");
        }
        return response;
    }

    /**
     * Valid only if the config is present, its status is present and status.code equals 1. A null
     * config, a missing status or any other code gives false.
     */
    public boolean isValid() {
        long startTime = System.currentTimeMillis();
        boolean valid = getResponse() != null && getResponse().status != null && getResponse().status.code == 1;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550003061L) {
            System.out.println(elapsed + "ms)");
        }
        return valid;
    }
}
