/*
 * Two settings screens, each opened from the Context it is given.
 */
package unnamed;

import android.content.Context;

/**
 * 打开系统设置页（ModuleRegistry 中注册的实现：NavigationHelper）。
 */
public interface NavigationCallback {

    void navigateToHomeSettings(Context context);

    void navigateToPermissionSettings(Context context);
}
