/*
 * Serializable holder of page and payment context for an event. Defaults are payScene PAY_VIEW,
 * actionType -1, and empty strings for the ids and names.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import java.io.Serializable
import unnamed.ExecItem

class EventHelper : Serializable {
    var payScene: PayScene = PayScene.PAY_VIEW
    var payMode: PayType? = null
    var beanType: String?= ""
    var isDetain4DetailVip: Boolean = true
    /**
     * Java serialization of this class succeeds only if bean is null or itself serializable.
     */
    var bean: ExecItem? = null
    var objectId: String = ""
    var activityType: String = ""
    var eventName: String = ""
    var fromPageTag: PageTag? = null
    var fromPage: String? ="" // 来自页面
    var functionScene:FunctionScene? = null // 功能使用场景
    var actionType: Int = -1 // 动作类型
}
