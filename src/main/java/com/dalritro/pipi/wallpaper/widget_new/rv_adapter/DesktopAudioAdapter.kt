/*
 * Draws a desktop-audio home-screen widget and plays its saved voice clip when the widget is
 * tapped. render builds a layout from the parsed or default config, captures it as a rounded
 * bitmap into RemoteViews, and attaches a broadcast aimed at AppWidget22Provider that carries this
 * widget's id. handleIntent receives that broadcast, checks the action and id, then starts
 * playback and shows the desktop audio. The audioStarted flag is shared between handleIntent and
 * the player listener, so taps are ignored until playback reports it has ended.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews

import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic

import unnamed.AppWidgetEntity
import unnamed.AudioPlayer
import unnamed.BaseWidgetAdapter
import unnamed.DesktopAudioManager
import unnamed.ExecEntity
import unnamed.StringDecoder
import unnamed.WidgetHelper

class DesktopAudioAdapter(
    widgetId: Int,
    info: ExecEntity,
) : BaseWidgetAdapter(widgetId, info, false) {
    private val viewLogic = DesktopAudioViewLogic()
    /**
     * Created lazily, so an adapter that only renders never builds a player.
     */
    private val audioPlayer by lazy { AudioPlayer() }

    companion object {
        /**
         * render puts this action on the click intent and handleIntent compares against it, so
         * both sides must read this one field.
         */
        @JvmField
        val ACTION = StringDecoder.decrypt("")
    }

    /**
     * Set true once playback starts and reset only by the listener on STATE_ENDED.
     */
    private var audioStarted = false

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetEntity: AppWidgetEntity,
        execEntity: ExecEntity,
    ) {
        // Any code other than Creativity_DesktopAudio_42 falls back to the 22 layout, and the view
        // is inflated without a parent because it is only used to make a bitmap.
        val widgetCustomView = LayoutInflater.from(context).inflate(
            if (widgetInfo.code == WidgetType.Creativity_DesktopAudio_42.code)
                R.layout.view_widget_desktop_audio_42_1
            else
                R.layout.view_widget_desktop_audio_22_1, null
        )
        var config = widgetInfo.parseConfig(DesktopAudioConfig::class.java)
        if (config == null) {
            config = DesktopAudioConfig.createDefault(widgetInfo.code)
        }
        // A fresh default is built even when parsing succeeded, because updateBackground needs
        // both configs.
        val defConfig = DesktopAudioConfig.createDefault(widgetInfo.code)
        viewLogic.updateAvatar(widgetCustomView, config)
        viewLogic.updateBackground(widgetCustomView, context, config, defConfig)
        viewLogic.updateTextColor(widgetCustomView, context, config)
        viewLogic.setAvatarAlpha(widgetCustomView, context, config)

        // Uses the same code test as the inflate call, so the template matches the custom view.
        val widgetTempleViews = createRemoteViews(
            context,
            if (widgetInfo.code == WidgetType.Creativity_DesktopAudio_42.code)
                R.layout.layout_widget_custom_remote_temple_42
            else
                R.layout.layout_widget_custom_remote_temple_22
        )
        // RemoteViews cannot hold this inflated view, so it is drawn into a bitmap instead.
        val rounded = WidgetHelper.captureRoundedView(
            widgetCustomView,
            widgetInfo
        )
        widgetTempleViews.setImageViewBitmap(R.id.layout_widget_custom_bg, rounded)

        // For example, widget 7 gets code 1007. Extras do not make PendingIntents distinct, so a
        // per-widget code stops FLAG_UPDATE_CURRENT from overwriting another widget's id.
        val requestCode = widgetId + 1000
        val intent = Intent(context, AppWidget22Provider::class.java)
        intent.putExtra(StringDecoder.decrypt(""), widgetId)
        intent.action = ACTION

        widgetTempleViews.setOnClickPendingIntent(
            R.id.ll_desktop_audio,
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        appWidgetManager.updateAppWidget(widgetId, widgetTempleViews)
    }

    override fun handleIntent(context: Context, intent: Intent) {
        if (intent.action == ACTION) {
            if (audioStarted) return
            // A missing extra reads as -1, so the tap is dropped unless that equals widgetId.
            if (intent.getIntExtra(StringDecoder.decrypt(""), -1) == widgetId) {
                var config = widgetInfo.parseConfig(DesktopAudioConfig::class.java)
                if (config == null) {
                    config = DesktopAudioConfig.createDefault(widgetInfo.code)
                }
                val voice = config.desktopAudio.voice.localVoicePath
                // With an empty path nothing plays and audioStarted stays false.
                if (voice.isNotEmpty()) {
                    audioPlayer.play(context, voice, object : Player.Listener {
                        override fun onPlaybackStateChanged(state: Int) {
                            if (state == Player.STATE_ENDED) {
                                audioStarted = false
                            }
                        }
                    })
                    DesktopAudioManager.showDesktopAudioWithPermission(
                        context,
                        config.desktopAudio
                    )
                    // Set after play is called, so taps arriving before STATE_ENDED return early
                    // at the audioStarted check.
                    audioStarted = true
                }
            }
        }
    }
}
