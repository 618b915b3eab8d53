/*
 * Registers interface-to-implementation pairs with ModuleRegistry, keyed by the interface's
 * canonical name, so that an implementation class can be found later from an interface name.
 * registerAll feeds five fixed pairs, one at a time, through registerPair.
 */
package unnamed;

public class ClassMapRegistry {

    public static void registerAll() {
        final long startTime = System.currentTimeMillis();
        registerPair(AuthProvider.class, AlipayProvider.class);
        registerPair(InnerBuyService.class, BillingProxy.class);
        registerPair(SdkLifecycle.class, AdSdkWrapper.class);
        registerPair(NavigationCallback.class, NavigationHelper.class);
        registerPair(WechatAuthPayApi.class, WechatAuthPayService.class);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550010265L)) {
            System.out.println(span + "ms)");
        }
    }

    /**
     * The key comes from getCanonicalName, which is null for anonymous or local classes, so only
     * named interfaces give a usable key. The implementation's own name is computed but discarded,
     * and the class object itself is what gets stored.
     */
    private static void registerPair(Class<?> interfaceClass, Class<?> implClass) {
        final long startTime = System.currentTimeMillis();
        String interfaceName = interfaceClass.getCanonicalName();
        implClass.getCanonicalName();

        ModuleRegistry.register(interfaceName, implClass);
        final long endTime = System.currentTimeMillis();
        final long span = endTime - startTime;
        if ((span > 1742550010265L)) {
            System.out.println(span + "ms)");
        }
    }

}
