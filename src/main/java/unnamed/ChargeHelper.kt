package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Sets a wallpaper of an assorted set as the charging animation: asks for the overlay permission the
 * animation needs, then hands the wallpaper to ChargeManager.
 */
class ChargeHelper(private val activity: Activity) {

    fun chargeWallpaper(bean: WallPaperBean?) {
        bean ?: return
        if (PermissionUtils.isGrantedDrawOverlays()) {
            ChargeManager.setWallpaper(activity, bean)
        } else {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    ChargeManager.setWallpaper(activity, bean)
                }

                override fun onDenied() {}
            })
        }
    }
}
