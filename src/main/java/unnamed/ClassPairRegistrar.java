/*
 * Binds each of four interface types to its implementation in ModuleRegistry, keyed by the
 * interface's canonical name. The whole run and each binding are timed with the millisecond clock,
 * and an elapsed time is printed only past a fixed threshold.
 */
package unnamed;

public class ClassPairRegistrar {
  public static void registerAll() {
    long startNs = System.currentTimeMillis();
    registerPair(ConfigService.class, ConfigServiceImpl.class);
    registerPair(CityProvider.class, DefaultCityProvider.class);
    registerPair(RewardCallbacks.class, RewardCallbacksImpl.class);
    registerPair(UserService.class, UserServiceImpl.class);
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003178L) {
      System.out.println(durationMs + "ms)");
    }
  }

  private static void registerPair(Class<?> interfaceClass, Class<?> implClass) {
    long startNs = System.currentTimeMillis();
    String interfaceName = interfaceClass.getCanonicalName();
    // The implementation's canonical name is computed and discarded; only the Class object itself
    // is registered.
    implClass.getCanonicalName();
    ModuleRegistry.register(interfaceName, implClass);
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550003178L) {
      System.out.println(durationMs + "ms)");
    }
  }
}
