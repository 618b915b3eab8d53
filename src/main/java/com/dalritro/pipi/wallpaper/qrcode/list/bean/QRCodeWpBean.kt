/*
 * Describes a wallpaper item that kotlinx.serialization can serialize, that Android can pass
 * between components as a Parcelable, and that acts as an ExecItem. The parcel constructor and
 * writeToParcel share one fixed field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

import unnamed.ExecItem
import unnamed.StringDecoder

/**
 * @Description 二维码壁纸
 */
@Keep
@Serializable
data class QRCodeWpBean(
    /** id */
    var id: Int = 0,
    var auhor: String = "",
    /** 壁纸代码 */
    var effectCode: String = "",
    var layerInfo: LayerInfo = LayerInfo(),
    var pageNo: Int = 0,
    /** 缩略图url*/
    var previewImage: String = "",
    /** 壁纸名称 */
    var wallpaperName: String = "",
    /** 壁纸类型 */
    var wallpaperType: Int = 0
) : Parcelable, ExecItem {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A null string becomes "" and a
     * missing layerInfo becomes a default LayerInfo, so no property ends up null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(LayerInfo::class.java.classLoader) ?: LayerInfo(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    )

    /**
     * Exposes the numeric id as text; for example, id 42 yields "42".
     */
    override fun getExecId(): String = id.toString()

    /**
     * Returns the constant 1 whatever the field values are.
     */
    override fun getExecVipFeatures(): Int = 1

    /**
     * Any field added, removed or reordered here must change the parcel constructor the same way,
     * or later reads get the wrong types.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(auhor)
        parcel.writeString(effectCode)
        parcel.writeParcelable(layerInfo, flags)
        parcel.writeInt(pageNo)
        parcel.writeString(previewImage)
        parcel.writeString(wallpaperName)
        parcel.writeInt(wallpaperType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all eight constructor properties one by one, so two beans are equal only when every
     * field matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QRCodeWpBean) return false

        if (id != other.id) return false
        if (auhor != other.auhor) return false
        if (effectCode != other.effectCode) return false
        if (layerInfo != other.layerInfo) return false
        if (pageNo != other.pageNo) return false
        if (previewImage != other.previewImage) return false
        if (wallpaperName != other.wallpaperName) return false
        if (wallpaperType != other.wallpaperType) return false

        return true
    }

    /**
     * Folds the same eight fields as equals with multiplier 31, which keeps equal beans at equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + auhor.hashCode()
        result = 31 * result + effectCode.hashCode()
        result = 31 * result + layerInfo.hashCode()
        result = 31 * result + pageNo
        result = 31 * result + previewImage.hashCode()
        result = 31 * result + wallpaperName.hashCode()
        result = 31 * result + wallpaperType
        return result
    }

    /**
     * Joins each field value in constructor order, each behind a prefix from StringDecoder.decode,
     * and closes with ")".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + id +
                StringDecoder.decode("") + auhor +
                StringDecoder.decode("") + effectCode +
                StringDecoder.decode("") + layerInfo +
                StringDecoder.decode("") + pageNo +
                StringDecoder.decode("") + previewImage +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + wallpaperType + ")"
    }

    /**
     * Android looks for a creator named CREATOR; createFromParcel delegates to the parcel
     * constructor, and newArray returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<QRCodeWpBean> {
        override fun createFromParcel(parcel: Parcel): QRCodeWpBean {
            return QRCodeWpBean(parcel)
        }

        override fun newArray(size: Int): Array<QRCodeWpBean?> {
            return arrayOfNulls(size)
        }
    }
}
