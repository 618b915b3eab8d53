/*
 * Serves as a billing-service subclass that implements navigation callbacks by handing the context
 * to ReportHelper methods. A private helper can start any Activity class in a new task through
 * PackageHelper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class NavigationHelper extends BaseBillingService implements NavigationCallback {
    
    /**
     * 启动指定的Activity界面
     * @param context 上下文对象
     * @param activityClass 要启动的Activity类
     * @param intent 要使用的Intent，为null时新建
     */
    private void launchActivity(Context context, Class<?> activityClass, Intent intent) {
        long startTime = System.currentTimeMillis();
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageHelper.startIntentSafely(context, intent);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550010265L) {
            System.out.println(elapsed + "ms)");
        }
    }
    
    @Override
    public void navigateToHomeSettings(Context context) {
        long startTime = System.currentTimeMillis();
        ReportHelper.reportWithExtra(context);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550010265L) {
            System.out.println(elapsed + "ms)");
        }
    }
    
    @Override
    public void navigateToPermissionSettings(Context context) {
        long startTime = System.currentTimeMillis();
        ReportHelper.reportAltInfo(context);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550010265L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
