/*
 * Shows a bottom popup asking the user to open VIP for a theme. It fills in the theme author's
 * avatar and name when they are present. The close button only dismisses it, and the grant button
 * opens the VIP page before dismissing.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context

import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import kotlinx.android.synthetic.main.dialog_open_vip_for_theme.view.*

import unnamed.VipRouter

/**
 * 弹框说明：提示开通 VIP 的弹框。
 */
class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean)
    : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()

        // With no author, or with a null field, the layout keeps its default image or text.
        themeBean.author?.apply {
            headUrl?.let { Glide.with(mContext).load(it).into(imgAuthorPhoto) }
            name?.let { tvAuthorName.text = it }
        }

        imgClose.setOnClickListener {
            dismiss()
        }

        tvGrantVip.setOnClickListener {
            VipRouter.openVipPage(mContext, EventHelper())
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }
}
