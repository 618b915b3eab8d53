/*
 * Holds a snapshot of the wallpaper QR container (original wallpaper size, crop offset and scale,
 * QR rectangle and rotation, a load flag and three optional strings) as a Parcelable so it can be
 * saved and restored. The Parcel constructor must read fields in the same order writeToParcel
 * writes them.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * 壁纸二维码容器的状态数据类，用于保存和恢复状态
 */
data class WallpaperQRContainerState(
    val originalWallpaperWidth: Float,
    val originalWallpaperHeight: Float,
    val cropOffsetX: Float,
    val cropOffsetY: Float,
    val cropScale: Float,
    val qrRect: RectF?,
    val qrRotation: Float,
    val isWallpaperLoaded: Boolean,
    val qrCodePath: String?,
    val wallpaperUrl: String?,
    val materialId: String?
) : Parcelable {
    /**
     * A Parcel is read by position, so moving or adding a read here without the matching write
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readParcelable(RectF::class.java.classLoader),
        parcel.readFloat(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(originalWallpaperWidth)
        parcel.writeFloat(originalWallpaperHeight)
        parcel.writeFloat(cropOffsetX)
        parcel.writeFloat(cropOffsetY)
        parcel.writeFloat(cropScale)
        // writeParcelable writes a null marker when qrRect is null, so readParcelable gives null
        // back.
        parcel.writeParcelable(qrRect, flags)
        parcel.writeFloat(qrRotation)
        // Boolean stored as one byte: true becomes 1, and any nonzero byte reads back as true.
        parcel.writeByte(if (isWallpaperLoaded) 1 else 0)
        parcel.writeString(qrCodePath)
        parcel.writeString(wallpaperUrl)
        parcel.writeString(materialId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs a static field named CREATOR, so the companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(parcel: Parcel): WallpaperQRContainerState {
            return WallpaperQRContainerState(parcel)
        }

        override fun newArray(size: Int): Array<WallpaperQRContainerState?> {
            return arrayOfNulls(size)
        }
    }
}
