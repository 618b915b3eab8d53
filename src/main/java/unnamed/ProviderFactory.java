/*
 * Returns a new DefaultProvider, built with a null argument, as the RequestFilter on every call;
 * no instance is cached.
 */
package unnamed;

/**
 * Creates the default {@link RequestFilter}.
 */
public class ProviderFactory {
    public RequestFilter createProvider() {
        long startTime = System.currentTimeMillis();RequestFilter result = new DefaultProvider(null); 
        if (System.currentTimeMillis() - startTime > 1742550011124L) System.out.println((System.currentTimeMillis() - startTime) + "ms)");
        return result; 
    }
}
