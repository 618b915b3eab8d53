/*
 * Shows a bottom popup where the user picks a voice on/off option and a single or multi mode, then
 * hands both choices to the caller. The fields voice and mode hold the current picks. onCreate
 * paints the initial highlight from them and then wires the click listeners. Each option tap logs
 * an analytics event and then calls updateVoiceSelection or updateModeSelection, which change the
 * field and restyle both buttons of the pair. The set button dismisses the popup, saves the voice
 * choice through WallPaperModuleHelper and invokes callBack with the final voice and mode.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * callBack is called once per tap on the set button, receiving the voice flag as held in the field
 * and mode as 1 or 2.
 */
class SetMultiWallpaperDialog(context: Context, var callBack:(voice:Boolean,mode:Int)->Unit):
    BaseBottomPopupView(context){

    /**
     * Holds the inverse of the helper's stored flag, and the set button writes the inverse back,
     * so the round trip keeps them consistent. For example, if isVoiceEnabled() returns true,
     * voice starts false and the No option is highlighted first.
     */
    var voice = !WallPaperModuleHelper.isVoiceEnabled()
    /**
     * 1 selects the single option and 2 the multi option; the popup opens on 1 each time it is
     * built.
     */
    var mode = 1

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_multi_wallaper
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before the listeners are attached so the highlighted buttons already match the
        // field values before any tap.
        updateVoiceSelection(voice)
        updateModeSelection(mode)
        initListeners()
    }

    private fun initListeners() {
        getViewById<ImageView>(R.id.imgClose).setOnClickListener { 
            dismiss()
        }
        getViewById<ConstraintLayout>(R.id.clVoiceYes).setOnClickListener {
            // Each option listener logs its event first and only then updates the selection, so
            // the event is sent even when the tapped option is already selected.
            AnalyticsHelper.track2(
                eventId = StringDecoder.decrypt(""),
                params = AnalyticsHelper.buildParams(
                    eventName = StringDecoder.decrypt(""),
                    eventCategory = StringDecoder.decrypt(""),
                    materialId = StringDecoder.decrypt(""),
                    materialName = StringDecoder.decrypt(""),
                    pageName = StringDecoder.decrypt("")
                )
            )
            updateVoiceSelection(true)
        }

        getViewById<ConstraintLayout>(R.id.clVoiceNo).setOnClickListener {
            AnalyticsHelper.track2(
                eventId = StringDecoder.decrypt(""),
                params = AnalyticsHelper.buildParams(
                    eventName = StringDecoder.decrypt(""),
                    eventCategory = StringDecoder.decrypt(""),
                    materialId = StringDecoder.decrypt(""),
                    materialName = StringDecoder.decrypt(""),
                    pageName = StringDecoder.decrypt("")
                )
            )
            updateVoiceSelection(false)
        }

        getViewById<ConstraintLayout>(R.id.clSingle).setOnClickListener {
            AnalyticsHelper.track2(
                eventId = StringDecoder.decrypt(""),
                params = AnalyticsHelper.buildParams(
                    eventName = StringDecoder.decrypt(""),
                    eventCategory = StringDecoder.decrypt(""),
                    materialId = StringDecoder.decrypt(""),
                    materialName = StringDecoder.decrypt(""),
                    pageName = StringDecoder.decrypt("")
                )
            )
            updateModeSelection(1)
        }

        getViewById<ConstraintLayout>(R.id.clMulti).setOnClickListener {
            AnalyticsHelper.track2(
                eventId = StringDecoder.decrypt(""),
                params = AnalyticsHelper.buildParams(
                    eventName = StringDecoder.decrypt(""),
                    eventCategory = StringDecoder.decrypt(""),
                    materialId = StringDecoder.decrypt(""),
                    materialName = StringDecoder.decrypt(""),
                    pageName = StringDecoder.decrypt("")
                )
            )
            updateModeSelection(2)
        }

        getViewById<TextView>(R.id.tvSet).setOnClickListener {
            AnalyticsHelper.track2(
                eventId = StringDecoder.decrypt(""),
                params = AnalyticsHelper.buildParams(
                    eventName = StringDecoder.decrypt(""),
                    eventCategory = StringDecoder.decrypt(""),
                    materialId = StringDecoder.decrypt(""),
                    materialName = StringDecoder.decrypt("")
                )
            )
            dismiss()
            // Saves the negation of voice to match the inversion made when the field was
            // initialised. Continuing the example, tapping Yes makes voice true, so false is saved
            // and callBack receives true.
            WallPaperModuleHelper.setVoiceEnabled(!voice)
            callBack.invoke(voice,mode)
        }
    }

    /**
     * Sets the field and styles the two voice buttons as a mutually exclusive pair. The chosen
     * button gets the common background and button colour, and the other gets the grey background
     * and black text.
     */
    private fun updateVoiceSelection(yes: Boolean) {
        voice =  yes
        if (yes) {
            getViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            getViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.bg_common_button))
            getViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            getViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.black))
        }else{
            getViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            getViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.black))
            getViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            getViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    /**
     * Any value other than 1 highlights the multi button, but the field keeps the exact value
     * passed in.
     */
    private fun updateModeSelection(mode: Int) {
        this.mode = mode
        if (mode == 1) {
            getViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            getViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.bg_common_button))
            getViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            getViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.black))
        } else {
            getViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            getViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.bg_common_button))
            getViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            getViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.black))
        }
    }


    /**
     * Logs a display event each time the popup is shown, separate from the per-tap events.
     */
    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track2(
            eventId = StringDecoder.decrypt(""),
            params = AnalyticsHelper.buildParams(
                eventName = StringDecoder.decrypt(""),
                eventCategory = StringDecoder.decrypt(""),
                materialName = StringDecoder.decrypt("")
            )
        )
    }

    private val viewCache = mutableMapOf<Int, View>()

}
