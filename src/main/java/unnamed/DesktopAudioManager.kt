/*
 * Shows short-lived overlays on top of other apps and keeps a per-day counter in preferences. Both
 * public show methods first ask for the draw-over-apps permission on API 23 and later. A granted
 * request leads to a method that builds WindowManager params, inflates a layout and adds it as a
 * window. The audio banner is removed after three seconds. The effect overlay is removed when its
 * Lottie animation ends. playEffectOnView plays the same Lottie effects inside a view the caller
 * already has, hiding that view when the animation ends. The daily counter stores the count
 * together with the time of the last write, so the count resets once that time is no longer today.
 */
package unnamed

import android.animation.Animator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 桌面语音组件管理类
 */
object DesktopAudioManager {

    // 当日计数的存储键
    @JvmField
    val dailyCountKey: String = StringDecoder.decrypt("")

    /**
     * 动态弹出语音组件
     */
    fun showDesktopAudioWithPermission(context: Context, setting: EditConfig.DesktopAudioSetting) {
        // Below API 23 the permission is granted at install time, so the overlay is added at once.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showAudioOverlay(context, setting)
                }

                override fun onDenied() {
                    // A denial only shows a toast, and no window is added.
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                }
            })
        } else {
            showAudioOverlay(context, setting)
        }
    }

    private fun showAudioOverlay(context: Context, setting: EditConfig.DesktopAudioSetting) {
        val wm = context.getSystemService(StringDecoder.decrypt("") ) as WindowManager
        val params = WindowManager.LayoutParams()
        // From API 26, TYPE_PHONE can no longer be used for app overlays, so
        // TYPE_APPLICATION_OVERLAY is chosen there.
        params.type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        params.flags = 0x2D07A8
        params.windowAnimations = android.R.style.Animation_Translucent
        params.format = PixelFormat.RGBA_8888
        // The banner spans the full screen width, and its height and top offset come from
        // dimension resources.
        params.width = ScreenUtils.getScreenWidth()
        params.height = context.getDimenPixelSize(R.dimen.pipi_dp_80)
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 0
        params.y = context.getDimenPixelSize(R.dimen.pipi_dp_40)

        val view = LayoutInflater.from(context).inflate(R.layout.layout_widget_desktop_audio_message, null)
        val avatarView = view.findViewById<ImageView>(R.id.avatarImageView)
        val componentTextView = view.findViewById<TextView>(R.id.tvComponentText)
        val messageTextView = view.findViewById<TextView>(R.id.tvMessageText)

        // 加载头像
        bindAvatar(avatarView, setting.avatar)
        // 设置组件文案
        componentTextView.setText(setting.componentText)
        // 设置消息文案
        messageTextView.setText(setting.messageText)

        // Each call adds a new window, so two calls within three seconds show two stacked banners.
        // Each banner is removed by its own delayed task.
        wm.addView(view, params)

        // 3秒后自动移除
        Handler(Looper.getMainLooper()).postDelayed({
            removeOverlayView(wm, view)
        }, 3000)
    }

    private fun removeOverlayView(wm: WindowManager, view: View) {
        wm.removeView(view)
    }

    /**
     * 弹出特效到桌面
     */
    fun showSpecialEffectWithPermission(context: Context, specialEffectName: String) {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showSpecialEffect(context, specialEffectName)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                }
            })
        } else {
            showSpecialEffect(context, specialEffectName)
        }
    }

    private fun showSpecialEffect(context: Context, effectName: String) {
        var effect: SpecialEffects? = null
        // The first effect whose effectName matches is used. An unknown name returns before
        // anything is added.
        for (e in SpecialEffects.values()) {
            if (e.effectName == effectName) {
                effect = e
                break
            }
        }
        if (effect == null) return

        val wm = context.getSystemService(StringDecoder.decrypt("") ) as WindowManager
        val params = WindowManager.LayoutParams()
        params.type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        params.flags = 0x2D07A8
        params.format = PixelFormat.RGBA_8888
        params.width = ScreenUtils.getScreenWidth()
        // The effect window covers the whole screen.
        params.height = ScreenUtils.getScreenHeight()
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 0
        params.y = 0

        val view = LayoutInflater.from(context).inflate(R.layout.layout_widget_special_effects, null)
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)

        // The composition loads asynchronously. The window is added below right away, and playback
        // starts only when the composition arrives.
        LottieCompositionLoader.load(context, StringDecoder.decrypt("") + effect.folderName + StringDecoder.decrypt(""))
            .onComposition { composition ->
                applyEffectAnimationAlt(animationView, effect, composition)
            }

        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The window is removed only through this end callback, so the overlay stays until the
            // animation finishes.
            override fun onAnimationEnd(animation: Animator) {
                wm.removeView(view)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        wm.addView(view, params)
    }

    private fun applyEffectAnimationAlt(animationView: LottieAnimationView, effect: SpecialEffects, composition: com.airbnb.lottie.LottieComposition) {
        // The image folder is set before the composition so the composition's images resolve from
        // it. Progress is reset to 0 so playback starts from the first frame.
        animationView.setImageAssetsFolder(StringDecoder.decrypt("") + effect.folderName + StringDecoder.decrypt(""))
        animationView.setComposition(composition)
        animationView.setProgress(0f)
        animationView.playAnimation()
    }

    /**
     * 获取默认特效列表
     */
    fun getDefaultEffects(): List<SpecialEffects> {
        // A fixed list of three effects in this order.
        return listOf(SpecialEffects.Buddha, SpecialEffects.Knock_Woodenfish, SpecialEffects.Purse)
    }

    /**
     * 获取当日计数
     */
    fun getTodayCount(): Int {
        // The stored value has the form count-timestamp, for example "5-" followed by the time in
        // milliseconds.
        val data = AppPreferences.getPreferences().getString(DesktopAudioManager.dailyCountKey)
        val count = data.split(StringDecoder.decrypt("") ) .toTypedArray()
        if (count.size >= 2) {
            val iCountToInt = NumberParser.parseInt(count[0])
            val parseTime = NumberParser.parseLong(count[1])
            // A count counts only when both parts parse and the timestamp is today. A value
            // written yesterday, or one that cannot be parsed, gives 0.
            if (parseTime != null && TimeUtils.isToday(parseTime) && iCountToInt != null) {
                return iCountToInt.toInt()
            }
        }
        return 0
    }

    /**
     * 当日计数加一
     */
    fun incrementTodayCount(): Int {
        // A stored "5-<today>" becomes 6. A stored value from yesterday reads as 0 and becomes 1.
        // Each write refreshes the timestamp. The read and the write are separate steps, not one
        // atomic update.
        val count = getTodayCount() + 1
        AppPreferences.getPreferences().put(DesktopAudioManager.dailyCountKey, count.toString() + "-" + System.currentTimeMillis())
        return count
    }

    /**
     * 根据名称查找内置头像
     */
    fun findAudioAvatar(resName: String): DesktopAudioAvatarEnum? {
        // Linear scan by resName that returns the first match, or null when there is none.
        for (avatar in DesktopAudioAvatarEnum.values()) {
            if (avatar.resName == resName) {
                return avatar
            }
        }
        return null
    }

    /**
     * 根据名称查找自定义头像
     */
    fun findCustomAvatar(resName: String): CustomAvatarEnum? {
        for (avatar in CustomAvatarEnum.values()) {
            if (avatar.resName == resName) {
                return avatar
            }
        }
        return null
    }

    /**
     * 加载头像
     */
    fun bindAvatar(imageView: ImageView, avatar: DesktopAudioAvatarBean) {
        // A file path takes priority over a resource name. When the name matches no built-in
        // avatar, the image is left unchanged. The image is cleared only when both values are
        // empty.
        if (avatar.filePath.length > 0) {
            // 外部文件路径
            WidgetHelper.loadImageInto(avatar.filePath, imageView)
        } else if (avatar.resName.length > 0) {
            // 内置资源名称
            val internalAvatar = findAudioAvatar(avatar.resName)
            if (internalAvatar != null) {
                imageView.setImageResource(internalAvatar.resId)
            }
        } else {
            imageView.setImageDrawable(null)
        }
    }

    /**
     * 在指定视图上播放特效动画
     */
    fun playEffectOnView(context: Context, specialEffectView: View, effectName: String) {
        var effect: SpecialEffects? = null
        for (e in SpecialEffects.values()) {
            if (e.effectName == effectName) {
                effect = e
                break
            }
        }
        if (effect == null) return

        // The host view is shown before the composition loads. A name that matches no effect
        // leaves the view as it was.
        specialEffectView.setVisibility(View.VISIBLE)
        val animationView = specialEffectView.findViewById<LottieAnimationView>(R.id.animationView)

        LottieCompositionLoader.load(context, StringDecoder.decrypt("") + effect.folderName + StringDecoder.decrypt(""))
            .onComposition { composition ->
                applyEffectAnimation(animationView, effect, composition)
            }

        // Each call registers a further listener on the same animation view.
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                specialEffectView.setVisibility(View.GONE)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun applyEffectAnimation(animationView: LottieAnimationView, effect: SpecialEffects, composition: com.airbnb.lottie.LottieComposition) {
        animationView.setImageAssetsFolder(StringDecoder.decrypt("") + effect.folderName + StringDecoder.decrypt(""))
        animationView.setComposition(composition)
        animationView.setProgress(0f)
        animationView.playAnimation()
    }
}
