/*
 * Shows the shaking-avatar widget through LookEditProvider. This class supplies the config, one
 * layout, accessors for background and alpha, and the avatar as an extra edit entry. It has no
 * text colour accessors, so no text colour control is offered or applied. bindContent looks up the
 * chosen avatar's resource name as a mipmap each time the preview is drawn.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.ExecEntity

/** Detail page of the shaking-avatar widget: the avatar, the background and its alpha. */
class PictureShakeAvatarEditProvider(entity: ExecEntity) : LookEditProvider<ShakeAvatarConfig>(entity) {
    override val config: ShakeAvatarConfig by lazy {
        entity.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.createDefault(entity.code)
    }
    /**
     * Builds a fresh default config on each read and uses its background as the fallback that
     * LookEditProvider hands to BackgroundApplier.
     */
    override val defaultBackground: BackgroundColorChoose get() = ShakeAvatarConfig.createDefault(repository.code).backgroundColor

    override fun layoutFor(code: String): Int = R.layout.view_widget_picture_shake_avatar_22

    override fun backgroundOf(config: ShakeAvatarConfig) = config.backgroundColor
    override fun setBackgroundOf(config: ShakeAvatarConfig, choose: BackgroundColorChoose) { config.backgroundColor = choose }
    override fun alphaOf(config: ShakeAvatarConfig) = config.alpha
    override fun setAlphaOf(config: ShakeAvatarConfig, alpha: Int) { config.alpha = alpha }

    override fun extraEditConfigs(): List<EditConfig> = listOf(config.avatar)

    /**
     * One entry per ShakeAvatarEnum value, in enum order, each with itemType 1; a new list is
     * built on every call.
     */
    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> =
        ArrayList(ShakeAvatarEnum.values().map { CustomAvatarBean(resName = it.resName, itemType = 1) })

    override fun bindContent(context: Context) {
        // getIdentifier returns 0 when no mipmap has that name; the avatar image is then left as
        // the layout has it.
        val resId = context.resources.getIdentifier(config.avatar.customAvatarBean.resName, "mipmap", context.packageName)
        if (resId != 0) rootView.findViewById<ImageView>(R.id.ivAvatar)?.setImageResource(resId)
    }
}
