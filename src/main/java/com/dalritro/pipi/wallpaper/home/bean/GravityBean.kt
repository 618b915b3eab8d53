/*
 * List item for a multi-type adapter: the type passed to the constructor is reported back as
 * itemType, so one list can hold several layouts. It also fills the BaseBean hooks, giving the id
 * as text, the VIP value and no author photo. The other fields hold counts, a preview image, a
 * size, an image group list and flags.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import java.util.ArrayList
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class GravityBean(var type: Int = 0): BaseBean() ,MultiItemEntity {

    var id:Int = 0
    var depth:Int = 0
    var downloadCount:Int = 0
    var likeCount:Int = 0
    var previewImage: String? = null
    var size: Long = 0
    var wallpaperName: String? = null
    /**
     * Null until assigned, which is not the same as an empty list.
     */
    var imageGroup: ArrayList<GravityGroup>? = null
    var maskAble = false
    var sourceType = 0
    var xlist: ArrayList<Float>? = null
    var fm : Boolean = true
    var mb : Boolean = false
    // 是否是VIP专享
    var vipFeatures = 0
        private set
    var collectNum: Int = 0
    var collectStatus: Boolean = false
    var likeNum: Int = 0
    var likeStatus: Boolean = false

    /**
     * For example, GravityBean(2) reports itemType 2, and the no-argument constructor reports 0.
     */
    override val itemType: Int
        get() = type

    /**
     * Converts the numeric id to text, so id 42 becomes "42".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * Always null, so this item offers no author photo.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    /**
     * Lists type first, then the fields in declared order, each after a decoded separator; the
     * collect and like counts and statuses are left out.
     */
    override fun toString(): String {
        return "${StringDecoder.decrypt("")}$type" +
                "${StringDecoder.decrypt("")}$id" +
                "${StringDecoder.decrypt("")}$depth" +
                "${StringDecoder.decrypt("")}$downloadCount" +
                "${StringDecoder.decrypt("")}$likeCount" +
                "${StringDecoder.decrypt("")}$previewImage" +
                "${StringDecoder.decrypt("")}$size" +
                "${StringDecoder.decrypt("")}$wallpaperName" +
                "${StringDecoder.decrypt("")}$imageGroup" +
                "${StringDecoder.decrypt("")}$maskAble" +
                "${StringDecoder.decrypt("")}$sourceType" +
                "${StringDecoder.decrypt("")}$xlist" +
                "${StringDecoder.decrypt("")}$fm${StringDecoder.decrypt("")}$mb${StringDecoder.decrypt("")}$vipFeatures)"
    }

}
