/*
 * A full-screen guide popup that sends the user to the hot-subject wallpaper list when its bell
 * image is tapped. Showing it records an analytics event. Tapping the image records another event,
 * starts the list activity, clears showAd4GuideDismiss and then calls 关闭(), while the close view
 * only calls 关闭(). onDismiss skips its event and the callback once the image tap has cleared the
 * flag. Views are looked up through a per-instance cache that onDestroy empties.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * callback is optional; when it is null, a dismissal still records its event but notifies nobody.
 */
class GuideVideoBellDialog(context: Context, var callback: DismissCallback? = null) : BaseFullScreenPopupView(context) {

    /**
     * Starts true for each instance and is only ever cleared, by the image tap, so once cleared it
     * stays false for this instance.
     */
    var showAd4GuideDismiss = true
    var mContext = context

    override fun getImplLayoutId() = R.layout.guide_look_video_bell

    override fun onCreate() {
        super.onCreate()

        closeView.setOnClickListener { 关闭() }

        (findCachedViewById(R.id.imgVideoBell) as ImageView).setOnClickListener {
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))

            // Cleared before calling 关闭() so that a dismissal reached from this tap finds it
            // false.
            showAd4GuideDismiss = false

            关闭()
        }
    }

    override fun onShow() {
        super.onShow()

        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), action = StringDecoder.decrypt("")))
    }

    override fun onDismiss() {
        super.onDismiss()

        // Still true after the close view is used, so only that path records the event and calls
        // the callback.
        if (showAd4GuideDismiss){
            AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")))

            callback?.close()
        }
    }

    override fun onDestroy() {
        // Drops the cached views, so the next findCachedViewById call searches the view tree
        // again.
        viewCache.clear()
    }

    /**
     * Views already looked up, by id
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached view for id, or finds it and caches it; an id that is not found returns
     * null without caching, so later calls search again.
     */
    override fun findCachedViewById(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view == null) {
                return null
            }
            map[id] = view
        }
        return view
    }

    interface DismissCallback{
        fun close()
    }
}
