/*
 * Implementations get the Application through init, the only method they must provide.
 */
package unnamed;

import android.app.Application;

/**
 * 可按类名注册、在应用启动时初始化的功能模块（ModuleRegistry）。
 */
public interface AdModule {

    void init(Application application);
}
