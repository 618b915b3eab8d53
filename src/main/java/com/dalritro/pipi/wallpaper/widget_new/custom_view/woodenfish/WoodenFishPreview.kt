/*
 * Renders an interactive wooden fish preview whose layout comes from a subclass, animating and
 * counting each tap. Taps come from two places: the user tapping the background, which also plays
 * the selected sound, or a polling timer when auto click is on, which only animates and counts.
 * applyConfig sets colors, auto click and sound from two configs. A lifecycle observer pauses and
 * resumes the timer with the host activity and releases the sound player on destroy. The enlarge
 * button opens a full tapping screen with the current sound name and text.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.BackgroundApplier
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.RepeatingTimer2
import unnamed.WidgetPollingTimer
import unnamed.WoodenFishSoundPlayer

abstract class WoodenFishPreview : ConstraintLayout {
    /**
     * Each timer tick runs handleTap, so auto clicks animate and count but play no sound.
     */
    private val autoClicker = WidgetPollingTimer(object : RepeatingTimer2.TickListener {
        override fun onTick() {
            handleTap()
        }
    })
    private val woodenFishPlayer by lazy { WoodenFishSoundPlayer() }
    /**
     * Set by setAutoClick and read by the lifecycle observer to decide whether to restart or stop
     * the timer.
     */
    private var autoClickEnabled = false

    /**
     * Views are resolved lazily, so they are looked up only on first use, after the constructor
     * has inflated the layout.
     */
    private val ivEnlarge by lazy { findViewById<ImageView>(R.id.ivEnlarge) }
    private val tvWoodenFishText by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }
    private val tvTodayClick by lazy { findViewById<TextView>(R.id.tvTodayClick) }
    private val ivBg by lazy { findViewById<ImageView>(R.id.ivBg) }
    private val flWoodenFish by lazy { findViewById<FrameLayout>(R.id.flWoodenFish) }
    private val flWoodenFishText by lazy { findViewById<FrameLayout>(R.id.flWoodenFishText) }

    /**
     * Starts at zero, grows only through handleTap, and is shown by updateClickCount.
     */
    private var clickCount = 0
    private var currentSound: WoodenFishSound = WoodenFishSound.Crisp
    private var text: String = StringDecoder.decode("")

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates into this view, so the subclass layout must contain every id used here.
        // getLayoutRes runs from this constructor, before the subclass's own fields are
        // initialized.
        LayoutInflater.from(context).inflate(getLayoutRes(), this)

        ivEnlarge.setOnClickListener {
            // Falls back to an empty code when there is no pending unlock.
            val widgetCode = WidgetDetailAct.getPendingUnlock()?.currentWidgetCode ?: ""
            WoodenFishTappingAct.start(
                context,
                widgetCode,
                currentSound.soundName,
                text
            )
        }

        // The observer is registered only when hosted by a FragmentActivity. In any other context,
        // nothing here stops the timer or releases the player automatically.
        if (context is FragmentActivity) {
            (context as? FragmentActivity)?.lifecycle?.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (autoClickEnabled) {
                        startAutoClick()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    if (autoClickEnabled) {
                        stopAutoClick()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    // Stops the timer whether or not auto click was on, then releases the player,
                    // since the activity is going away.
                    stopAutoClick()
                    woodenFishPlayer.release()
                }
            })
        }
    }

    abstract fun getLayoutRes(): Int

    /**
     * Example: three timer ticks run both animations three times and raise clickCount from 0 to 3.
     */
    private fun handleTap() {
        // Play the text and wooden fish animations.
        flWoodenFishText.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.widget_creativity_wooden_fish_text
            )
        )
        flWoodenFish.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.widget_creativity_wooden_fish_scale
            )
        )

        clickCount++
        updateClickCount()
    }

    /**
     * Manual tap path: plays the current sound, then animates and counts exactly as an auto tick
     * does.
     */
    private fun playSound() {
        woodenFishPlayer.playSound(context, currentSound)

        handleTap()
    }

    private fun updateClickCount() {
        tvTodayClick.text = "${StringDecoder.decode("")}$clickCount"
    }

    private fun stopAutoClick() {
        autoClicker.stop()
    }

    private fun startAutoClick() {
        // Stopping first means each start begins from a stopped timer, for example when onResume
        // follows setAutoClick(true).
        stopAutoClick()
        autoClicker.start()
    }

    fun setText(text: String) {
        this.text = text
        tvWoodenFishText.text = text
    }

    fun setAutoClick(autoClick: Boolean) {
        // With auto click on, background taps are disabled by clearing the listener. With it off,
        // each background tap plays the sound and counts.
        if (autoClick) {
            startAutoClick()
            ivBg.setOnClickListener(null)
        } else {
            stopAutoClick()
            ivBg.setOnClickListener {
                playSound()
            }
        }

        autoClickEnabled = autoClick
    }

    /**
     * Unknown names and the already selected sound are ignored, so no sound plays; for example,
     * selecting the current name again does nothing. Passing play as false switches the sound
     * silently.
     */
    fun selectSound(soundName: String, play: Boolean = true) {
        val sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName }
        if (sound != null && sound != currentSound) {
            if (play) {
                woodenFishPlayer.playSound(context, sound)
            }
            currentSound = sound
        }
    }

    /**
     * Both text views get the same pair: textColor goes to the applier, and the lambda, if the
     * applier runs it, sets the raw color of todayClickColor.
     */
    fun setTextColors(textColor: ColorBean, todayClickColor: ColorBean) {
        TextColorApplier.applyColor(tvWoodenFishText, textColor) {
            tvWoodenFishText.setTextColor(todayClickColor.color)
        }
        TextColorApplier.applyColor(tvTodayClick, textColor) {
            tvTodayClick.setTextColor(todayClickColor.color)
        }
    }

    fun setBackgroundColors(defaultBg: BackgroundColorChoose, currentBg: BackgroundColorChoose) {
        BackgroundApplier.applyBG(context, ivBg, defaultBg) {
            ivBg.setBackgroundColor(Color.parseColor(currentBg.color))
        }
    }

    /**
     * Auto click and sound come only from defaultConfig, while the colors use both configs. The
     * sound is switched without being played.
     */
    fun applyConfig(defaultConfig: WoodenFishConfig, currentConfig: WoodenFishConfig) {
        setTextColors(defaultConfig.textColor, currentConfig.textColor)
        setBackgroundColors(defaultConfig.backgroundColor, currentConfig.backgroundColor)
        updateClickCount()
        setAutoClick(defaultConfig.autoClick.auto)
        selectSound(defaultConfig.sound.soundName, false)
    }

    /**
     * Caches each found view by id. Ids with no matching view return null and are not cached.
     */
    open fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    private val viewCache = mutableMapOf<Int, View>()
}
