/*
 * Extends the shared X Panel settings with an editable avatar entry. Colour, background and alpha
 * go straight to the XPanelConfig constructor, so avatar is the only property this class adds.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * The default avatar bean has itemType -1, while the smart config's default uses 1. The other
 * defaults are white text on the transparent system colour resource at alpha 100.
 */
@Keep
class XPanelAppleWatchConfig(
    // 头像
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(title = StringDecoder.decrypt(""), CustomAvatarBean(itemType = -1)),
    textColor: ColorBean = ColorBean.create(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(android.R.color.transparent),
    // 透明度
    alpha: Int = 100,
) : XPanelConfig(textColor, backgroundColor, alpha) {
}
