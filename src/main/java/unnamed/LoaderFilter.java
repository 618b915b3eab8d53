/*
 * A loader is blocked only when it has a controller that reports isBlocked; a loader with a null
 * controller is handed out.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 取加载器时的过滤：所属广告控制器被标记为屏蔽的加载器不发放。
 */
public final class LoaderFilter {

    private LoaderFilter() {
    }

    public static boolean isBlocked(AdLoader loader) {
        AdController2 controller = loader.getController();
        return controller != null && controller.isBlocked();
    }
}
