/*
 * Carries the custom fields of a push message payload; Gson fills it from JSON, and it is
 * Serializable and open so the notification bean can add its own fields.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import unnamed.StringDecoder
import java.io.Serializable

@Keep
open class JpushCustomBean : Serializable {

    /**
     * 消息ID
     */
    var messageId: String = ""

    /**
     * 背景图
     */
    var backgroundImage: String = ""

    /**
     * 背景颜色
     */
    var backgroundColor: String = ""

    /**
     * 文案ID
     */
    var copywritingId: String = ""

    /**
     * 文案图片
     */
    var imageArrList: ArrayList<String> = arrayListOf()

    /**
     * PageTag
     * 1 Main
     * 2 DayRecommend
     * 3 透明页
     * 4 合集聚合页
     */
    var targetPage: Int = 0

    /**
     * Prints every field in declaration order, each after a label from StringDecoder.decrypt,
     * closed by a parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decrypt("")+messageId+
                StringDecoder.decrypt("")+backgroundImage+
                StringDecoder.decrypt("")+backgroundColor+
                StringDecoder.decrypt("")+copywritingId+
                StringDecoder.decrypt("")+imageArrList+
                StringDecoder.decrypt("")+targetPage+
                ")"
    }

}
