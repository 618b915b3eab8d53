/*
 * Pure data with public fields and no behaviour. Fields that are never set stay null or 0.
 */
package unnamed;

/**
 * 一个广告平台（广告源）的注册信息：平台名、初始化类、加载器工厂类、优先级与广告位类型。
 * 由 androidx.startup 的 Initializer（B/C/G/k）交给 AdLoaderManager2.registerConfig。
 */
public class AdConfigItem {

    public String adPlatform;
    public Class<?> initializerClass;
    public Class<?> adLoaderFactoryClass;
    public int priority;
    public String positionType;
    public int versionCode;
    public String versionName;
    public String configValue;
}
