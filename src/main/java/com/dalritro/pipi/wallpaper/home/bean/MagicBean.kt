/*
 * Holds one wallpaper entry made of a group of elements, with counts, image references and a
 * VIP-features value. Its type field also serves as the list item type. The BaseBean overrides
 * expose the id as text and return vipFeatures unchanged.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class MagicBean : BaseBean, MultiItemEntity {

    /**
     * Starts as an empty list rather than null, so callers can iterate without a null check.
     */
    var elementGroup: ArrayList<ElementBean> = ArrayList()
    var auhor: String? = null
    var downloadCount: Int = 0
    var id: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var size: Int = 0
    var type: Int = 0
    var vipFeatures: Int = 0
    var wallpaperName: String? = null
    var userMake: Boolean = false//是否我的制作
    var make: Boolean = false
        private set

    @JvmOverloads
    constructor(type: Int = 0) {
        this.type = type
    }

    /**
     * The view type is read live from type, so reassigning type later changes which layout a
     * multi-item list picks.
     */
    override val itemType: Int
        get() = type

    /**
     * Always returns null, so callers get no author photo from this bean.
     */
    override fun getExecAuthorPhoto(): AuthorBean? =
        null

    /**
     * An id of 42 is returned as "42".
     */
    override fun getExecId(): String =
        id.toString()

    override fun getExecVipFeatures(): Int =
        vipFeatures

    override fun toString(): String {
        return StringDecoder.decrypt("") + type +
                StringDecoder.decrypt("") + auhor +
                StringDecoder.decrypt("") + downloadCount +
                StringDecoder.decrypt("") + elementGroup +
                StringDecoder.decrypt("") + id +
                StringDecoder.decrypt("") + likeCount +
                StringDecoder.decrypt("") + previewImage +
                StringDecoder.decrypt("") + sourceImage +
                StringDecoder.decrypt("") + size +
                StringDecoder.decrypt("") + vipFeatures +
                StringDecoder.decrypt("") + wallpaperName +
                StringDecoder.decrypt("") + userMake +
                StringDecoder.decrypt("") + make + ")"
    }

}
