/*
 * Describes one picture border choice by a display name, a record name and a drawable resource id.
 * createDefault builds the border both config classes start with.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int
) {

    companion object {
        /**
         * 默认边框的Name
         */
        @JvmField
        val DEFAULT_BORDER_NAME: String = StringDecoder.decode("")

        /**
         * 创建默认的边框的Bean
         */
        fun createDefault(): PictureBorderBean {
            // The default has an empty recordName and uses the img_widget_detail_config_reduce
            // mipmap.
            return PictureBorderBean(
                borderName = StringDecoder.decode(""),
                recordName = "",
                resId = R.mipmap.img_widget_detail_config_reduce
            )
        }

    }

    /**
     * Replaces the data class's generated toString, joining three decoded prefixes with the fields
     * and a closing parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + borderName +
                StringDecoder.decode("") + recordName +
                StringDecoder.decode("") + resId + ")"
    }
}
