/*
 * Centered popup that confirms the new-user VIP was granted. onCreate logs an analytics event,
 * takes the title from NewPeopleVipHelper's cached bean and records the guide as shown. The
 * confirm and close buttons each log their own event and then dismiss. Every dismissal ends in the
 * optional callBack.close, so a caller can chain the next step there instead of watching the
 * buttons.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_dialog_gain_new_people_vip.view.*
import unnamed.AnalyticsHelper
import unnamed.NewPeopleVipHelper
import unnamed.StringDecoder

/**
 * 新人会员 -- 已获取弹窗
 */
class GainNewBoyVipDialog(
    context: Context,
    var callBack: ConfigErrorListener? = null
) : BaseCenterPopupView(context) {

    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    override fun getMaxWidth(): Int {
        // Caps the width at 296 dp in pixels, e.g. 888 px on a 3.0-density screen.
        return ConvertUtils.dp2px(296f)
    }

    override fun onCreate() {
        super.onCreate()

        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
            eventType = StringDecoder.decrypt(""),
            tdEvent = StringDecoder.decrypt(""),
            operation = StringDecoder.decrypt("")
        ))

        val bean = NewPeopleVipHelper.cachedVipBean
        val title = bean?.freeVipCompleteDoc
        // Falls back to a fixed StringDecoder text when no bean is cached or its doc is null or
        // empty.
        tvVipName.text = if (TextUtils.isEmpty(title)) StringDecoder.decrypt("") else title

        // This runs during onCreate, so the flag is set as soon as the popup is built, whether or
        // not the user taps anything.
        NewPeopleVipHelper.setNewPeopleGuideShown()

        // Both handlers differ only in the event they log; each then dismisses, which leads to
        // onDismiss.
        tvSure.setOnClickListener { onSureClick(it) }
        imgClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onSureClick(view: View) {
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                // 事件类型
                eventType = StringDecoder.decrypt(""),
                // 事件名称
                tdEvent = StringDecoder.decrypt(""),
                // 埋点名称
                funcDesc = StringDecoder.decrypt(""),
                // 操作详情
                operation = StringDecoder.decrypt("")
        ))

        dismiss()
    }

    private fun onCloseClick(view: View) {
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                // 事件类型
                eventType = StringDecoder.decrypt(""),
                // 事件名称
                tdEvent = StringDecoder.decrypt(""),
                // 埋点名称
                funcDesc = StringDecoder.decrypt(""),
                // 操作详情
                operation = StringDecoder.decrypt("")
        ))

        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()

        // This runs on every dismissal, including those from tvSure and imgClose, so callers need
        // not hook the buttons.
        callBack?.close()
    }

    /**
     * Despite its name, the dialog calls close only from onDismiss.
     */
    interface ConfigErrorListener {
        fun close()
    }
}
