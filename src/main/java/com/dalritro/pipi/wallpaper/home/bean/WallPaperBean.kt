/*
 * Holds one wallpaper entry so a multi-type list adapter and the base bean can read it. The
 * adapter picks a layout from itemType, which returns the constructor's type, so type should be
 * set before the item is bound. The getExec overrides answer BaseBean's getters with vipFeatures,
 * the id as text and author. Cover and background URLs are not stored; they are worked out on each
 * read from the first two entries of imageGroup.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.StringDecoder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Keeps the class and its members out of shrinking, so field names stay as declared.
 */
@Keep
public open class WallPaperBean(

    var type: Int = 0

) : BaseBean(),
    MultiItemEntity {

    var videoUrl: String? = ""// 视频链接
    var downloadUrl: String? = ""
    var collectNum: Int = 0
    var collectNumStr: String = ""
    var designer: String = ""// 设计师
    var likeNum: Int = 0
    var likeNumStr: String = ""
    var tags: String? = "" // 标签
    var downloadNum: Int = 0
    var wallpaperImg: String = ""
    var likeStatus: Boolean = false
    var id: Int = 0
    var wallpaperName: String = ""
    var categoryId: Int = 0
    var collectStatus: Boolean = false
    /**
     * coverUrl reads index 0 and bgUrl reads index 1, so a one-image group gives a cover but a
     * background of "", and a null or empty group gives "" for both.
     */
    var imageGroup: ArrayList<BigImageBean>? = ArrayList()
    var videoSize: String = ""// 视频大小
    var reSizeImg: String = ""
    var videoImg: String? = "" // 视频缩略图
    var vipFeatures: Int = 0
    var author: AuthorBean? = null
    var imgUrls: ArrayList<String>? = ArrayList()
    var tagDes: String? = ""//标签描述
    var tagName: String? = ""//标签名称
    var tagDayStr: String? = ""
    var rowDoc: String? = ""
    var week: String? = ""
    var wds: ArrayList<KeyWordsBean> = arrayListOf()
    var previewImage: String? = ""

    /**
     * These flags start false and are not read anywhere in this class.
     */
    var isSelect: Boolean = false
    var isClick: Boolean = false
    var isOccupy: Boolean = false

    // Second image of the group, or "" when missing
    val bgUrl: String
        get() = imageGroup?.let { if (it.size >= 2) it[1]?.imgUrl else "" } ?: ""

    // First image of the group, or "" when missing
    val coverUrl: String
        get() = imageGroup?.let { if (it.size >= 1) it[0]?.imgUrl else "" } ?: ""

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * The default id of 0 comes back as "0".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return author
    }

    /**
     * Since type is a var, changing it changes the type reported here on the next read.
     */
    override val itemType: Int
        get() = type

    /**
     * startPlayTime and the fields below it are left out of toString.
     */
    var startPlayTime: Long = 0
    var make = false
    var userMakeWallpaper = false
    var userMakeWallpaperId: String? = null
    var localPathBean: LocalPathBean? = null

    /**
     * Joins decoded labels with field values, ending with ")". pageNo, wallpaperExposure and
     * wallpaperIntentionPercent are not declared in this class. Null fields print as "null".
     * isSelect, isClick and isOccupy are skipped.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + pageNo +
                StringDecoder.decode("") + videoUrl +
                StringDecoder.decode("") + downloadUrl +
                StringDecoder.decode("") + collectNum +
                StringDecoder.decode("") + collectNumStr +
                StringDecoder.decode("") + designer +
                StringDecoder.decode("") + likeNum +
                StringDecoder.decode("") + likeNumStr +
                StringDecoder.decode("") + tags +
                StringDecoder.decode("") + downloadNum +
                StringDecoder.decode("") + wallpaperImg +
                StringDecoder.decode("") + likeStatus +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + categoryId +
                StringDecoder.decode("") + collectStatus +
                StringDecoder.decode("") + imageGroup +
                StringDecoder.decode("") + videoSize +
                StringDecoder.decode("") + reSizeImg +
                StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + author +
                StringDecoder.decode("") + wallpaperExposure +
                StringDecoder.decode("") + wallpaperIntentionPercent +
                StringDecoder.decode("") + imgUrls +
                StringDecoder.decode("") + tagDes +
                StringDecoder.decode("") + tagName +
                StringDecoder.decode("") + tagDayStr +
                StringDecoder.decode("") + rowDoc +
                StringDecoder.decode("") + week +
                StringDecoder.decode("") + itemType + ")"
    }
}
