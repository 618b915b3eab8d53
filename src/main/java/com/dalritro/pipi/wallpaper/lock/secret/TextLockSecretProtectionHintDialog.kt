/*
 * Bottom popup with close, continue and quit buttons that reports analytics events when it is
 * shown and when a choice is made. onCreate records the show event and wires the buttons. Close
 * only dismisses. Continue reports an event, then dismisses. Quit reports an event, runs the
 * caller's callback, then dismisses. Views are found through an id-keyed cache.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * 文字锁密保提示弹窗
 */
class TextLockSecretProtectionHintDialog(activity: Activity, val listeners:  () -> Unit) : BaseBottomPopupView(activity) {

    /** What the caller is told: [onChange] when the user quits the setting, [onDismiss] when closed. */
    interface Listener {
        fun onChange()
        fun onDismiss()
    }

    /**
     * Adapts a Listener to the callback by forwarding only onChange, which runs when the user taps
     * quit.
     */
    constructor(activity: Activity, listener: Listener) : this(activity, { listener.onChange() })

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    public override fun onCreate() {
        reportEvent("", StringDecoder.decode(""))
        setupListeners()
    }

    private fun setupListeners() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            onCloseClicked(it)
        }

        (findCachedView(R.id.goOnSetting) as TextView).setOnClickListener {
            onGoOnSettingClicked(it)
        }

        (findCachedView(R.id.quitSetting) as TextView).setOnClickListener {
            onQuitSettingClicked(it)
        }
    }

    /**
     * 关闭
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * 继续设置
     */
    private fun onGoOnSettingClicked(view: View) {
        reportEvent(StringDecoder.decode(""))
        dismiss()
    }

    /**
     * 退出设置
     */
    private fun onQuitSettingClicked(view: View) {
        reportEvent(StringDecoder.decode(""))
        // The callback runs before dismiss, while the popup is still showing.
        listeners()
        dismiss()
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_secret_protection_hint
    }

    /**
     * 按 id 查找视图并缓存
     */
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        // This uses the same cache rule as the issues list: found views are stored, while misses
        // are not cached and are looked up again on the next call.
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }


    private fun reportEvent(action: String?, dialog_sour: String? = StringDecoder.decode("")) {
        // Sends one event through track2, with parameters built from decoded constants plus action
        // and dialog_sour. toString turns a null argument into the text "null".
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action.toString(),
                dialog_sour.toString()
            )
        )
    }

    /**
     * 清空视图缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
}
