/*
 * Lazily creates one ServiceProvider for all callers. Its class is chosen from the ConfigService
 * module, with DefaultEventHandler as the fallback. getInstance uses double-checked locking on the
 * volatile field, so createInstance runs only while instance is still null under the lock. If
 * creation throws, instance stays null and a later call tries again. getModule forwards to
 * ModuleRegistry.
 */
package unnamed;

/**
 * 提供 ServiceProvider 单例。
 * 
 * 实现类从配置模块获取，未配置或实例化失败时使用默认实现。
 */
public class ServiceLocator {
    
    /**
     * volatile makes a fully assigned instance visible to threads that read it outside the lock.
     */
    private static volatile ServiceProvider instance;
    
    /**
     * 获取实例，首次调用时创建
     * 
     * @return 实例
     */
    public static ServiceProvider getInstance() {
        long startTime = System.currentTimeMillis();
        
        if (instance == null) {
            synchronized (ServiceProvider.class) {
                try {
                    // The second null check stops two threads that both saw null from each
                    // creating an instance.
                    if (instance == null) {
                        createInstance();
                    }
                } catch (Throwable e) {
                    long failTime = System.currentTimeMillis() - startTime;
                    if (failTime > 1742550011130L) {
                        System.out.println(failTime + "ms)");
                    }
                    // The Throwable, e.g. a NullPointerException from a null module, is rethrown
                    // after timing, and instance is left null.
                    throw e;
                }
            }
        }
        
        ServiceProvider result = instance;
        
        long gettime = System.currentTimeMillis() - startTime;
        if (gettime > 1742550011130L) {
            System.out.println(gettime + "ms)");
        }
        
        return result;
    }
    
    /**
     * 创建实例
     * 
     * 如果无法从配置模块获取实现类，或实例化失败，则使用默认实现。
     */
    private static void createInstance() {
        long startTime = System.currentTimeMillis();
        
        ConfigService stateModule = ModuleRegistry.getModule(ConfigService.class);
        // Either a disabled module or a missing provider class selects the default handler without
        // trying reflection.
        if (stateModule.isDisabled() || stateModule.getProviderClass() == null) {
            instance = new DefaultEventHandler();
            long createTime = System.currentTimeMillis() - startTime;
            if (createTime > 1742550011130L) {
                System.out.println(createTime + "ms)");
            }
            return;
        }
        
        Class<? extends ServiceProvider> handlerClass = stateModule.getProviderClass();
        
        try {
            // newInstance needs an accessible no-argument constructor; any Exception falls back to
            // the default handler, but Errors propagate to getInstance.
            instance = handlerClass.newInstance();
        } catch (Exception e) {
            instance = new DefaultEventHandler();
        }
        
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1742550011130L) {
            System.out.println(totalTime + "ms)");
        }
    }

    /** A module of the registry (the services the SDK is configured with), under the name these callers use. */
    public static <T extends AdModule> T getModule(Class<T> type) {
        return ModuleRegistry.getModule(type);
    }
}
