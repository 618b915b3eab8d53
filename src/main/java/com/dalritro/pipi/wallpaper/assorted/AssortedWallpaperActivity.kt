/*
 * Shows a horizontally paged list of three wallpaper video previews (theme, charge and decorate)
 * with an index strip kept in step with the visible page. The static start method stores the bean
 * in a companion field, and the manager reads that field when the activity instance is built, so
 * start must run before the activity is created. When a scroll comes to rest, the fully visible
 * page is bound to the setup button through the manager, marked in the index strip and played. The
 * EventBus subscription and the shortcut receiver are set up in registerCallbacks and torn down in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.activity_assorted_wallpaper.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AssortedWallpaperChange
import unnamed.AnalyticsHelper.buildParams
import unnamed.AnalyticsHelper.track2
import unnamed.ExecBean
import unnamed.StringDecoder.decrypt
import unnamed.TutorialHelper.showAssorted

class AssortedWallpaperActivity : BaseActivity() {
    companion object {
        /**
         * Shared across instances and written only by start, so a later start call overwrites the
         * bean that the next activity's manager receives.
         */
        private var currentBean: WallPaperBean? = null

        // True when the item's exec id matches the configured assorted video id.
        fun isAssortedAd(bean: ExecBean?): Boolean {
            // With no cached config this falls back to 0, so only an execId of "0" would match. A
            // null bean gives a null execId, which never equals the string and yields false.
            val ad = AdManager.getCachedAdConfig()?.assortedVideoId ?: 0
            Tag.log(decrypt("") + bean?.execId)
            if(bean?.execId == ad.toString()){
                return true
            }
            return false
        }

        fun start(context: Context,bean: ExecBean?){
            // The safe cast turns null or any other ExecBean type into null, which both clears the
            // stored bean and skips the launch.
            currentBean = bean as? WallPaperBean
            if(currentBean != null){
                context.startActivity(Intent(context,AssortedWallpaperActivity::class.java))
            }
        }
    }

    private fun reportEvent(name: String?) {
        // A null name is sent as the text "null" because of toString.
        track2(decrypt(""), buildParams(decrypt(""), decrypt(""), name.toString(), decrypt("")))
    }

    private fun onTutorialClick(view: View){
        reportEvent(decrypt(""))
        showAssorted(this)
    }

    private fun onSetupClick(view: View){
        // The tag must be null or an AssortedWallpaperBean. Null makes the click do nothing, and
        // any other type throws on the cast.
        val beanTag = setup?.tag as AssortedWallpaperBean?
        if(beanTag != null){
            reportEvent(setup.text.toString())
            manager.openWallpaper(beanTag)
        }
    }

    private fun onCloseClick(view: View){
        reportEvent(decrypt(""))
        finish()
    }

    private val indexAdapter = IndexAdapter()
    private val videoAdapter = VideoPreviewAdapter(this)
    /**
     * Built when the instance is constructed, capturing whatever currentBean held at that moment.
     */
    private val manager = AssortedWallpaperManage(this, currentBean)

    override fun getLayoutId(): Int {
        return R.layout.activity_assorted_wallpaper
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the video player and undoes both registrations made in registerCallbacks.
        videoAdapter.release()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.stopReceiver(this)
    }

    /**
     * Delivered on the main thread, so pausing the theme can touch UI state directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AssortedWallpaperChange) {
        manager.pauseTheme()
    }

    override fun setupRecyclerViews() {
        // Snapping settles exactly one page in view, so the first completely visible position
        // below is the page the user landed on.
        PagerSnapHelper().attachToRecyclerView(videoRecyclerView)

        videoRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        videoRecyclerView.adapter = videoAdapter
        // Load-more is triggered once the list is scrolled to within three items of its end.
        videoAdapter.loadMoreModule.preLoadNumber = 3

        rcvIndex.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvIndex.adapter = indexAdapter
    }

    override fun bindListeners() {
        close.setOnClickListener(this::onCloseClick)
        tutorial.setOnClickListener(this::onTutorialClick)
        setup.setOnClickListener(this::onSetupClick)
        videoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = videoRecyclerView.layoutManager as LinearLayoutManager
                    val center = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // NO_POSITION comes back when no page is fully visible, for example
                    // mid-layout. The update is then skipped rather than indexing data with -1.
                    if (center == RecyclerView.NO_POSITION) {
                        return
                    }
                    // Binds the landed page, records the analytics event, moves the index
                    // highlight to the same position and only then starts that page's video.
                    manager.bindViewOnUi(
                        setup,
                        swipeRightGroup,
                        videoAdapter.data[center]
                    )
                    updateSetupText(videoAdapter.data[center])
                    indexAdapter.setSelectedPosition(center)
                    indexAdapter.notifyDataSetChanged()
                    videoAdapter.playVideoAt(center)
                }
            }
        })

    }

    /**
     * Maps the wallpaper type to an analytics tag and sends a tracking event. No view text is
     * changed here.
     */
    fun updateSetupText(data: AssortedWallpaperBean) {
        val type =  when(data.wallpaperType){
            WallpaperEnumType.ThemeWallpaper -> decrypt("")
            WallpaperEnumType.ChargeWallpaper -> decrypt("")
            else -> decrypt("")
        }
        track2(decrypt(""),buildParams(decrypt(""),decrypt(""), typeTag = type, source = decrypt("")))
    }

    override fun loadData() {
        // The list order fixes positions 0, 1 and 2. Handing the same list to both adapters keeps
        // each index dot aligned with its video page.
        val list = mutableListOf<AssortedWallpaperBean>()
        val themeBean = AssortedWallpaperBean().apply {
            imgUrl = decrypt("")
            videoUrl = decrypt("")

            wallpaperType = WallpaperEnumType.ThemeWallpaper
            ad = AdTag.AD_44021
        }
        val chargeBean = AssortedWallpaperBean().apply {
            imgUrl = decrypt("")
            videoUrl = decrypt("")
            wallpaperType = WallpaperEnumType.ChargeWallpaper
            ad = AdTag.AD_44022
        }

        val decoBean = AssortedWallpaperBean().apply {
            imgUrl = decrypt("")
            videoUrl = decrypt("")
            wallpaperType = WallpaperEnumType.DecorateWallpaper
            ad = AdTag.AD_44023
        }

        list += themeBean
        list += chargeBean
        list += decoBean

        videoAdapter.setList(list)
        indexAdapter.setList(list)

        // No scroll event fires on first display, so the first page (the theme bean) is bound and
        // tracked by hand here.
        manager.bindViewOnUi(setup, swipeRightGroup, themeBean)
        manager.resumeTheme()

        updateSetupText(themeBean)
    }

    override fun registerCallbacks() {
        // Paired with the stop and unregister calls in onDestroy.
        ShortcutsManager.startReceiver(this)
        EventBus.getDefault().register(this)
    }
}
