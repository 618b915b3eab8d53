/*
 * List item for a multi-type adapter: the constructor type becomes itemType, and the BaseBean
 * hooks return the id as text, the VIP value and a null author photo. Element groups start as an
 * empty list rather than null, so callers can iterate over them without a null check.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import java.util.ArrayList
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class LandingBean(var type: Int = 0): BaseBean() ,MultiItemEntity {
    var auhor: String? = null
    var downloadCount:Int = 0
    var id:Int = 0
    var likeCount:Int = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var wallpaperName: String? = null
    var elementGroup :ArrayList<LandingElementGroupBean> = arrayListOf()
    var size: Int = 0
    //是否为用户自定义创建
    var userMake = false
    //是否制作中
    var make = false
        /**
         * Only this class can change it, and it starts as false.
         */
        private set
    // 是否是VIP专享
    var vipFeatures = 0

    override val itemType: Int
        get() = type

    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    /**
     * Prints type first, then the fields in an order that differs from their declaration, ending
     * with the two creation flags and a closing parenthesis.
     */
    override fun toString(): String {
        return "${StringDecoder.decrypt("")}$type${StringDecoder.decrypt("")}$auhor${StringDecoder.decrypt("")}$downloadCount${StringDecoder.decrypt("")}$elementGroup${StringDecoder.decrypt("")}$id${StringDecoder.decrypt("")}$likeCount${StringDecoder.decrypt("")}$previewImage${StringDecoder.decrypt("")}$sourceImage${StringDecoder.decrypt("")}$size${StringDecoder.decrypt("")}$vipFeatures${StringDecoder.decrypt("")}$wallpaperName${StringDecoder.decrypt("")}$userMake${StringDecoder.decrypt("")}$make)"
    }
}
