package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/**
 * Holds the user back once when he leaves a VIP page without paying: the first back press on a page opened for
 * a locked item shows the "free chance" dialog (watch reward videos to get the item); closing it answers
 * [Detain4ClickBackScene.CLOSE], getting the item [Detain4ClickBackScene.PAY_SUCCESSFUL]. Any later back press,
 * or one with nothing to unlock, answers CLOSE at once. [reset]/[prepare] (the user went on to pay) arm it again.
 */
class BackPressDetainer(private val activity: Activity) {

    private var detained = false

    fun reset() {
        detained = false
    }

    fun prepare() = reset()

    fun detain(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {
        if (detained || eventHelper?.bean == null || activity.isFinishing) {
            callback(Detain4ClickBackScene.CLOSE)
            return
        }
        detained = true
        DialogBuilder.Builder(activity)
            .asCustom(Detain4GetFreeChanceDialog(activity, eventHelper, object : DialogCallback {
                override fun onConfirm() = callback(Detain4ClickBackScene.PAY_SUCCESSFUL)

                override fun onCancel() = callback(Detain4ClickBackScene.CLOSE)
            }))
            .show()
    }

    fun checkDetain(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) = detain(eventHelper, callback)

    fun handleBack(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) = detain(eventHelper, callback)
}
