/*
 * Composite panel showing the date, time, avatar, battery level and a caption text, inflated from
 * a layout. Date and time are formatted once at construction from the current clock, and nothing
 * here refreshes them later. Each setter looks up its child view by id on every call and updates
 * it. setTextColor paints a gradient from the caller's start color to a fixed end color across all
 * four text views.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyjingfish.gradienttextviewlib.GradientTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import unnamed.DesktopAudioManager
import unnamed.StringDecoder
import unnamed.WidgetHelper

class XPanelSmartView : ConstraintLayout {
    /**
     * Parsed once per instance and used as the second stop of every gradient applied in
     * setTextColor.
     */
    private val endColor = Color.parseColor(StringDecoder.decrypt(""))
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null):super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart, this)
        updateDateTime()
    }
    private fun updateDateTime(){
        // Both labels are formatted from this one instant, so the date and time shown always
        // agree.
        val c = Calendar.getInstance()
        c.timeInMillis = System.currentTimeMillis()
        findViewById<GradientTextView>(R.id.tvDate).text = DateFormat.format(StringDecoder.decrypt(""), c)
        findViewById<GradientTextView>(R.id.tvTime).text = DateFormat.format(StringDecoder.decrypt(""), c)
    }
    fun setAvatar(avatarBean: CustomAvatarBean){
        val ivAvatar = findViewById<CircleImageView>(R.id.ivAvatar)
        // Visibility is reset first so that a hide from an earlier -1 call does not persist. Item
        // type -1 hides the image, 0 loads it from the file path, and 1 looks up a preset by name.
        // Any other value leaves the previous image visible.
        ivAvatar.visibility = View.VISIBLE
        when(avatarBean.itemType){
            -1 -> ivAvatar.visibility = View.GONE  // 无头像-隐藏
            0 -> WidgetHelper.loadImageInto(avatarBean.filePath, ivAvatar)  // 自定义图片
            1 -> {  // 预设头像
                // If no preset matches the name, the method returns and the image shown earlier
                // stays.
                val avatarEnum = DesktopAudioManager.findCustomAvatar(avatarBean.resName) ?: return
                ivAvatar.setImageResource(avatarEnum.resId)
            }
        }
    }

    /**
     * Passes the value straight through without clamping; for example, 42 shows "42%" and a
     * progress of 42f.
     */
    fun setBattery(battery: Int){
        findViewById<GradientTextView>(R.id.tvBattery).text = "$battery%"
        findViewById<CircularProgressBar>(R.id.pbBattery).progress = battery.toFloat()
    }

    fun setText(text:String){
        findViewById<GradientTextView>(R.id.tvText).text = text
    }

    fun setTextColor(startColor: Int){
        findViewById<GradientTextView>(R.id.tvText).setGradientColors(startColor, endColor)
        findViewById<GradientTextView>(R.id.tvBattery).setGradientColors(startColor, endColor)
        findViewById<GradientTextView>(R.id.tvDate).setGradientColors(startColor, endColor)
        findViewById<GradientTextView>(R.id.tvTime).setGradientColors(startColor, endColor)
    }
}
