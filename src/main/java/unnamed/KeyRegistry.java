/*
 * Holds one shared key string, decoded once when RegistryKeys initializes.
 */
package unnamed;

public interface KeyRegistry {
    interface RegistryKeys {
        String registryKey = StringDecoder.decrypt("");
    }
}
