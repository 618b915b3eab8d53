/*
 * Applies a DesktopAudioConfig to a desktop audio widget's views: the avatar image and its frame,
 * the component text, the colour of every TextView, and the background with its alpha. Each method
 * looks up its views in the given root on every call and keeps no state between calls.
 * setAvatarAlpha and updateBackground act on the same view id, while the avatar image in
 * updateAvatar uses a different raw id.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import unnamed.BackgroundApplier
import unnamed.DesktopAudioManager
import unnamed.ImageAlphaHelper
import unnamed.TextColorApplier
import unnamed.WidgetHelper

/**
 * 桌面音频组件 - 视图逻辑处理类
 */
class DesktopAudioViewLogic {

    /**
     * 设置背景透明度
     */
    fun setAvatarAlpha(rootView: View, context: Context, widgetsEntity: DesktopAudioConfig) {
        val avatar = rootView.findViewById<ImageView>(2131362758)
        ImageAlphaHelper.applyAlpha(avatar, widgetsEntity.alpha)
    }

    /**
     * 更新头像及组件文字
     */
    fun updateAvatar(rootView: View, widgetsEntity: DesktopAudioConfig) {
        val flAvatar = rootView.findViewById<FrameLayout>(R.id.flAvatar)
        val avatar = rootView.findViewById<ImageView>(2131362754)
        val tvComponentText = rootView.findViewById<TextView>(R.id.tvComponentText)

        // Made visible first so that a frame hidden by an earlier -1 avatar shows again once the
        // config has an avatar.
        flAvatar.visibility = View.VISIBLE
        val avatarBean = widgetsEntity.desktopAudio.avatar
        // itemType 0 loads filePath as given. Type 1 prefers filePath, falls back to a lookup by
        // resName, and clears the image when both are empty. Type 2 looks up resName only, and -1
        // hides the frame. Any other value leaves the current image in a visible frame.
        when(avatarBean.itemType) {
            0 -> {
                WidgetHelper.loadImageInto(avatarBean.filePath, avatar)
            }
            1 -> {
                if (avatarBean.filePath.isNotEmpty()) {
                    WidgetHelper.loadImageInto(avatarBean.filePath, avatar)
                } else {
                    if (avatarBean.resName.isNotEmpty()) {
                        val resBean = DesktopAudioManager.findAudioAvatar(avatarBean.resName)
                        // When the lookup returns null, the image shown before stays in place.
                        resBean?.let {
                            avatar.setImageResource(it.resId)
                        }
                    } else {
                        avatar.setImageDrawable(null)
                    }
                }
            }
            2 -> {
                val resBean = DesktopAudioManager.findAudioAvatar(avatarBean.resName)
                resBean?.let {
                    avatar.setImageResource(it.resId)
                }
            }
            -1 -> {
                // 当没有头像的时候，需要隐藏 flAvatar
                flAvatar.visibility = View.GONE
            }
        }

        tvComponentText.text = widgetsEntity.desktopAudio.componentText
    }

    /**
     * 更新所有文字颜色
     */
    fun updateTextColor(rootView: View, context: Context, widgetsEntity: DesktopAudioConfig) {
        // A fresh list on each call, so the colour reaches whatever TextViews the root holds right
        // now.
        val textViews = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(rootView, textViews)
        textViews.forEach { tv ->
            TextColorApplier.applyColor(
                tv, widgetsEntity.textColor
            ) { tv.setTextColor(widgetsEntity.textColor.color) }
        }
    }

    /**
     * 更新背景
     */
    fun updateBackground(rootView: View, context: Context, widgetsEntity: DesktopAudioConfig, it: DesktopAudioConfig) {
        val ivBg = rootView.findViewById<ImageView>(2131362758)
        // The colour comes from widgetsEntity, while the alpha comes from the second config, it,
        // inside the block passed to applyBackground.
        BackgroundApplier.applyBackground(
            context, ivBg, widgetsEntity.backgroundColor
        ) { ImageAlphaHelper.applyAlpha(ivBg, it.alpha) }
    }
}
