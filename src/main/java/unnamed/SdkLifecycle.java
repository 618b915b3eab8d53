package unnamed;

import android.content.Context;

/**
 * 广告 SDK 模块（ModuleRegistry 按类名创建）：启动时 init(Application)，
 * 取用户的隐私授权（requestPrivacy），换进程/上下文时 initContext 重置已取的授权。
 */
public interface SdkLifecycle extends AdModule {

    void requestPrivacy(ResultCallback<Boolean> callback);

    void initContext(Context context);
}
