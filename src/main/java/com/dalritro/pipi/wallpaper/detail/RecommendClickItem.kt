/*
 * A no-argument function object used as a click action. Invoking it passes the recommended item,
 * its scene and the source tag to WallPaperModuleHelper.routeSetSuccess.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** 设置成功后推荐条目的点击动作：打开所点的推荐内容 */
class RecommendClickItem(
    private val activity: Activity,
    private val bean: BaseBean,
    private val scene: SetSuccessScene,
    private val from: String
) : () -> Unit {
    override fun invoke() {
        // routeSetSuccess takes a FragmentActivity, so with any other Activity the click does
        // nothing.
        val fragmentActivity = activity as? FragmentActivity ?: return
        WallPaperModuleHelper.routeSetSuccess(fragmentActivity, bean, scene, from)
    }
}
