/*
 * Runs a full-screen wooden fish screen where each tap on the fish plays the chosen sound, pulses
 * the fish, spawns a short-lived wave view and a rising text view, and increments a tap counter.
 * Callers either launch it directly through start or obtain a launch Intent from createIntent, and
 * each marks its entry type in an extra. initData reads the extras into fields, themes the screen
 * by widget code and reports an opening event. onDestroy reports a second event carrying the final
 * tap count. Both events read the fields that parseIntent fills.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.AnalyticsHelper
import unnamed.StringDecoder
import unnamed.WoodenFishSoundPlayer

/**
 * 木鱼敲击互动页
 */
class WoodenFishTappingAct : BaseActivity() {

    /**
     * Constants decoded once when the companion loads; the EXTRA keys are shared by both Intent
     * builders and by parseIntent, so they must stay in step.
     */
    companion object {
        @JvmField
        val TYPE_ONE: String = StringDecoder.decode("")
        @JvmField
        val TYPE_TWO: String = StringDecoder.decode("")

        @JvmField
        val EXTRA_ENTRY_TYPE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_WIDGET_CODE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_SOUND_NAME: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_TAP_TEXT: String = StringDecoder.decode("")

        /**
         * Launches at once and tags the launch with TYPE_ONE, which later selects the stype value
         * in both analytics events.
         */
        fun start(context: Context, widgetCode: String, soundName: String, tapText: String) {
            context.startActivity(
                Intent(
                    context,
                    WoodenFishTappingAct::class.java
                ).apply {
                    putExtra(EXTRA_ENTRY_TYPE, TYPE_ONE)
                    putExtra(EXTRA_WIDGET_CODE, widgetCode)
                    putExtra(EXTRA_SOUND_NAME, soundName)
                    putExtra(EXTRA_TAP_TEXT, tapText)
                }
            )
        }

        /**
         * Builds but does not start the Intent, tagging it with TYPE_TWO.
         */
        fun createIntent(
            context: Context,
            widgetCode: String,
            soundName: String,
            tapText: String
        ): Intent {
            return Intent(
                context,
                WoodenFishTappingAct::class.java
            ).apply {
                putExtra(EXTRA_ENTRY_TYPE, TYPE_TWO)
                putExtra(EXTRA_WIDGET_CODE, widgetCode)
                putExtra(EXTRA_SOUND_NAME, soundName)
                putExtra(EXTRA_TAP_TEXT, tapText)
                // FLAG_ACTIVITY_NEW_TASK lets the returned Intent be started from a context that
                // has no activity task of its own.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Placeholder until parseIntent replaces it; both analytics calls compare it against TYPE_ONE
     * and TYPE_TWO.
     */
    private var entryType = StringDecoder.decode("")

    private var widgetCode: String = ""

    /**
     * Default sound, also used when the sound-name extra matches no WoodenFishSound entry.
     */
    private var sound: WoodenFishSound = WoodenFishSound.Crisp
    private var tapText: String = StringDecoder.decode("")
    /**
     * Taps in this screen session; it is only read once, as ctimes in onDestroy.
     */
    private var tapCount = 0
    private val tapTracker = WoodenFishSoundPlayer()

    override fun getLayoutId(): Int = R.layout.activity_woodenfish_tapping

    override fun initListeners() {
        super.initListeners()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }

        // Every tap starts its own overlays, so rapid taps stack several wave and text views at
        // once; each one removes itself when its animation ends.
        findViewById<FrameLayout>(R.id.flWoodenFish).setOnClickListener {
            // 播放声音
            tapTracker.playSound(this, sound)
            // 木鱼放大动画
            val scaleAnim = AnimationUtils.loadAnimation(this, R.anim.widget_creativity_wooden_fish_scale)
            // Calling startAnimation again restarts the scale animation, so a tap during a running
            // pulse begins it anew.
            findViewById<FrameLayout>(R.id.flWoodenFish).startAnimation(scaleAnim)
            // 播放波浪动画
            playWaveAnimation()
            // 播放浮起文字动画
            showFloatingText()
            tapCount++
        }
    }

    /**
     * parseIntent must run first so that entryType and widgetCode are set before the opening event
     * reads them.
     */
    override fun initData() {
        parseIntent(intent)

        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                ctimes = StringDecoder.decode(""),
                stype = when (entryType) {
                    // An entry type matching neither constant falls through to an empty stype.
                    TYPE_ONE -> StringDecoder.decode("")
                    TYPE_TWO -> StringDecoder.decode("")
                    else -> ""
                },
                wc = widgetCode
            )
        )

    }

    /**
     * 显示浮起文字动画
     */
    private fun showFloatingText() {
        // 创建文字 TextView
        val textView = AppCompatTextView(this).apply {
            // The text is anchored to the bottom centre of flWoodenFishText, so it rises from the
            // bottom edge.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.BOTTOM

            layoutParams = params

            text = this@WoodenFishTappingAct.tapText
            setTextColor(Color.parseColor(StringDecoder.decode("")))
            textSize = 26f
        }

        // A new view is added on every tap and is removed only by the listener below.
        findViewById<FrameLayout>(R.id.flWoodenFishText).addView(textView)


        // Animates the property named by the decoded string from 0 to minus the container height,
        // read at tap time; a 300px container gives an end value of -300f, and an unmeasured
        // container with height 0 gives no travel.
        val heightAnim = ObjectAnimator.ofFloat(
            textView,
            StringDecoder.decode(""),
            0f,
            -findViewById<FrameLayout>(R.id.flWoodenFishText).height * 1.0f
        )

        val oneToZeroAnim = ObjectAnimator.ofFloat(
            textView,
            StringDecoder.decode(""),
            1f,
            0f
        )

        // The set's 300ms duration is applied to both child animators, and the 150ms start delay
        // means the text finishes 450ms after the tap.
        val finalAnim = android.animation.AnimatorSet().apply {
            duration = 300L
            startDelay = 150L
            interpolator = android.view.animation.AccelerateDecelerateInterpolator()
            playTogether(heightAnim, oneToZeroAnim)

            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}

                // Removing the view here keeps finished texts from piling up in the container.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // 动画结束后移除 TextView
                    findViewById<FrameLayout>(R.id.flWoodenFishText).removeView(textView)
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }

        finalAnim.start()
    }

    private fun applyTheme() {
        // 根据 widgetCode 设置背景色和木鱼图片
        when (widgetCode) {
            // Both WoodenFish2 codes share one background and image; every other code, including
            // an empty one, gets the default branch.
            WidgetType.Creativity_WoodenFish2_22.code,
            WidgetType.Creativity_WoodenFish2_42.code -> {
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
                findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
                findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
            }
        }
    }

    /**
     * 解析 Intent 参数
     */
    private fun parseIntent(intent: Intent) {
        // orEmpty turns any missing extra into an empty string, so the fields are never null.
        val entryType = intent.getStringExtra(EXTRA_ENTRY_TYPE).orEmpty()
        val widgetCode = intent.getStringExtra(EXTRA_WIDGET_CODE).orEmpty()
        val soundName = intent.getStringExtra(EXTRA_SOUND_NAME).orEmpty()
        val tapText = intent.getStringExtra(EXTRA_TAP_TEXT).orEmpty()

        this.entryType = entryType
        // widgetCode must be stored before applyTheme, which branches on it.
        this.widgetCode = widgetCode
        // Finds the first enum entry whose soundName equals the extra; an empty or unknown name
        // falls back to Crisp.
        this.sound = WoodenFishSound.values().find { it.soundName == soundName } ?: WoodenFishSound.Crisp
        this.tapText = tapText

        // 根据 widgetCode 更新 UI 主题
        applyTheme()
    }

    /**
     * 播放波浪动画
     * 在300ms内完成并移除
     */
    private fun playWaveAnimation() {
        // 创建波浪 View
        val waveView = View(this).apply {
            setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
            // A square view sized from a dimension resource and centred in flWavesContainer.
            val size = this@WoodenFishTappingAct.getDimenPixelSize(R.dimen.pipi_dp_460)
            val params = FrameLayout.LayoutParams(size, size)
            params.gravity = Gravity.CENTER
            layoutParams = params
        }

        // 将波浪 View 添加到 flWavesContainer 中
        findViewById<FrameLayout>(R.id.flWavesContainer).addView(waveView)

        // Three animators on properties named by decoded strings: two run from 0 to 1 and one from
        // 1 to 0, all together over the set's 300ms with one interpolator.
        val zeroToOneAnim = ObjectAnimator.ofFloat(waveView, StringDecoder.decode(""), 0f, 1f)
        val zeroToOneAnimSecond = ObjectAnimator.ofFloat(waveView, StringDecoder.decode(""), 0f, 1f)

        val oneToZeroAnim = ObjectAnimator.ofFloat(waveView, StringDecoder.decode(""), 1f, 0f)

        // 组合所有动画
        val animatorSet = android.animation.AnimatorSet().apply {
            duration = 300L
            interpolator = android.view.animation.AccelerateDecelerateInterpolator()
            playTogether(zeroToOneAnim, zeroToOneAnimSecond, oneToZeroAnim)

            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}

                // The wave view is dropped once its run ends, so the container holds only waves
                // that are still animating.
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // 动画结束后移除 View
                    findViewById<FrameLayout>(R.id.flWavesContainer).removeView(waveView)
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }

        animatorSet.start()
    }

    /**
     * Reports the session's total taps; tapCount is 0 if the fish was never tapped. The entry type
     * and widget code come from parseIntent.
     */
    override fun onDestroy() {
        // 上报木鱼敲击统计事件
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                ctimes = tapCount.toString(),
                stype = when (entryType) {
                    TYPE_ONE -> StringDecoder.decode("")
                    TYPE_TWO -> StringDecoder.decode("")
                    else -> ""
                },
                wc = widgetCode
            )
        )
        // Runs only after the event is built, so the fields are still in place when it is sent.
        super.onDestroy()
    }
}
