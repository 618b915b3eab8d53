/*
 * Supplies the ConfigService to subclasses of this abstract ServiceProvider by looking it up in
 * ModuleRegistry on every call, with no caching.
 */
package unnamed;

public abstract class ServiceAccessor implements ServiceProvider {

    public ConfigService getService() {
        long funcStart = System.currentTimeMillis();
        ConfigService result;
        result = ModuleRegistry.getModule(ConfigService.class);
        long funcElapsed = System.currentTimeMillis() - funcStart;
        if (funcElapsed > 1742550011130L) {
            System.out.println(funcElapsed + "ms)");
        }
        return result;
    }
}
