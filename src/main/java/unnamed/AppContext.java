package unnamed;

import android.app.Application;

/** The ad/account core's context, as {@link AppCore} keeps it (the account is {@link CoreService}). */
public class AppContext {

    public static Application getApplication() {
        return AppCore.getApplication();
    }

    public static AdConfig2 getConfig() {
        return AppCore.getAppConfig();
    }

    public static boolean isConfigEnabled() {
        return AppCore.isConfigEnabled();
    }

    public static boolean isVipActive() {
        return AppCore.isVipActive();
    }

    public static String getChannel() {
        return AppCore.getChannel();
    }

    public static CoreService getAccountInfo() {
        return CoreService.getInstance();
    }
}
