package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.DetailVideoController

/** A nature module's own detail page for dynamic wallpapers (an ARouter provider). */
interface INatureService : IProvider {
    fun getDynamicAdapter(activity: AppCompatActivity, from: String?, cache: DetailVideoController): BaseDetailAdapter
}
