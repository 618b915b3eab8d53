/*
 * Shows a bottom sheet that lists audio items. Each row shows a title, a subtitle, a cover image
 * and a play view, plus an apply button that passes the item's bean to `playCallback`. While the
 * sheet is shown it listens on EventBus for playback and download events and updates the matching
 * row. The apply button locks all further apply clicks until `unlockAdapter` or `unlockAndRefresh`
 * is called. Call `setAudioList` to fill the rows.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.DesktopAudioItem
import unnamed.StringDecoder
import unnamed.VoicePlaybackState
import unnamed.VoiceState

@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(
    context: Context,
    private val playCallback: DesktopAudioPlayView.ConfigErrorListener
) : BaseBottomPopupView(context) {
    private val adapter = HotAudioAdapter()
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_desktop_hot_audio
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoicePlaybackState) {
        // Only the first item whose voiceId matches is updated; events for voices not in the list
        // are ignored.
        val item = adapter.data.firstOrNull { it.bean.voiceId == event.voiceId } ?: return
        // 状态 3 开始播放，状态 4 停止播放
        when (event.playbackState) {
            3 -> item.playing = true
            4 -> item.playing = false
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(progressEvent: VoiceState) {
        val item = adapter.data.firstOrNull { it.bean.voiceId == progressEvent.voiceId } ?: return
        // On error the downloading flag is cleared, and the method returns without calling
        // notifyDataSetChanged.
        if (progressEvent.error) {
            item.downloading = false
            return
        }
        // The item counts as downloading until progress reaches 100, e.g. 40 gives true and 100
        // gives false.
        item.downloading = progressEvent.progress < 100
        item.downloadProgress = progressEvent.progress
        adapter.notifyDataSetChanged()
    }

    override fun onCreate() {
        super.onCreate()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun onShow() {
        super.onShow()
        AnalyticsHelper.track2(
            event = StringDecoder.decode(""),
            params = AnalyticsHelper.buildParams(pageName = StringDecoder.decode(""), moduleName = StringDecoder.decode(""), sourceName = StringDecoder.decode(""), positionName = StringDecoder.decode(""), pageSource = WidgetDetailAct.getPendingUnlock()?.weakAct?.get()?.let { it.getCurrentWidgetText() } ?: "", widgetCode = WidgetDetailAct.getPendingUnlock()?.currentWidgetCode ?: "")
        )
        // Registration is paired with unregister in onDismiss, so events only arrive while the
        // sheet is shown. Registering the same object twice without unregistering makes EventBus
        // throw.
        EventBus.getDefault().register(this)
    }

    /**
     * Clears the apply lock and closes the sheet.
     */
    fun unlockAndRefresh() {
        adapter.unlockClicks()
        dismiss()
    }

    fun unlockAdapter() {
        adapter.unlockClicks()
    }

    fun setAudioList(list: ArrayList<DesktopAudioBean>) {
        val items = ArrayList<DesktopAudioItem>()
        // Each bean is wrapped in a `DesktopAudioItem`, which holds the playing and download state
        // that the events change.
        items.addAll(list.map { DesktopAudioItem(it) })
        adapter.setList(items)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }

    inner class HotAudioAdapter : BaseQuickAdapter<DesktopAudioItem, BaseViewHolder>(
        R.layout.item_widget_desktop_hot_audio
    ) {
        /**
         * One flag for the whole adapter, so a single apply click blocks apply on every row until
         * it is unlocked.
         */
        private var clickLocked = false

        override fun convert(helper: BaseViewHolder, item: DesktopAudioItem) {
            helper.getView<TextView>(R.id.tvTitle).text = item.bean.voiceName ?: ""
            helper.getView<TextView>(R.id.tvSubTitle).text = item.bean.voiceDesc ?: ""
            Glide.with(context).load(item.bean.iconUrl ?: "").into(helper.getView<ImageView>(R.id.ivCover))
            // The callback is set again on each bind because recycled views are reused for other
            // items.
            helper.getView<DesktopAudioPlayView>(R.id.desktopAudioPlayView).setCallback(playCallback)
            helper.getView<TextView>(R.id.tvApply).setOnClickListener {
                if (clickLocked) return@setOnClickListener
                lockClicks()
                playCallback.onApply(item.bean)
            }
            // The play view gets the whole item, so it can draw from the item's playing and
            // download state.
            helper.getView<DesktopAudioPlayView>(R.id.desktopAudioPlayView).bind(item)
        }

        fun lockClicks() {
            clickLocked = true
        }

        fun unlockClicks() {
            clickLocked = false
        }
    }
}
