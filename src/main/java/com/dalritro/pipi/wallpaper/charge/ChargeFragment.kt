/*
 * Plays the charging animation inside an activity by adding ChargeManager's float view directly to
 * the host's decor view and starting playback. The companion flag records that this has happened.
 * Playback pauses and resumes with the fragment's lifecycle. onDetach pauses it, clears the flag
 * and unregisters from EventBus, pairing with the registration in registerEvents. Any IntBox event
 * posted on EventBus finishes the host activity on the main thread.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import com.talratra.guang.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.IntBox
import unnamed.StringDecoder

/**
 * 充电动画 Fragment：把充电动画视图添加到宿主 Activity 的 DecorView 上并播放。
 */
class ChargeFragment : BaseFragment() {

    /**
     * Shared by all instances: set to true in addOverlayToDecor and set back to false in onDetach.
     */
    companion object ChargeStateAccess {
        /** 充电动画视图是否已添加并开始播放 */
        var isOverlayShown = false
    }

    override fun getLayoutId() = R.layout.fragment_charge

    override fun registerEvents() {
        // 注册 EventBus，接收结束页面的事件
        EventBus.getDefault().register(this)
    }

    override fun addOverlayToDecor() {
        val decorView = requireActivity().window.decorView as ViewGroup
        val manager = ChargeManager
        // Added to the decor view rather than the fragment layout, so the animation covers the
        // whole activity window.
        decorView.addView(manager.createFloatView(requireContext()))
        manager.showWallpaperVideo(requireContext())
        isOverlayShown = true
    }

    // ─── 回调 ────────────────────────────────────────────────────────────
    /**
     * 收到事件后结束宿主 Activity。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntBox) {
        Tag.log(StringDecoder.decrypt(""))
        // The subscription lasts until onDetach, so the fragment is still attached and
        // requireActivity has an activity to return.
        requireActivity().finish()
    }

    // ─── 页面回调 ──────────────────────────────────────────────────────────────

    override fun onPause() {
        super.onPause()
        ChargeManager.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        ChargeManager.resumePlayback()
    }

    override fun onDetach() {
        super.onDetach()
        Tag.log(StringDecoder.decrypt(""))
        // 停止播放
        ChargeManager.pausePlayback()
        isOverlayShown = false
        // Unregisters the subscription made in registerEvents, so later IntBox events no longer
        // reach this fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
