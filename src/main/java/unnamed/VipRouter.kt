/*
 * Opens the VIP page that fits the login state and the app mode. Logged-out users always get
 * GrantVipAct. Logged-in users are routed by matching AppConfig.getAppMode() against decoded mode
 * names, either to an ARouter path or to one of two activities.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.nature.FingerTipVipActivity
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

object VipRouter {
    fun openVipPage(context: Context, eventHelper: EventHelper) {
        // Stored before any launch, so whichever VIP page opens next can read this helper through
        // BaseVipActivity.
        BaseVipActivity.helperHolder.setHelper(eventHelper)
        if (AppConfigManager.isLoggedIn()) {
            // Branches are tested top to bottom by equality, and a mode that matches none falls
            // through to NatureGrantVipAct.
            when (AppConfig.getAppMode()) {
                StringDecoder.decrypt("") ->
                    ARouter.getInstance().build(StringDecoder.decrypt("")).navigation()

                StringDecoder.decrypt("") ->
                    ARouter.getInstance().build(StringDecoder.decrypt("")).navigation()

                StringDecoder.decrypt("") ->
                    ARouter.getInstance().build(StringDecoder.decrypt("")).navigation()

                StringDecoder.decrypt("") ->
                    ARouter.getInstance().build(StringDecoder.decrypt("")).navigation()

                StringDecoder.decrypt("") ->
                    ARouter.getInstance().build(StringDecoder.decrypt("")).navigation()

                StringDecoder.decrypt("") -> {
                    FingerTipVipActivity.start(context)
                    return
                }

                else -> NatureGrantVipAct.start(context)
            }
        } else {
            GrantVipAct.launch(context)
        }
    }
}
