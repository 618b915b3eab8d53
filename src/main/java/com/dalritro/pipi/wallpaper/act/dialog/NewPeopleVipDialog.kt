/*
 * Centered popup that announces the new-user VIP gift, filled from the NewPeopleVipBean passed in:
 * gift text, title and a rules list, one rule per line. show marks the guide as shown through
 * NewPeopleVipHelper before the popup appears. onCreate logs an analytics event, and each button
 * logs its own event and dismisses. Every dismissal ends in callback.close when a callback is set.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_dialog_new_people_vip.view.*
import unnamed.AnalyticsHelper
import unnamed.NewPeopleVipHelper
import unnamed.StringDecoder

/**
 * 新人会员 -- 赠送提示弹窗
 */
class NewPeopleVipDialog(
    context: Context,
    var newPeopleVipBean: NewPeopleVipBean,
    var callback: CloseListener? = null
) : BaseCenterPopupView(context) {
    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }

    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(296f)
    }

    override fun onCreate() {
        super.onCreate()

        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
            eventType = StringDecoder.decrypt(""),
            tdEvent = StringDecoder.decrypt(""),
            operation = StringDecoder.decrypt("")
        ))
        val contentBean = newPeopleVipBean.freeVipContent
        val doc = contentBean?.giftDoc
        // A missing content bean or a null or empty giftDoc shows a fixed StringDecoder text
        // instead.
        tvDoc.text = if (TextUtils.isEmpty(doc)) StringDecoder.decrypt("") else doc

        // A missing content bean or title gives an empty title rather than a fallback text, unlike
        // tvDoc above.
        val title = newPeopleVipBean.freeVipContent?.title ?: ""
        tvDes.text = title

        // A null rulesDoc leaves tvHint as the layout set it. Otherwise each rule gets a newline
        // after it, e.g. ["a","b"] becomes "a\nb\n" with a trailing newline. An empty list sets
        // empty text.
        newPeopleVipBean.freeVipContent?.rulesDoc?.let { list ->
            var content = ""
            for (item in list) {
                content += "$item\n"
            }
            tvHint.text = content
        }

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

        // Reached after either button's dismiss and after any other dismissal of the popup.
        callback?.close()
    }

    override fun show(): BasePopupView {
        // Set before super.show, so the flag is recorded as soon as showing is requested, not when
        // onCreate runs. GainNewBoyVipDialog sets its flag in onCreate, through
        // setNewPeopleGuideShown.
        NewPeopleVipHelper.markNewPeopleGuideShown()

        return super.show()
    }

    /**
     * onDismiss notifies this whatever caused the dismissal.
     */
    interface CloseListener {
        fun close()
    }
}
