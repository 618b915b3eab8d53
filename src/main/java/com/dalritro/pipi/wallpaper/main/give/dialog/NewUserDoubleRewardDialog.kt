/*
 * Full-screen popup with three exits. Closing grants one wallpaper reward, and each action button
 * logs an event, then hands off to NewUserGiftManage.showGiftAd, which dismisses the popup when it
 * calls back. initData fills an optional hint, wires the buttons and logs an opening event. Every
 * exit ends in dismiss, which logs a closing event.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class NewUserDoubleRewardDialog(activity: Activity) : BaseFullScreenPopupView(activity) {

    var mContext: Activity = activity

    private val viewCache = mutableMapOf<Int, View?>()

    private fun <T : View> BaseFullScreenPopupView.getViewById(viewId: Int): T? {
        // Only views that were found are cached; missing ones are looked up again
        return (viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }) as? T
    }

    /**
     * Sends one AnalyticsHelper.track2 record with this popup's fixed page and site type; callers
     * give the event name and may override the key.
     */
    private fun reportEvent(
        eventName: String,
        event_key: String = StringDecoder.decrypt("")
    ) {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                PageType = StringDecoder.decrypt(""),
                SiteType = StringDecoder.decrypt(""),
                EventName = eventName,
                EventKey = event_key,
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_double_reward
    }

    /**
     * All exits end here, so one closing event is logged per dismissal.
     */
    override fun dismiss() {
        reportEvent(StringDecoder.decrypt(""))
        super.dismiss()
    }

    /**
     * The non-null assertions require close, onceMore and doubleReceive in the layout; a missing
     * id throws during initData.
     */
    private fun initViewEvent() {
        //关闭
        getViewById<ImageView>(R.id.close)!!.setOnClickListener {
            onCloseClicked()
        }
        //再试一次
        getViewById<ConstraintLayout>(R.id.onceMore)!!.setOnClickListener {
            onOnceMoreClicked()
        }
        //双倍领取
        getViewById<ConstraintLayout>(R.id.doubleReceive)!!.setOnClickListener {
            onDoubleReceiveClicked()
        }
    }

    private fun onCloseClicked() {
        WallPaperModuleHelper.grantWallpaperReward(1)
        dismiss()
    }

    private fun onOnceMoreClicked() {
        reportEvent(StringDecoder.decrypt(""))
        // Passes true as the last flag, unlike onDoubleReceiveClicked; the callback dismisses
        // whatever result it gets.
        NewUserGiftManage.showGiftAd(mContext as Activity, StringDecoder.decrypt(""), StringDecoder.decrypt(""),
            getViewById<View>(R.id.loadAdMasks), true) { dismiss() }
    }

    private fun onDoubleReceiveClicked() {
        reportEvent(StringDecoder.decrypt(""))
        NewUserGiftManage.showGiftAd(mContext as Activity, StringDecoder.decrypt(""), StringDecoder.decrypt(""),
            getViewById<View>(R.id.loadAdMasks)) { dismiss() }
    }

    override fun initData() {
        // A value of -1 keeps the layout's own hint; any other count is placed between two
        // strings, e.g. 3 gives prefix + "3" + suffix.
        if (NewUserGiftManage.getRemainingNum() != -1) {
            getViewById<TextView>(R.id.vipHint)!!.text = StringDecoder.decrypt("") + NewUserGiftManage.getRemainingNum() + StringDecoder.decrypt("")
        }
        initViewEvent()
        reportEvent("", StringDecoder.decrypt(""))
    }


}
