/*
 * Defines the closed set of desktop widget edit settings, with one data class per kind of setting,
 * such as colors, icon layout, photos, sounds, memorial days, audio or weather area. Because the
 * hierarchy is sealed, a Kotlin when over EditConfig can be exhaustive, and such checks must be
 * updated when a subtype is added. Every subtype carries @Keep and replaces the generated toString
 * with text built from decoded pieces around its fields. The companion builds a class-to-text map
 * once and hands it out through getDescMapping.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import java.util.ArrayList

import unnamed.StringDecoder

/**
 * 桌面编辑参数模型
 */
sealed class EditConfig {

    @Keep
    data class TextColor(val textColor: ColorBean) : EditConfig() {
        /**
         * Only toString is overridden, so equals, hashCode, componentN and copy are still
         * generated from the constructor properties.
         */
        override fun toString(): String {
            return "${StringDecoder.decode("")}$textColor)"
        }
    }

    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$backgroundColor)"
        }
    }

    /**
     * alpha is a var, so changing it changes equals and hashCode; an Alpha stored in a hash-based
     * set or map key before the change will no longer be found after it.
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$alpha)"
        }
    }

    @Keep
    data class StudentGender(val gender: Int) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$gender)"
        }
    }

    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$is24HourFormat)"
        }
    }

    @Keep
    data class PhotoSelect(val fileUrl: String = "") : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$fileUrl)"
        }
    }

    /**
     * quickBean may be null, in which case the string template writes the text "null" in its
     * place.
     */
    @Keep
    data class AppSelect(var quickBean: QuickStartAppBean?) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$quickBean)"
        }
    }

    @Keep
    data class IconColumnNum(var iconColumnNumBean: IconColumnNumBean) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$iconColumnNumBean)"
        }
    }

    //icon圆角度数
    @Keep
    data class IconCorner(var corner: Int = 7, var min: Int = 0, var max: Int = 20) : EditConfig() {
        /**
         * Prints corner, min and max in that order, each after its own decoded piece. The
         * constructor does not keep corner inside min..max, so IconCorner(corner = 30) still holds
         * 30, and any limit has to be applied where the value is used.
         */
        override fun toString(): String {
            return "${StringDecoder.decode("")}$corner${StringDecoder.decode("")}$min${StringDecoder.decode("")}$max)"
        }
    }

    /**
     * The default list is created anew for each call that omits the argument, so those instances
     * do not share a list. A list passed in is stored as the same reference, so later changes
     * through the caller's reference show up here.
     */
    @Keep
    data class MultiPhotoSelect(val photos: ArrayList<MultiPhotoListBean> = arrayListOf()) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$photos)"
        }
    }

    @Keep
    data class PicturePollingInterval(var interval: Long) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$interval)"
        }
    }

    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$borderBean)"
        }
    }

    /**
     * Both fields are vars, so effectName and resId can be changed independently. Nothing here
     * checks that they still belong together.
     */
    @Keep
    data class SpecialEffects(var effectName: String, var resId: Int) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$effectName${StringDecoder.decode("")}$resId)"
        }
    }

    /**
     * maximum is not checked against text here, so a longer text is kept as given. Any length
     * limit has to be enforced by the code that edits the text.
     */
    @Keep
    data class CustomText(val title: String, var text: String, val maximum: Int) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$title${StringDecoder.decode("")}$text${StringDecoder.decode("")}$maximum)"
        }
    }

    @Keep
    data class WoodenFishSound(var soundName: String) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$soundName)"
        }
    }

    @Keep
    data class WoodenFishTappingMethod(var auto: Boolean) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$auto)"
        }
    }

    /**
     * Prints cycleTime before time. Both are mutable, so an instance can be updated in place
     * instead of copied.
     */
    @Keep
    data class MemorialDaySetting(var cycleTime: Int, var time: Long) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$cycleTime${StringDecoder.decode("")}$time)"
        }
    }

    /**
     * All four fields are vars, so one instance can be edited in place. Its equals and hashCode
     * then follow the current values.
     */
    @Keep
    data class DesktopAudioSetting(
        var voice: DesktopAudioBean,
        var avatar: DesktopAudioAvatarBean,
        var componentText: String,
        var messageText: String,
    ) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$voice${StringDecoder.decode("")}$avatar${StringDecoder.decode("")}$componentText${StringDecoder.decode("")}$messageText)"
        }
    }

    @Keep
    data class CustomAvatar(val title: String, val customAvatarBean: CustomAvatarBean) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$title${StringDecoder.decode("")}$customAvatarBean)"
        }
    }

    @Keep
    data class AirConditioner(
        val control: Boolean,
        var effect: Boolean,
    ) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$control${StringDecoder.decode("")}$effect)"
        }
    }

    /**
     * dailyNum is a val with default 1, so only locationBean can change after construction.
     */
    @Keep
    data class CustomAreaWeather(
        var locationBean: LocationBean,
        val dailyNum: Int = 1,
    ) : EditConfig() {
        override fun toString(): String {
            return "${StringDecoder.decode("")}$locationBean${StringDecoder.decode("")}$dailyNum)"
        }
    }

    /**
     * The companion is created when EditConfig is initialized, so each StringDecoder.decode call
     * for the map runs once at that point and not on every lookup.
     */
    companion object {
        /**
         * The keys are Class objects, so a lookup with value.javaClass matches only the exact
         * class used as a key. A class without an entry gives null from get.
         */
        private val descMapping: Map<Class<out Any>, String> = mapOf(
            TextColor::class.java to StringDecoder.decode(""),
            BackgroundColor::class.java to StringDecoder.decode(""),
            Alpha::class.java to StringDecoder.decode(""),
            StudentGender::class.java to StringDecoder.decode(""),
            TimeFormat::class.java to StringDecoder.decode(""),
            AppSelect::class.java to StringDecoder.decode(""),
            PhotoSelect::class.java to StringDecoder.decode(""),
            IconColumnNum::class.java to StringDecoder.decode(""),
            IconCorner::class.java to StringDecoder.decode(""),
            MultiPhotoSelect::class.java to StringDecoder.decode(""),
            PicturePollingInterval::class.java to StringDecoder.decode(""),
            PictureBorder::class.java to StringDecoder.decode(""),
            SpecialEffects::class.java to StringDecoder.decode(""),
            WoodenFishSound::class.java to StringDecoder.decode(""),
            WoodenFishTappingMethod::class.java to StringDecoder.decode(""),
            MemorialDaySetting::class.java to StringDecoder.decode(""),
            CustomAvatarBean::class.java to StringDecoder.decode(""),
            CustomAreaWeather::class.java to StringDecoder.decode("")
        )

        /**
         * Returns the same read-only map on every call, so callers share one instance and cannot
         * change it through the Map interface.
         */
        fun getDescMapping(): Map<Class<out Any>, String> {
            return descMapping
        }
    }
}
